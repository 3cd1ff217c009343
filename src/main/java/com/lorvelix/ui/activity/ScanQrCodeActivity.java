/*
 * Runs a back-camera preview in a GL surface view, animates a scan line and decodes QR codes from
 * a fixed central region of the frame, then routes the decoded text. After onCreate sets up the
 * camera and buttons, a ScanLineAnimationRunnable is posted 500 ms later. doScan asks the camera
 * for 256 by 256 frames of that region and hands them to ScanBitmapCallback. QrDecodeTask decodes
 * a bitmap off the main thread and, on success, passes the text to handleScanResult, which opens a
 * profile, starts a group lookup or opens a web view. QrDecodeTask clears isDecoding when each
 * decode finishes, and the shared handler is registered in onCreate and unregistered in onDestroy.
 */
package com.lorvelix.ui.activity;

import android.Manifest;
import android.animation.Animator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.campus.CampusUrls;
import com.lorvelix.campus.R;
import com.lorvelix.dispatch.HandlerRegistry;
import com.lorvelix.entity.UserInfo;
import com.lorvelix.group.GroupEngine;
import com.lorvelix.members.activity.ProfileActivity;
import com.lorvelix.model.UserSession;
import com.lorvelix.permission.PermissionUtil;
import com.lorvelix.ui.tools.ThreadUtils;
import com.lorvelix.ui.view.DialogUtils;
import com.lorvelix.utils.ActivityTransitions;
import com.lorvelix.utils.LogUtils;
import com.lorvelix.utils.QRCodeUtils;
import com.lorvelix.utils.router.UrlRouter;
import com.google.zxing.Result;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.wysaid.view.CameraGLSurfaceView;

/**
 * 二维码扫描界面
 */
public class ScanQrCodeActivity extends QDActivity implements View.OnClickListener {
    /**
     * Configured once in onCreate and tied to the activity lifecycle: resumed in onResume,
     * released and paused in onPause.
     */
    private CameraGLSurfaceView cameraView;
    private ImageView flashButton;
    private ImageView qrcodeButton;
    private ImageView albumButton;
    /**
     * Holds either "off" or "torch"; onClick flips between the two and maps any other value back
     * to "off".
     */
    private String flashMode;
    private int screenWidth;
    private int screenHeight;
    ImageView scanLine;
    Dialog qrcodeDialog;

    /**
     * Registered with both the room and upload handler registries in onCreate and removed from
     * both in onDestroy, so the registries stop holding it once the activity is destroyed.
     */
    Handler handler = new Handler();
    Animator.AnimatorListener animatorListener = new ScanAnimatorListener(this);

    QrDecodeTask decodeTask;

    /**
     * Cleared by QrDecodeTask after every decode, whether or not a code was found.
     */
    boolean isDecoding = false;

    /**
     * The Context must be an Activity: the cast for the slide-in transition runs after
     * startActivity, so any other Context starts the screen and then throws ClassCastException.
     */
    public static void launch(Context from) {
        Intent intent = new Intent(from, ScanQrCodeActivity.class);
        from.startActivity(intent);
        ActivityTransitions.slideInFromRight((Activity) from);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_qrcode);

        // Display size in pixels, used just below as the preview recording size.
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();

        cameraView = (CameraGLSurfaceView) findViewById(R.id.camera_view);
        cameraView.setBackCamera(true);
        cameraView.presetRecordingSize(screenWidth, screenHeight);
        cameraView.setPictureSize(720, 1280, true);
        cameraView.setZOrderOnTop(false);
        cameraView.setZOrderMediaOverlay(true);
        cameraView.setOnCreateCallback(new ScanCameraCallback(this));
        setupActionBar();
        qrcodeButton = (ImageView) findViewById(R.id.scan_qrcode_iv);
        albumButton = (ImageView) findViewById(R.id.scan_album_iv);
        flashButton = (ImageView) findViewById(R.id.scan_flash_iv);
        scanLine = (ImageView) findViewById(R.id.scan_line);
        flashButton.setOnClickListener(this);
        qrcodeButton.setOnClickListener(this);
        albumButton.setOnClickListener(this);
        cameraView.setOnClickListener(this);
        // Starts with the torch off so the camera and the button icon begin in the same state.
        flashMode = "off";
        setFlashMode(flashMode);
        // Scanning does not start at once; the scan-line runnable is posted to the main thread
        // with a 500 ms delay.
        scheduleScan();
        HandlerRegistry.getInstance().roomHandler.addHandler(handler);
        HandlerRegistry.getInstance().uploadHandler.addHandler(handler);
    }

    private void scheduleScan() {
        ThreadUtils.postOnMainDelayed(new ScanLineAnimationRunnable(this), 500L);
    }

    /**
     * The scan region is given as fractions of the preview: x from about 0.144 to 0.856 and y from
     * 0.3 to 0.7. On a 1080-pixel-wide preview that is roughly pixels 156 to 924 across, and the
     * frames come back at 256 by 256 through ScanBitmapCallback.
     */
    final void doScan() {
        LogUtils.log("ScanQrCodeActivity", "doScan");
        RectF rectF = new RectF(0.14444444f, 0.3f, 0.85555553f, 0.7f);
        cameraView.requestScanFrames(256, 256, rectF, new ScanBitmapCallback(this));
    }

    private void setupActionBar() {
        ImageView backButton = (ImageView) findViewById(R.id.actionbar_back);
        TextView titleView = (TextView) findViewById(R.id.actionbar_title);
        backButton.setImageResource(R.drawable.buddy_find_back);
        backButton.setOnClickListener(this);
        titleView.setText(R.string.buddy_scan_qrcode_title);
        titleView.setTextColor(getResources().getColor(R.color.send_ugc_text));
    }

    /**
     * Only "torch" and "off" change the button icon; any other mode leaves the icon as it was but
     * is still passed to the camera.
     */
    private void setFlashMode(String newMode) {
        if ("torch".equals(newMode)) {
            flashButton.setImageResource(R.drawable.edit_button_flashlight_selector);
        } else if ("off".equals(newMode)) {
            flashButton.setImageResource(R.drawable.edit_button_closeflashlight_selector);
        }
        cameraView.setFlashMode(newMode);
    }

    @Override
    protected void onResume() {
        // The camera view resumes before the activity's own onResume.
        cameraView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Releases the camera and pauses the GL view before the superclass pause, so the camera is
        // freed whenever the screen leaves the foreground.
        cameraView.release(null);
        cameraView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        HandlerRegistry.getInstance().roomHandler.removeHandler(handler);
        HandlerRegistry.getInstance().uploadHandler.removeHandler(handler);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.scan_flash_iv:
                if ("torch".equals(flashMode)) {
                    flashMode = "off";
                } else if ("off".equals(flashMode)) {
                    flashMode = "torch";
                } else
                    flashMode = "off";
                setFlashMode(flashMode);
                LogUtils.log("ScanQrCodeActivity", "mFlashMode:" + flashMode);
                break;
            case R.id.scan_qrcode_iv:
                // Nothing happens when there is no current user info. The dialog is built on first
                // use and reused afterwards, and show is skipped if it is already visible.
                UserInfo userInfo = UserSession.getCurrentUserInfo();
                if (userInfo != null) {
                    if (qrcodeDialog == null)
                        qrcodeDialog = DialogUtils.generateQrcodeActDialog(this, userInfo, new ScanDialogDismissListener(this));
                    if (!qrcodeDialog.isShowing())
                        qrcodeDialog.show();
                }
                break;
            case R.id.scan_album_iv:
                // Needs READ_EXTERNAL_STORAGE. Without it, this tap only requests the permission
                // and does not open the album screen, so the user must tap again after granting.
                String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE};
                boolean hasPerm = PermissionUtil.hasPermissions((Context) this, perms);
                if (hasPerm) {
                    Intent intent = new Intent(this, AddByQrcode4AlbumActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.ani_right_in,
                            R.anim.ani_left_out);
                } else {
                    PermissionUtil.requestPermissions(this, perms);
                }
                break;
            case R.id.actionbar_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    // handle zxing response result
    public void handleScanResult(boolean isScanSuccess, String scanContent) {
        // A failed scan (false) does nothing at all.
        if (isScanSuccess) {
            // The user and plain-URL branches dismiss this progress dialog themselves; the group
            // branch leaves it showing while GroupEngine's lookup runs.
            showProgressDialog(R.string.doing);
            // 手机震动
            Vibrator vibrator = (Vibrator) getSystemService(Activity.VIBRATOR_SERVICE);
            vibrator.vibrate(300);
            final MediaPlayer mediaPlayer = MediaPlayer.create(this, R.raw.sc_scanned);
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.reset();
            }
            try {
                mediaPlayer.prepare();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mediaPlayer.start();
            // The listener is given the player so it can release it when the sound finishes.
            mediaPlayer.setOnCompletionListener(new MediaPlayerReleaseListener(this, mediaPlayer));
            String content = scanContent;
            LogUtils.log("ScanQrCodeActivity", "onPicker content:" + content);
            LogUtils.log("ScanQrCodeActivity", "content >>> " + content);
            // The text after the length of userQrDir is taken as the jid, which assumes the
            // content starts with that prefix. For content equal to userQrDir followed by abc, jid
            // is abc.
            if (content.contains(QRCodeUtils.getInstance().userQrDir)) {
                String jid = content.substring(QRCodeUtils.getInstance().userQrDir.length());
                // Scanning one's own code opens one's own profile with a different transition; any
                // other jid opens that user's profile. Both branches finish this screen.
                if (jid.equals(UserSession.getCurrentUser().jid)) {
                    dismissProgressDialog();
                    Intent intent = new Intent(this, ProfileActivity.class);
                    intent.putExtra("jid", UserSession.getCurrentUser().jid);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.start_right_entry, R.anim.start_left_out);
                } else {
                    Intent intent = new Intent(this, ProfileActivity.class);
                    intent.putExtra("jid", jid);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.ani_right_in, R.anim.ani_left_out);
                    dismissProgressDialog();
                }
            } else if (content.contains(QRCodeUtils.getInstance().groupQrDir)) {
                String qrcode = CampusUrls.getCampusUrl();
                String gid = content.substring(qrcode.length(), content.length());
                try {
                    gid = URLEncoder.encode(gid, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                GroupEngine.getInstance().getGroupQrCode(gid, new ScanResultListener(this));
            } else {
                // Any other non-empty text opens in StoryWebViewActivity: app URLs through open,
                // everything else with a fixed title. Empty text just closes the scanner.
                if (!TextUtils.isEmpty(content)) {
                    if(UrlRouter.getInstance().isAppUrl(Uri.parse(content))) {
                        StoryWebViewActivity.open(this, content);
                    } else {
                        //普通url
                        StoryWebViewActivity.openWithTitle(this, "\u626b\u63cf\u7ed3\u679c", content);
                    }
                }
                finish();
                overridePendingTransition(R.anim.ani_right_in, R.anim.ani_left_out);
                dismissProgressDialog();
            }

        }
    }

    /**
     * Decodes the bitmap passed as its first parameter on a background thread and reports back on
     * the main thread.
     */
    class QrDecodeTask extends AsyncTask<Object, Integer, Object>{

        @Override
        protected Object doInBackground(Object... params) {
            Bitmap bitmap = (Bitmap) params[0];
            // A null or already recycled bitmap is not decoded and yields a null result.
            if(bitmap != null && !bitmap.isRecycled()) {
                return QRCodeUtils.getInstance().decode((Bitmap) params[0]);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object object) {
            Result result =(Result) object;
            // On success the text is handled first, then continuous focus is resumed if the camera
            // view still exists; both outcomes clear isDecoding.
            if (result != null) {
                handleScanResult(true, result.getText().toString());
                if(cameraView!=null) {
                    cameraView.resumeContinuousFocus();
                }
                isDecoding = false;
            } else {
                isDecoding = false;
            }
            super.onPostExecute(object);
        }
    }


}
