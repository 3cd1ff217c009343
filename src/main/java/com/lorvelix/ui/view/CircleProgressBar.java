/*
 * Draws a ring in one colour and a progress arc over it in another, starting at the top, for
 * progress 0 to 100. Size, colours and flags come from styled attributes at construction and can
 * be changed through setters. onSizeChanged centres the circle and builds the arc's bounding
 * square. setProgress stores the value and redraws, and setProgressByAni drives one shared
 * ValueAnimator whose listener calls setProgress each frame. Flags can reverse the arc to the
 * unfilled part, draw a filled wedge, or add round dots at both arc ends.
 */
package com.lorvelix.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.lorvelix.campus.R;

/**
 * 扇形进度条View
 */
public class CircleProgressBar extends View {

    private int mColor;
    private int mProgressColor;
    /**
     * Stroke width in pixels; also the diameter of the round end dots.
     */
    private float mWidth;
    /**
     * Circle radius; the size attribute holds a diameter, which the constructor halves.
     */
    private float mRadius;
    private Paint mPaint = new Paint();
    private float mProgress;
    private PointF mCenter = new PointF();
    private boolean mCircleLine;
    /**
     * When true the arc sweeps the unfilled part; the constructor overwrites this default with the
     * attribute's default of false.
     */
    private boolean isRevert = true;
    private RectF mRectF = new RectF();
    private boolean isShowProgress = true;
    /**
     * One animator reused by each animated call, so starting a new animation cancels the running
     * one rather than running two.
     */
    private ValueAnimator mAni = new ValueAnimator();

    private ValueAnimator.AnimatorUpdateListener listener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float p = (float) animation.getAnimatedValue();
            setProgress(p);
        }
    };

    /**
     * Colours take effect on the next redraw; neither colour setter invalidates.
     */
    public void setColor(int normal, int progress) {
        this.mColor = normal;
        this.mProgressColor = progress;
    }

    public void setBarColor(int mColor) {
        this.mColor = mColor;
    }

    public void setSize(float width, float radius) {
        this.mWidth = width;
        mPaint.setStrokeWidth(mWidth);
        setRadius(radius);
    }

    /**
     * Rebuilds the square around the current centre, which is 0,0 until the first onSizeChanged.
     */
    public void setRadius(float radius) {
        this.mRadius = radius;
        mRectF.set(mCenter.x - mRadius, mCenter.y - mRadius, mCenter.x + mRadius, mCenter.y + mRadius);
    }

    public void setProgressByAni(float progress) {
        // Duration is 10 ms per unit of change; e.g. 30 to 80 takes 500 ms.
        long time = (long) Math.abs((progress - mProgress) * 10);
        setProgressByAni(progress, time);
    }

    public void setProgressByAni(float progress, long time) {
        // An equal target returns before touching the animator, so a running animation keeps
        // going.
        if (progress == mProgress) return;
        if (mAni.isRunning()) mAni.cancel();
        mAni.setFloatValues(mProgress, progress);
        mAni.setDuration(time);
        mAni.start();
    }

    public float getProgress() {
        return mProgress;
    }

    public void setProgress(float progress) {
        if (progress == mProgress) return;
        mProgress = progress;
        invalidate();
    }

    public void setShowProgress(boolean isShowProgress) {
        this.isShowProgress = isShowProgress;
        invalidate();
    }

    public void setRevert(boolean revert) {
        isRevert = revert;
    }

    public void setCircleLine(boolean circleLine) {
        mCircleLine = circleLine;
    }

    public CircleProgressBar(Context context) {
        this(context, null, 0);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Attributes are read by index in the CircleProgressBar styleable: 0 stroke width, 1 ring
        // colour, 2 diameter, 3 progress colour, 4 progress, 5 revert, 6 round ends.
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.CircleProgressBar, defStyle, 0);
        mColor = a.getColor(1, Color.WHITE);
        mProgressColor = a.getColor(3, Color.RED);
        mWidth = a.getDimension(0,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics()));
        // Default diameter is 10dp, giving a 5dp radius.
        mRadius = a.getDimension(2,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics())) / 2;
        mProgress = a.getInteger(4, 0);
        isRevert = a.getBoolean(5, false);
        mCircleLine = a.getBoolean(6, false);
        a.recycle();


        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(mWidth);
        mAni.addUpdateListener(listener);
    }

    private boolean drawArc = false;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!isShowProgress) {
            return;
        }
        mPaint.setColor(mColor);
        // Restores STROKE each frame, since wedge mode leaves the paint at FILL_AND_STROKE and the
        // dots leave it at FILL.
        mPaint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(mCenter.x, mCenter.y, mRadius, mPaint);
        mPaint.setColor(mProgressColor);

        //angle in degrees
        float angle = mProgress / 100 * 360;
        // Reverse mode turns sweep p into p minus 360; e.g. 25 gives 90 clockwise, or -270
        // counterclockwise from the top over the remaining three quarters.
        if (isRevert) angle -= 360;

        // Wedge mode passes useCenter true, joining both ends to the centre into a filled slice;
        // otherwise only the stroke is drawn.
        if (drawArc) {
            mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            canvas.drawArc(mRectF, -90, angle, true, mPaint);
        } else {
            canvas.drawArc(mRectF, -90, angle, false, mPaint);
        }
        //圆角
        if (mCircleLine && mProgress != 0 && mProgress != 100) {
            // Dots of diameter mWidth mark the start at the top and the end, found from angle
            // minus 90 degrees on the radius; skipped at 0 and 100, where the ends meet.
            canvas.save();
            mPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(mCenter.x, mRectF.top, mWidth / 2, mPaint);
            float terminalX = (float) (mCenter.x + mRadius * Math.cos(Math.toRadians(angle - 90)));
            float terminalY = (float) (mCenter.y + mRadius * Math.sin(Math.toRadians(angle - 90)));
            canvas.drawCircle(terminalX, terminalY, mWidth / 2, mPaint);
            canvas.restore();
        }

    }

    public void isDrawArc(boolean can) {
        drawArc = can;
        postInvalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        mPaint.setStrokeWidth(mWidth);
        if (w != oldw || h != oldh) {
            mCenter.x = w / 2.0f;
            mCenter.y = h / 2.0f;
            // The rect is centered and square with side 2 × mRadius. It is rebuilt on a size
            // change and whenever the radius is set.
            mRectF.left = mCenter.x - mRadius;
            mRectF.top = mCenter.y - mRadius;
            // Mirroring left and top keeps the square centred; e.g. 100 by 80 with radius 30 gives
            // 20, 10, 80, 70.
            mRectF.right = w - mRectF.left;
            mRectF.bottom = h - mRectF.top;
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
