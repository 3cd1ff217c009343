/*
 * Drives a chat-style bottom input bar: a text field, an emoticon panel toggled by a check box,
 * and a send button, all bound from the root view at construction. The check box listener, the
 * list touch listener and the root view's global-layout listener share mIsFaceBtnClicked,
 * mMaxKeyboardHeight and the panel's visibility. Each of them switches the soft-input mode through
 * SoftInputUtils, on the given Window or else on the context. The keyboard height measured on
 * layout is saved under the "keyboard" key in NetworkConfig and used to size the panel on the next
 * start. Text changes and send taps are passed on to listeners set by the caller.
 */
package com.lorvelix.components.common.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.cardinalsolutions.android.arch.autowire.AndroidAutowire;
import com.cardinalsolutions.android.arch.autowire.AndroidView;
import com.lorvelix.campus.R;
import com.lorvelix.common.prefs.NetworkConfig;
import com.lorvelix.ui.tools.EmoticonManager;
import com.lorvelix.ui.tools.SoftInputUtils;
import com.lorvelix.ui.tools.ViewUtils;
import com.lorvelix.ui.view.EmoGridView;
import com.lorvelix.utils.LogUtils;
import com.lorvelix.utils.SystemUtils;
import com.readystatesoftware.systembartint.SystemBarTintManager;

public class BaseInputViewController {
    protected static final String TAG = "InputViewController";

    Context mContext;
    Activity mActivity;

    private View mRootView;
    // 输入框相关
    @AndroidView(R.id.input_edit)
    EditText mMsgEt;
    /**
     * Optional; the internal watcher checks it on each callback, so it may be set or replaced at
     * any time after construction.
     */
    TextWatcher mWatcher;
    private boolean isSendTxt = false;

    // Emo image Grid view
    @AndroidView(R.id.emoji_main_layout)
    LinearLayout mEmojiMainLayout;
    @AndroidView(R.id.emoji_layout)
    EmoGridView mEmoGridView;

    @AndroidView(R.id.emo_send)
    private View mSendBtn;
    @AndroidView(R.id.face_or_key_btn)
    CheckBox mFaceBtn;
    /**
     * Last state reported by the face check box; the layout listener reads it so it does not hide
     * the panel while emoticons are chosen.
     */
    boolean mIsFaceBtnClicked;

    @AndroidView(R.id.input_layout)
    private View mInput_layout;
    @AndroidView(R.id.emo_type_layout)
    private RelativeLayout mEmoBar;

    private SystemBarTintManager.SystemBarConfig mBarConfig;

    /**
     * Preference key for the last measured keyboard height in pixels.
     */
    private final String KEYBOARD_HEIGHT="keyboard";

    /**
     * When non-null, soft-input mode changes target this window instead of going through the
     * context.
     */
    private Window mWindow;

    OnSendListener mOnSendListener;

    public void setOnTextChanceListener(TextWatcher watcher) {
        mWatcher = watcher;
    }

    public BaseInputViewController(Activity activity, View rootView, ListView listView, SystemBarTintManager.SystemBarConfig config) {
        this(activity, rootView, listView, config, null);
    }

    public BaseInputViewController(Activity activity, View rootView, ListView listView, SystemBarTintManager.SystemBarConfig config, Window window) {
        mActivity = activity;
        mContext = rootView.getContext();
        mRootView = rootView;
        mWindow = window;
        // Must run before anything below, since the listeners and initBottomView use the annotated
        // view fields it fills in.
        AndroidAutowire.autowireFragment(this, getClass(), rootView, rootView.getContext());

        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                orderToHideInput();
                // Returning false leaves the event unconsumed, so the list still scrolls while the
                // input bar collapses.
                return false;
            }

        });// 点击聊天list 隐藏软键盘
        mBarConfig = config;
        initBottomView();
    }

    public void orderToHideInput() {
        hideInputKeyboard(mContext);
        // The listener is detached around setChecked(false) so this uncheck does not reach
        // handleKeyOrEmo and reopen the keyboard; it is attached again at the end.
        mFaceBtn.setOnCheckedChangeListener(null);
        mFaceBtn.setChecked(false);
        mMsgEt.clearFocus();
        ViewUtils.hide(mEmojiMainLayout);
        adjustResize();
        mFaceBtn.setOnCheckedChangeListener(checkChanceListener);
    }

    /**
     * Calls the SoftInputUtils.setAdjustPan variants; orderToHideInput and the layout listener
     * call this whenever the panel is hidden.
     */
    final void adjustResize() {
        if (mWindow == null) {
            SoftInputUtils.setAdjustPan(mContext);
        } else {
            SoftInputUtils.setAdjustPanForWindow(mWindow);
        }
    }

    /**
     * Calls the SoftInputUtils.setAdjustResize variants; handleKeyOrEmo calls this before the
     * panel or the keyboard comes up.
     */
    private void adjustPan() {
        if (mWindow == null) {
            SoftInputUtils.setAdjustResize(mContext);
        } else {
            SoftInputUtils.setAdjustResizeForWindow(mWindow);
        }
    }

    private void adjustResizeOrAlwaysHidden() {
        if (mWindow == null) {
            SoftInputUtils.setPanAlwaysVisible(mContext);
        } else {
            SoftInputUtils.setPanAlwaysVisibleForWindow(mWindow);
        }
    }

    /**
     * 初始化底部输入栏
     */
    private void initBottomView() {
        adjustResizeOrAlwaysHidden();
        calculateKeyBoardHeight();
        // Sizes the panel before any measurement, using the saved height or, on first run, 324dp
        // converted to pixels; the layout listener registered just above corrects it later.
        setMainEmoLayoutParams(NetworkConfig.getInstance().getIntValue(KEYBOARD_HEIGHT,
                SystemUtils.dpToPx(mContext, 324.0F)));
        mMsgEt.setOnClickListener(mCommonClickListener);
        // Passes every callback on to mWatcher when one is set.
        mMsgEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mWatcher != null) {
                    mWatcher.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (mWatcher != null) {
                    mWatcher.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mWatcher != null) {
                    mWatcher.afterTextChanged(s);
                }
            }
        });
        mEmoGridView.setOnEmoGridViewItemClick(mEmoGridViewItemClickListener);
        mEmoGridView.setAdapter();
        mFaceBtn.setOnCheckedChangeListener(checkChanceListener);

        mSendBtn.setVisibility(View.VISIBLE);
        mSendBtn.setOnClickListener(mCommonClickListener);
    }

    private CompoundButton.OnCheckedChangeListener checkChanceListener=new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Stored before handling so that the layout listener sees the new state.
            mIsFaceBtnClicked = isChecked;
            handleKeyOrEmo(isChecked);
        }
    };

    @SuppressLint("NewApi")
    private View.OnClickListener mCommonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.emo_default:
                    mEmoGridView.setVisibility(View.VISIBLE);
                    break;
                case R.id.emo_send:
                    if (mOnSendListener != null) {
                        mOnSendListener.onSend();
                    }
                    break;
                case R.id.input_edit:
                    // Tapping the field unchecks the face box; if it was checked, this fires
                    // checkChanceListener with false; if it was already unchecked, nothing
                    // happens, because CompoundButton only notifies on a change.
                    mFaceBtn.setChecked(false);
                    break;
                default:
                    break;
            }
        }
    };

    final void handleKeyOrEmo(boolean b) {
        LogUtils.log(TAG, "handleKeyOrEmo_isChecked:" + b);
        if (b) {
            adjustPan();
            // The field loses focus while the keyboard is hidden and gets it back once the panel
            // shows, so the cursor is kept for inserting emoticons; the panel then takes the last
            // measured keyboard height, which is ignored while it is still 0.
            mMsgEt.clearFocus();
            hideInputKeyboard(mContext);
            showEmojiMainLayout();
            mMsgEt.requestFocus();
            setMainEmoLayoutParams(mMaxKeyboardHeight);
        } else {
            // Switching back to typing: if the panel is still up, the keyboard is shown in its
            // place; otherwise only the mode is restored.
            if (ViewUtils.isShown(mEmojiMainLayout)) {
                adjustPan();
                mMsgEt.requestFocus();
                showInputKeyboard(mContext);
            } else {
                adjustResize();
            }
        }
    }

    public boolean getIsSendTxt() {
        return isSendTxt;
    }

    public String getMsgEditText() {
        return mMsgEt.getText().toString();
    }

    public EditText getMsgEdit() {
        return mMsgEt;
    }

    public void clearMsgEditText() {
        mMsgEt.setText("");
    }

    /**
     * 显示输入法
     */
    public void showInputKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mMsgEt, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 隐藏输入法
     */
    public void hideInputKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mMsgEt.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Last keyboard height above the 200dp threshold seen by the layout listener; stays 0 until
     * the keyboard has been measured.
     */
    int mMaxKeyboardHeight = 0;

    private EmoGridView.OnEmoGridViewItemClick mEmoGridViewItemClickListener = new EmoGridView.OnEmoGridViewItemClick() {

        @Override
        public void onItemClick(int position, int page) {
            int count = EmoticonManager.getInstance(mContext.getApplicationContext()).getEmoticonCount();
            // The delete cell is the last cell of a page or the cell just after the last emoticon:
            // with a page size of 20, page 0 deletes at position 20, and with 45 emoticons
            // position 45 also deletes.
            if (position == (page + 1) * EmoGridView.pageItemCount || position == count) { // 删除键
                int index = mMsgEt.getSelectionStart();
                String text = mMsgEt.getText().toString();
                if (TextUtils.isEmpty(text)) {
                    return;
                }
                String replace = EmoticonManager.getInstance(mContext.getApplicationContext()).deleteEmoticonAt(text, index);
                mMsgEt.setText(EmoticonManager.getInstance(mContext.getApplicationContext()).addScaledEmoticonSpans(replace, mMsgEt.getTextSize()));
                // setText resets the cursor, so it is moved back by the number of characters
                // removed: at index 10 in a 15-character text cut to 11, it lands at 6.
                Selection.setSelection(mMsgEt.getText(), index - (text.length() - replace.length()));
            } else {
                String tag = EmoticonManager.getInstance(mContext.getApplicationContext()).emoticons.get(position).tag;
                int posi = mMsgEt.getSelectionStart();
                Editable eb = mMsgEt.getEditableText();
                if (tag != null) {
                    // A negative cursor, or one at the end of the text, appends; otherwise the
                    // span goes in at the cursor.
                    if (posi < 0 || posi >= eb.length()) {
                        eb.append(EmoticonManager.getInstance(mContext.getApplicationContext()).addScaledEmoticonSpans(tag, mMsgEt.getTextSize()));
                    } else {
                        eb.insert(posi, EmoticonManager.getInstance(mContext.getApplicationContext()).addScaledEmoticonSpans(tag, mMsgEt.getTextSize()));
                    }
                    // The cursor is placed after the tag: inserting a 4-character tag at 3 puts it
                    // at 7; a negative cursor moves to the end.
                    Selection.setSelection(mMsgEt.getText(), posi < 0 ? eb.length() : posi + tag.length());
                }
            }
        }

    };
    @SuppressLint("NewApi")
    private void calculateKeyBoardHeight() {
        // Removing before adding keeps a single registration if this runs again; the removal
        // method was renamed at API 16.
        if (SystemUtils.getSdkVersion() >= 16) {
            mRootView.getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
        } else {
            mRootView.getViewTreeObserver().removeGlobalOnLayoutListener(mGlobalLayoutListener);
        }
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
    }

    @SuppressLint("NewApi")
    private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            Rect rect = new Rect();
            mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            // Root view height minus the bottom of the visible frame: a 2200px root with the frame
            // ending at 1400 gives 800.
            int keyboardHeight = mActivity.getWindow().getDecorView().getRootView().getHeight() - rect.bottom;
            LogUtils.log(TAG, "Keyboard Height: " + keyboardHeight);
            // Only values above 200dp count as an open keyboard; smaller gaps are treated as
            // closed.
            if (keyboardHeight > SystemUtils.dpToPx(mContext, 200.0F)) {
                LogUtils.log(TAG, "mMaxKeyboardHeight: " + mMaxKeyboardHeight);
                // On the first measurement, or an unchanged height, nothing happens; a shorter
                // keyboard shrinks the panel to match; a taller one hides the panel and restores
                // the mode. Each measurement then becomes the new reference and is saved.
                if (mMaxKeyboardHeight == 0 || mMaxKeyboardHeight == keyboardHeight) {

                } else if (mMaxKeyboardHeight > keyboardHeight) {
                    setMainEmoLayoutParams(keyboardHeight);
                } else if (mMaxKeyboardHeight < keyboardHeight) {
                    adjustResize();
                    ViewUtils.hide(mEmojiMainLayout);
                }
                mMaxKeyboardHeight = keyboardHeight;
                NetworkConfig.getInstance().putIntValue(KEYBOARD_HEIGHT, mMaxKeyboardHeight);

            } else {
                LogUtils.log(TAG, "mIsFaceBtnClicked:" + mIsFaceBtnClicked);
                // Keyboard closed and the face box unchecked: a panel that is still showing is
                // hidden and the mode restored.
                if (!mIsFaceBtnClicked) {
                    if (ViewUtils.isShown(mEmojiMainLayout)) {
                        adjustResize();
                        ViewUtils.hide(mEmojiMainLayout);
                    }
                }
            }
        }
    };


    private void showEmojiMainLayout() {
        ViewUtils.show(mEmojiMainLayout);
        mEmoGridView.setVisibility(View.VISIBLE);
    }

    /**
     * 设置表情面板高度
     *
     * @param height
     */
    final void setMainEmoLayoutParams(int height) {
        // A height of 0, such as mMaxKeyboardHeight before any measurement, leaves the panel
        // unchanged.
        if(height != 0) {
            int realHeight = height;
            int navbarHeight = mBarConfig.getNavigationBarHeight();
            // Unless Build.MODEL is "MX4", a non-zero navigation bar height from mBarConfig is
            // subtracted: 800 with a 126px bar gives 674.
            if(!Build.MODEL.equals("MX4")) {
                if (navbarHeight != 0) {
                    realHeight = realHeight - navbarHeight;
                }
            }
            ViewGroup.LayoutParams params = mEmojiMainLayout.getLayoutParams();
            params.height = realHeight;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            mEmojiMainLayout.setLayoutParams(params);
            mEmojiMainLayout.invalidate();
        }
    }

    /**
     * Called from the send button click; the controller itself neither reads nor clears the text
     * there.
     */
    public interface OnSendListener {
        void onSend();
    }

    public void setOnSendListener(OnSendListener listener) {
        mOnSendListener = listener;
    }

}
