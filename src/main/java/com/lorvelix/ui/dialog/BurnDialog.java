/*
 * Dialog that takes a BurnData item through an id lookup, a background task chain and a final
 * share or save. show starts the lookup behind a spinner. With no id it shows the login prompt,
 * whose button runs authorize; with an id it enters the progress state and starts the chain. The
 * chain's progress and completion arrive through listeners that post to the UI thread, animate the
 * percentage and switch to the finished or failed state. From the finished state the red button
 * shares and the green one saves; from the failed state the red button rebuilds the chain and
 * repeats the lookup.
 */
package com.lorvelix.ui.dialog;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvelix.burn.ThumbnailUploadTask;
import com.lorvelix.burn.UploadResTask;
import com.lorvelix.campus.R;
import com.lorvelix.common.prefs.ComponentCache;
import com.lorvelix.common.task.AbstractTask;
import com.lorvelix.common.task.Task;
import com.lorvelix.common.task.TaskChain;
import com.lorvelix.components.common.network.CommonRequestData;
import com.lorvelix.entity.BurnData;
import com.lorvelix.entity.QQResult;
import com.lorvelix.model.ThirdPartyAuthManager;
import com.lorvelix.ui.activity.NewUGCEditActivity;
import com.lorvelix.ui.tools.ThirdPartyShare;
import com.lorvelix.ui.view.DialogUtils;
import com.lorvelix.ui.view.QdProgressDialog;
import com.lorvelix.utils.FileUtils;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXVideoObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.File;

public class BurnDialog extends Dialog {

    /**
     * Construction context. shareBurn and authorize cast it to Activity for QQ, so QQ use needs an
     * Activity.
     */
    private Context context;

    /**
     * Percentage committed when the last animation ended; the base each animation counts up from.
     */
    int progress;
    /**
     * Latest percentage reported by the chain. animateTo sets it, and a running animation reads it
     * on every frame.
     */
    int targetProgress;
    private ValueAnimator progressAnimator;

    private View progressLayout;
    TextView progressView;
    TextView titleView;
    private TextView stateView;
    private TextView desc2View;
    private TextView loginView;
    private TextView redButton;
    private TextView greenButton;

    /**
     * Set by bindData. fetchOpenId throws if show runs before that.
     */
    BurnData burnData;
    private String shareName;
    /**
     * Rebuilt by buildTask on bind and on retry, started by showProgressState and cancelled by
     * dismiss.
     */
    private TaskChain<BurnData> burnTask;

    enum BurnState {
        None, Login, Progress, Finish, Failed
    }

    /**
     * Starts at None, so the first show*State call always applies. Each show*State does nothing
     * when the dialog is already in its state.
     */
    BurnState state = BurnState.None;
    private View.OnClickListener clickListener = new DialogClickListener(this);
    /**
     * Id from the login lookup, sent with the burn URL request. LoginCallback, UiCallback or
     * QQAuthListener sets it.
     */
    String openId;

    Dialog progressDialog;

    /**
     * Sizes the window to its content and centres it, and stops outside touches from closing it.
     * The close, red and green buttons share one listener that dispatches by view id.
     */
    public BurnDialog(Context context) {
        super(context, R.style.FullScreenDialog_ScaleIn);
        this.context = context;
        getWindow().getAttributes().gravity = Gravity.CENTER;
        getWindow().getAttributes().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().getAttributes().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_general_burn);
        progressLayout = findViewById(R.id.layout_progress);
        titleView = (TextView) findViewById(R.id.tv_title);
        desc2View = (TextView) findViewById(R.id.tv_des2);
        loginView = (TextView) findViewById(R.id.tv_login);
        progressView = (TextView) findViewById(R.id.tv_progress);
        stateView = (TextView) findViewById(R.id.tv_state);
        redButton = (TextView) findViewById(R.id.btn_red);
        greenButton = (TextView) findViewById(R.id.btn_green);
        redButton.setOnClickListener(clickListener);
        greenButton.setOnClickListener(clickListener);
        findViewById(R.id.btn_close).setOnClickListener(clickListener);
        DialogUtils.processDialogWidth(this, context);
    }

    public void bindData(BurnData data, Task<BurnData> successCallback, Task<BurnData> failureCallback) {
        this.burnData = data;
        this.successCallback = successCallback;
        this.failureCallback = failureCallback;
        // Judging by the labels, 1 is WeChat chat, 2 is WeChat Moments and 3 is QQ. Any other
        // value leaves the labels and shareName as they were.
        switch (burnData.shareTo) {
            case 1:
                shareName = "微信";
                loginView.setText("请用微信登录以开启此功能");
                desc2View.setText("给你的" + shareName + "好友们");
                titleView.setText(shareName + "阅后即焚");
                break;
            case 2:
                shareName = "微信";
                loginView.setText("请用微信登录以开启此功能");
                desc2View.setText("到你的" + shareName);
                titleView.setText("朋友圈阅后即焚");
                break;
            case 3:
                shareName = "QQ";
                loginView.setText("请用QQ登录以开启此功能");
                desc2View.setText("给你的" + shareName + "好友们");
                titleView.setText(shareName + "阅后即焚");
                break;
            default:
                break;
        }
        buildTask(data, successCallback, failureCallback);
    }

    /**
     * Kept so a retry can rebuild the chain with the same caller tasks.
     */
    Task<BurnData> successCallback;
    Task<BurnData> failureCallback;

    /**
     * Adds the caller's two tasks, the thumbnail upload, the resource upload and BurnUrlLoader to
     * a builder in this order, all over the same BurnData. Completion goes to StatusListener and
     * progress to ProgressListener.
     */
    final void buildTask(BurnData burnData, Task<BurnData> successCallback, Task<BurnData> failureCallback) {
        burnTask = new TaskChain.Builder<BurnData>()
                .setValue(burnData)
                .add(successCallback)
                .add(new ThumbnailUploadTask())
                .add(new UploadResTask())
                .add(new BurnUrlLoader())
                .add(failureCallback)
                .setCompletionListener(new StatusListener(this))
                .setProgressListener(new ProgressListener(this))
                .build();
    }

    @Override
    public void show() {
        super.show();
        // Runs after the window is up, so the spinner and the lookup's result show over it.
        prepareShare();
    }

    @Override
    public void dismiss() {
        // Cancels the current chain, if one was built, before the window closes.
        if (burnTask != null) {
            burnTask.cancel();
        }
        super.dismiss();
    }

    void animateTo(int progress) {
        this.targetProgress = progress;
        // Created once and reused. It runs a fraction from 0 to 1 over 300 ms, which the listeners
        // map onto progress..targetProgress.
        if (progressAnimator == null) {
            progressAnimator = ValueAnimator.ofFloat(0, 1);
            progressAnimator.setDuration(300);
            progressAnimator.addUpdateListener(new AnimationUpdateListener(this));
            progressAnimator.addListener(new AnimatorStateListener(this));
        }
        // While a run is active only the target changes, and that run picks it up. For example,
        // progress 0 and animateTo(30) start a run; animateTo(50) halfway makes the next frame
        // show 25, and the end commits 50.
        if (!progressAnimator.isRunning()) {
            progressAnimator.start();
        }
    }

    /**
     * Login prompt: only the red button shows, labelled as a login for the chosen app.
     */
    final void showLoginState() {
        if (state != BurnState.Login) {
            loginView.setVisibility(View.VISIBLE);
            greenButton.setVisibility(View.GONE);
            redButton.setVisibility(View.VISIBLE);
            redButton.setText(shareName + "登录");
            stateView.setVisibility(View.GONE);
            progressLayout.setVisibility(View.GONE);
            state = BurnState.Login;
        }
    }

    final void showProgressState() {
        if (state != BurnState.Progress) {
            loginView.setVisibility(View.GONE);
            greenButton.setVisibility(View.GONE);
            redButton.setVisibility(View.GONE);
            progressLayout.setVisibility(View.VISIBLE);
            stateView.setVisibility(View.GONE);
            // progress
            if (burnTask != null) {
                // Both are reset so this run counts from 0. The chain starts only on entering
                // Progress, so repeated calls don't start it twice.
                progress = 0;
                targetProgress = 0;
                burnTask.start();
            }
            state = BurnState.Progress;
        }
    }

    final void showFinishState() {
        if (state != BurnState.Finish) {
            loginView.setVisibility(View.GONE);
            greenButton.setVisibility(View.VISIBLE);
            redButton.setVisibility(View.VISIBLE);
            // shareTo 2 gets a Moments label; the others get a send-to-friends label.
            if (burnData.shareTo == 2) {
                redButton.setText("发送到朋友圈");
            } else {
                redButton.setText("发给" + shareName + "好友");
            }
            stateView.setVisibility(View.VISIBLE);
            stateView.setSelected(true);
            stateView.setText("制作完毕");
            progressLayout.setVisibility(View.GONE);
            state = BurnState.Finish;
        }
    }

    /**
     * Failed state: the red button becomes a retry, which DialogClickListener handles by
     * rebuilding the chain.
     */
    final void showFailedState() {
        if (state != BurnState.Failed) {
            loginView.setVisibility(View.GONE);
            greenButton.setVisibility(View.GONE);
            redButton.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.GONE);
            stateView.setVisibility(View.VISIBLE);
            stateView.setSelected(false);
            stateView.setText("制作失败");
            redButton.setText("重试");
            state = BurnState.Failed;
        }
    }

    final void prepareShare() {
        // The spinner stays up until LoginCallback dismisses it on the lookup's result.
        showProgressDialog();
        fetchOpenId(new LoginCallback(this));
    }

    private void showProgressDialog() {
        // Each call creates and shows a new spinner and replaces the stored reference.
        progressDialog = new QdProgressDialog(getContext());
        progressDialog.show();
    }

    final void dismissProgressDialog() {
        // Clearing the field makes a second call do nothing.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Receives the id or null. LoginCallback treats null and empty alike as not logged in.
     */
    interface OpenIdCallback {
        void receive(String openId);
    }

    // stage 1, obtain openId
    private void fetchOpenId(final OpenIdCallback callback) {
        // bindData must run before show, since show leads here.
        if (burnData == null) {
            throw new RuntimeException("BurnData null");
        }
        // Values other than 1, 2 and 3 make no callback, so LoginCallback never runs and the
        // spinner stays shown.
        switch (burnData.shareTo) {
            case 1:
            case 2:
                // get unionId
                if (ThirdPartyAuthManager.getInstance().getTokenState() > 0) {
                    // With a token state above 0, the union id is requested, and TokenCallback
                    // passes on a failure as null.
                    ThirdPartyAuthManager.getInstance().getUnionId(new TokenCallback(this, callback));
                } else {
                    // not authorized
                    callback.receive(null);
                }
                break;
            case 3:
                // get openId
                if (ThirdPartyAuthManager.getInstance().getTencentApi().isSessionValid()) {
                    // With a valid session, login runs again and QQLoginListener reports the
                    // cached openId.
                    ThirdPartyAuthManager.getInstance().getTencentApi().login(new QQLoginListener(this, callback));
                } else {
                    // try load openid
                    QQResult qqResult = ComponentCache.getInstance().load(QQResult.class);
                    if (qqResult != null) {
                        Log.i("kkkkkk", "---" + qqResult.updateTime + ":::" + qqResult.expires_in);
                        // Age in ms is compared with expires_in in seconds. For example, an age of
                        // 7,200,500 ms is 7,200 s, so expires_in 7200 counts as expired and forces
                        // the login prompt.
                        long interval = System.currentTimeMillis() - qqResult.updateTime;
                        if (interval / 1000 >= qqResult.expires_in) {
                            // 更新token && openid
                            callback.receive(null);
                        } else {
                            // 可以使用旧的token
                            callback.receive(qqResult.openId);
                        }
                    } else {
                        callback.receive(null);
                    }
                }
                break;
        }
    }

    /**
     * Chain step that obtains the share URL for burnData and reports through notifyComplete,
     * either directly or through BurnResultCallback.
     */
    class BurnUrlLoader extends AbstractTask<BurnData> {

        private CommonRequestData requestClient;

        private BurnUrlLoader() {
        }

        @Override
        public void execute(final BurnData burnData) {
            // A url that is already set, as after an earlier success on the same data, completes
            // at once without a request.
            if (!TextUtils.isEmpty(burnData.url)) {
                notifyComplete(true, null);
                return;
            }
            // Both remote paths must be set; if either is empty the step fails.
            if (TextUtils.isEmpty(burnData.resPath) || TextUtils.isEmpty(burnData.thumbnalPath)) {
                notifyComplete(false, "path empty!");
                return;
            }
            requestClient = new CommonRequestData();
            // The first argument is 1 for QQ (shareTo 3) and 0 otherwise. openId comes from the
            // dialog's login lookup.
            requestClient.getBurnUrl(
                    burnData.shareTo == 3 ? 1 : 0,
                    burnData.type,
                    burnData.resPath,
                    burnData.thumbnalPath,
                    burnData.destoryTime,
                    openId,
                    new BurnResultCallback(this, burnData));
        }
    }

    // stage 2, share
    final void shareBurn() {
        // Only shareTo 1 sends the URL. Values 2 and 3 share the local burnPicPath image.
        switch (burnData.shareTo) {
            case 1:
                WXMediaMessage.IMediaObject mediaObject;
                String desc;
                byte[] data;
                // Type 1 is sent as a video with a plain thumbnail. Every other type is sent as a
                // webpage with a blurred thumbnail, with text for a GIF at type 2 and for a photo
                // otherwise, both quoting destoryTime in seconds.
                if (burnData.type == 1) {
                    WXVideoObject videoObject = new WXVideoObject();
                    mediaObject = videoObject;
                    videoObject.videoUrl = burnData.url;
                    desc = "给你发段视频，看完就会自动删了，速度点开～";
                    data = ThirdPartyShare.createThumbnailBytes(burnData.localThumbnalPath);
                } else {
                    WXWebpageObject pageObject = new WXWebpageObject();
                    mediaObject = pageObject;
                    pageObject.webpageUrl = burnData.url;
                    if (burnData.type == 2) {
                        desc = "给你发张GIF，看" + burnData.destoryTime + "秒就会自动删了，速度点开～";
                    } else {
                        desc = "给你发张照片，看" + burnData.destoryTime + "秒就会自动删了，速度点开～";
                    }
                    data = ThirdPartyShare.createBlurredThumbnailBytes(burnData.localThumbnalPath);
                }
                ThirdPartyShare.sendWeixinMessage(getContext(), mediaObject, desc, "", data);
                break;
            case 3:
                // Needs an Activity context; any other context makes the cast throw
                // ClassCastException.
                ThirdPartyShare.shareImageToWeixin((Activity) context, burnData.burnPicPath);
                break;
            case 2:
                ThirdPartyShare.shareImageToWeixinTimeline(getContext(), burnData.burnPicPath);
                break;
        }
    }

    // copy the burn picture to the save dir and have the media scanner list it in the album
    final void saveBurn() {
        // The copy is named by the current time in ms, so repeated saves write separate files.
        String desPath = FileUtils.getSaveDir() + System.currentTimeMillis() + ".jpg";
        FileUtils.copyFile(new File(burnData.burnPicPath), new File(desPath));
        NewUGCEditActivity.postToast(getContext(), desPath);
        stateView.setText("已保存");
        // Hiding the save button leaves one save per finished state.
        greenButton.setVisibility(View.GONE);
    }

    // 授权
    final void authorize() {
        // Both branches show the spinner. UiCallback or QQAuthListener dismisses it and starts the
        // chain once an id arrives.
        switch (burnData.shareTo) {
            case 1:
            case 2:
                showProgressDialog();
                ThirdPartyAuthManager.getInstance().getUnionId(new UiCallback(this));
                break;
            case 3:
                showProgressDialog();
                ThirdPartyAuthManager.getInstance().getTencentApi().login((Activity) context, "all", new QQAuthListener(this));
                break;
        }
    }
}
