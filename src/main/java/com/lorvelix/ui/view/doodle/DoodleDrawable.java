/*
 * Draws an externally owned list of doodle strokes as one Drawable, giving every stroke the same
 * alpha and, once a color filter is set, passing the combined strokes through it in an offscreen
 * layer.
 */
package com.lorvelix.ui.view.doodle;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import java.util.List;

public class DoodleDrawable extends Drawable {
	private List<DoodlePath> mDoodlePaths;
	/**
	 * Stored here and passed to each stroke, where it replaces the alpha of that stroke's color.
	 */
	private int mAlpha = 255;
	private Paint mPaint;

	public DoodleDrawable(List<DoodlePath> mDoodlePaths) {
		super();
		this.mDoodlePaths = mDoodlePaths;
	}
	@Override
	public void draw(Canvas canvas) {
		Paint filterPaint = mPaint;
		int saveCount = -1;
		if (filterPaint != null)
			saveCount = canvas.saveLayer(null, filterPaint);
		if (mDoodlePaths != null) {
			// Locks on the list itself, the same monitor that undo and redo use.
			synchronized (mDoodlePaths) {
				for (int index = 0; index < mDoodlePaths.size(); index++) {
					mDoodlePaths.get(index).draw(canvas,mAlpha);
				}
			}
		}
		if(filterPaint!=null)
			canvas.restoreToCount(saveCount);
	}

	@Override
	public void setAlpha(int alpha) {
		mAlpha = alpha;
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		if(mPaint==null)
			mPaint=new Paint();
		mPaint.setColorFilter(cf);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

}
