/*
 * Controls the chat input bar: the text field, the send button, the audio button and three bottom
 * panels (image, gif and emoji) that are inflated from ViewStubs into bottomLayout on first use.
 * onGlobalLayout measures the soft keyboard on every layout pass, keeps the largest height seen
 * and stores it in NetworkConfig, so a panel opened without the keyboard takes the keyboard's
 * height. Opening a panel hides the other two and resets their flags, which live in
 * InputPanelBase, hides the keyboard if it is open and sets bottomLayout's height; closing a panel
 * sets that height to 0. Backgrounds switch between white while the area is open and
 * color_E5ffffff when it is collapsed.
 */
package com.lorvelix.chat.group;

import static com.lorvelix.ui.tools.SoftInputUtils.setResizeAlwaysVisible;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorvelix.campus.R;
import com.lorvelix.chat.listener.ChatViewCallback;
import com.lorvelix.chat.ui.view.EmojiStubView;
import com.lorvelix.chat.ui.view.GifStubView;
import com.lorvelix.chat.ui.view.ImageStubView;
import com.lorvelix.common.prefs.NetworkConfig;
import com.lorvelix.ui.tools.ThreadUtils;
import com.lorvelix.ui.tools.ViewUtils;
import com.lorvelix.ui.view.AudioMsgRecordView;
import com.lorvelix.utils.LogUtils;
import com.lorvelix.utils.SystemUtils;

/**
 * 基本的输入区域操作类
 */
public class ChatInputPanel extends InputPanelBase implements View.OnClickListener, View.OnTouchListener,
        ViewTreeObserver.OnGlobalLayoutListener {
    static final String TAG = ChatInputPanel.class.getSimpleName();

    LinearLayout topLayout;
    LinearLayout middleLayout;
    LinearLayout bottomLayout;
    protected AudioMsgRecordView audioRecordView;
    private ImageView audioButton;
    EditText inputField;
    private Button sendButton;
    private ImageView photoButton;
    private ImageView extraButton;
    private ImageView emojiButton;
    private ImageView gifButton;

    private ViewStub imageStub;
    private ViewStub gifStub;
    private ViewStub emojiStub;
    Context context;

    /**
     * Largest keyboard height in pixels seen so far, seeded from the "keyboard" value in
     * NetworkConfig; it sizes panels that open while no keyboard is showing.
     */
    private int maxKeyboardHeight = 0;
    /**
     * Keyboard height from the last layout pass, or 0 when the measured difference was 200 dp or
     * less.
     */
    private int currentKeyboardHeight = 0;
    /**
     * Set when a keyboard above the threshold is seen and cleared when notifyKeyboardClosed acts,
     * so the close handling runs once for each opening.
     */
    private boolean softKeyboardOpened = false;
    private View rootView;
    ChatViewCallback sendListener;

    /**
     * The varargs buttons must come in the order audio, photo, extra, gif, emoji; passing fewer
     * than five throws ArrayIndexOutOfBoundsException.
     */
    public ChatInputPanel(View rootView, LinearLayout topLayout, LinearLayout middleLayout,
                          LinearLayout bottomLayout, AudioMsgRecordView audioRecordView,
            ViewStub imageStub, ViewStub gifStub, ViewStub emojiStub, EditText inputField,
            Button sendButton, ImageView... buttons){
        this.rootView = rootView;
        context = this.rootView.getContext();

        this.topLayout = topLayout;
        this.middleLayout = middleLayout;
        this.bottomLayout = bottomLayout;
        this.audioRecordView = audioRecordView;
        this.imageStub = imageStub;
        this.gifStub = gifStub;
        this.emojiStub = emojiStub;
        this.inputField = inputField;
        this.sendButton = sendButton;

        this.audioButton = buttons[0];
        this.photoButton = buttons[1];
        this.extraButton = buttons[2];
        this.gifButton = buttons[3];
        this.emojiButton = buttons[4];

        init();

        bindListeners();
    }

    private void init(){
        setResizeAlwaysVisible(context);
        //为根布局添加布局改变监听器
        registerLayoutListener();
    }



    /**
     * The collapse itself is done by ResetLayoutTask, posted through ThreadUtils.postOnMain.
     */
    public void resetLayout(){
        ThreadUtils.postOnMain(new ResetLayoutTask(this));
    }

    /**
     * Clears all three shown flags and restores the unpressed icons; it does not change stub
     * visibility or the bottom height.
     */
    final void resetButtons(){
        resetImageButtonState();
        resetGifButtonState();
        resetEmojiButtonState();
    }

    private void resetImageButtonState(){
        imageShown = false;
        photoButton.setImageResource(R.drawable.chat_btn_photo);
    }

    private void resetGifButtonState(){
        gifShown =  false;
        gifButton.setImageResource(R.drawable.chat_btn_gif);
    }

    private void resetEmojiButtonState(){
        emojiShown = false;
        emojiButton.setImageResource(R.drawable.chat_btn_expression);
    }

    private void bindListeners(){
        inputField.setOnTouchListener(this);
        inputField.setOnLongClickListener(new LongClickFocusListener(this));
        inputField.addTextChangedListener(new InputTextWatcher());

        audioButton.setOnTouchListener(this);
        photoButton.setOnClickListener(this);
        gifButton.setOnClickListener(this);
        emojiButton.setOnClickListener(this);
    }



    /**
     * Removing the listener first keeps a repeated call from registering it twice. The remove
     * method was renamed in API 16, so older versions use removeGlobalOnLayoutListener.
     */
    @SuppressLint("NewApi")
    private void registerLayoutListener() {
        if (SystemUtils.getSdkVersion() >= 16) {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }

        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    /**
     * Acts only while no keyboard is measured. It sizes bottomLayout to the expected keyboard
     * height before showing the keyboard, so the space is already reserved, then posts
     * ResetBackgroundTask to clear the panel flags and icons.
     */
    private void performInputEdit() {
        if (currentKeyboardHeight == 0) {
            if (imageView != null)
                ((ImageStubView) imageView).clearSelection();
            LogUtils.log(TAG, "performClickOrTouchInputEdit ====> bottomMainLayout height zero >>> " + ViewUtils.hasZeroHeight(bottomLayout));
            LogUtils.log(TAG, "performClickOrTouchInputEdit ====> mIsDisplayEmoji >>> " + emojiShown);
            LogUtils.log(TAG, "performClickOrTouchInputEdit ====> mIsDisplayGif >>> " + gifShown);
            LogUtils.log(TAG, "performClickOrTouchInputEdit ====> mIsDisplayImage >>> " + imageShown);

            LogUtils.log(TAG, "UiHelper.isViewVisiable(mBottomMainLayout) :" + ViewUtils.hasZeroHeight(bottomLayout));
            setAdjustResize(context);
            applyKeyboardHeight();
            inputField.requestFocus();
            showKeyboard(inputField);

            scheduleLayoutRefresh();

            ThreadUtils.postOnMain(new ResetBackgroundTask(this));
        }
    }

    private void notifyKeyboardOpened() {
        LogUtils.log(TAG, "notifyOnSoftKeyboardOpened");
        softKeyboardOpened = true;
    }

    /**
     * Skipped while any panel is shown or the image panel still holds a selection, because
     * bottomLayout then holds a panel rather than keyboard space.
     */
    private void notifyKeyboardClosed() {
        LogUtils.log(TAG, "notifyOnSoftKeyboardClosed");
        LogUtils.log(TAG, "mIsDisplayImage >>> " + imageShown);
        LogUtils.log(TAG, "mIsDisplayGif >>> " + gifShown);
        LogUtils.log(TAG, "mIsDisplayEmoji >>> " + emojiShown);
        if (emojiShown || imageShown || gifShown)
            return;

        boolean isImageGridLayout = false;
        if(imageView != null) {
            isImageGridLayout = ((ImageStubView) imageView).isSelectionEmpty();
            LogUtils.log(TAG, "isImageGridLayout >>> " + isImageGridLayout);
            if(!isImageGridLayout)
                return;
        }

        // The flag makes InputBarUpdater post once per keyboard opening, although onGlobalLayout
        // calls this method on every layout pass without a keyboard.
        if (softKeyboardOpened) {
            softKeyboardOpened = false;
            ThreadUtils.postOnMain(new InputBarUpdater(this));
        }

    }

    /**
     * Skipping an unchanged height avoids setLayoutParams, which requests a new layout and so
     * triggers another onGlobalLayout call.
     */
    void setBottomLayoutHeight(int height) {
        LogUtils.log(TAG, "setBottomMainLayoutParams >>> " + height);
        ViewGroup.LayoutParams params = bottomLayout.getLayoutParams();
        if (params.height != height) {
            params.height = height;
            params.width = LinearLayout.LayoutParams.MATCH_PARENT;
            bottomLayout.setLayoutParams(params);
        }
    }

    /**
     * 输入法显示，输入面板可见时，应用输入法高度
     */
    private void applyKeyboardHeight() {
        // The order is measured height, then largest seen, then the stored value. Example: with no
        // keyboard seen and nothing stored, the 324 dp default is used (972 px at density 3), and
        // it also becomes maxKeyboardHeight.
        int keyboardHeight;
        if (currentKeyboardHeight != 0)
            keyboardHeight = currentKeyboardHeight;
        else if (maxKeyboardHeight != 0)
            keyboardHeight = maxKeyboardHeight;
        else {
            maxKeyboardHeight = NetworkConfig.getInstance().getInt("keyboard", SystemUtils.dpToPx(context, 324));
            keyboardHeight = maxKeyboardHeight;
        }

        setBottomLayoutHeight(keyboardHeight);
    }

    /**
     * 视图点击
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Only these four ids react; other ids are ignored.
        switch (v.getId()) {
            case R.id.chat_input_text_field:
                LogUtils.log(TAG, "onClick");
                performInputEdit();
                break;
            case R.id.chat_media_gallery_button:
                toggleImagePanel();
                break;
            case R.id.chat_emoji_button:
                toggleEmojiPanel();
                break;
            case R.id.chat_stream_gif_button:
                toggleGifPanel();
                break;
        }
    }

    /**
     * 监听根布局，若输入法显示则调整布局
     */
    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);

        // The part of the root hidden below the visible frame is taken as the keyboard. Example: a
        // root height of 2400 and an r.bottom of 1500 give 900 px, which is above the 200 dp
        // threshold (600 px at density 3).
        currentKeyboardHeight = rootView.getHeight() - r.bottom;

        if (currentKeyboardHeight > SystemUtils.dpToPx(context, 200)) {
            adjustForKeyboard(currentKeyboardHeight);
            // adjustForKeyboard runs before this update, so it compares against the previous
            // maximum. The new maximum is written to NetworkConfig on every pass above the
            // threshold.
            maxKeyboardHeight = Math.max(maxKeyboardHeight, currentKeyboardHeight);

            NetworkConfig.getInstance().setInt("keyboard", maxKeyboardHeight);

            notifyKeyboardOpened();
        } else {
            // Differences of 200 dp or less count as no keyboard and reset the height to 0.
            currentKeyboardHeight = 0;
            notifyKeyboardClosed();
        }
    }

    /**
     * Example with a previous maximum of 800 px: a 700 px keyboard sets bottomLayout to 700. A 900
     * px keyboard collapses bottomLayout, hides the keyboard and restores the translucent
     * background. A keyboard of exactly 800 px, or a first keyboard (maximum 0), changes nothing
     * here.
     */
    private void adjustForKeyboard(int height) {
        LogUtils.log(TAG, "mKeyboardHeight:" + maxKeyboardHeight + ";height:" + height);
        if (maxKeyboardHeight > height) {
            setAdjustResize(context);
            setBottomLayoutHeight(height);
        } else {

            LogUtils.log(TAG, "mCurrentKeyboardHeight > mMaxKeyboardHeight :" + (currentKeyboardHeight > maxKeyboardHeight));
            if (maxKeyboardHeight != 0 && currentKeyboardHeight > maxKeyboardHeight) {
                topLayout.setBackgroundColor(context.getResources().getColor(R.color.color_E5ffffff));
                middleLayout.setBackgroundColor(context.getResources().getColor(R.color.color_E5ffffff));
                setBottomLayoutHeight(0);
                clearFocusAndHideKeyboard(context, inputField);

                scheduleLayoutRefresh();
            }
        }
    }

    /**
     * Returns false for the text field, so the EditText still handles the touch itself; for the
     * audio button it returns true and consumes the whole gesture.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean handled = false;
        switch (v.getId()) {
            case R.id.chat_input_text_field:
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    LogUtils.log(TAG, "onTouch");
                    performInputEdit();
                }
                break;
            case R.id.chat_stream_audio_button:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    audioButton.setImageResource(R.drawable.chat_btn_voice_press);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    audioButton.setImageResource(R.drawable.chat_btn_voice);
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    audioButton.setImageResource(R.drawable.chat_btn_voice);
                }
                // The keyboard and panel state is passed again on every event, so the record view
                // always sees the heights current at that touch.
                audioRecordView.setShowingKeyboard(currentKeyboardHeight != 0, currentKeyboardHeight);
                audioRecordView.setShowingBottomView(emojiShown || gifShown || imageShown,
                                                        bottomLayout.getLayoutParams().height);
                audioRecordView.onTouch(v, event);
                handled = true;
                break;
        }
        return handled;
    }

    /**
     * 初始化表情视图
     */
    @Override
    protected void initEmojiView() {
        if (emojiStub == null)
            return;
        // ViewStub.inflate can run only once, so this null check keeps later toggles from
        // inflating again; the same holds in initImageView and initGifView.
        if (emojiView == null) {
            emojiView = emojiStub.inflate();
            ((EmojiStubView) emojiView).setOnEmojiSelectedCallback(new EmojiSelectHandler(this));
        }
    }

    @Override
    protected void initImageView() {
        if (imageStub == null)
            return;
        if (imageView == null) {
            imageView = imageStub.inflate();
            ((ImageStubView)imageView).setOnLayoutManagerChangedListener(new ImageStubCallback(this));
        }
    }

    @Override
    protected void initGifView() {
        if (gifStub == null)
            return;
        if (gifView == null) {
            gifView = gifStub.inflate();
            // A root that is not a GifStubView is still kept as gifView but gets no selection
            // callback.
            if(gifView instanceof GifStubView)
                ((GifStubView)gifView).setOnBusinessCallback(new GifSelectCallback(this));
        }
    }

    /**
     * White is used while a panel or the keyboard is up; color_E5ffffff is restored whenever the
     * bottom area collapses.
     */
    private void setTransLayoutBackground() {
        topLayout.setBackgroundColor(context.getResources().getColor(android.R.color.white));
        middleLayout.setBackgroundColor(context.getResources().getColor(android.R.color.white));

    }

    /**
     * Opening hides the image and gif stubs and resets their flags first, so only one panel is
     * marked shown; toggleImagePanel and toggleGifPanel follow the same pattern.
     */
    private void toggleEmojiPanel(){
        ViewUtils.hide(imageStub);
        ViewUtils.hide(gifStub);

        resetGifButtonState();
        resetImageButtonState();

        if (emojiView == null) {
            LogUtils.log(TAG, "init emoji view");
            initEmojiView();
        }

        if (imageView != null)
            ((ImageStubView) imageView).clearSelection();

        LogUtils.log(TAG, "mIsSoftKeyboardOpened >>> " + softKeyboardOpened);
        LogUtils.log(TAG, "mCurrentKeyboardHeight >>> " + currentKeyboardHeight);
        LogUtils.log(TAG, "mIsDisplayEmoji >>> " + emojiShown);
        if (!emojiShown) {
            // If the stub is already visible while the flag is false, the call returns without
            // changing any state.
            if (ViewUtils.isShown(emojiStub))
                return;

            // The keyboard is hidden before the panel takes its height, and applyKeyboardHeight
            // then makes the panel as tall as the keyboard was.
            if (softKeyboardOpened) {
                inputField.clearFocus();
                hideKeyboard(context, inputField);
            }
            emojiShown = true;

            ViewUtils.show(emojiStub);
            emojiButton.setImageResource(R.drawable.chat_btn_expression_press);
            setTransLayoutBackground();
            // Unlike the image and gif panels, the emoji panel puts focus back on inputField.
            inputField.requestFocus();
            applyKeyboardHeight();

            scheduleLayoutRefresh();
        } else {
            emojiShown = false;

            ViewUtils.hide(emojiStub);
            emojiButton.setImageResource(R.drawable.chat_btn_expression);
            topLayout.setBackgroundColor(context.getResources().getColor(R.color.color_E5ffffff));
            middleLayout.setBackgroundColor(context.getResources().getColor(R.color.color_E5ffffff));
            // Closing collapses the area; it does not bring the keyboard back.
            setBottomLayoutHeight(0);
        }
    }

    private void toggleImagePanel(){
        ViewUtils.hide(emojiStub);
        ViewUtils.hide(gifStub);

        resetEmojiButtonState();
        resetGifButtonState();

        if (imageView == null) {
            LogUtils.log(TAG, "init image view");
            initImageView();
        }
        ((ImageStubView) imageView).clearSelection();

        LogUtils.log(TAG, "mIsSoftKeyboardOpened >>> " + softKeyboardOpened);
        LogUtils.log(TAG, "mCurrentKeyboardHeight >>> " + currentKeyboardHeight);
        LogUtils.log(TAG, "mIsDisplayImage >>> " + imageShown);
        if (!imageShown) {
            if (ViewUtils.isShown(imageStub))
                return;

            if (softKeyboardOpened) {
                inputField.clearFocus();
                hideKeyboard(context, inputField);
            }

            imageShown = true;

            ViewUtils.show(imageStub);
            photoButton.setImageResource(R.drawable.chat_btn_photo_press);
            setTransLayoutBackground();
            applyKeyboardHeight();

            scheduleLayoutRefresh();
        } else {
            imageShown = false;

            ViewUtils.hide(imageStub);

            photoButton.setImageResource(R.drawable.chat_btn_photo);
            topLayout.setBackgroundColor(context.getResources().getColor(R.color.color_E5ffffff));
            middleLayout.setBackgroundColor(context.getResources().getColor(R.color.color_E5ffffff));
            setBottomLayoutHeight(0);
        }

        // ImageStubView is told the final bottom height, which is 0 after closing.
        LogUtils.log(TAG, "old height >>> " + bottomLayout.getLayoutParams().height);
        ((ImageStubView) imageView).setBindLayoutHeight(bottomLayout.getLayoutParams().height);

    }

    private void toggleGifPanel(){
        ViewUtils.hide(emojiStub);
        ViewUtils.hide(imageStub);

        resetEmojiButtonState();
        resetImageButtonState();

        if (gifView == null) {
            LogUtils.log(TAG, "init gif view");
            initGifView();
        }

        if (imageView != null)
            ((ImageStubView) imageView).clearSelection();

        LogUtils.log(TAG, "mIsSoftKeyboardOpened >>> " + softKeyboardOpened);
        LogUtils.log(TAG, "mCurrentKeyboardHeight >>> " + currentKeyboardHeight);
        LogUtils.log(TAG, "mIsDisplayGif >>> " + gifShown);
        if (!gifShown) {
            if (ViewUtils.isShown(gifStub))
                return;

            if (softKeyboardOpened) {
                inputField.clearFocus();
                hideKeyboard(context, inputField);
            }
            gifShown = true;

            ViewUtils.show(gifStub);
            gifButton.setImageResource(R.drawable.chat_btn_gif_press);
            setTransLayoutBackground();
            applyKeyboardHeight();

            scheduleLayoutRefresh();
        } else {
            gifShown = false;

            ViewUtils.hide(gifStub);
            gifButton.setImageResource(R.drawable.chat_btn_gif);
            topLayout.setBackgroundColor(context.getResources().getColor(R.color.color_E5ffffff));
            middleLayout.setBackgroundColor(context.getResources().getColor(R.color.color_E5ffffff));
            setBottomLayoutHeight(0);
        }
    }

    /**
     * Returns false only when bottomLayout already has zero height. When the image panel is shown
     * and tryClearSelection returns true, the panel stays open and only the selection is dropped.
     * Otherwise every panel flag is reset and the area is collapsed.
     */
    public boolean dismissPanels() {
        boolean isShown = false;
        if (!ViewUtils.hasZeroHeight(bottomLayout)) {
            LogUtils.log(TAG, "mIsDisplayImage >>> " + imageShown);
            if(imageShown){
                boolean isGrid = ((ImageStubView) imageView).tryClearSelection();
                LogUtils.log(TAG, "isGrid >>> " + isGrid);
                if (isGrid)
                    isShown = true;
                else{
                    topLayout.setBackgroundColor(context.getResources().getColor(R.color.color_E5ffffff));
                    middleLayout.setBackgroundColor(context.getResources().getColor(R.color.color_E5ffffff));
                    resetButtons();
                    setBottomLayoutHeight(0);

                    scheduleLayoutRefresh();
                    isShown = true;
                }
            }else{
                topLayout.setBackgroundColor(context.getResources().getColor(R.color.color_E5ffffff));
                middleLayout.setBackgroundColor(context.getResources().getColor(R.color.color_E5ffffff));
                resetButtons();
                setBottomLayoutHeight(0);

                scheduleLayoutRefresh();
                isShown = true;
            }
        }
        return isShown;
    }

    public void setSendListener(ChatViewCallback sendListener) {
        this.sendListener = sendListener;
    }

    /**
     * Called after each change to the bottom area's height, so CallbackNotifier runs 250 ms after
     * that change.
     */
    final void scheduleLayoutRefresh(){
        ThreadUtils.postOnMainDelayed(new CallbackNotifier(this), 250);
    }

    private class InputTextWatcher implements TextWatcher{

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The send button shows only while there is text, and sendListener.refresh is called
            // on each change that leaves text. Clearing the field hides the button without calling
            // refresh.
            if (!TextUtils.isEmpty(inputField.getText().toString())) {
                ViewUtils.show(sendButton);
                if(sendListener != null)
                    sendListener.refresh();
            } else {
                ViewUtils.hide(sendButton);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }


}
