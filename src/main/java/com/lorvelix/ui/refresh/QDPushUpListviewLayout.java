/*
 * A container whose content can be dragged upward. The first child must implement PullUpChecker
 * and sits on top; the second child must be a ViewGroup and is stacked below it. onLayout shifts
 * both children by extraOffset plus offsetY. dispatchTouchEvent turns finger movement into a
 * damped, non-positive offsetY and moves an integer state among 0, 3 and 4 by comparing the pull
 * with listHeight. After a release, a TimerController sends empty messages to this view's
 * PushUpHandler every 5 ms.
 */
package com.lorvelix.ui.refresh;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lorvelix.utils.LogUtils;

import java.util.Timer;
import java.util.TimerTask;

public class QDPushUpListviewLayout extends RelativeLayout {
	TimerController timerController;
	private View headerView;
	private View listView;
	int state = 0;
	PullListener refreshListener;

	private Context context;
	private int touchState;

	public float extraOffset = 0;

	/**
	 * The drag shift; the move handling keeps it between minus this view's height and 0.
	 */
	float offsetY = 0;
	private float initialHeight = 200;
	/**
	 * The measured height of the list's first child, captured on the first layout; it is 200 until
	 * then.
	 */
	float listHeight = 200;
	public float slideThreshold = 8;

	private boolean initialized = false;

	boolean hasMoved = false;

	private float downY;
	private float lastY;
	/**
	 * The divisor for finger movement. Each move recomputes it as
	 * tan(π/2·(extraOffset+|offsetY|)/height)·2 + 1.8. That gives 1.8 at rest and 3.8 at half the
	 * view's height, so later pulls move the content less.
	 */
	private float damping = 2;

	private boolean canPullUp = true;

	boolean refreshing = false;

	/**
	 * Field initialisers run before the constructor body, so init passes this handler to
	 * TimerController already non-null.
	 */
	Handler handler = new PushUpHandler(this);

	public QDPushUpListviewLayout(Context context) {
		super(context);
		init(context);
	}

	public QDPushUpListviewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public QDPushUpListviewLayout(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	public void setOnRefreshListener(PullListener refrshListener) {
		this.refreshListener = refrshListener;
	}

	private void init(Context c) {
		this.context = c;
		timerController = new TimerController(handler);
	}

	/**
	 * Any pending task is replaced, and ticks start with no delay.
	 */
	private void startTimer() {
		timerController.schedule(5);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Reschedules only if a task existed at detach time; schedule then builds a new Timer.
		if (timerController.task != null) {
			startTimer();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (timerController.timer != null) {
			// A cancelled Timer cannot accept new tasks, so it is nulled to force schedule to
			// create a fresh one.
			timerController.timer.cancel();
			timerController.timer = null;
		}
	}

	private void onFirstLayout() {
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		Log.d("Test", "Test");
		// Children are captured once. Child 0 must be a PullUpChecker and child 1 a ViewGroup with
		// at least one child, or the casts and getChildAt fail.
		if (!initialized) {
			this.headerView = this.getChildAt(0);
			this.listView = this.getChildAt(1);
			initialized = true;
			onFirstLayout();
			ViewGroup listViewG = (ViewGroup) listView;
			listHeight = listViewG.getChildAt(0).getMeasuredHeight();
		}
		// Offsets are truncated to int: offsetY -50.7 places the header top at -50, with the list
		// directly below it.
		headerView.layout(0, (int) (extraOffset + offsetY), headerView
				.getMeasuredWidth(), (int) (extraOffset + offsetY) +
				headerView.getMeasuredHeight());
		listView.layout(0, (int) (extraOffset + offsetY) +
				headerView.getMeasuredHeight(), listView.getMeasuredWidth(),
				(int) (extraOffset + offsetY) + headerView.getMeasuredHeight() +
						listView.getMeasuredHeight());
	}

	void setState(int state) {
		this.state = state;
		switch (this.state) {
			case 0:
				break;
		}
	}

	private void resetCanPullUp() {
		this.canPullUp = true;
	}

	public void setCanPullUp(Boolean value) {
		this.canPullUp = value;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				downY = ev.getY();
				lastY = downY;
				timerController.cancel();
				touchState = 0;
				resetCanPullUp();
				// Touching in state 4, or while still offset, releases the drag. Returning false
				// here skips dispatch to the children for this down event.
				if (state == 4 || offsetY < 0) {
					if (refreshListener != null) {
						refreshListener.onRelease(this);
					}
					setState(0);
					refreshing = false;
					startTimer();
					return false;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (touchState == 0) {
					// A move pulls only when the content is already offset, or when the header can
					// scroll up and pulling is allowed.
					if ((offsetY < 0)	// already in the middle of scrolling
							|| ((((PullUpChecker) headerView).canScrollUp()
							&& canPullUp))) {
						// Example: a finger moving up 30 px with damping 2 lowers offsetY by 15.
						offsetY = offsetY + (ev.getY() - lastY) / damping;
						// Dragging back past rest snaps to 0. The false canPullUp sends the next
						// move to the else branch, which resets it, so exactly one move is
						// skipped.
						if (offsetY > 0) {
							offsetY = 0;
							canPullUp = false;
						}

						if (offsetY < -this.getMeasuredHeight()) {
							offsetY = -this.getMeasuredHeight();
						}
						if (state == 4) {
							hasMoved = true;
						}
					}

					else {
						resetCanPullUp();
					}
				}

				else {
					// After a pointer change sets touchState to -1, one move is ignored.
					touchState = 0;
				}

				// Updated on every move, including ignored ones, so the next delta does not jump.
				lastY = ev.getY();

				// damping grows with the total offset
				damping = (float) ((Math.tan(Math.PI / 2 /
						this.getMeasuredHeight() *
						(extraOffset + Math.abs(offsetY)))) * 2 + 1.8);

				if (extraOffset > 0 || offsetY < 0) {
					this.requestLayout();
				}

				if (offsetY < 0) {
					// With listHeight 200, state 3 or 5 drops to 0 at a pull of 200 or less. The
					// next check then sets 3 again if the pull is 50 or more, so state 0 stays
					// only below 50.
					if (-offsetY <= listHeight &&
							(state == 3 || state == 5)) {
						setState(0);
					}
					if (-offsetY >= listHeight / 4.0f && state == 0) {
						setState(3);
					}
				}

				// Above 8 px the event becomes CANCEL before it reaches the children.
				if (extraOffset + Math.abs(offsetY) > 8.0f) {
					ev.setAction(MotionEvent.ACTION_CANCEL);
				}
				break;
			case MotionEvent.ACTION_UP:
				if (state == 4) {
					if (refreshListener != null) {
						refreshListener.onRelease(this);
					}
					setState(0);
					refreshing = false;
					startTimer();
					break;
				}
				// With listHeight 200, a pull of 100 sets refreshing to true and a pull of 250
				// sets it to false.
				if (extraOffset > initialHeight || -offsetY > listHeight / 4.0f) {
					hasMoved = false;
					if (-offsetY > listHeight) {
						refreshing = false;
					} else {
						refreshing = true;
					}
				}
				if (state == 3) {
					setState(4);
					startTimer();
				} else {
					startTimer();
				}
				break;
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_POINTER_DOWN:
				touchState = -1;
				break;

		}
		// The children get every event except the early down return, and true is reported
		// regardless.
		super.dispatchTouchEvent(ev);
		LogUtils.log("This is TEST", "TEST");
		return true;
	}

	/**
	 * Wraps a java.util.Timer; the enclosing view reads task and timer when it is attached and
	 * detached.
	 */
	class TimerController {
		private Timer timer;
		private TimerTickTask task;
		private Handler handler;

		public TimerController(Handler handler) {
			this.handler = handler;
		}

		public void schedule(long period) {
			if (task != null) {
				task.cancel();
				task = null;
			}
			task = new TimerTickTask(handler);
			if (timer == null) {
				timer = new Timer();
			}
			timer.schedule(task, 0, period);
		}

		/**
		 * Stops the task but keeps the Timer thread alive.
		 */
		public void cancel() {
			if (task != null) {
				task.cancel();
				task = null;
			}
		}

		class TimerTickTask extends TimerTask {

			private Handler handler;

			public TimerTickTask(Handler handler) {
				this.handler = handler;
			}

			@Override
			public void run() {
				// Runs on the Timer thread. The message has what 0 and is handled on the handler's
				// looper thread.
				handler.obtainMessage().sendToTarget();
			}

		}
	}

	public interface PullUpChecker {
		boolean canScrollUp();
	}

	/**
	 * onRelease is called when a state-4 layout is touched or released.
	 */
	public interface PullListener {
		void onPullUp(QDPushUpListviewLayout container);

		void onRelease(QDPushUpListviewLayout container);
	}

}
