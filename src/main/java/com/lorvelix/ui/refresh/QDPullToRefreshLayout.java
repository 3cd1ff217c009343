/*
 * Pull-to-refresh container that shifts a header view and the content view (its second child) down
 * by moveDeltaY, which dispatchTouchEvent computes from finger movement. It drives the State
 * machine from RESET through PULL_TO_REFRESH and RELEASE_TO_REFRESH to REFRESHING. Releasing past
 * refreshThreshold starts a refresh, calls the refresh listener and posts delayed runnables to the
 * main-looper handler; finishRefresh, setActive(false) or pushing the header back up during a
 * refresh stops the loading animation and returns to RESET. Until setHeaderView supplies a header,
 * touches and layout go straight to RelativeLayout.
 */
package com.lorvelix.ui.refresh;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorvelix.campus.R;
import com.lorvelix.utils.LogUtils;
import com.lorvelix.utils.SystemUtils;

/**
 * 监听下拉的Layout
 */
public class QDPullToRefreshLayout extends RelativeLayout {

    public static final String TAG = QDPullToRefreshLayout.class.getSimpleName();
    /**
     * Sent to the handler, after the given delay, whenever the layout is reset.
     */
    private final byte resetCode = 0;
    private final byte pullCode = 1;

    private PullGapListener pullGapListener;
    /**
     * Only changeState writes this after construction.
     */
    State state = State.RESET;

    // headerview and contentview
    private View headerView;
    View contentView;

    private boolean headerInitialized;
    boolean refreshComplete = false;
    boolean oneShotComplete = false;
    boolean loadAnimStarted = false;

    private final long initialDelay = 0;

    // loading view (cast to ImageView)
    ImageView loadingView;

    // pull icon
    private ImageView pullIcon;

    private float lastTouchY;

    /**
     * Current pull offset in pixels, used as the header's bottom edge and the content's top in
     * onLayout; 0 means closed, and moves keep it between 0 and a quarter of the measured height.
     */
    float moveDeltaY = 0f; // location changed in Y direction

    private boolean dragging = false;

    /**
     * Pull distance at which PULL_TO_REFRESH becomes RELEASE_TO_REFRESH; replaced on the first
     * layout by four fifths of the header's first child height.
     */
    float refreshThreshold = 150f;

    public float dragFactor = 8f;
    float minPullDistance = 18f;
    private int touchSlop;
    /**
     * Divides finger movement into header movement; recomputed on every move so the pull stiffens
     * as it grows.
     */
    private float dragRadio = 2f;

    ViewEnableChecker viewEnableChecker;

    private boolean nestedAdapterView;
    private boolean disallowIntercept;

    @SuppressLint("HandlerLeak")
    Handler handler = new RefreshHandler(this, Looper.getMainLooper());
    private CompleteListener refreshListener;

    public QDPullToRefreshLayout(Context context) {
        super(context);
        init(context);
    }

    public QDPullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public QDPullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // 获取 touchslop 值
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        minPullDistance = SystemUtils.dpToPx(getContext(), 5.0F);
    }

    /**
     * set a listener called when a refresh is triggered
     */
    public void setOnRefreshListener(CompleteListener listener) {
        this.refreshListener = listener;
    }

    // checker deciding whether the content view may be pulled down
    public void setViewEnableHandler(ViewEnableChecker checker) {
        this.viewEnableChecker = checker;
    }

    public void setIsNestedAdapterView(boolean isNestedAdapterView) {
        this.nestedAdapterView = isNestedAdapterView;
    }

    void changeState(State toState) {
        this.state = toState;

        switch (toState) {
            case PULL_TO_REFRESH:
                break;

            case RELEASE_TO_REFRESH:
                break;

            // Entering REFRESHING fades the pull icon out over 300 ms and queues a ReleaseRunnable
            // at 300 ms and a RefreshingRunnable at 823 ms; each call queues another pair.
            case REFRESHING:
                // fade out the pull icon
                updateIconAnimation(State.RELEASE_TO_REFRESH);
                handler.postDelayed(new ReleaseRunnable(this), 300L);
                handler.postDelayed(new RefreshingRunnable(this), 823L);
                break;

            case RESET:
                break;
        }
    }

    public boolean isRefreshing() {
        return state == State.REFRESHING;
    }

    public void finishRefresh() {
        // The reset happens here only if oneShotComplete is already set: both flags are then
        // cleared and the reset is queued with no delay. Otherwise only refreshComplete is
        // recorded and the state stays REFRESHING.
        this.refreshComplete = true;

        if (this.oneShotComplete) {
            this.oneShotComplete = false;
            this.refreshComplete = false;
            resetAfterDelay(0);
        }
    }

    /**
     * false ends a refresh under way at once, as pushing the header back up does; the layout is
     * left as it is otherwise.
     */
    public void setActive(boolean active) {
        if (!active && state == State.REFRESHING) {
            finishLoadAndReset(initialDelay);
        }
    }

    /**
     * Marks loadAnimStarted, then does what resetAfterDelay does: stops and fades the loading
     * view, clears the pull icon's animation, enters RESET and sends resetCode to the handler
     * after delay ms.
     */
    private void finishLoadAndReset(long delay) {
        this.loadAnimStarted = true;

        if (this.loadingView != null) {
            stopLoadAnim();
        }

        if (this.pullIcon != null && this.pullIcon.getAnimation() != null) {
            this.pullIcon.clearAnimation();
        }

        changeState(State.RESET);
        handler.sendEmptyMessageDelayed(resetCode, delay);
    }

    /**
     * The null checks let this run with a header that lacks the loading view or the pull icon.
     */
    void resetAfterDelay(long delay) {
        if (this.loadingView != null) {
            stopLoadAnim();
        }

        if (this.pullIcon != null && this.pullIcon.getAnimation() != null) {
            this.pullIcon.clearAnimation();
        }

        changeState(State.RESET);
        handler.sendEmptyMessageDelayed(resetCode, delay);
    }

    public State getState() {
        return this.state;
    }

    /**
     * disabled children touch if they are not ready to refresh
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // just call super if have no header
        if (!this.hasHeader()) {
            return this.superDispatchTouchEvent(ev);
        }

        // While setDisallowIntercept(true) is in force, the pull logic is skipped and children get
        // every event as is.
        if (this.disallowIntercept) {
            return this.superDispatchTouchEvent(ev);
        }

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Every down is consumed, so this layout keeps receiving the gesture; lastTouchY
                // is the origin of the first move delta.
                this.lastTouchY = ev.getY();

                // only pass the touch on when it lands below the pulled-down header
                this.dragging = true;
                if (!(ev.getY() < this.moveDeltaY)) {
                    this.superDispatchTouchEvent(ev);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                this.dragging = false;
                // On release the state decides the outcome: a pull short of the threshold snaps
                // back to 0, one past it starts the refresh and calls the listener's onComplete,
                // and lifting during a refresh ends it. Children still receive the up or cancel
                // afterwards.
                switch (this.state) {
                    case PULL_TO_REFRESH:
                        // 下拉后又回归状态
                        if (pullGapListener != null) {
                            pullGapListener.onPullGap(0);
                        }

                        changeState(State.RESET);
                        moveDeltaY = 0f;
                        requestLayout();
                        break;
                    case RELEASE_TO_REFRESH:
                        //触发刷新
                        changeState(State.REFRESHING);
                        if (refreshListener != null) {
                            refreshListener.onComplete();
                        }
                        break;
                    case REFRESHING:
                        // pull to up to finish refreshing manually
                        LogUtils.log("PULL", "refreshing pull to up");
                        this.finishLoadAndReset(initialDelay);
                        break;
                    default:
                        break;
                }

                return this.superDispatchTouchEvent(ev);
            case MotionEvent.ACTION_MOVE:
                if (this.dragging) {
                    if (this.state != State.REFRESHING) {
                        // The header moves a fraction of the finger's travel: with dragRadio 2, a
                        // 30-pixel finger move adds 15 pixels, and upward moves are negative and
                        // close the header.
                        moveDeltaY = moveDeltaY + (ev.getY() - lastTouchY) / dragRadio;
                        lastTouchY = ev.getY();

                        // let the checker decide whether the content view can be pulled down
                        if (moveDeltaY > 0 && viewEnableChecker != null) {
                            // A refusal drops the pull to 0 and hands the move to the children so
                            // they scroll instead; the state is not changed here.
                            if (!viewEnableChecker.isViewEnabled(this.contentView)) {
                                moveDeltaY = 0f;

                                return this.superDispatchTouchEvent(ev);
                            }
                        }

                        // Closing to 0 resets a pull in progress, reports a gap of 0 and lays out
                        // once; the move then goes to the children.
                        if (moveDeltaY <= 0) {
                            moveDeltaY = 0f;
                            if (state != State.RESET) {
                                if (pullGapListener != null) {
                                    pullGapListener.onPullGap(0);
                                }
                                changeState(State.RESET);
                                requestLayout();
                            }
                            return this.superDispatchTouchEvent(ev);
                        }

                        // 最大下拉距离限制 1/4
                        int maxPullDistance = getMeasuredHeight() / 4;

                        // For example, a 1600-pixel layout caps the pull at 400 pixels.
                        if (moveDeltaY > maxPullDistance) {
                            moveDeltaY = maxPullDistance;
                        }

                        // The angle is π/2 × moveDeltaY / height, which the quarter-height cap
                        // keeps at or below π/8, so dragRadio runs from 2 at rest to about 2.83 at
                        // the cap (a 400-pixel pull in a 1600-pixel layout).
                        dragRadio = (float) (2 + 2 * Math.tan(Math.PI / 2 / getMeasuredHeight() * moveDeltaY));

                        // Past touchSlop the pull owns the gesture: a copy of this event turned
                        // into ACTION_CANCEL, keeping the pointer index bits, is sent to the
                        // children so they drop any press or scroll, and the obtained copy is then
                        // recycled.
                        if (moveDeltaY > touchSlop) {
                            // 屏蔽子事件
                            if (state == State.RESET) {
                                changeState(State.PULL_TO_REFRESH);
                            }
                            MotionEvent cancelEvent = MotionEvent.obtain(ev);
                            cancelEvent.setAction(MotionEvent.ACTION_CANCEL | (ev.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
                            this.superDispatchTouchEvent(cancelEvent);
                            cancelEvent.recycle();
                            requestLayout();
                        }

                        // Icon alpha and the gap listener are updated on every accepted move,
                        // including those still under touchSlop.
                        this.updateIconAlpha(moveDeltaY, refreshThreshold);
                        if (pullGapListener != null) {
                            pullGapListener.onPullGap(moveDeltaY);
                        }

                        // Crossing the threshold switches between the two pull states in both
                        // directions, so pulling back under it before release cancels the pending
                        // refresh.
                        switch (state) {
                            case PULL_TO_REFRESH:
                                if (moveDeltaY >= refreshThreshold) {
                                    changeState(State.RELEASE_TO_REFRESH);
                                }
                                break;
                            case RELEASE_TO_REFRESH:
                                if (moveDeltaY <= refreshThreshold) {
                                    changeState(State.PULL_TO_REFRESH);
                                }
                                break;
                            default:
                                break;
                        }
                    } else {
                        // while refreshing, only move the header; the state is left unchanged
                        LogUtils.log("PULL", "pull to up state:" + this.state.getCode());

                        // Same drag arithmetic as above, but with no checker, no state change and
                        // no icon or gap updates; reaching 0 only lays out again.
                        moveDeltaY = moveDeltaY + (ev.getY() - lastTouchY) / dragRadio;

                        LogUtils.log("PULL", "pull to up movedeltaY >>> " + moveDeltaY);

                        lastTouchY = ev.getY();

                        if (moveDeltaY <= 0) {
                            LogUtils.log("PULL", "current moveDeltaY >>> " + moveDeltaY);
                            moveDeltaY = 0f;
                            requestLayout();
                            return this.superDispatchTouchEvent(ev);
                        }

                        // 最大下拉距离限制 1/4
                        int maxPullDistance = getMeasuredHeight() / 4;

                        if (moveDeltaY > maxPullDistance) {
                            moveDeltaY = maxPullDistance;

                            LogUtils.log("PULL", "pull to up max mMoveDeltaY >>> " + moveDeltaY);
                        }

                        dragRadio = (float) (2 + 2 * Math.tan(Math.PI / 2 / getMeasuredHeight() * moveDeltaY));

                        LogUtils.log("PULL", "pull to up mRadio >>> " + dragRadio);

                        if (moveDeltaY > touchSlop) {
                            // 屏蔽子事件
                            LogUtils.log("PULL", "mTouchSlop current state >>> " + state);

                            MotionEvent cancelEvent = MotionEvent.obtain(ev);
                            cancelEvent.setAction(MotionEvent.ACTION_CANCEL | (ev.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
                            this.superDispatchTouchEvent(cancelEvent);
                            cancelEvent.recycle();

                            LogUtils.log("PULL", "pull to up last mMoveDeltaY >>> " + moveDeltaY);

                            requestLayout();
                        }
                    }
                }
                // Moves are consumed here; children get a move only through the early returns
                // above, when the pull is refused or closed.
                return true;
        }

        // Other actions, such as secondary pointers going down or up, reach RelativeLayout
        // unchanged.
        return this.superDispatchTouchEvent(ev);
    }

    private boolean superDispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    public void setDisallowIntercept(boolean disallowIntercept) {
        // Also passed up so ancestors stop intercepting, while dispatchTouchEvent checks the flag
        // on every event.
        this.disallowIntercept = disallowIntercept;
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public void setHeaderView(View refreshHeader) {
        if (refreshHeader != null) {
            this.headerView = refreshHeader;

            // Both views are looked up by id in the header and stay null if it lacks them.
            this.loadingView = (ImageView) refreshHeader.findViewById(R.id.loading_view);
            this.pullIcon = (ImageView) refreshHeader.findViewById(R.id.pull_icon);
        }
    }

    private boolean hasHeader() {
        return this.headerView != null;
    }

    /**
     * Asked on each downward move outside a refresh whether the content may be pulled; false gives
     * the move to the content instead.
     */
    public interface ViewEnableChecker {
        boolean isViewEnabled(View view);
    }

    /**
     * Numeric codes 0 to 3 follow declaration order; getCode appears in the refresh log.
     */
    public enum State {
        RESET(0), PULL_TO_REFRESH(1), RELEASE_TO_REFRESH(2), REFRESHING(3);

        private int code;

        State(int code) {
            this.code = code;
        }

        public int getCode() {
            return this.code;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (!hasHeader()) {
            super.onLayout(changed, l, t, r, b);
            return;
        }

        // 在刚开始的时候获取需要的控件
        if (!headerInitialized) {
            // Runs once, on the first layout after a header is set: child 1 becomes the content
            // view, and the header must be a ViewGroup whose first child is measured. The
            // threshold uses integer division, so a 103-pixel child gives 103 / 5 * 4 = 80.
            headerInitialized = true;
            this.contentView = getChildAt(1);

            //控制刷新时移动的距离为headerView 的4/5
            this.refreshThreshold = ((ViewGroup) this.headerView).getChildAt(0).getMeasuredHeight() / 5 * 4;
        }

        // The header sits directly above the content with its bottom edge at moveDeltaY, so at 0
        // it lies entirely above the top; both use their measured sizes at x = 0.
        headerView.layout(0, (int) moveDeltaY - headerView.getMeasuredHeight(), headerView.getMeasuredWidth(), (int) moveDeltaY);
        contentView.layout(0, (int) moveDeltaY, contentView.getMeasuredWidth(), (int) moveDeltaY + contentView.getMeasuredHeight());
    }

    @SuppressLint("NewApi")
    private void updateIconAlpha(float moveDeltaY, float refreshThreshold) {
        // 下拉过程中，根据下拉距离的比例修改pullIcon的透明度
        if (this.loadingView != null) {
            AnimationDrawable drawable = (AnimationDrawable) loadingView.getDrawable();
            // The cast needs any drawable on the loading view to be an AnimationDrawable; nothing
            // changes while its frames are running.
            if (drawable == null || !drawable.isRunning()) {
                // The icon fades in with the pull: alpha = moveDeltaY / refreshThreshold, forced
                // to 0 under 40 pixels and capped at 1, so with a threshold of 80 a 60-pixel pull
                // gives 0.75.
                float alpha = moveDeltaY / refreshThreshold;
                if (moveDeltaY < 40) {
                    alpha = 0.0f;
                }

                this.pullIcon.setAlpha(alpha > 1 ? 1 : alpha);

                if (this.pullIcon.getAnimation() == null) {
                    updateIconAnimation(State.PULL_TO_REFRESH);
                }
            }
        }
    }

    @SuppressLint("NewApi")
    private void updateIconAnimation(State targetState) {
        if (this.loadingView != null) {
            // PULL_TO_REFRESH starts a repeating one-second linear rotation only if none is
            // attached, so repeated moves do not restart it; RELEASE_TO_REFRESH fades the icon
            // from 1 to 0 over 300 ms.
            if (targetState == State.PULL_TO_REFRESH) {
                if (this.pullIcon.getAnimation() == null) {
                    // start rotating the pull icon
                    Animation animation = AnimationUtils.loadAnimation(this.getContext(), R.anim.rotate_anim);
                    animation.setInterpolator(new LinearInterpolator());
                    animation.setDuration(1000);
                    animation.setRepeatMode(Animation.RESTART);
                    this.pullIcon.startAnimation(animation);
                }
            } else if (targetState == State.RELEASE_TO_REFRESH) {
                ObjectAnimator animator = ObjectAnimator.ofFloat(this.pullIcon, View.ALPHA, 1, 0).setDuration(300L);
                animator.start();
            }
        }
    }

    @SuppressLint("NewApi")
    final void startLoadingAnim(State state) {
        if(this.pullIcon != null){
            // RELEASE_TO_REFRESH fades the loading view in over 50 ms and posts a
            // StartAnimationRunnable at 50 ms; any other state replaces its image with the
            // load_star_wave frames, sets them to loop and starts them.
            if (state == State.RELEASE_TO_REFRESH) {
                LogUtils.log("LoadingView", "doLoadAnim >>> " + loadingView.getDrawable());
                ObjectAnimator animator = ObjectAnimator.ofFloat(loadingView, View.ALPHA, 0, 1).setDuration(50L);
                animator.start();
                handler.postDelayed(new StartAnimationRunnable(this), 50L);
            } else {
                LogUtils.log("LoadingView", "doLoadAnim mode >>> " + loadingView.getDrawable());

                // play load animation
                this.loadingView.setImageResource(R.anim.load_star_wave);
                AnimationDrawable drawable = (AnimationDrawable) this.loadingView.getDrawable();

                // Sum of all frame durations: ten 100 ms frames give 1000 ms, so the
                // ScrollCheckRunnable is posted at 500 ms, halfway through one pass.
                int totalDuration = 0;

                for (int i = 0; i < drawable.getNumberOfFrames(); i++) {
                    totalDuration += drawable.getDuration(i);
                }

                drawable.setOneShot(false);

                this.loadingView.setImageDrawable(drawable);
                drawable.start();

                LogUtils.log("LoadingView", "mOneShotComplete >>> " + oneShotComplete + ":mIsRefreshComplete >>>" + refreshComplete);

                this.handler.postDelayed(new ScrollCheckRunnable(this), totalDuration / 2);
            }
        }
    }

    @SuppressLint("NewApi")
    private void stopLoadAnim() {
        // Stops the frames only if they are running, then always fades the loading view out.
        AnimationDrawable drawable = (AnimationDrawable) loadingView.getDrawable();
        LogUtils.log("LoadingView", "endLoadAnim >>> " + drawable);

        if (drawable != null && drawable.isRunning()) {
            drawable.stop();
        }

        // fade out loading view
        fadeOutLoadingView();
    }

    private void fadeOutLoadingView() {
        // A 500 ms fade from 1 to 0, with a LoadingAnimatorListener built on this layout attached
        // to the animator.
        ObjectAnimator animator = ObjectAnimator.ofFloat(loadingView, View.ALPHA, 1, 0).setDuration(500L);

        animator.addListener(new LoadingAnimatorListener(this));
        animator.start();
    }

    public void setOnPullGapListener(PullGapListener listener) {
        this.pullGapListener = listener;
    }

    /**
     * Receives the current pull offset on each accepted move, and 0 when a pull closes or is
     * released short of the threshold.
     */
    public interface PullGapListener {
        void onPullGap(float gap);
    }

}
