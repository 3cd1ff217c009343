/*
 * View that draws a rounded track of two half circles joined by a top and a bottom line. Over the
 * track a brighter stroke follows progress/max around the outline. Sizes are fixed in dp from the
 * application context rather than taken from measurement: a 1 dp base stroke, and a track 23 dp
 * tall and about twice that wide. setProgress clamps values above max and redraws. onDraw then
 * picks one of three drawing cases by the quarter range progress falls in.
 */
package com.lorvelix.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lorvelix.campus.QDApplication;
import com.lorvelix.utils.LogUtils;
import com.lorvelix.utils.SystemUtils;

public class TrackProgressBar extends View {

    String TAG = "TrackProgressBar";

    Paint mBackPaint;
    Paint mProgressPaint;

    /**
     * Converted once per instance; the paints stroke at twice this value, 2 dp.
     */
    int StrokeWidth = SystemUtils.dpToPx(QDApplication.getContext().getApplicationContext(), 1);
    int height = SystemUtils.dpToPx(QDApplication.getContext().getApplicationContext(), 23);
    int width = SystemUtils.dpToPx(QDApplication.getContext().getApplicationContext(), 46);

    /**
     * setMax neither redraws nor re-clamps the current progress.
     */
    float max = 100;
    float progress = 0;

    public TrackProgressBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    private void init() {
        mBackPaint = new Paint();
        mBackPaint.setColor(Color.WHITE);
        mBackPaint.setAntiAlias(true);
        mBackPaint.setStyle(Paint.Style.STROKE);
        mBackPaint.setStrokeWidth(StrokeWidth * 2);
        // Alpha 127 of 255 makes the track half transparent, while the progress paint stays
        // opaque.
        mBackPaint.setAlpha(127);

        mProgressPaint = new Paint();
        mProgressPaint.setColor(Color.WHITE);
        mProgressPaint.setAntiAlias(true);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(StrokeWidth * 2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        LogUtils.log(TAG, "height:" + heightMeasureSpec);
        LogUtils.log(TAG, "width:" + widthMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //layer1,track  start
        //draw half left circle
        RectF leftOval = new RectF(0 + StrokeWidth, 0 + StrokeWidth, height, height);
        // Starts at -90 (top) and sweeps -180, counter-clockwise through the left side down to the
        // bottom, forming the left end of the track.
        canvas.drawArc(leftOval, -90, -180, false, mBackPaint);
        //draw half right circle
        RectF rightOval = new RectF(height + StrokeWidth, 0 + StrokeWidth, height * 2, height);// 设置个新的长方形
        // From the top, sweeping 180 clockwise through the right side to the bottom.
        canvas.drawArc(rightOval, -90, 180, false, mBackPaint);

        Path trackTop = new Path();  //track top line
        // The lines run between the two circle centres: with height 23 px and stroke 1 px, x goes
        // from 12 to 35.
        trackTop.moveTo(height / 2f + StrokeWidth / 2f, 0 + StrokeWidth);
        trackTop.lineTo(height / 2f * 3 + StrokeWidth / 2f, 0 + StrokeWidth);
        canvas.drawPath(trackTop, mBackPaint);

        Path trackBottom = new Path(); // track bottom line
        trackBottom.moveTo(height / 2f + StrokeWidth / 2f, height);
        trackBottom.lineTo(height / 2f * 3 + StrokeWidth / 2f, height);
        canvas.drawPath(trackBottom, mBackPaint);
        //layer1, track  end

        float p = progress / max;
        // p is the clamped fraction, e.g. progress 60 of max 100 gives 0.6. With max 0, a positive
        // progress gives infinity, which clamps to 1, while 0/0 gives NaN, which neither check
        // changes.
        if (p < 0)
            p = 0;
        if (p > 1)
            p = 1;

        // The branch is chosen on raw progress, and p only sets sweep lengths. Up to a quarter,
        // two arcs from the leftmost point (-180) sweep 360*p up and down. At p 0.25 each sweeps
        // 90, reaching the top and the bottom and completing the left half circle.
        if (progress <= max * 0.25) {
            //left circle, lower arc
            canvas.drawArc(leftOval, -180, -360 * p, false, mProgressPaint);
            //left circle, upper arc
            canvas.drawArc(leftOval, -180, 360 * p, false, mProgressPaint);
        } else if (progress <= max * 0.75) {

            //left circle, lower arc
            canvas.drawArc(leftOval, -180, -90, false, mProgressPaint);
            //left circle, upper arc
            canvas.drawArc(leftOval, -180, 90, false, mProgressPaint);

            // The lines grow from the left centre by (p - 0.25) * 2 * height: with height 23 px
            // and stroke 1 px, p 0.5 draws from x 11 to 22.5, and p 0.75 reaches 34.
            Path progressTop = new Path();
            // draw top line
            progressTop.moveTo(height / 2 + StrokeWidth / 2, 0 + StrokeWidth);
            progressTop.lineTo(height / 2 + ((p - 0.25f) * height * 2) + StrokeWidth / 2, StrokeWidth + 0);
            canvas.drawPath(progressTop, mProgressPaint);

            Path progressBottom = new Path();
            //draw bottom line
            progressBottom.moveTo(height / 2 + StrokeWidth / 2, height);
            progressBottom.lineTo(height / 2 + ((p - 0.25f) * height * 2) + StrokeWidth / 2, height);
            canvas.drawPath(progressBottom, mProgressPaint);

        } else {
            //left circle, lower arc
            canvas.drawArc(leftOval, -180, -90, false, mProgressPaint);
            //left circle, upper arc
            canvas.drawArc(leftOval, -180, 90, false, mProgressPaint);

            // Past three quarters the left half circle and both full lines are drawn. The right
            // arcs then start at the bottom (90) with a sweep of 270 - 360p and at the top (-90)
            // with a sweep of -270 + 360p. At p 0.75 both sweeps are 0, and at p 1 they are -90
            // and +90, meeting at the rightmost point.
            Path progressTop = new Path();
            // draw top line
            progressTop.moveTo(height / 2 + StrokeWidth / 2, 0 + StrokeWidth);
            progressTop.lineTo(height / 2 * 3 + StrokeWidth / 2, 0 + StrokeWidth);
            canvas.drawPath(progressTop, mProgressPaint);

            Path progressBottom = new Path();
            //draw bottom line
            progressBottom.moveTo(height / 2 + StrokeWidth / 2, height);
            progressBottom.lineTo(height / 2 * 3 + StrokeWidth / 2, height);
            canvas.drawPath(progressBottom, mProgressPaint);

            // right circle, lower arc
            canvas.drawArc(rightOval, 90, 270 - 360 * p, false, mProgressPaint);
            // right circle, upper arc
            canvas.drawArc(rightOval, -90, -270 + 360 * p, false, mProgressPaint);
        }
    }

    public void setMax(float max) {
        this.max = max;
    }

    /**
     * Only values above max are clamped here; negative values reach onDraw, where p becomes 0 and
     * the first branch draws zero-length arcs.
     */
    public void setProgress(float progress) {
        if (progress > max) {
            this.progress = max;
        } else {
            this.progress = progress;
        }
        invalidate();
    }

}
