/*
 * Shows a scannable QR card for either a user or a group, and lets a group's owner turn the group
 * code off or on and share the card as an image. setInfo inspects the object passed in and picks
 * one of the six CODE_ modes. It then drives initLayout (frame, validity text, encoding) and
 * resetView (which headers and buttons show and whether sharing is enabled). EncodeTask builds the
 * QR bitmap off the UI thread, and SaveQrcodeTask snapshots the visible header into a file for
 * sharing or saving. The field info is shared by the click handler, both tasks and the dialog
 * callbacks, and the enable/disable paths assume it is a GroupInfo.
 */
package com.lorvelix.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.callback.ResponseCallback;
import com.lorvelix.group.FileManager;
import com.lorvelix.group.GroupEngine;
import com.lorvelix.db.bean.GroupInfo;
import com.lorvelix.entity.UserInfo;
import com.lorvelix.image.RoundedFadeInBitmapDisplayer;
import com.lorvelix.model.UserSession;
import com.lorvelix.protocol.codec.Defaults;
import com.lorvelix.ui.activity.QDActivity;
import com.lorvelix.ui.tools.ViewUtils;
import com.lorvelix.utils.FileUtils;
import com.lorvelix.utils.LogUtils;
import com.lorvelix.utils.QRCodeUtils;
import com.lorvelix.utils.SystemUtils;
import com.lorvelix.utils.bitmap.ImageUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts the inflated global_qrcode_dialog layout as its only child; ctx is cast to Activity and
 * QDActivity in click and task callbacks, so the view must be created with a QDActivity as its
 * context.
 */
public class QrCodeView extends RelativeLayout {

    /**
     * Action keys passed to SaveQrcodeTask.execute and handed back by doInBackground, so
     * onPostExecute can choose between the share dialog and the saved-file message.
     */
    public static final String QR_CODE_SHARE = "qr_code_share";
    public static final String QR_CODE_DOWNLOAD = "qr_code_download";

    /**
     * Display modes chosen in setInfo: 0 and 1 are user cards (someone else's or the signed-in
     * user's); 2 to 5 are group cards, split by whether the group's jid equals the current user's
     * jid and whether qr_code equals 1. The two _STOP values are the cases where qr_code is not 1.
     */
    public static final int CODE_SINGLE_OTHER = 0;
    public static final int CODE_SINGLE_MINE = 1;
    public static final int CODE_GROUP_OTHER = 2;
    public static final int CODE_GROUP_MINE = 3;
    public static final int CODE_GROUP_MINE_STOP = 4;
    public static final int CODE_GROUP_OTHER_STOP = 5;

    /**
     * 7*24*60*60*1000 = 604,800,000 ms, which still fits in int arithmetic before widening to
     * long; initLayout adds it to the current time to print the date in the validity tip.
     */
    private long mDateLimit = 7 * 24 * 60 * 60 * 1000;

    ImageView mQrGifIv, mAvatarIv, mQRcodeIv;
    TextView mNickTv, mNumerTv, mQrTimeTv, mQrEnableTv, mGroupNickTv;
    Button mQrShareIvFirst, mQrShareIvSecond;
    View mQrSingleView, mFrameView, mQrGroupView, mQrGuidView;
    View m2BtnLayout;
    /**
     * Path of the saved card image, set once by SaveQrcodeTask; while it is non-null, later share
     * actions reuse that file instead of capturing the view again.
     */
    private String mPath;
    private boolean enableRefresh = true;

    /**
     * Shared by both share buttons and the enable/disable label, which are registered in initView.
     */
    View.OnClickListener mHandleListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.qr_code_share:
                case R.id.two_button_qr_code_share:
                    // For a user card, either share button only forwards to the dismiss listener,
                    // passing the inflated root view rather than the clicked button; a group card
                    // is captured and shared instead.
                    if (info instanceof UserInfo) {
                        dismiss(QrCodeView.this.view);
                    } else {
                        new SaveQrcodeTask().execute(QR_CODE_SHARE);
                    }
                    break;
                case R.id.qr_code_enable:
                    // The first share button's enabled state serves as the on/off flag: resetView
                    // disables it only in the two _STOP modes. A disabled button therefore means
                    // the code is off, and this click turns it on by sending option value 1.
                    if(!mQrShareIvFirst.isEnabled()){ //点击启用
                        GroupEngine.getInstance().setGroupOption(((GroupInfo) info).group_id, 1,
                                new ResponseCallback() {
                                    @Override
                                    public void onResp(Object obj) {
                                        ((Activity) ctx).runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ((QDActivity) ctx).showToast("启用二维码成功");
                                                // Both calls are needed: initLayout restores the
                                                // normal frame and expiry text and re-encodes with
                                                // show true, while resetView re-enables sharing and
                                                // relabels the toggle.
                                                initLayout(CODE_GROUP_MINE);
                                                resetView(CODE_GROUP_MINE);
                                            }
                                        });
                                    }

                                    @Override
                                    public void onError(Object obj) {
                                        ((Activity) ctx).runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ((QDActivity) ctx).showToast("启用二维码失败");
                                            }
                                        });
                                    }
                                });
                    } else { //点击停用
                        showDisableDialog();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    Context ctx;
    View view;
    /**
     * The user or group being shown; it is null until setInfo runs, and both AsyncTasks read it,
     * EncodeTask from its worker thread.
     */
    Object info;
    /**
     * Set by setViewGone. resetView reads it only in CODE_SINGLE_MINE, so that mode keeps the user
     * header hidden if a caller asked for it.
     */
    boolean isViewGone;

    public QrCodeView(Context context) {
        super(context);
        ctx = context;
        initView();
    }

    public QrCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ctx = context;
        initView();
    }

    /**
     * Inflates the layout without a parent, attaches it as this view's child and caches every
     * sub-view once; later methods use these references without further null checks.
     */
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.global_qrcode_dialog, null);
        addView(view);
        mQrSingleView = view.findViewById(R.id.single_header);
        mAvatarIv = (ImageView) view.findViewById(R.id.avatar);
        mNickTv = (TextView) view.findViewById(R.id.qr_code_nick);
        mNumerTv = (TextView) view.findViewById(R.id.qr_code_number);
        mQrGroupView = view.findViewById(R.id.group_header);
        mGroupNickTv = (TextView) view.findViewById(R.id.group_nick);
        mQRcodeIv = (ImageView) view.findViewById(R.id.qr_code_iv);
        mQrTimeTv = (TextView) view.findViewById(R.id.qr_code_group_tv);
        mQrEnableTv = (TextView) view.findViewById(R.id.qr_code_enable);
        mQrShareIvFirst = (Button) view.findViewById(R.id.qr_code_share);
        mQrShareIvSecond = (Button) view.findViewById(R.id.two_button_qr_code_share);
        m2BtnLayout = view.findViewById(R.id.two_buttons_layout);
        mFrameView = view.findViewById(R.id.qr_code_re);
        mQrGuidView = view.findViewById(R.id.qr_code_guide);
        mQrGifIv = (ImageView) view.findViewById(R.id.qr_code_gif);

        mQrShareIvFirst.setOnClickListener(mHandleListener);
        mQrShareIvSecond.setOnClickListener(mHandleListener);
        mQrEnableTv.setOnClickListener(mHandleListener);

        view.findViewById(R.id.confirm).setOnClickListener(mHandleListener);
    }

    /**
     * Hides or shows the user header, first share button, validity text and two-button bar in one
     * step, and records the choice. A later resetView may change these views again; only the user
     * header in CODE_SINGLE_MINE honours the recorded flag.
     */
    public void setViewGone(boolean gone) {
        isViewGone = gone;
        int visibility = gone ? View.GONE : View.VISIBLE;
        mQrSingleView.setVisibility(visibility);
        mQrShareIvFirst.setVisibility(visibility);

        mQrTimeTv.setVisibility(visibility);
        m2BtnLayout.setVisibility(visibility);


    }

    /**
     * Stores the object, derives the display mode and fills the card. Null leaves the view
     * untouched. An object that is neither UserInfo nor GroupInfo still reaches resetView with
     * CODE_SINGLE_OTHER. UserSession.getCurrentUser() must be non-null for both kinds.
     */
    public void setInfo(Object object) {
        info = object;
        if(info != null) {
            int type = QrCodeView.CODE_SINGLE_OTHER;
            if (info instanceof UserInfo) {
                /* 判断 type */
                if (((UserInfo) info).jid.equals(UserSession.getCurrentUser().jid)) {
                    type = QrCodeView.CODE_SINGLE_MINE;
                }
                /* 创建二维码 */
                doEncode(false);
                // User cards skip initLayout: encoding is started directly with false, and the
                // frame and validity text keep their layout values. The avatar is loaded with
                // memory and disk caching and RGB_565, which uses 2 bytes per pixel instead of
                // ARGB_8888's 4.
                ImageLoader.getInstance().displayImage(
                        FileManager.buildDownloadUrl(((UserInfo) info).avatar, true, "avatar"),
                        mAvatarIv,
                        new DisplayImageOptions.Builder()
                                .displayer(new RoundedFadeInBitmapDisplayer(SystemUtils.dpToPx(getContext(), 6), 500))
                                .cacheInMemory(true)
                                .considerExifParams(true)
                                .bitmapConfig(Bitmap.Config.RGB_565)
                                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                                .cacheOnDisk(true)
                                .build()
                );
                /* 设置用户的名字和jid */
                mNumerTv.setText(((UserInfo) info).jid);
                mNickTv.setText(((UserInfo) info).name);
            } else if (info instanceof GroupInfo) {
                // Group cards first resize the animated image and guide overlays, then choose
                // among the four group modes by owner jid and the qr_code flag.
                doLayout();
                /* 判断 type */
                if (((GroupInfo) info).jid.equals(UserSession.getCurrentUser().jid)) {
                    // Only qr_code equal to 1 counts as enabled; any other value, including the 0
                    // sent by the disable action, is treated as stopped.
                    if (((GroupInfo) info).qr_code == 1) {
                        type = QrCodeView.CODE_GROUP_MINE;
                    } else {
                        type = QrCodeView.CODE_GROUP_MINE_STOP;
                    }
                } else {
                    if (((GroupInfo) info).qr_code == 1) {
                        type = QrCodeView.CODE_GROUP_OTHER;
                    } else {
                        type = QrCodeView.CODE_GROUP_OTHER_STOP;
                    }
                }
                // Starts encoding with show true only for the two enabled group modes.
                initLayout(type);

                // 定义群名
                if (!TextUtils.isEmpty(((GroupInfo) info).name)) {
                    mGroupNickTv.setText(((GroupInfo) info).name);
                } else {
                    // A null or empty name builds a title from member_list instead.
                    if (((GroupInfo) info).name == null || "".equals(((GroupInfo) info).name)) {
                        try {
                            // member_list is parsed as a JSON array of member objects, and each
                            // display nick is followed by "、"; for example, members A and B give
                            // "A、B、".
                            JSONArray array = new JSONArray(((GroupInfo) info).member_list);
                            String s = "";
                            String dubstring = "";
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject member = array.optJSONObject(i);
                                s += Defaults.stringOrDefault(GroupInfo.getDisplayNick(member)) + "、";
                            }
                            // Drops the trailing separator, so "A、B、" becomes "A、B". An empty
                            // array yields "", and a one-character string such as a lone "、" is
                            // kept unchanged.
                            if (s.length() > 1) {
                                dubstring = s.substring(0, s.length() - 1);
                            } else {
                                dubstring = s;
                            }
                            mGroupNickTv.setText(dubstring);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else {
                        mGroupNickTv.setText(((GroupInfo) info).name);
                    }
                }
            }
            // Runs for both kinds and, for groups, after initLayout, to set visibility and enabled
            // states for the chosen mode.
            resetView(type);
        }
    }

    /**
     * Applies what depends on whether the code is on. The two stopped modes get the gray frame and
     * a stop tip. Every other mode gets the normal frame and an expiry date, and the code is
     * re-encoded with show set to match.
     */
    final void initLayout(int type) {
        boolean encode = false;
        if (type == CODE_GROUP_MINE_STOP) { // 群主 停用
            mFrameView.setBackgroundResource(R.drawable.edit_bg_graycode_normal);
            mQrTimeTv.setText(R.string.qr_code_disenable_tip);
        } else if (type == CODE_GROUP_OTHER_STOP) { // 群中成员 停用
            mFrameView.setBackgroundResource(R.drawable.edit_bg_graycode_normal);
            mQrTimeTv.setText(R.string.qr_code_disenable_other_tip);
        } else {
            encode = true;
            mFrameView.setBackgroundResource(R.drawable.edit_bg_code_normal);
            // Formats now plus mDateLimit with a year-month-day pattern in the default time zone
            // and fills it into qr_code_limit_time_tips, so the tip always names the day seven
            // days ahead.
            mQrTimeTv.setText(String.format(ctx.getResources().getString(R.string.qr_code_limit_time_tips), new SimpleDateFormat("yyyy年MM月dd日").format(new Date(System.currentTimeMillis() + mDateLimit))));
        }
        doEncode(encode);
    }

    /**
     * Each call starts a new EncodeTask and nothing cancels an earlier one, so the image shows
     * whichever task finishes last.
     */
    private void doEncode(boolean encode) {
        new EncodeTask().execute(encode);
    }

    /**
     * Owner modes show the two-button bar with the toggle label; other group modes and both user
     * modes show the single first button instead. A type outside 0 to 5 changes nothing.
     */
    final void resetView(int type) {
        switch (type) {
            case CODE_SINGLE_OTHER:
                mQrGroupView.setVisibility(View.GONE);
                mQrSingleView.setVisibility(View.VISIBLE);
                mQrShareIvFirst.setEnabled(true);
                // In user modes the first button acts as a confirm button; its click only forwards
                // to the dismiss listener.
                mQrShareIvFirst.setText("确定");
                ViewUtils.hide(m2BtnLayout);
                ViewUtils.show(mQrShareIvFirst);
                break;
            case CODE_SINGLE_MINE:
                mQrGroupView.setVisibility(View.GONE);
                if (!isViewGone) {
                    mQrSingleView.setVisibility(View.VISIBLE);
                }
                mQrShareIvFirst.setEnabled(true);
                mQrShareIvFirst.setText("确定");
                ViewUtils.hide(m2BtnLayout);
                ViewUtils.show(mQrShareIvFirst);
                break;
            case CODE_GROUP_OTHER: //群中成员 启用
                mQrGroupView.setVisibility(View.VISIBLE);
                mQrSingleView.setVisibility(View.GONE);
                mQrTimeTv.setVisibility(View.VISIBLE);
                mQrShareIvFirst.setEnabled(true);
                mQrShareIvSecond.setEnabled(true);
                ViewUtils.hide(m2BtnLayout);
                ViewUtils.show(mQrShareIvFirst);
                break;
            case CODE_GROUP_MINE: // 群主 启用
                mQrGroupView.setVisibility(View.VISIBLE);
                mQrSingleView.setVisibility(View.GONE);
                mQrEnableTv.setVisibility(View.GONE);
                mQrShareIvFirst.setVisibility(View.VISIBLE);
                mQrTimeTv.setVisibility(View.VISIBLE);
                mQrShareIvFirst.setEnabled(true);
                mQrShareIvSecond.setEnabled(true);
                // doQrEnableBtn makes the toggle visible again right after it was hidden above, so
                // the net state is a visible toggle reading 停用.
                doQrEnableBtn(true); // 停用按钮
                ViewUtils.show(m2BtnLayout);
                ViewUtils.hide(mQrShareIvFirst);

                break;
            case CODE_GROUP_MINE_STOP: // 群主 停用
                mQrGroupView.setVisibility(View.VISIBLE);
                mQrSingleView.setVisibility(View.GONE);
                mQrEnableTv.setVisibility(View.VISIBLE);
                mQrTimeTv.setVisibility(View.VISIBLE);
                // Disabling both share buttons here is what the click handler's isEnabled check
                // later reads as the stopped state.
                mQrShareIvFirst.setEnabled(false);
                mQrShareIvSecond.setEnabled(false);
                doQrEnableBtn(false); // 启用按钮
                ViewUtils.show(m2BtnLayout);
                ViewUtils.hide(mQrShareIvFirst);
                break;
            case CODE_GROUP_OTHER_STOP: // 群成员 停用
                mQrGroupView.setVisibility(View.VISIBLE);
                mQrSingleView.setVisibility(View.GONE);
                mQrEnableTv.setVisibility(View.GONE);
                mQrTimeTv.setVisibility(View.VISIBLE);
                mQrShareIvFirst.setEnabled(false);
                mQrShareIvSecond.setEnabled(false);
                ViewUtils.hide(m2BtnLayout);
                ViewUtils.show(mQrShareIvFirst);
                break;

        }
    }

    /**
     * The label reads 停用 while the code is on and 启用 while it is off, and the toggle is always
     * made visible.
     */
    private void doQrEnableBtn(boolean enabled) {
        mQrEnableTv.setText(enabled == true ? "停用" : "启用");
        mQrEnableTv.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the QR bitmap from the current info on a worker thread. params[0] must be a Boolean
     * and only affects group codes. A null result keeps the image already displayed.
     */
    private class EncodeTask extends AsyncTask<Object, Integer, Object> {

        @Override
        protected Object doInBackground(Object... params) {
            boolean show = (Boolean) params[0];
            // info is read when the task runs, so a setInfo call before that point changes what
            // gets encoded.
            if (info != null) {
                if (info instanceof UserInfo) {
                    return QRCodeUtils.getInstance().createUserQrBitmap((UserInfo) info, null);
                } else if (info instanceof GroupInfo) {
                    return QRCodeUtils.getInstance().createGroupQrBitmap((GroupInfo) info, null, show);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            Bitmap bitmap = (Bitmap) o;
            if (bitmap != null) {
                mQRcodeIv.setImageBitmap(bitmap);
            }
            super.onPostExecute(o);
        }

    }

    /**
     * Lets callers switch modes directly: visibility is updated first, then frame, text and
     * encoding. A user mode passed here still goes through initLayout's enabled branch.
     */
    public void startOrStopCode(int type) {
        resetView(type);
        initLayout(type);
    }

    /**
     * Forces the animated image to a 268dp square and the guide view to a 400dp square. The
     * guide's params are cast to RelativeLayout.LayoutParams, so its parent must be a
     * RelativeLayout.
     */
    private void doLayout() {

        int gif_width = SystemUtils.dpToPx(ctx, 268);
        int guide_width = SystemUtils.dpToPx(ctx, 400);
        ViewGroup.LayoutParams gifParmas = mQrGifIv.getLayoutParams();
        gifParmas.height = gif_width;
        gifParmas.width = gif_width;
        mQrGifIv.setLayoutParams(gifParmas);

        RelativeLayout.LayoutParams guideParams = (RelativeLayout.LayoutParams) mQrGuidView.getLayoutParams();
        guideParams.height = guide_width;
        guideParams.width = guide_width;
        mQrGuidView.setLayoutParams(guideParams);
    }

    /**
     * Builds the confirmation dialog on the first call and keeps it in mDisableDialog for reuse;
     * every call shows it unless it is already showing.
     */
    protected void showDisableDialog() {
        if (mDisableDialog == null) {
                /* 停用二维码 */
            SpannableStringBuilder sb = setSpanString();
            // Confirm sends option 0 to turn the group code off. The result is posted to the UI
            // thread, and the dialog is dismissed after both success and failure.
            mDisableDialog = DialogUtils.generateDisableWarnDialog(ctx, sb, R.string.ok, new OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            GroupEngine.getInstance().setGroupOption(((GroupInfo) info).group_id, 0,
                                    new ResponseCallback() {
                                        @Override
                                        public void onResp(Object obj) {
                                            ((Activity) ctx).runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Only success moves the card to
                                                    // CODE_GROUP_MINE_STOP; after a failure the previous
                                                    // mode stays.
                                                    if (mDisableDialog != null) {
                                                        ((QDActivity) ctx).showToast("停用二维码成功");
                                                        initLayout(CODE_GROUP_MINE_STOP);
                                                        resetView(CODE_GROUP_MINE_STOP);
                                                        mDisableDialog.dismiss();
                                                    }

                                                }
                                            });
                                        }

                                        @Override
                                        public void onError(Object obj) {
                                            ((Activity) ctx).runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (mDisableDialog != null) {
                                                        ((QDActivity) ctx).showToast("停用二维码失败");
                                                        mDisableDialog.dismiss();
                                                    }
                                                }
                                            });
                                        }
                                    });

                        }
                    }


                    , new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Cancel only closes the dialog; the cached instance is kept for the
                            // next call.
                            mDisableDialog.dismiss();
                        }
                    });

        }
        if (!mDisableDialog.isShowing()) {
            mDisableDialog.show();
        }
    }

    Dialog mDisableDialog;

    /**
     * Returns the dialog message as plain text in a SpannableStringBuilder, with no spans
     * attached.
     */
    private SpannableStringBuilder setSpanString() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("停用二维码期间\n别人无法扫描该二维码加入群聊\n（可再次启用）");
        return builder;
    }

    private View.OnClickListener mDismissListener;

    /**
     * Optional callback used by dismiss; if it is never set, dismissing the card does nothing.
     */
    public void setDismissListener(View.OnClickListener dismissListener) {
        this.mDismissListener = dismissListener;
    }

    final void dismiss(View v) {
        if (mDismissListener != null) {
            mDismissListener.onClick(v);
        }
    }

    /**
     * Captures the visible header into an image file, then shares or saves it according to the
     * action string passed to execute. The drawing cache is read in onPreExecute, on the UI
     * thread; the file is written in doInBackground.
     */
    class SaveQrcodeTask extends AsyncTask<String, Integer, Object> {
        private Bitmap mCapture;

        @Override
        protected void onPreExecute() {
            // Skips the capture when a file already exists or nothing is shown. An
            // OutOfMemoryError is logged and leaves mCapture null, which ends in a failure alert.
            if (mPath == null && info != null) {
                try {
                    mCapture = ImageUtils.getViewDrawingCache(info instanceof UserInfo ? mQrSingleView : mQrGroupView, false);
                } catch (OutOfMemoryError e) {
                    LogUtils.log("QrcodeView", "saveQrcode: OutOfMemoryError");
                }
            }
        }

        @Override
        protected Object doInBackground(String... params) {
            LogUtils.log("qrcode", ">>>>>>");
            if (info == null) {
                return null;
            }
            if (mPath == null && mCapture != null) {
                try {
                    mPath = ImageUtils.createQrCodeImage(mCapture, info);
                } catch (OutOfMemoryError e) {
                    LogUtils.log("QrcodeView", "saveQrcode: OutOfMemoryError");
                }
            }
            // Returns the action key even when no file was made, so onPostExecute reports either
            // success or failure. It returns null only when info is null, and then nothing is
            // shown.
            return params[0];
        }

        @Override
        protected void onPostExecute(Object obj) {
            String mType = (String) obj;
            if (QR_CODE_DOWNLOAD.equals(mType)) {
                if (!TextUtils.isEmpty(mPath)) {
                    ((QDActivity) (ctx)).showToast("成功保存图片到" + FileUtils.getImageDir() + "文件夹下");
                    // Asks the media scanner to index the new file so it shows up in gallery apps.
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri uri = Uri.fromFile(new File(mPath));
                    intent.setData(uri);
                    ctx.sendBroadcast(intent);
                } else {
                    ((QDActivity) (ctx)).showAlertDialog(R.string.proflie_card_save_failed);
                }

            } else if (QR_CODE_SHARE.equals(mType)) {
                if (!TextUtils.isEmpty(mPath)) {
                    // Opens the share dialog with the saved card image and the QR code path that
                    // QRCodeUtils reports for the same info.
                    Dialog dialog = DialogUtils.generateShareActDialog(ctx, mPath, QRCodeUtils.getInstance().getQrCodePath(info), null);
                    dialog.show();
                } else {
                    ((QDActivity) (ctx)).showAlertDialog(R.string.proflie_card_share_failed);
                }
            }
            super.onPostExecute(obj);
        }

    }

}
