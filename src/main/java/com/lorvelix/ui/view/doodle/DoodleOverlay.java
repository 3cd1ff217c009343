/*
 * Adds finger drawing to an existing View by installing a touch listener that turns each gesture
 * into a DoodlePath and appends it to a list shared with a DoodleDrawable. A touch-down starts a
 * stroke, moves extend it, and up or cancel finish it. Events go to the view's own onTouchEvent
 * when drawing is off or no stroke is active. unDo and reDo move strokes between the stroke list
 * and a redo list under a lock on the stroke list, and tell the path listener, if one is set.
 */
package com.lorvelix.ui.view.doodle;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;

import java.util.LinkedList;
import java.util.List;

public class DoodleOverlay {
	public interface OnDoodlePathChangeListener {
		public void onDoodlePathAdd(DoodlePath path);

		public void onDoodlePathRemove(DoodlePath path);
	}
	
	public interface OnDoodleListener {
		public void onDoodleStart();
		public void onDoodleEnd();
		public void onLongDoodle();
	}
	
	private View.OnTouchListener mTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			boolean handled = true;
			if (isDrawEnable) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// A new stroke leaves earlier undone strokes unreachable, so the redo list is
					// emptied.
					if (mUnDoPaths != null) {
						mUnDoPaths.clear();
					}
					
					// With a brush bitmap, the stroke width comes from the bitmap's width and
					// mPaintSize is ignored; otherwise a solid stroke of mPaintSize in the current
					// color is made.
					if(mPaintBitmap!=null) {
						mCurrentDoodle = new DoodlePath(event.getX(),
							event.getY(), mCurrentPaintColor, mPaintBitmap);
					} else {
						mCurrentDoodle = new DoodlePath(event.getX(),
								event.getY(), mPaintSize, mCurrentPaintColor);
					}
					
					mDoodleView.invalidate();
					mDoodlePaths.add(mCurrentDoodle);
					if (mListener != null) {
						mListener.onDoodlePathAdd(mCurrentDoodle);
					}
					if (mDoodleListener != null) {
						mDoodleListener.onDoodleStart();
						// Runs once, 1000 ms after touch-down, and reports a long doodle only if
						// the finger is still down then; up or cancel removes it.
						mRunnable = new Runnable() {
							
							@Override
							public void run() {
								if(isDrawing){
								mDoodleListener.onLongDoodle();
								}
							}
						};
						
						v.postDelayed(mRunnable, 1000);
					}
					
					isDrawing = true;
					break;
				case MotionEvent.ACTION_MOVE:
					if (isDrawing) {
						mCurrentDoodle.touchMove(event);
						mDoodleView.invalidate();
					} else {
						handled = mDoodleView.onTouchEvent(event);
					}
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					if (isDrawing) {
						// The lift point is added as a final segment before the stroke is closed.
						mCurrentDoodle.touchMove(event);
						mDoodleView.invalidate();
						isDrawing = false;
						mCurrentDoodle = null;
						if (mDoodleListener != null) {
							mDoodleListener.onDoodleEnd();
						}
						if(mRunnable!=null){
							v.removeCallbacks(mRunnable);
						}
					} else {
						handled = mDoodleView.onTouchEvent(event);
					}
					break;
				default:
					handled = mDoodleView.onTouchEvent(event);
					break;
				}
			} else {
				handled = mDoodleView.onTouchEvent(event);
			}
			return handled;
		}
	};
	DoodleOverlay.OnDoodleListener mDoodleListener;
	Runnable mRunnable;
	int mCurrentPaintColor;
	int mPaintSize;
	DoodleOverlay.OnDoodlePathChangeListener mListener;
	List<DoodlePath> mUnDoPaths;
	private DoodleDrawable mDrawable;
	boolean isDrawEnable;
	List<DoodlePath> mDoodlePaths = new LinkedList<DoodlePath>();
	DoodlePath mCurrentDoodle;
	View mDoodleView;
	boolean isDrawing;
	Bitmap mPaintBitmap;

	public DoodleOverlay(View view) {
		mDoodleView=view;
		mDrawable = new DoodleDrawable(mDoodlePaths);
	}
	public void setColor(int color) {
		mCurrentPaintColor = color;
	}
	public int getColor() {
		return mCurrentPaintColor;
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
	/**
	 * Enabling installs the touch listener on the view and disabling removes it, so the view then
	 * gets touches directly; the drawable is asked to redraw either way.
	 */
	public void setDoodleEnable(boolean enable) {
		if (enable)
			mDoodleView.setOnTouchListener(mTouchListener);
		else
			mDoodleView.setOnTouchListener(null);
		this.mDrawable.invalidateSelf();
		isDrawEnable = enable;
	}
	public boolean isDoodleEnable() {
		return isDrawEnable;
	}

	public int getDoodleCount() {
		return mDoodlePaths == null ? 0 : mDoodlePaths.size();
	}

	public void setOnDooleListener(DoodleOverlay.OnDoodleListener listener) {
		mDoodleListener = listener;
	}

	/**
	 * Returns the removed stroke, or null when there is none; the stroke is pushed onto the redo
	 * list, which is created on first use.
	 */
	public DoodlePath unDo() {
		synchronized (mDoodlePaths) {
			DoodlePath dPath = null;
			if (mDoodlePaths.size() > 0) {
				dPath = mDoodlePaths.remove(mDoodlePaths.size() - 1);
				mDoodleView.invalidate();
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
	/**
	 * Takes entries from the end of the redo list, most recently undone first. Returns null when
	 * the list is empty or was never created.
	 */
	public DoodlePath reDo() {
		synchronized (mDoodlePaths) {
			DoodlePath dPath = null;
			if (mUnDoPaths != null && mUnDoPaths.size() > 0) {
				dPath = mUnDoPaths.remove(mUnDoPaths.size() - 1);
				mDoodlePaths.add(dPath);
				mDoodleView.invalidate();
				if (mListener != null) {
					mListener.onDoodlePathAdd(dPath);
				}
			}
			return dPath;
		}
	}

	public void setOnDoodlePathChangeListener(
			DoodleOverlay.OnDoodlePathChangeListener listener) {
		mListener = listener;
	}

	public DoodlePath getLastDoodlePath() {

		return mDoodlePaths.size() > 0 ? mDoodlePaths.get(mDoodlePaths.size() - 1) : null;
	}
}
