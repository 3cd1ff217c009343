/*
 * Horizontal scroll view that, once the content sits at its left or right scroll limit, drags the
 * whole view sideways by a fraction of the finger movement and springs it back on release. Every
 * touch goes through commOnTouchEvent before the normal scroll handling. ACTION_DOWN records the
 * raw x, and ACTION_MOVE checks isNeedMove, then either saves the resting bounds in normal or
 * shifts the layout. ACTION_UP or CANCEL runs animation when normal holds saved bounds. The normal
 * rectangle is the shared state: empty means at rest, non-empty means displaced.
 */
package com.lorvelix.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;

import com.lorvelix.ui.activity.QDActivity;
import com.lorvelix.utils.SystemUtils;

public class ReboundHorScrollView extends HorizontalScrollView {
	/**
	 * Divisor that damps the drag, so the view moves a third of the finger movement: a 30 px move
	 * shifts the layout by 10 px.
	 */
	private int size = 3;
	/**
	 * 滚动的视图容器
	 */
	private View inner;
	/**
	 * 手指按下时的x坐标
	 */
	private float x;
	/**
	 * 用于记录正常的布局位置
	 */
	private Rect normal = new Rect();
	private int MODE = 0;
	private Context mContext;
	private int mDisplayWidth = 0;
	private int mWidthOffset = 0;

	public ReboundHorScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
	}

	public ReboundHorScrollView(Context context) {
		super(context);
		this.mContext = context;
	}

	/**
	 * 根据 XML 生成视图工作完成，在所有子视图添加完之后调用，取第一个子视图作为滚动容器.
	 */
	@Override
	protected void onFinishInflate() {
		if (getChildCount() > 0) {
			inner = getChildAt(0);
			// Requires the view to be inflated with a QDActivity as its context, since any other
			// context makes this cast throw ClassCastException.
			mDisplayWidth = ((QDActivity) mContext).getWindowManager()
					.getDefaultDisplay().getWidth();
			mWidthOffset = SystemUtils.dpToPx(mContext, 20);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.HorizontalScrollView#onTouchEvent(android.view.MotionEvent
	 * )
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean handEvent = false;
		if (this == null) {
			return super.onTouchEvent(ev);
		}

		commOnTouchEvent(ev);

		// Passes the event to the superclass only when the first pointer id resolves to a valid
		// index; otherwise the event is reported as unhandled.
		int idx = ev.findPointerIndex(ev.getPointerId(0));
		if (idx != -1)
			handEvent = super.onTouchEvent(ev);

		return handEvent;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.HorizontalScrollView#onInterceptTouchEvent(android.view
	 * .MotionEvent)
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);
	}

	/**
	 * 触摸事件
	 * 
	 * @param ev
	 */

	public void commOnTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		// 手指离开后恢复布局
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// Springs back only if a drag at an edge saved bounds in normal.
			if (isNeedAnimation()) {
				animation();
			}

			break;
		case MotionEvent.ACTION_MOVE:
			// 滚动
			float nowX = ev.getRawX();
			// Positive when the finger moves left: with x = 200 and nowX = 170, deltaX is 30, and
			// x is updated so the next move measures only the new step.
			int deltaX = (int) (x - nowX);
			x = nowX;

			// 当滚动到最左或者最右时就不会再滚动，这时移动布局
			if (isNeedMove()) {

				// The first move at an edge only records the resting bounds and does not shift, so
				// the rebound returns to where the view sat before the drag; later moves shift
				// left and right edges together by deltaX / size.
				if (normal.isEmpty()) {
					// 保存正常的布局位置
					normal.set(getLeft(), getTop(), getRight(), getBottom());
					break;
				}
				// 移动布局
				layout(getLeft() - deltaX / size, getTop(), getRight() - deltaX
						/ size, getBottom());
			}
			break;
		case MotionEvent.ACTION_DOWN:
			// 按下时，保存x的值
			x = ev.getRawX();
			break;

		}

	}

	/**
	 * 回缩动画
	 */
	public void animation() {
		// 开启动画
		TranslateAnimation ta = new TranslateAnimation(getLeft() - normal.left,
				0, 0, 0);
		// The translation runs from the current offset to the resting left edge down to zero, so
		// after the layout below snaps the view back, the animation shows it sliding home over 200
		// ms.
		ta.setDuration(200);
		startAnimation(ta);
		// 设置回到正常的布局位置
		layout(normal.left, normal.top, normal.right, normal.bottom);
		// Emptying normal marks the view at rest, so the next edge drag records fresh bounds.
		normal.setEmpty();

	}

	/**
	 * 是否需要回弹
	 */
	public boolean isNeedAnimation() {
		// True from the start of an edge drag until the rebound runs.
		return !normal.isEmpty();
	}

	/**
	 * 是否需要移动布局
	 * 
	 * @return
	 */
	public boolean isNeedMove() {
		// Treats the right end as reached only when the scroll range minus the view's content width
		// matches scrollX.
		int scrollRange = computeHorizontalScrollRange()
				- (getWidth() - getPaddingLeft() - getPaddingRight());
		int scrollX = getScrollX();
		// A scrollX of 0 means the content is at its left end.
		if (scrollX == 0) {
			return true;
		}

		if (scrollX == scrollRange) {
			return true;
		}
		return false;
	}

	public void setMode(int mode) {
		this.MODE = mode;
	}

}
