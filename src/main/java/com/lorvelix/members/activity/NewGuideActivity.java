/*
 * Plays a three-video onboarding guide and then shows register, login and enter buttons. onCreate
 * builds raw-resource URIs for the three videos, binds the views and registers the handler. Each
 * onResume uses page to choose a step: applyState for the first page, goToSecondPage for the
 * second, or playFinalVideo after enter. When the activity is launched with the goToGuideFinal
 * extra, applyState instead jumps straight to the final icon and button layout. Taps and left
 * swipes move from the first page to the second, but not while videoBusy is set.
 */
package com.lorvelix.members.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorvelix.campus.R;
import com.lorvelix.common.prefs.ViewAnimations;
import com.lorvelix.dispatch.HandlerRegistry;
import com.lorvelix.ui.activity.QDActivity;
import com.lorvelix.utils.SystemUtils;

import org.wysaid.view.GLVideoView;

public class NewGuideActivity extends QDActivity implements View.OnClickListener, View.OnTouchListener {

    private View guideView;
    /**
     * Package-private, like several fields below, so classes in the same package can reach it
     * without accessors.
     */
    GLVideoView videoView;
    private ImageView dot1;
    private ImageView dot2;

    View dotsView;
    private View centerIcons;
    private ImageView leftIcon;

    private ImageView rightIcon;
    Button registerButton;
    Button loginButton;
    private Button enterButton;
    private String videoUri1;
    /**
     * Set to true whenever the first or second video starts loading. While it is true, guide taps
     * are ignored and swipes are consumed without changing page.
     */
    boolean videoBusy;

    /**
     * Reset to 0 each time the second page starts.
     */
    int stepIndex;
    /**
     * Current guide page: 1 first page, 2 second page, 3 last video.
     */
    private int page = 1;

    private String videoUri2;
    private String videoUri3;
    /**
     * When true, onResume goes through applyState, which hides the video view unless the
     * goToGuideFinal extra is present.
     */
    boolean skipVideo;

    // 如果touch滑动，则在up时忽略touch事，use this flag
    boolean dragged = false;
    /**
     * Start point of the last single-pointer down, used to measure how far a move has travelled.
     */
    float downX;
    float downY;

    /**
     * The extra makes applyState skip every video and show the finished layout.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, NewGuideActivity.class);
        intent.putExtra("goToGuideFinal", true);
        activity.startActivity(intent);
    }

    int longDuration = 900;
    int shortDuration = 400;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen is requested before the content view is set, so the first layout pass already
        // fills the screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_new_guide);
        getWindow().setBackgroundDrawableResource(R.color.white);
        mTintManager.setStatusBarTintResource(R.color.transparent);
        setStatusBarWhiteMode(this);

        // An android.resource URI built from the package name and the raw resource ID lets
        // setVideo load the bundled clip.
        videoUri1 ="android.resource://" + getPackageName()+"/"+ R.raw.guide_1;
        videoUri2 ="android.resource://" + getPackageName()+"/"+R.raw.guide_2;
        videoUri3 = "android.resource://" + getPackageName()+"/"+R.raw.guide_3;
        initViews();

        // Removed again in onDestroy, so the registry does not keep hold of a destroyed activity.
        HandlerRegistry.getInstance().invoiceHandler.addHandler(handler);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HandlerRegistry.getInstance().invoiceHandler.removeHandler(handler);
    }

    /**
     * Field initializers run at construction time, so the handler already exists when onCreate
     * registers it.
     */
    private Handler handler = new GuideHandler(this);

    private void initViews() {
        guideView = findViewById(R.id.guide_view);
        videoView = (GLVideoView) findViewById(R.id.video_view);
        // 不做透明度处理
        videoView.setZOrderOnTop(false);
        dotsView = findViewById(R.id.dots);
        dot1 = (ImageView) findViewById(R.id.dot1);
        dot2 = (ImageView) findViewById(R.id.dot2);


        centerIcons = findViewById(R.id.center_icons);
        leftIcon = (ImageView) findViewById(R.id.left_icon);
        rightIcon = (ImageView) findViewById(R.id.right_icon);
        registerButton = (Button) findViewById(R.id.btn_register);
        loginButton = (Button) findViewById(R.id.btn_login);

        enterButton = (Button) findViewById(R.id.btn_enter);

        // guideView gets its tap and touch listeners only in applyState's video branch.
        registerButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        enterButton.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first. The video of the page reached is reloaded:
        // the second page's, or the last one's once enter was tapped; the final layout stays.
        if (skipVideo || page == 1) {
            applyState();
        } else if (page == 2) {
            goToSecondPage();
        } else {
            playFinalVideo();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Video playback is paused whenever the activity leaves the foreground.
        HandlerRegistry.getInstance().receiptHandler.pause();
        if (videoView != null) {
            videoView.pause();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        if (videoView != null) {
            // The player is released on every stop, which is why onResume reloads a video instead
            // of resuming one.
            videoView.release();
        }

    }

    private void applyState() {
        // The final layout is set with fixed margins (right icon 74dp, register 125dp, login
        // 65dp), placing the elements where the animated path would leave them.
        if (getIntent().getBooleanExtra("goToGuideFinal", false)) {
            dotsView.setVisibility(View.GONE);

            videoView.setVisibility(View.GONE);

            centerIcons.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams rightParams = (RelativeLayout.LayoutParams) rightIcon.getLayoutParams();
            rightParams.setMargins(SystemUtils.dpToPx(this, 74), 0, 0, 0);

            RelativeLayout.LayoutParams registerParams = (RelativeLayout.LayoutParams) registerButton.getLayoutParams();
            registerParams.setMargins(0, 0, 0, SystemUtils.dpToPx(this, 125));

            RelativeLayout.LayoutParams loginParams = (RelativeLayout.LayoutParams) loginButton.getLayoutParams();
            loginParams.setMargins(0, 0, 0, SystemUtils.dpToPx(this, 65));

        }else if(skipVideo) {
            videoView.setVisibility(View.GONE);
        }else {
            // Set before prepare, so a tap during loading cannot skip the first video.
            videoBusy = true;
            dot1.setSelected(true);
            videoView.setFitView(true);
            videoView.setVideo(Uri.parse(videoUri1));
            videoView.setPreparedListener(new GuideVideoReadyListener(this));
            videoView.setCompletionListener(new GuideVideoCompleteListener(this));
            videoView.prepare();
            // Both listeners are needed. Click handles a plain tap, and touch detects swipes and
            // suppresses the click after one.
            guideView.setOnClickListener(this);
            guideView.setOnTouchListener(this);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.guide_view:
                // Only the first page reacts to a tap. Later pages advance through the enter
                // button.
                switch (page) {
                    case 1:
                        if (!videoBusy) {
                            goToSecondPage();
                        }
                        break;
                    default:
                        break;
                }

                break;
            case R.id.btn_enter:
                playFinalVideo();
                break;
            case R.id.btn_login:
                startActivity(new Intent(this, LoginActivity.class));
                overridePendingTransition(R.anim.start_right_entry, R.anim.start_left_out);
                break;
            case R.id.btn_register:
                startActivity(new Intent(this, RegisterPhoneActivity.class));
                overridePendingTransition(R.anim.start_right_entry, R.anim.start_left_out);
                break;

        }
    }

    private void playFinalVideo() {
        // page is set first, so a resume after leaving this screen replays the final video rather
        // than an earlier one.
        page = 3;
        // The current clip is paused before the source and listeners are swapped.
        videoView.pause();
        videoView.setVideo(Uri.parse(videoUri3));
        videoView.setPreparedListener(new GuideFrameUpdateListener(this));
        videoView.setCompletionListener(new GuideVideoFinishListener(this));
        videoView.prepare();
        ViewAnimations.fadeOut(enterButton, 500, 0);

    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning true swallows the event, so guideView's click does not fire for it.
        boolean consumed = false;
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A down with more than one pointer leaves the previous start point and drag flag
                // as they were.
                if (motionEvent.getPointerCount() > 1) {
                    return consumed;
                }

                downX = motionEvent.getX();
                downY = motionEvent.getY();
                dragged = false;
                break;
            case MotionEvent.ACTION_UP:
                float upX = motionEvent.getX();
                float upY = motionEvent.getY();

                // After a swipe the up event is consumed, so lifting the finger does not also
                // trigger onClick.
                if (dragged) {
                    consumed = true;
                }

                break;
            case MotionEvent.ACTION_MOVE:

                float moveX = motionEvent.getX();
                float moveY = motionEvent.getY();

                if (dragged){
                    consumed = true;
                    break;
                }

                // only a move of at least 8dp counts as a swipe
                if (distance(moveX, moveY, downX, downY) >=
                        SystemUtils.dpToPx(this, 8)) {

                    // While a video loads, swipes are consumed but dragged stays false, so later
                    // moves keep being checked.
                    if (videoBusy) {
                        consumed = true;
                        break;
                    }

                    // A rightward swipe has no page to go back to and does nothing. A leftward one
                    // advances from page 1 only.
                    if (moveX >= downX) {
                        switch (page) {
                        }
                    } else {
                        switch (page) {
                            case 1:
                                goToSecondPage();
                                break;
                            default:
                                break;
                        }
                    }

                    // Marked even for a rightward swipe, so the remaining moves and the up of this
                    // gesture are consumed.
                    dragged = true;
                    consumed = true;

                }
                break;
        }
        return consumed;
    }

    /**
     * Euclidean distance. For example, (3, 4) against (0, 0) gives sqrt(9 + 16) = 5.
     */
    private float distance(float x1, float y1, float x2, float y2) {

        return (float) Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
    }

    /**
     * Also called from onResume while page is 2, so coming back restarts the second video from its
     * start.
     */
    private void goToSecondPage() {
        page = 2;
        videoBusy = true;
        dot1.setSelected(false);
        dot2.setSelected(true);
        stepIndex = 0;

        videoView.pause();
        videoView.setVideo(Uri.parse(videoUri2));
        videoView.setPreparedListener(new GuideRenderListener(this));
        videoView.setCompletionListener(new GuideVideoStopListener(this));
        videoView.prepare();
    }

    /**
     * Moves the enter button from its place up by 115dp over 400ms.
     */
    final void raiseEnterButton() {
        float values[] = {
                0f,
                -SystemUtils.dpToPx(this, 115)
        };
        ObjectAnimator raiseAnim = ObjectAnimator.ofFloat(enterButton, View.TRANSLATION_Y, values);
        raiseAnim.setDuration(400L).start();
    }

    /**
     * Slides the two icons apart, each by 37dp, over 450ms with deceleration, and notifies
     * GuideTransitionListener of the set's progress.
     */
    final void showCenterIcons() {

        centerIcons.setVisibility(View.VISIBLE);

        float translation = SystemUtils.dpToPx(this, 37);
        ObjectAnimator rightAnim = ObjectAnimator.ofFloat(rightIcon, "translationX", 0, translation).setDuration(450);
        ObjectAnimator leftAnim = ObjectAnimator.ofFloat(leftIcon, "translationX", 0, -translation).setDuration(450);

        AnimatorSet iconsAnim = new AnimatorSet();
        iconsAnim.setInterpolator(new DecelerateInterpolator());
        iconsAnim.playTogether(rightAnim, leftAnim);
        iconsAnim.addListener(new GuideTransitionListener(this));
        iconsAnim.start();

    }


}
