/*
 * Base screen for the app's activities. It fixes portrait orientation, tints the status bar black,
 * and registers mBaseHandler with the shared HandlerRegistry channels so that pushed events reach
 * the activity while it lives. Each registration in onCreate is paired with an unregister in
 * onDestroy. onDestroy also dismisses the cached dialogs, clears pending handler messages and
 * cancels the Retrofit calls recorded through addCall. Subclasses get helpers for progress, alert,
 * kickout, version and ban dialogs, toasts and a main-thread runner, plus status-bar icon tweaks
 * that try two reflective hooks before falling back to the platform flag.
 */
package com.lorvelix.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.lorvelix.campus.R;
import com.lorvelix.dispatch.HandlerRegistry;
import com.lorvelix.protocol.model.QdError;
import com.lorvelix.ui.view.DialogUtils;
import com.lorvelix.ui.view.QdProgressDialog;
import com.lorvelix.utils.ActivityTransitions;
import com.lorvelix.utils.LogUtils;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.tendcloud.tenddata.TCAgent;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public abstract class QDActivity extends FragmentActivity {
    public static final int RESULT_CLOSE = 2;
    public static final int RESULT_RESTART = 3;
    /**
     * Uses the runtime class, so each subclass logs under its own simple name, while QDTAG always
     * names this base class.
     */
    public String TAG = this.getClass().getSimpleName();
    static final String QDTAG = QDActivity.class.getSimpleName();

    /**
     * Messages posted through mHandler arrive here and are passed to handleContextMessage on the
     * enclosing activity, which subclasses override to act on them.
     */
    public class ActivityHandler extends Handler {

        WeakReference<QDActivity> activityRef;

        public ActivityHandler(QDActivity activity) {
            activityRef = new WeakReference<QDActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef != null) {
                QDActivity.this.handleContextMessage(msg);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActionBar() != null) {
            getActionBar().hide();
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // mBaseHandler is created by a field initializer, so it already exists when these
        // registrations run.
        HandlerRegistry.getInstance().downloadHandler.register(mBaseHandler);
        HandlerRegistry.getInstance().kickoutHandler.register(mBaseHandler);
        HandlerRegistry.getInstance().joinHandler.register(mBaseHandler);
        HandlerRegistry.getInstance().logHandler.register(mBaseHandler);
        HandlerRegistry.getInstance().heartbeatHandler.register(mBaseHandler);
        // isMain is read again in onDestroy, so a subclass must set it before super.onCreate and
        // keep it unchanged, or the room channel registration and removal fall out of step.
        if (!isMain)
            HandlerRegistry.getInstance().roomHandler.register(mBaseHandler);

        initTintManager();
    }

    private void initTintManager() {
        mTintManager = new SystemBarTintManager(this);
        mTintManager.setStatusBarTintEnabled(true);
        mTintManager.setStatusBarTintColor(Color.BLACK);
    }

    /**
     * Returns null until onCreate has run initTintManager.
     */
    public SystemBarTintManager getTintManager() {
        return mTintManager;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.log(QDTAG, "onActivityResult:" + requestCode);
        // Only these three request codes are also handed to the external call below, before the
        // base class passes the result on to fragments.
        if (requestCode == 10103 || requestCode == 10104 || requestCode == 11101) {
            com.tencent.tauth.c.a(requestCode, resultCode, data, null);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * onDestroy cancels the recorded calls; once it has nulled the list, later calls here are
     * dropped without being recorded.
     */
    public void addCall(Call<?> c) {
        if (mCalls != null) {
            mCalls.add(c);
        }
    }

    @Override
    protected void onDestroy() {
        // Set before any teardown step, so anything that checks isDestory during the rest of this
        // method already sees true.
        isDestory = true;

        // Unregistering comes before clearing mBaseHandler's queue, so no new channel messages can
        // arrive after the queue has been emptied.
        HandlerRegistry.getInstance().downloadHandler.unregister(mBaseHandler);
        HandlerRegistry.getInstance().kickoutHandler.unregister(mBaseHandler);
        HandlerRegistry.getInstance().joinHandler.unregister(mBaseHandler);
        HandlerRegistry.getInstance().logHandler.unregister(mBaseHandler);
        HandlerRegistry.getInstance().heartbeatHandler.unregister(mBaseHandler);
        if (!isMain) {
            HandlerRegistry.getInstance().roomHandler.unregister(mBaseHandler);
        }
        // Each cached dialog that exists is dismissed and dropped here, so none stays attached to
        // the window of a destroyed activity.
        if (mKickoutDialog != null) {
            mKickoutDialog.dismiss();
            mKickoutDialog = null;
        }
        if (mVersionDialog != null) {
            mVersionDialog.dismiss();
            mVersionDialog = null;
        }
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
        if (mBanDialog != null) {
            mBanDialog.dismiss();
            mBanDialog = null;
        }
        // Pending work is removed from both handlers. mBaseHandler is then nulled, but mHandler is
        // kept, so postRunOnUiThread still has a handler to post to.
        if (mBaseHandler != null) {
            mBaseHandler.removeCallbacksAndMessages(null);
        }
        mBaseHandler = null;
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }

        // Each recorded call that is not already cancelled gets cancelled. The list is then
        // cleared and nulled so that addCall stops recording.
        if (mCalls != null && !mCalls.isEmpty()) {
            for (Call<?> c : mCalls) {
                if (c != null && !c.isCanceled()) {
                    c.cancel();
                }
            }
            mCalls.clear();
            mCalls = null;
        }

        super.onDestroy();
    }

    /**
     * Dismisses the dialog only if it was ever built, then always closes this activity.
     */
    protected void dismissKickoutDialog() {
        if (mKickoutDialog != null) {
            mKickoutDialog.dismiss();
        }
        finish();
    }

    protected final void postRunOnUiThread(Runnable runnable) {
        // On the main thread the runnable runs at once and synchronously; from any other thread it
        // is queued on mHandler and runs later on the main looper.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            if (mHandler != null) mHandler.post(runnable);
        } else {
            runnable.run();
        }
    }

    protected boolean isMain = false;
    public boolean isDestory = false;
    public ActivityHandler mHandler = new ActivityHandler(this);
    private List<Call<?>> mCalls = new ArrayList<>();
    private Handler mBaseHandler = new QdActivityHandler(this);

    @Override
    protected void onPause() {
        super.onPause();
        // isShow is true only between onResume and onPause, so it tells whether the screen is in
        // the foreground.
        isShow = false;
        TCAgent.onPause(this);
    }

    boolean isShow = false;

    @Override
    protected void onResume() {
        super.onResume();
        isShow = true;
        TCAgent.onResume(this);
    }

    /**
     * Each call builds a new dialog and stores it in mProgressDialog for dismissProgressDialog. If
     * the activity is already finishing, the dialog is built but never shown.
     */
    public void showProgressDialog(int resId) {
        mProgressDialog = QdProgressDialog.createLoadingDialog(this, this.getString(resId));
        if (!isFinishing()) {
            mProgressDialog.show();
        }
    }

    protected void updateProgressDialog(String msg) {
        if (mProgressDialog == null || !mProgressDialog.isShowing()) return;
    }

    /**
     * cancelable controls only touches outside the dialog.
     */
    protected void showProgressDialog(int resId, boolean cancelable) {
        mProgressDialog = QdProgressDialog.createLoadingDialog(this, this.getString(resId));
        mProgressDialog.setCanceledOnTouchOutside(cancelable);
        if (!isFinishing()) {
            mProgressDialog.show();
        }
    }

    protected void showProgressDialog(String resId, boolean cancelable) {
        mProgressDialog = QdProgressDialog.createLoadingDialog(this, resId);
        mProgressDialog.setCanceledOnTouchOutside(cancelable);
        if (!isFinishing()) {
            mProgressDialog.show();
        }
    }

    public void showProgressDialog(String name) {
        mProgressDialog = QdProgressDialog.createLoadingDialog(this, name);
        if (!isFinishing()) {
            mProgressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        // The field is reset only when the dialog was showing, so a dialog that was never shown
        // stays referenced until onDestroy dismisses it.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    Dialog mSureDialog;

    /**
     * Empty hook that subclasses override to receive messages posted to mHandler.
     */
    protected void handleContextMessage(Message msg) {

    }

    /**
     * 显示提示对话框
     */
    public void showAlertDialog(int res) {
        // Negative ids are ignored. A failure to show is swallowed silently, whereas the String
        // overloads print the stack trace.
        if (res >= 0) {
            mSureDialog = DialogUtils.generateDialog(this, res, mResCallback);
            if (mSureDialog != null) {
                try {
                    mSureDialog.show();
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * 显示提示对话框
     */
    public void showAlertDialog(String text) {
        if (!TextUtils.isEmpty(text)) {
            mSureDialog = DialogUtils.generateDialog(this, text, mResCallback);
            if (mSureDialog != null) {
                try {
                    mSureDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 显示提示对话框
     */
    public void showAlertDialog(String text, View.OnClickListener listener) {
        if (!TextUtils.isEmpty(text)) {
            // The caller's listener is used in place of mResCallback, so closing the dialog is up
            // to that listener.
            mSureDialog = DialogUtils.generateDialog(this, text, listener);
            if (mSureDialog != null) {
                try {
                    mSureDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //响应点击
    View.OnClickListener mResCallback = new SureDialogDismissListener(this);

    Dialog mBanDialog;
    private AlertDialog mKickoutDialog;
    private AlertDialog mVersionDialog;
    protected SystemBarTintManager mTintManager;
    protected QdProgressDialog mProgressDialog;

    final void showKickoutDialog() {
        // Built once and then reused. It cannot be cancelled, so its OK button is the only way
        // out.
        if (mKickoutDialog == null) {
            mKickoutDialog = new AlertDialog.Builder(this).setMessage(R.string.user_kickout_prompt)
                    .setCancelable(false)
                    .setPositiveButton(R.string.ok, new GuideRedirectClickListener(this))
                    .create();
        }
        mKickoutDialog.show();
    }

    final void showVersionDialog(QdError err) {
        // Like the kickout dialog, it is built on first use, cannot be cancelled and is reused on
        // later calls.
        if (mVersionDialog == null) {
            mVersionDialog = new AlertDialog.Builder(this).setMessage(R.string.version_update_alert)
                    .setCancelable(false)
                    .setPositiveButton(R.string.ok, new OpenSettingsClickListener(this))
                    .create();
        }
        mVersionDialog.show();

    }

    protected void showBanDialog(int time, boolean isGroup) {
        // Built only once, so later calls show the first message even if time or isGroup differ.
        if (mBanDialog == null) {
            String message = "该账号已经被封禁";
            // Whole days in time, counting 86400 per day, plus one. For example, 90000 gives 1 + 1
            // = 2 and 100 gives 0 + 1 = 1.
            int day = time / (3600 * 24) + 1;
            // The release suffix is added only for a positive time of at most 365 days; zero,
            // negative or longer values show just the base notice.
            if (time > 0 && day <= 365) {
                message += "，将在" + day + "天后解禁";
            }
            mBanDialog = DialogUtils.generateDialog(this, message,
                    new BanDialogClickListener(this, isGroup));
        }
        mBanDialog.show();
    }


    /**
     * 弹出Toast消息
     */
    public void showToast(String msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }

    /**
     * 弹出Toast消息
     */
    public void showToast(int msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }

    /**
     * 弹出Toast消息
     */
    public void showToast(String msg, int duration) {
        Toast.makeText(this, msg, duration).show();
    }

    /**
     * 弹出Toast消息
     */
    public void showToast(int msg, int duration) {
        Toast.makeText(this, msg, duration).show();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs right after super.finish on every finish call, including the one in
        // dismissKickoutDialog.
        ActivityTransitions.returnFromLeft(this);
    }

    /**
     * Activity 状态栏设置为白色模式
     * 默认设置，兼容MIUI和MEIZU
     */
    public void setStatusBarDarkMode() {
        // Goes by the same path as setStatusBarWhiteMode, which asks each hook for dark status-bar
        // icons.
        setStatusBarWhiteMode(this);
    }

    /**
     * Activity 状态栏设置为白色模式
     * 默认设置，兼容MIUI和MEIZU
     */
    public void setStatusBarWhiteMode(Activity activity) {
        if (null != activity) {
            Window window = activity.getWindow();
            setStatusBarWhiteMode(window);
        }
    }

    /**
     * Activity 状态栏设置为白色模式
     * 默认设置，兼容MIUI和MEIZU
     */
    @SuppressLint("NewApi")
    public static void setStatusBarWhiteMode(Window window) {
        if (null != window) {
            // Tries setMiuiStatusBarDarkMode first, then setMeizuStatusBarDarkIcon. Only when both
            // report failure does it fall back to the platform flag, and only on API 23 and later;
            // below that, nothing changes.
            boolean isMIUI = setMiuiStatusBarDarkMode(window, true);
            boolean isMeiZu = false;
            if (!isMIUI) {
                isMeiZu = setMeizuStatusBarDarkIcon(window, true);
                //Android 6.0
                if ((!isMeiZu) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // LIGHT_STATUS_BAR switches to dark icons and LAYOUT_FULLSCREEN lets content
                    // draw under the bar. The window then draws its own bar background, drops
                    // translucency and makes the bar transparent.
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.setStatusBarColor(Color.TRANSPARENT);
                }
            }
            if (isMIUI || isMeiZu) {
                LogUtils.log("WTEST", "isMIUI:" + isMIUI);
                LogUtils.log("WTEST", "isMeiZu:" + isMeiZu);
            }
        }
    }

    /*
* 判断是否是MIUI，并开启其特殊的沉浸状态栏模式
*/

    public static final int SYSTEM_UI_FLAG_LIGHT_STATUS_BAR = 8192;

    /**
     * Looks up a LayoutParams class and its dark-mode field by name. Where they do not exist, the
     * reflection throws, the exception is swallowed and false is returned.
     */
    private static boolean setMiuiStatusBarDarkMode(Window window, boolean darkmode) {
        if (window != null) {
            Class clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                // setExtraFlags takes a value and a mask. The mask limits the change to the
                // dark-mode bit, and the value sets that bit when darkmode is true or clears it by
                // passing 0.
                extraFlagField.invoke(window, darkmode ? darkModeFlag : 0, darkModeFlag);
                return true;
            } catch (Exception e) {
            }
        }
        return false;
    }

    /**
     * Reads a static bit and an instance flags field of the window's LayoutParams by reflection,
     * sets or clears that bit, and writes the params back. Any missing field or access error
     * leaves result false.
     */
    private static boolean setMeizuStatusBarDarkIcon(Window window, boolean dark) {
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                // For example, with flags 0 and bit b, dark gives b; with flags b and dark false,
                // b & ~b gives 0.
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // The edited field only reaches the window once the params are written back here.
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {
            }
        }
        return result;
    }
}
