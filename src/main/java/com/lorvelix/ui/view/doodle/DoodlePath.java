/*
 * Holds one doodle stroke as a Path plus the paint settings used to draw it: either a solid line
 * of a given width and color, or a tiled bitmap pattern whose width sets the stroke width.
 * touchMove and playDrawMove grow the path with quadratic segments that end halfway between the
 * previous point and the new one. Both draw methods reapply all paint settings on every call
 * before stroking the path.
 */
package com.lorvelix.ui.view.doodle;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Shader;
import android.view.MotionEvent;

public class DoodlePath {
	private static final int CURVE_GENERATE_BASE_VALUE = 0;
	private Path mPath;
	private Paint mPaint;
	private float mX, mY;
	private int mColor;
	private int mSize;
	private BitmapShader mShader;
	private ColorFilter mColorFilter;
	private static final String TAG = DoodlePath.class.getSimpleName();
	public  int getColor() {
		return mColor;
	}



	public DoodlePath(float x, float y, int size, int color) {
		mPaint = new Paint();
		mPath = new Path();
		this.mColor = color;
		this.mSize = size;
		mX = x;
		mY = y;
		mPath.moveTo(mX, mY);
	}
	public DoodlePath(float x, float y, int color, Bitmap bitmap) {
		this(x, y, color, bitmap, new Paint());
	}

	public DoodlePath(float x, float y, int color, Bitmap bitmap, Paint paint) {
		mPaint = paint;
		mPath = new Path();
		this.mColor = color;
		this.mSize = bitmap.getWidth();
		mX = x;
		mY = y;
		mShader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		// The bitmap repeats in both directions along the stroke; the DST_IN filter keeps the
		// pattern's colors and scales them by the alpha of the given color.
		mColorFilter = new PorterDuffColorFilter(color, PorterDuff.Mode.DST_IN);
		mPath.moveTo(mX, mY);
	}

	public void draw(Canvas canvas) {
		mPaint.setAntiAlias(true);
		mPaint.setDither(true);
		setColor(255, mColor, mPaint);
		mPaint.setStrokeWidth(mSize);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setShader(mShader);
		mPaint.setColorFilter(mColorFilter);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		if (canvas != null && mPath != null && mPaint != null) {
			canvas.drawPath(mPath, mPaint);
		}
	}

	public void draw(Canvas canvas, int alpha) {
		mPaint.setAntiAlias(true);

		setColor(alpha, mColor, mPaint);

		mPaint.setDither(true);
		mPaint.setStrokeWidth(mSize);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setShader(mShader);
		mPaint.setColorFilter(mColorFilter);
		if (canvas != null && mPath != null && mPaint != null) {
			canvas.drawPath(mPath, mPaint);
		}
	}

	/**
	 * Keeps only the red, green and blue bytes of baseColor and joins them with the given alpha;
	 * for example, 0x80FF8000 with alpha 255 gives 0xFFFF8000.
	 */
	private void setColor(int alpha, int baseColor, Paint paint) {
		int red = (baseColor & 0xff0000) >> 16;
		int green = (baseColor & 0x00ff00) >> 8;
		int blue = (baseColor & 0x0000ff);
		paint.setColor(Color.argb(alpha, red, green, blue));
	}

	public void touchMove(MotionEvent event) {
		if (mPath != null) {
			final float x = event.getX();
			final float y = event.getY();

			float dx = Math.abs(x - mX);
			float dy = Math.abs(y - mY);

			if (dx >= CURVE_GENERATE_BASE_VALUE
					|| dy >= CURVE_GENERATE_BASE_VALUE) {
				// The segment uses the previous point as its control and ends halfway to the new
				// one; from (0,0) to (10,20) it adds quadTo(0,0,5,10) and stores (10,20) for the
				// next call.
				float midX = (x + mX) / 2;
				float midY = (y + mY) / 2;
				if (dx <= CURVE_GENERATE_BASE_VALUE
						&& dy <= CURVE_GENERATE_BASE_VALUE) {
					// When the point has not moved, the end is shifted by half a pixel in y, which
					// keeps the segment from having zero length.
					midY += 0.5f;
				}
				mPath.quadTo(mX, mY, midX, midY);
				mX = x;
				mY = y;
			}
			
		}
	}
	
	public void playDrawMove(float curX,float curY, float lastX,float lastY) {
		if (mPath != null) {
			final float x = lastX;
			final float y = lastY;

			float dx = Math.abs(x - curX);
			float dy = Math.abs(y - curY);

			if (dx >= CURVE_GENERATE_BASE_VALUE
					|| dy >= CURVE_GENERATE_BASE_VALUE) {
				float midX = (x + curX) / 2;
				float midY = (y + curY) / 2;
				if (dx <= CURVE_GENERATE_BASE_VALUE
						&& dy <= CURVE_GENERATE_BASE_VALUE) {
					midY += 0.5f;
				}
				mPath.quadTo(curX, curY, midX, midY);
				mX = x;
				mY = y;
			}
		}
	}
}
