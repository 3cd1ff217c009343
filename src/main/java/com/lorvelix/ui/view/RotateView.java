/*
 * Draws a turntable bitmap scaled to a fixed width and lets horizontal drags rotate it around a
 * pivot, reporting the accumulated angle to an optional listener. onSizeChanged and reSet build
 * the same base matrix: scale the bitmap to SIZE dp, shift it so it is horizontally centered, and
 * set the pivot at the view's horizontal center and the scaled bitmap's vertical middle. Each move
 * posts a rotation onto that matrix, so the drawn image builds up every step until reSet or a
 * width change rebuilds it.
 */
package com.lorvelix.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lorvelix.campus.R;
import com.lorvelix.utils.SystemUtils;

public class RotateView extends View
{
	public static interface OnDegreeChangeListener
	{
		void onDegreeChange(float degree);
	}

	float x;
	private Matrix mMatrix = new Matrix();
	private PointF mCenter = new PointF();
	private Paint mPaint = new Paint();
	private Bitmap mBitmap;
	private static final int SIZE = 495;// 转盘原始大小，dp单位

	private OnDegreeChangeListener mListener;

	public RotateView(Context context)
	{
		this(context, null);
	}

	public RotateView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.camera_turntable);
		mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		mPaint.setAntiAlias(true);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		if (w != oldw)
		{
			mMatrix.reset();
			int px = SystemUtils.dpToPx(getContext(), SIZE);
			float f = (float) px / mBitmap.getWidth();
			mMatrix.postScale(f, f, 0, 0);
			// Centers the scaled bitmap horizontally: with a 1080 px view and SIZE giving 1485 px,
			// it moves left by 202.5 px so the overflow splits evenly on both sides.
			mMatrix.postTranslate(-(px - w) / 2f, 0);
			mCenter.x = w / 2f;

			// The pivot y is half the scaled bitmap height, not the view height, because the
			// matrix places the bitmap at the top.
			mCenter.y = mBitmap.getHeight() / 2f * f;

		}
	}

	public void reSet()
	{
		mMatrix.reset();
		// Zeroing currentDegree makes the next reported angle start from zero along with the drawn
		// rotation.
		currentDegree = 0;
		int px = SystemUtils.dpToPx(getContext(), SIZE);
		float f = (float) px / mBitmap.getWidth();
		mMatrix.postScale(f, f, 0, 0);
		mMatrix.postTranslate(-(px - getWidth()) / 2f, 0);
		mCenter.x = getWidth() / 2f;

		mCenter.y = mBitmap.getHeight() / 2f * f;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		canvas.drawBitmap(mBitmap, mMatrix, mPaint);
		super.onDraw(canvas);
	}

	float currentDegree;

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		boolean isResponceEvent = false;
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			// A drag starts only inside the view's bounds; a DOWN outside returns false.
			if (event.getX() > 0 && event.getX() < getWidth()
					&& event.getY() > 0 && event.getY() < getHeight())
			{
				x = event.getX();
				isResponceEvent = true;
			}
			break;

		case MotionEvent.ACTION_MOVE:
			if (event.getX() > 0 && event.getX() < getWidth()
					&& event.getY() > 0 && event.getY() < getHeight())
			{
				float mX = event.getX();
				// The x movement is treated as an arc on a circle whose radius is mCenter.x: with
				// a 540 px radius, a 54 px move is 0.1 rad, about 5.73 degrees.
				float mNewDegree = (float) Math.toDegrees((mX - x) / mCenter.x);
				currentDegree += mNewDegree;
				// Only the reported total wraps, and Java's remainder keeps its sign, so 370
				// becomes 10 and -370 becomes -10; the matrix still rotates by the raw step.
				if (currentDegree > 360 || currentDegree < -360)
				{
					currentDegree = currentDegree % 360;
				}
				mMatrix.postRotate(mNewDegree, mCenter.x, mCenter.y);
				if (mListener != null)
				{
					mListener.onDegreeChange(currentDegree);
				}
				x = mX;
				postInvalidate();
			}
			// 移动事件始终消费
			isResponceEvent = true;
			break;
		}
		return isResponceEvent;
	}

	public void setOnDegreeChangeListener(OnDegreeChangeListener listener)
	{
		this.mListener = listener;
	}
}
