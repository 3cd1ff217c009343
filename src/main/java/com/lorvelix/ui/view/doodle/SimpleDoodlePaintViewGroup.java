/*
 * A FrameLayout that, while doodling is enabled, takes every touch from its children and turns
 * each gesture into a DoodlePath drawn over the children through a DoodleDrawable. Touch-down
 * starts a stroke and clears the redo list, and moves and up extend and finish it. unDo and reDo
 * move strokes between the stroke list and a redo list under a lock on the stroke list, and tell
 * the path listener, if one is set.
 */
package com.lorvelix.ui.view.doodle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.LinkedList;
import java.util.List;

public class SimpleDoodlePaintViewGroup extends FrameLayout{
	public interface OnDoodlePathChangeListener {
		public void onDoodlePathAdd(DoodlePath path);

		public void onDoodlePathRemove(DoodlePath path);
	}
	
	private int mColor;
	private int mPaintSize;
	private List<DoodlePath> mUnDoPaths;
	private boolean isDrawEnable;
	
	private List<DoodlePath> mDoodlePaths = new LinkedList<DoodlePath>();
	private DoodleDrawable mDrawable;
	private DoodlePath mCurrentDoodle;
	private boolean isDrawing;
	private Bitmap mPaintBitmap;
	
	private OnDoodlePathChangeListener mListener;


	public SimpleDoodlePaintViewGroup(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		// Doodling starts enabled, so touches are intercepted from children right after
		// construction.
		this.isDrawEnable=true;
		mDrawable = new DoodleDrawable(mDoodlePaths);
	}

	public SimpleDoodlePaintViewGroup(Context context) {
		this(context, null);
	}

	public SimpleDoodlePaintViewGroup(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		// Strokes are drawn after each child, which places them above it.
		boolean flag = super.drawChild(canvas, child, drawingTime);

		if (mDrawable != null) {
			mDrawable.draw(canvas);
		}
		return flag;
	}

	public void setColor(int color) {
		mColor = color;
	}
	
	public int getColor() {
		return mColor;
	}

	public void setSize(int size) {
		mPaintSize = size;

	}

	public void setBitmap(Bitmap bitmap) {
		mPaintBitmap = bitmap;
	}
	public DoodleDrawable getDoodleDrawable() {
		return mDrawable;
	}

	public void setDoodleEnable(boolean enable) {
		this.isDrawEnable=enable;
	}

	public boolean isDoodleEnable() {
		return isDrawEnable;
	}
	
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While enabled, every event, including the down, is taken from the children and sent to
		// onTouchEvent here.
		return isDrawEnable;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Stays true for an enabled down, so the later moves and the up reach this view.
		boolean handled = true;
		int offset = 10;
		int x = (int)(event.getX());
		int y = (int)(event.getY());
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!isDrawEnable) {
				handled = super.onTouchEvent(event);
				break;
			}
			if (mUnDoPaths != null) {
				mUnDoPaths.clear();
			}
			// A brush bitmap takes priority; its width becomes the stroke width and mPaintSize is
			// not used.
			if(mPaintBitmap!=null) {
				mCurrentDoodle = new DoodlePath(event.getX(),
					event.getY(), mColor, mPaintBitmap);
			} else {
				mCurrentDoodle = new DoodlePath(event.getX(),
						event.getY(), mPaintSize, mColor);
			}
			
			// Appended before the partial redraw; the dirty rectangle reaches offset pixels each
			// way, so a touch at (100,50) gives (90,40)-(110,60).
			mDoodlePaths.add(mCurrentDoodle);
			
			//只去ui绘制的区域。
			invalidate(x - offset, y - offset, x+offset, y+offset);
			if (mListener != null) {
				mListener.onDoodlePathAdd(mCurrentDoodle);
			}
			
			isDrawing = true;
			break;
		case MotionEvent.ACTION_MOVE:
			if (isDrawing) {
				mCurrentDoodle.touchMove(event);
				// Moves redraw the whole view, not just the area near the finger.
				invalidate();
			} else {
				handled = super.onTouchEvent(event);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (isDrawing) {
				mCurrentDoodle.touchMove(event);
				invalidate();
				isDrawing = false;
				mCurrentDoodle = null;
			} else {
				handled = super.onTouchEvent(event);
			}
			break;
		default:
			handled = super.onTouchEvent(event);
			break;
		}

		return handled;
	}

	/* ---------------- do and undo --------------*/
	public DoodlePath unDo() {
		// The view is not invalidated here, so the removed stroke stays visible until the next
		// redraw.
		synchronized (mDoodlePaths) {
			DoodlePath dPath = null;
			if (mDoodlePaths.size() > 0) {
				dPath = mDoodlePaths.remove(mDoodlePaths.size() - 1);
				if (mListener != null) {
					mListener.onDoodlePathRemove(dPath);
				}
				if (mUnDoPaths == null) {
					mUnDoPaths = new LinkedList<DoodlePath>();
				}

				mUnDoPaths.add(dPath);
			}
			return dPath;
		}
	}

	public DoodlePath reDo() {
		synchronized (mDoodlePaths) {
			DoodlePath dPath = null;
			// Restores strokes from the end of the redo list, most recently undone first. It
			// does not invalidate.
			if (mUnDoPaths != null && mUnDoPaths.size() > 0) {
				dPath = mUnDoPaths.remove(mUnDoPaths.size() - 1);
				mDoodlePaths.add(dPath);
				if (mListener != null) {
					mListener.onDoodlePathAdd(dPath);
				}
			}
			return dPath;
		}
	}

	public void setOnDoodlePathChangeListener(
			OnDoodlePathChangeListener listener) {
		mListener = listener;
	}

	public DoodlePath getLastDoodlePath() {
		return mDoodlePaths.size() > 0 ? mDoodlePaths.get(mDoodlePaths.size() - 1) : null;
	}

	
	

}
