/*
 * Draws a horizontal bar split into recorded sections, each a span of progress from its start to
 * its end, scaled to pixels by width over maxProgress. setProgress extends the open section, or
 * opens a new one at the current progress when none is open. setSection closes the open section so
 * the next setProgress call starts another. The last section can be marked selected, which paints
 * it in a second colour, or deleted, which winds progress back by its length. mSection, mSections
 * and mCurrentProgress are shared by all these calls, and most changes post a redraw for onDraw.
 */
package com.lorvelix.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import com.lorvelix.campus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 可点段的运行比例尺
 * 支持删除段最后一段
 */
public class CameraProgressView extends View {


    /**
     * Total progress so far, in the same units as maxProgress; setProgress clamps it to
     * maxProgress.
     */
    private float mCurrentProgress;
    private float maxProgress = 100;
    /**
     * Sections in left-to-right drawing order; the public methods only select, unselect or delete
     * the last one.
     */
    private List<Section> mSections = new ArrayList<>(1);

    private Paint mPaint = new Paint();

    private int sectionColor;
    private int selectSectionColor;
    private int dividerColor;

    /**
     * Width in pixels of the dark divider drawn at a section's left edge, 2dp converted with the
     * display density; it also insets the bars vertically.
     */
    private float dividerWidth;

    public CameraProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setAntiAlias(true);

        sectionColor = getResources().getColor(R.color.color_ffeb00);
        selectSectionColor = getResources().getColor(R.color.color_fc5455);
        dividerColor = getResources().getColor(R.color.black_80_transparent);

        dividerWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());

    }

    public CameraProgressView(Context context) {
        this(context, null);
    }

    public CameraProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * Pixels per progress unit, width divided by maxProgress; e.g. 600 px wide with maxProgress
     * 100 gives 6, so progress 20 lands at x 120. It stays 0 until the view has a width.
     */
    private float mPSvalue;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mPSvalue = getWidth() / maxProgress;
        // Sections created before layout, or at another width, hold stale pixel edges, so each is
        // rescaled from its progress values.
        for (int i = 0; i < mSections.size(); i++) {
            mSections.get(i).reCompute();
        }
    }

    public void selectLastSection() {
        if (mSections.size() > 0) {
            mSections.get(mSections.size() - 1).isSelect = true;
            postInvalidate();
        }
    }

    private static String TAG = CameraProgressView.class.getName();

    public void reSet() {
        Log.i(TAG, "reSet");
        mCurrentProgress = 0;
        mSections.clear();
        // Clearing mSection makes the next setProgress open a fresh section at 0.
        mSection = null;
        postInvalidate();
    }

    public boolean hasSelectLastSection() {
        return mSections.size() > 0 ? mSections.get(mSections.size() - 1).isSelect : false;
    }


    public void unSelectLastSection() {
        if (mSections.size() > 0) {
            mSections.get(mSections.size() - 1).isSelect = false;
            postInvalidate();
        }
    }

    public void deleteLastSection() {
        Log.i(TAG, "deleteLastSection");
        if (mSections.size() > 0) {
            deleteSection(mSections.get(mSections.size() - 1));
            postInvalidate();
        }
    }

    private void deleteSection(Section section) {
        // Finds the section by identity, since Section does not override equals; a section not in
        // the list is ignored.
        int index = mSections.indexOf(section);
        if (index >= 0) { //存在
            mSections.remove(section);
            // If the removed section was the open one, the next setProgress opens a fresh section
            // instead of extending one no longer in the list.
            if (section == mSection) {
                mSection = null;
            }
            // Later sections slide left by its pixel width and back by its progress length, so the
            // bar stays contiguous; e.g. removing 20–35 moves a later 35–50 to 20–35. From
            // deleteLastSection the removed one is last, so this loop does not run.
            if (mSections.size() > index) {
                int deleteRectLenth = section.right - section.left;
                float deleteProgressLenth = section.end - section.start;
                for (int i = index; i < mSections.size(); i++) {
                    Section lastSection = mSections.get(i);
                    lastSection.left -= deleteRectLenth;
                    lastSection.right -= deleteRectLenth;

                    lastSection.start -= deleteProgressLenth;
                    lastSection.end -= deleteProgressLenth;

                }
            }

            // Progress is taken back by the section's progress length.
            mCurrentProgress -= section.end - section.start;

            postInvalidate();
        }
    }


    public float getCurrentProgress() {
        return mCurrentProgress;
    }

    /**
     * The section setProgress is currently extending, or null when the next call should start a
     * new section at mCurrentProgress.
     */
    private Section mSection;

    public void setMaxProgress(float maxProgress) {
        this.maxProgress = maxProgress;
        // Existing section edges are not rescaled here; left edges only change on the next size
        // change.
        mPSvalue = getWidth() / this.maxProgress;
    }

    public void setProgress(float progress) {
        Log.i(TAG, "setProgress" + mSections.size());
        if (mSection == null) {
            mSection = new Section(mCurrentProgress);
            mSections.add(mSection);

        }
        // Values above maxProgress are clamped; e.g. with maximum 100, setProgress(120) records
        // 100.
        if (progress > maxProgress) {
            mCurrentProgress = maxProgress;
        } else {
            mCurrentProgress = progress;
        }
        mSection.setProgress(mCurrentProgress);

        postInvalidate();
    }

    /**
     * 给指定时间内达到将运功比例尺运行到指定位置
     *
     * @param secondValue 跳转给点
     * @param time        时间，毫秒
     */
    public void setProgressByAni(float secondValue, long time) {
        // Each frame feeds the animated value through setProgress, so it extends the open section
        // as direct calls do; each call builds its own animator starting from the current
        // progress.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(mCurrentProgress, secondValue);
        valueAnimator.setDuration(time);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float currentValue = (float) animation.getAnimatedValue();
                setProgress(currentValue);

            }
        });
        valueAnimator.start();
    }

    public void setSection() {
        // The next setProgress starts a new section at the current progress, which onDraw marks
        // with a divider.
        mSection = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        for (int i = 0; i < mSections.size(); i++) {
            Section section = mSections.get(i);
            if (section.isSelect) {
                mPaint.setColor(selectSectionColor);
            } else {
                mPaint.setColor(sectionColor);
            }
            // Bars run from half a divider width below the top to one divider width above the
            // bottom.
            canvas.drawRect(section.left, dividerWidth / 2, section.right, getHeight() - dividerWidth, mPaint);
            //不是第一段需要画分割线
            if (section.left != 0) {
                // The divider is centred on the section's left edge, so half of it overlaps the
                // previous bar; a section whose left is pixel 0 gets none.
                mPaint.setColor(dividerColor);
                canvas.drawRect(section.left - dividerWidth / 2, dividerWidth / 2, section.left + dividerWidth / 2, getHeight() - dividerWidth, mPaint);
            }
        }
        super.onDraw(canvas);
    }


    /**
     * A span of progress from start to end plus pixel edges left and right, each the value times
     * mPSvalue cut to int; e.g. at 6 px per unit, 20 to 35.5 gives 120 to 213.
     */
    private class Section {
        float start;
        float end;
        int left;
        int right;
        boolean isSelect;

        public Section(float start) {
            this.start = start;
            // right is only set once setProgress is called on this section.
            left = (int) (mPSvalue * start);
        }

        public void reCompute() {
            left = (int) (start * mPSvalue);
            right = (int) (end * mPSvalue);
        }

        public void setProgress(float end) {
            this.end = end;
            right = (int) (mPSvalue * end);
        }

    }

}
