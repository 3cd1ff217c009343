/*
 * Draws an audio clip as a row of rounded bars, one per frame of a SoundFile's gains, with a
 * filled rectangle behind them marking playback progress. setSoundFile reads the sample rate and
 * samples per frame. computeDoublesForAllZoomLevels then normalizes the gains from a histogram and
 * sizes the view so that every second_each_screen seconds of audio span one screen width. Both
 * second_each_screen and mFramPadding are read there, so they must be set before setSoundFile.
 * onDraw turns each frame's smoothed gain into a 0 to 1 height through getScaledHeight and
 * getHeight, and fling and pinch detectors are built to report to a WaveformListener.
 */
package com.lorvelix.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.RelativeLayout;

import com.lorvelix.campus.R;
import com.lorvelix.utils.GeoPoint;
import com.lorvelix.utils.SystemUtils;
import com.lorvelix.utils.audio.SoundFile;

import java.util.List;
import java.util.NavigableMap;
import java.util.TreeMap;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class WaveformView extends View {
    public static final String TAG = "WaveformView";

    /**
     * Callbacks fired by the view: waveformFling with the horizontal fling velocity,
     * waveformZoomIn or waveformZoomOut each time a pinch span changes by more than 40 pixels, and
     * waveformDraw after every onDraw that has a sound file.
     */
    public interface WaveformListener{
        public void waveformTouchStart(float x);
        public void waveformTouchMove(float x);
        public void waveformTouchEnd();
        public void waveformFling(float velocity);
        public void waveformDraw();
        public void waveformZoomIn();
        public void waveformZoomOut();
    };

    // Colors
    protected Paint mGridPaint;
    protected Paint mSelectedLinePaint;
    protected Paint mUnselectedLinePaint;
    protected Paint mUnselectedBkgndLinePaint;
    protected Paint mBorderLinePaint;
    protected Paint mPlaybackLinePaint;
    protected Paint mTimecodePaint;

    protected SoundFile mSoundFile;
    protected int mSampleRate;
    protected int mSamplesPerFrame;
    /**
     * Drawn width in pixels, set by computeDoublesForAllZoomLevels and returned by maxPos.
     */
    protected int mLenByZoomLevel;
    /**
     * Pixels per frame; every seconds, milliseconds and pixels conversion multiplies or divides by
     * it, and it stays 0 until a sound file is set.
     */
    protected float mZoomFactorByZoomLevel;
    /**
     * Frame index that onDraw starts reading gains from, set through setParameters.
     */
    protected int mOffset;
    protected int mSelectionStart;
    protected int mSelectionEnd;
    /**
     * Pixel x of the progress rectangle's right edge; -1 until setPlayback is called.
     */
    protected int mPlaybackPos;// 播放的点
    /**
     * Left edge x of the progress rectangle; onDraw draws the rectangle only while mPlaybackPos is
     * greater than this.
     */
    protected int mPlaybackStart;
    protected float mDensity;
    /**
     * Horizontal pinch span at the last zoom trigger, the baseline for the next 40 pixel
     * comparison.
     */
    protected float mInitialScaleSpan;
    protected WaveformListener mListener;
    protected GestureDetector mGestureDetector;
    protected ScaleGestureDetector mScaleGestureDetector;
    protected boolean mInitialized;//是否初始化成功
    /**
     * Segments keyed by each point's longitude, which selectWaveformPaint treats as a segment's
     * end time; the TreeMap lets ceilingKey find the first segment ending at or after a time.
     */
    protected NavigableMap<Double, GeoPoint> segmentsMap;
    /**
     * Segment found by the last ceilingKey lookup, kept between calls so the map is searched again
     * only when the time leaves it.
     */
    protected GeoPoint nextSegment;

    /**
     * Gain normalization set by computeDoublesForAllZoomLevels: scaleFactor brings the peak
     * smoothed gain to at most 255, and minGain and range map scaled gains onto 0..1 in getHeight.
     */
    protected float range;
    protected float minGain;
    protected float scaleFactor;

    protected int step = 1;//bar之间的步长
    protected float mFramWidth = (float) 4.0;//波形条的宽度
    protected float mFramRound = (float) 2.0;//波形条的弧度
    /**
     * Horizontal padding in pixels, added to every bar and to the progress rectangle, and twice to
     * the layout width.
     */
    protected int mFramPadding;
    protected float second_each_screen = 30;//每屏时长

    /**
     * Two dp in pixels; shifts the progress rectangle down.
     */
    private int offset;//偏移offset

    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setFocusable(false);

        mGridPaint = new Paint();
        mGridPaint.setAntiAlias(true);
        mGridPaint.setColor(getResources().getColor(R.color.grid_line));
        mSelectedLinePaint = new Paint();
        mSelectedLinePaint.setAntiAlias(true);
        mSelectedLinePaint.setColor(Color.BLACK);//TODO: 选择颜色
        mUnselectedLinePaint = new Paint();
        mUnselectedLinePaint.setAntiAlias(true);
        mUnselectedLinePaint.setColor(Color.WHITE);
        mUnselectedBkgndLinePaint = new Paint();
        mUnselectedBkgndLinePaint.setAntiAlias(true);
        mUnselectedBkgndLinePaint.setColor(getResources().getColor(R.color.waveform_unselected_bkgnd_overlay));
        mBorderLinePaint = new Paint();
        mBorderLinePaint.setAntiAlias(true);
        mBorderLinePaint.setStrokeWidth(1.5f);
        mBorderLinePaint.setPathEffect(new DashPathEffect(new float[] { 3.0f, 2.0f }, 0.0f));
        mBorderLinePaint.setColor(getResources().getColor(R.color.selection_border));
        mPlaybackLinePaint = new Paint();
        mPlaybackLinePaint.setAntiAlias(true);
        mPlaybackLinePaint.setColor(Color.parseColor("#FFEB00"));
        mTimecodePaint = new Paint();
        // Raw size here; recomputeHeights rescales it by display density.
        mTimecodePaint.setTextSize(12);
        mTimecodePaint.setAntiAlias(true);
        mTimecodePaint.setColor(getResources().getColor(R.color.timecode));

        mGestureDetector = new GestureDetector(
                context,
                new GestureDetector.SimpleOnGestureListener() {
                    public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                        // mListener is read with no null check, so setListener must be called
                        // before a fling can arrive.
                        mListener.waveformFling(vx);
                        return true;
                    }
                }
                );

        mScaleGestureDetector = new ScaleGestureDetector(
                context,
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    public boolean onScaleBegin(ScaleGestureDetector d) {
                        // Only the horizontal span is tracked, so vertical pinches never change
                        // zoom.
                        mInitialScaleSpan = Math.abs(d.getCurrentSpanX());
                        return true;
                    }
                    public boolean onScale(ScaleGestureDetector d) {
                        float scale = Math.abs(d.getCurrentSpanX());
                        // Each trigger rebases the span, so one continuous pinch can fire several
                        // times: spreading the fingers 100 pixels fires zoom in once past 40 and
                        // again past about 80.
                        if (scale - mInitialScaleSpan > 40) {
                            mListener.waveformZoomIn();
                            mInitialScaleSpan = scale;
                        }
                        if (scale - mInitialScaleSpan < -40) {
                            mListener.waveformZoomOut();
                            mInitialScaleSpan = scale;
                        }
                        return true;
                    }
                }
                );

        mSoundFile = null;
        mLenByZoomLevel = 0;
        mOffset = 0;
        // -1 marks no playback position yet; with both values at -1, onDraw skips the progress
        // rectangle.
        mPlaybackPos = -1;
        mPlaybackStart = -1;
        mSelectionStart = 0;
        mSelectionEnd = 0;
        mDensity = 1.0f;

        mInitialized = false;

        segmentsMap = new TreeMap<Double, GeoPoint>();
        nextSegment = null;
        offset = SystemUtils.dpToPx(context, 2);
    }

    public boolean hasSoundFile() {
        return mSoundFile != null;
    }

    /**
     * soundFile must not be null, since its rates are read at once; this also recomputes
     * normalization, replaces the layout params and sets mInitialized.
     */
    public void setSoundFile(SoundFile soundFile) {
        mSoundFile = soundFile;
        mSampleRate = mSoundFile.getSampleRate();
        mSamplesPerFrame = mSoundFile.getSamplesPerFrame();
        computeDoublesForAllZoomLevels();
    }

    public boolean isInitialized() {
        return mInitialized;
    }

    public int getmFramPadding() {
        return mFramPadding;
    }

    public void setmFramPadding(int mFramPadding) {
        this.mFramPadding = mFramPadding;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public float getSecond_each_screen() {
        return second_each_screen;
    }

    public void setSecond_each_screen(float second_each_screen) {
        this.second_each_screen = second_each_screen;
    }

    public float getmFramWidth() {
        return mFramWidth;
    }

    public void setmFramWidth(float mFramWidth) {
        this.mFramWidth = mFramWidth;
    }

    public void setmFramRound(float mFramRound) {
        this.mFramRound = mFramRound;
    }

    public int maxPos() {
        return mLenByZoomLevel;
    }

    /**
     * Rounds to the nearest frame: 2 seconds at 44100 Hz with 1024 samples per frame gives 86.13,
     * returned as 86.
     */
    public int secondsToFrames(double seconds) {
        return (int)(1.0 * seconds * mSampleRate / mSamplesPerFrame + 0.5);
    }

    /**
     * Same frame count scaled by pixels per frame: at z 2.5, those 2 seconds give 215.33, returned
     * as 215.
     */
    public int secondsToPixels(double seconds) {
        double z = mZoomFactorByZoomLevel;
        return (int)(z * seconds * mSampleRate / mSamplesPerFrame + 0.5);
    }

    /**
     * Exact inverse of secondsToPixels, without rounding.
     */
    public double pixelsToSeconds(int pixels) {
        double z = mZoomFactorByZoomLevel;
        return (pixels * (double) mSamplesPerFrame / (mSampleRate * z));
    }

    /**
     * Example: 1000 ms at 44100 Hz, 1024 samples per frame and z 2.5 give 107.67, rounded to 108
     * pixels.
     */
    public int millisecsToPixels(int msecs) {
        double z = mZoomFactorByZoomLevel;
        return (int)((msecs * 1.0 * mSampleRate * z) /
                (1000.0 * mSamplesPerFrame) + 0.5);
    }

    /**
     * Inverse of millisecsToPixels, rounded to the nearest millisecond.
     */
    public int pixelsToMillisecs(int pixels) {
        double z = mZoomFactorByZoomLevel;
        return (int)(pixels * (1000.0 * mSamplesPerFrame) /
                (mSampleRate * z) + 0.5);
    }

    /**
     * start and end bound the selected frames, half open, in selectWaveformPaint; offset becomes
     * the first frame onDraw draws.
     */
    public void setParameters(int start, int end, int offset) {
        mSelectionStart = start;
        mSelectionEnd = end;
        mOffset = offset;
    }

    public int getStart() {
        return mSelectionStart;
    }
    
    public int getEnd() {
        return mSelectionEnd;
    }

    public int getOffset() {
        return mOffset;
    }

    /**
     * Only stores the value; the rectangle moves on the next draw.
     */
    public void setPlayback(int pos) {
        mPlaybackPos = pos;
    }

    public void setmPlaybackStart(int pos) {
        mPlaybackStart = pos;
    }

    public int getmPlaybackStart() {
        return mPlaybackStart;
    }

    public void setListener(WaveformListener listener) {
        mListener = listener;
    }

    /**
     * Adds to the existing map without clearing it, so repeated calls accumulate, and a point with
     * a longitude already present replaces the earlier one; a null list is ignored.
     */
    public void setSegments(List<GeoPoint> list) {
        if (list != null) {
            for (GeoPoint p : list)
                segmentsMap.put(p.getLongitude(), p);
        }
    }

    /**
     * Scales the timecode text from its 12 pixel base, keeps density in mDensity and redraws.
     */
    public void recomputeHeights(float density) {
        mDensity = density;

        mTimecodePaint.setTextSize((int)(12 * density));

        invalidate();
    }

    protected void drawWaveformLine(Canvas canvas,
                                    int x, int y0, int y1,
                                    Paint paint) {
        canvas.drawLine(x, y0, x, y1, paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until setSoundFile has run.
        if (mSoundFile == null)
            return;

        final int measuredHeight = getMeasuredHeight();
        final int start = mOffset;

        // Integer division happens before the float conversion, so a height of 101 centers at 50.
        final float barCenterY = measuredHeight / 2;
        //画当前进度
        if (mPlaybackPos > mPlaybackStart) {
            canvas.drawRect(
                    mPlaybackStart+ mFramPadding, offset,
                    mPlaybackPos + mFramPadding, measuredHeight+offset, mPlaybackLinePaint);
        }

        //画波形
        float drawLeft = 0;
        // Runs to numFrames inclusive; getGain clamps the index to the last frame, so the final
        // bar repeats it. With step 2, every other frame is drawn, each still from its own
        // smoothed gain.
        for (int i = 0; i <= mSoundFile.getNumFrames(); i+=step) {
            // z is fixed at 1 here, so getScaledHeight always reads through getNormalHeight.
            float v = getScaledHeight(1, start + i);
            // A full-scale bar reaches three eighths of the height above and below the center,
            // three quarters in all: a height of 200 and v of 0.5 give a half height of 37 pixels.
            int halfHeight = (int) (v * getMeasuredHeight() / 8.0f * 3.0f);
            if (halfHeight < SystemUtils.dpToPx(getContext(), 3))//最小为3
                halfHeight = SystemUtils.dpToPx(getContext(), 3);
            //根据百分比绘制高度
            canvas.drawRoundRect(new RectF(drawLeft+mFramPadding, barCenterY-halfHeight,
                    drawLeft+mFramWidth+mFramPadding, barCenterY+halfHeight+1), mFramRound, mFramRound, mSelectedLinePaint);
            // Bars are placed step times pixels per frame apart while each is mFramWidth wide, so
            // at 2.5 pixels per frame, 4 pixel bars overlap.
            drawLeft += step*mZoomFactorByZoomLevel;
        }

        if (mListener != null) {
            mListener.waveformDraw();
        }
    }

    /**
     * Picks mSelectedLinePaint for frames in the half-open range from mSelectionStart to
     * mSelectionEnd and mUnselectedLinePaint otherwise. That choice is then overridden by a new
     * paint colored with the segment's accuracy when time lies between the cached segment's
     * latitude and longitude, inclusive.
     */
    protected Paint selectWaveformPaint(final int i, int start, double time) {
        Paint paint;
        if (i + start >= mSelectionStart &&
                i + start < mSelectionEnd) {
            paint = mSelectedLinePaint;
        } else {
            paint = mUnselectedLinePaint;
        }
        if (segmentsMap != null && !segmentsMap.isEmpty()) {
            if (nextSegment == null) {
                // While nothing is cached, takes the first segment whose end is at or after time;
                // if there is none, no segment colors this bar.
                if (segmentsMap.ceilingKey(time) != null) nextSegment = segmentsMap.get(segmentsMap.ceilingKey(time));
            }
            if (nextSegment != null) {
                // When time is outside the cached segment, the paint stays as chosen and the cache
                // moves to the segment ending at or after time for the next call; if none exists,
                // the old segment is kept.
                if (nextSegment.getLatitude().compareTo(time) <= 0 && nextSegment.getLongitude().compareTo(time) >= 0) {
                    paint = new Paint();
                    paint.setAntiAlias(false);
                    paint.setColor(nextSegment.getAccuracy());
                } else if (segmentsMap.ceilingKey(time) != null) nextSegment = segmentsMap.get(segmentsMap.ceilingKey(time));
            }
        }
        return paint;
    }

    /**
     * 取相邻帧增益的平均值，平滑波形
     */
    protected float getGain(int i, int numFrames, int[] heightsAtThisZoomLevel) {
        // An index past the end is clamped to the last frame; the two end frames average with
        // their one neighbor and the rest with both, so gains 3, 6 and 9 give 4.5, 6 and 7.5.
        // numFrames must be at least 1.
        int index = Math.min(i, numFrames - 1);
        if (numFrames < 2) {
            return heightsAtThisZoomLevel[index];
        } else {
            if (index == 0) {
                return heightsAtThisZoomLevel[0] / 2.0f +
                        heightsAtThisZoomLevel[1] / 2.0f;
            } else if (index == numFrames - 1) {
                return heightsAtThisZoomLevel[numFrames - 2] / 2.0f +
                        heightsAtThisZoomLevel[numFrames - 1] / 2.0f;
            } else {
                return heightsAtThisZoomLevel[index - 1] / 3.0f +
                        heightsAtThisZoomLevel[index] / 3.0f +
                        heightsAtThisZoomLevel[index + 1] / 3.0f;
            }
        }
    }

    protected float getHeight(int i, int numFrames, int[] heightsAtThisZoomLevel,
                              float scaleFactor, float minGain, float gainRange) {
        // Maps the scaled gain onto 0..1 and clamps it: gain 100, scaleFactor 1, minGain 20 and
        // range 160 give 0.5.
        float value = (getGain(i, numFrames, heightsAtThisZoomLevel) * scaleFactor - minGain) / gainRange;
        value = value < 0 ? 0 : value;
        value = value > 1 ? 1 : value;
        return value;
    }

    protected void computeDoublesForAllZoomLevels() {
        int numFrames = mSoundFile.getNumFrames();
        int i;

        // Make sure the range is no more than 0 - 255
        float maxGain = 1.0f;
        // Peak smoothed gain, floored at 1.
        for (i = 0; i < numFrames; i++) {
            float gain = getGain(i, numFrames, mSoundFile.getFrameGains());
            if (gain > maxGain) {
                maxGain = gain;
            }
        }
        scaleFactor = 1.0f;
        // Only ever shrinks: a peak of 510 gives 0.5, and a peak at or below 255 keeps 1.
        if (maxGain > 255.0) {
            scaleFactor = 255 / maxGain;
        }

        // Build histogram of 256 bins and figure out the new scaled max
        maxGain = 0;
        int gainHist[] = new int[256];
        for (i = 0; i < numFrames; i++) {
            // Clamping keeps each value a valid bin index, 0 to 255.
            int smoothedGain = (int)(getGain(i, numFrames, mSoundFile.getFrameGains()) * scaleFactor);
            if (smoothedGain < 0)
                smoothedGain = 0;
            if (smoothedGain > 255)
                smoothedGain = 255;

            if (smoothedGain > maxGain)
                maxGain = smoothedGain;

            gainHist[smoothedGain]++;
        }

        // Re-calibrate the min to be 5%
        minGain = 0;
        int sum = 0;
        // Walks the bins up from 0 until they hold numFrames / 20 frames, leaving minGain one past
        // the last bin counted: with 1000 frames it stops once 50 are counted. With fewer than 20
        // frames the target is 0, so minGain stays 0.
        while (minGain < 255 && sum < numFrames / 20) {
            sum += gainHist[(int)minGain];
            minGain++;
        }

        // Re-calibrate the max to be 99%
        sum = 0;
        // Walks down from the peak until numFrames / 100 frames are counted, never below 2; by
        // integer division, fewer than 100 frames leaves the peak unchanged.
        while (maxGain > 2 && sum < numFrames / 100) {
            sum += gainHist[(int)maxGain];
            maxGain--;
        }
        range = maxGain - minGain;

        mLenByZoomLevel = 0;
        mZoomFactorByZoomLevel = 0;

        // The 1000 * 1000 factor treats getDuration as microseconds: 90,000,000 with 30 seconds
        // per screen gives 3 screens.
        float second = mSoundFile.getDuration()/(second_each_screen * 1000 * 1000);//当前音频按每屏时长所占的屏数

        //屏宽
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        // Rounds the pixel width up: 3 screens of 1080 pixels give 3240.
        int drawWidth = (int) Math.ceil(second * screenWidth);
        // Replaces any layout params with RelativeLayout ones, 100 dp tall and padded on both
        // sides, so the view is sized for a RelativeLayout parent.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                drawWidth + mFramPadding * 2, SystemUtils.dpToPx(getContext(),100));
        this.setLayoutParams(params);

        // Pixels per frame: 3240 pixels over 1296 frames give 2.5, and mLenByZoomLevel then rounds
        // back to about drawWidth.
        float z = (float)drawWidth/(float)numFrames;
        mLenByZoomLevel = Math.round(numFrames * z);//设置图形长
        mZoomFactorByZoomLevel = z;//每帧所占像素
        mInitialized = true;
    }

    /**
     * For more than one pixel per frame, with index the whole pixels per frame: columns at a
     * multiple of index average the frames on either side, the column right after a multiple shows
     * one frame, and the rest return 0. With z of 3, start 3 averages frames 0 and 1, start 4
     * shows frame 1 and start 5 gives 0.
     */
    protected float getZoomedInHeight(float z, int start) {
        int index = (int) z;
        if (start == 0) {
            return getHeight(0, mSoundFile.getNumFrames(),
                    mSoundFile.getFrameGains(),
                    scaleFactor,
                    minGain, range) * 0.5f;
        } else if (start == 1) {
            return getHeight(0, mSoundFile.getNumFrames(),
                    mSoundFile.getFrameGains(),
                    scaleFactor,
                    minGain, range);
        } else if (start % index == 0) {
            return (getHeight(start / index - 1, mSoundFile.getNumFrames(),
                    mSoundFile.getFrameGains(),
                    scaleFactor,
                    minGain, range) +
                    getHeight(start / index, mSoundFile.getNumFrames(),
                        mSoundFile.getFrameGains(),
                        scaleFactor,
                        minGain, range)) * 0.5f;
        } else if ((start - 1) % index == 0) {
            return getHeight((start - 1) / index, mSoundFile.getNumFrames(),
                    mSoundFile.getFrameGains(),
                    scaleFactor,
                    minGain, range);
        } else {
            return 0;
        }
    }

    /**
     * For less than one pixel per frame, column start covers frame start / z, averaged with the
     * next one: z of 0.5 and start 10 average frames 20 and 21, and getGain clamps the second
     * index at the end.
     */
    protected float getZoomedOutHeight(float z, int start) {
        int index = (int)((float)start / z);
        return (getHeight(index, mSoundFile.getNumFrames(),
                mSoundFile.getFrameGains(),
                scaleFactor,
                minGain, range) +
                getHeight(index + 1, mSoundFile.getNumFrames(),
                        mSoundFile.getFrameGains(),
                        scaleFactor,
                        minGain, range)) * 0.5f;
    }

    protected float getNormalHeight(int start) {
        return getHeight(start, mSoundFile.getNumFrames(),
                mSoundFile.getFrameGains(),
                scaleFactor,
                minGain, range);
    }

    /**
     * Exactly 1 reads frame start directly, below 1 uses getZoomedOutHeight and above 1 uses
     * getZoomedInHeight.
     */
    protected float getScaledHeight(float z, int start) {
        float value = 0;
        if (z == 1)
            value = getNormalHeight(start);
        else if (z < 1)
            value = getZoomedOutHeight(z, start);
        else
            value = getZoomedInHeight(z, start);
        return value;
    }
}
