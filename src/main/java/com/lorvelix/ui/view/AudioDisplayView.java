/*
 * Draws a circular audio indicator: a white disc, a CircleProgressBar ring over it and a centred
 * row of 14 thin bars, and drives them through recording, playback and fixed states. init builds
 * the three children once, setWHType resizes them among three sizes, and setLineHeight scales each
 * bar height by the current size. setStatus repaints bars and progress for a state code, while
 * startPlayAnim and updatePlayAnim run a 50 ms Timer whose ticks are handed to
 * ThreadUtils.postOnMain, jiggle the bars, count the remaining time down and call reset when it
 * runs out. The bar list, the play-line history and the timer fields are shared by these methods.
 */
package com.lorvelix.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lorvelix.campus.R;
import com.lorvelix.ui.tools.ThreadUtils;
import com.lorvelix.utils.SystemUtils;
import com.baidu.music.util.LogUtil;
import com.lorvelix.utils.RandomUtil;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public class AudioDisplayView extends FrameLayout {

  /**
   * Size codes accepted by setWHType; they map to the 100, 200 and 75 dp boxes below.
   */
  public static final int WH_TYPE_NORMAL = 0;
  public static final int WH_TYPE_BIG = 1;
  public static final int WH_TYPE_SMANLL = 2;
  private final static int NORMAL_WH_DP = 100;
  private final static int SMALL_WH_DP = 75;
  private final static int BIG_WH_DP = 200;
  private final static int UPDATE_MILLIS = 50;
  /**
   * Resting bar heights in dp, one per bar from left to right; the taller middle bars, indices 4
   * to 8, pair with the "h" drawables in the parallel arrays below.
   */
  private final static int ORAL_HDP[] = {3, 3, 3, 3, 12, 8, 12, 21, 28, 3, 3, 3, 3, 3};
  private final static int ORAL_DRAWIDS[] = {R.drawable.audio_line_l_red, R.drawable.audio_line_l_red, R.drawable.audio_line_l_red, R.drawable.audio_line_l_red
      , R.drawable.audio_line_h_red, R.drawable.audio_line_h_red, R.drawable.audio_line_h_red, R.drawable.audio_line_h_red, R.drawable.audio_line_h_red
      , R.drawable.audio_line_l_red, R.drawable.audio_line_l_red, R.drawable.audio_line_l_red, R.drawable.audio_line_l_red, R.drawable.audio_line_l_red
  };

  private final static int ORAL_BIG_DRAWIDS[] = {R.drawable.audio_line_b_l_red, R.drawable.audio_line_b_l_red, R.drawable.audio_line_b_l_red, R.drawable.audio_line_b_l_red
      , R.drawable.audio_line_b_h_red, R.drawable.audio_line_b_h_red, R.drawable.audio_line_b_h_red, R.drawable.audio_line_b_h_red, R.drawable.audio_line_b_h_red
      , R.drawable.audio_line_b_l_red, R.drawable.audio_line_b_l_red, R.drawable.audio_line_b_l_red, R.drawable.audio_line_b_l_red, R.drawable.audio_line_b_l_red
  };


  private final static int ORAL_FAILED_DRAWIDS[] = {R.drawable.audio_line_l_failed, R.drawable.audio_line_l_failed, R.drawable.audio_line_l_failed, R.drawable.audio_line_l_failed
      , R.drawable.audio_line_h_failed, R.drawable.audio_line_h_failed, R.drawable.audio_line_h_failed, R.drawable.audio_line_h_failed, R.drawable.audio_line_h_failed
      , R.drawable.audio_line_l_failed, R.drawable.audio_line_l_failed, R.drawable.audio_line_l_failed, R.drawable.audio_line_l_failed, R.drawable.audio_line_l_failed
  };

  CircleProgressBar mProgressBar;
  private View mBgView;
  /**
   * The 14 bar views in left-to-right order, filled once in init; every loop in this class indexes
   * 0 to 13 and relies on that count.
   */
  private Vector<View> lines = new Vector<View>(14);
  /**
   * Height history for updatePlayLine, oldest first; null means the next call starts from a flat
   * row of 3 dp bars.
   */
  private int[] mPlayLineDp;
  /**
   * At most one timer and task pair is live, because each starter and both reset paths cancel the
   * old pair first.
   */
  private Timer mTimer;
  private TimerTask mTimerTask;
  private int status;
  private int mWHType = WH_TYPE_NORMAL;
  boolean isPlaying = false;
  /**
   * Both in milliseconds: the full play length and the time still left, counted down by 50 per
   * tick.
   */
  int mMaxDuration = 0;
  int mCurationMillis = 0;

  public AudioDisplayView(Context context) {
    this(context, null);
  }

  public AudioDisplayView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public AudioDisplayView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void init() {
    mBgView = new View(getContext());
    mBgView.setBackgroundResource(R.drawable.shape_circle_white);
    // Initial boxes are always the normal 100 dp size; setWHType later rewrites these same
    // LayoutParams objects.
    LayoutParams flp = new LayoutParams(SystemUtils.dpToPx(getContext(), NORMAL_WH_DP), SystemUtils.dpToPx(getContext(), NORMAL_WH_DP));
    flp.gravity = Gravity.CENTER;
    this.addView(mBgView, flp);

    mProgressBar = new CircleProgressBar(getContext());
    mProgressBar.setProgress(0);
    mProgressBar.setRevert(true);
    mProgressBar.setCircleLine(true);
    mProgressBar.setColor(getResources().getColor(R.color.black_4_transparent), getResources().getColor(R.color.color_00c7df));
    // For the 100 dp box the second value is half the box, less the first value, plus half a dp:
    // 50 - 1 + 0.5 = 49.5 dp.
    mProgressBar.setSize(SystemUtils.dpToPx(getContext(), 1f), SystemUtils.dpToPx(getContext(), NORMAL_WH_DP / 2f - 1f + 0.5f));

    flp = new LayoutParams(SystemUtils.dpToPx(getContext(), NORMAL_WH_DP), SystemUtils.dpToPx(getContext(), NORMAL_WH_DP));
    flp.gravity = Gravity.CENTER;
    this.addView(mProgressBar, flp);
    mProgressBar.invalidate();

    LinearLayout llLayout = new LinearLayout(getContext());
    llLayout.setOrientation(LinearLayout.HORIZONTAL);

    flp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    flp.gravity = Gravity.CENTER;

    LinearLayout.LayoutParams plp;
    View line;

    for (int i = 0; i < 14; i++) {
      line = new View(getContext());
      // Each bar starts 2 dp wide with its resting height, and every bar but the first gets a 3 dp
      // left gap.
      plp = new LinearLayout.LayoutParams(SystemUtils.dpToPx(getContext(), 2), SystemUtils.dpToPx(getContext(), ORAL_HDP[i]));
      plp.gravity = Gravity.CENTER_VERTICAL;

      if (i != 0) {
        plp.setMargins(SystemUtils.dpToPx(getContext(), 3), 0, 0, 0);
      }

      // mWHType is still normal while the constructor runs, so this picks ORAL_DRAWIDS.
      line.setBackgroundResource(getDrawableArr()[i]);
      llLayout.addView(line, plp);
      lines.add(line);
    }

    this.addView(llLayout, flp);
  }

  public void setWHType(int wh_type) {
    // Only a real change resizes; an unknown code skips every branch but is still stored in
    // mWHType, which setLineHeight and the drawable lookups then read.
    if (mWHType != wh_type) {
      if (wh_type == WH_TYPE_BIG) {
        resetLayout(BIG_WH_DP);
      } else if (wh_type == WH_TYPE_SMANLL) {
        resetLayout(SMALL_WH_DP);
      } else if (wh_type == WH_TYPE_NORMAL) {
        resetLayout(NORMAL_WH_DP);
      }
      mWHType = wh_type;
    }
  }

  private int[] getDrawableArr() {
    return mWHType == WH_TYPE_BIG ? ORAL_BIG_DRAWIDS : ORAL_DRAWIDS;
  }

  /**
   * Resizes the disc, the ring and the bar gaps in place; it does not touch bar heights, which
   * follow the new size only on the next setLineHeight call.
   */
  private void resetLayout(int wh) {
    //重置背景
    mBgView.getLayoutParams().width = SystemUtils.dpToPx(getContext(), wh);
    mBgView.getLayoutParams().height = SystemUtils.dpToPx(getContext(), wh);
    mBgView.setLayoutParams(mBgView.getLayoutParams());

    //重置进度条
    mProgressBar.getLayoutParams().width = SystemUtils.dpToPx(getContext(), wh);
    mProgressBar.getLayoutParams().height = SystemUtils.dpToPx(getContext(), wh);
    mProgressBar.setLayoutParams(mProgressBar.getLayoutParams());

    if (wh == BIG_WH_DP) {
      LogUtil.d("WLTest", " 设置大的");
      // For the 200 dp box this gives 2 dp and 100 - 2 + 0.5 = 98.5 dp; the else branch gives 37
      // dp for the 75 dp box.
      mProgressBar.setSize(SystemUtils.dpToPx(getContext(), 2f), SystemUtils.dpToPx(getContext(), wh * 1f / 2f - 2f + 0.5f));
    } else {
      LogUtil.d("WLTest", " 设置其他的");
      mProgressBar.setSize(SystemUtils.dpToPx(getContext(), 1f), SystemUtils.dpToPx(getContext(), wh * 1f / 2f - 1f + 0.5f));
    }

    int line_margin = SystemUtils.dpToPx(getContext(), 3);

    if (wh == SMALL_WH_DP) {
      line_margin = SystemUtils.dpToPx(getContext(), 2);
    } else if (wh == BIG_WH_DP) {
      line_margin = SystemUtils.dpToPx(getContext(), 6);
    }

    View line;
    LinearLayout.LayoutParams plp;
    for (int i = 0; i < 14; i++) {
      line = lines.get(i);

      plp = (LinearLayout.LayoutParams) line.getLayoutParams();
      plp.setMargins(i != 0 ? line_margin : 0, 0, 0, 0);

      line.setLayoutParams(plp);
    }
  }

  /**
   * Clamps the requested height to 3..28 dp before scaling, so big bars span 6..56 dp and small
   * bars 2..21 dp.
   */
  private void setLineHeight(View v, int dph) {
    if (dph < 3) {
      dph = 3;
    }

    if (dph > 28) {
      dph = 28;
    }
    // width is already in pixels; only the height is converted below
    int width = SystemUtils.dpToPx(getContext(), 2f);

    if (mWHType == WH_TYPE_BIG) {
      dph *= 2;
      width *= 2;
    } else if (mWHType == WH_TYPE_SMANLL) {
      // Small size truncates toward zero: a 21 dp bar becomes (int) 15.75 = 15 dp.
      dph = (int) (dph * 3f / 4f);
      width = (int) (width * 3f / 4f);
    }

    LinearLayout.LayoutParams plp = (LinearLayout.LayoutParams) v.getLayoutParams();
    plp.height = SystemUtils.dpToPx(getContext(), dph);
    plp.width = width;

    v.setLayoutParams(plp);
  }


  /**
   * Stores a plain state code and repaints at once; codes 0, 2 and 3 have their own branches and
   * any other value falls to the default red look.
   */
  public void setStatus(int status) {
    this.status = status;
    resetStatus();
  }

  /**
   * Every branch also restores the resting heights from ORAL_HDP, which undoes any random or
   * history heights left by playback.
   */
  private void resetStatus() {
    if (status == 0) {
      mProgressBar.setProgress(100);
      mProgressBar.setRevert(true);
      View line;

      for (int i = 0; i < 14; i++) {
        line = lines.get(i);
        line.setBackgroundResource(R.drawable.audio_line_gray);
        setLineHeight(line, ORAL_HDP[i]);
      }
    } else if (status == 3) {
      mProgressBar.setProgress(0);
      mProgressBar.setRevert(true);
      View line;

      for (int i = 0; i < 14; i++) {
        line = lines.get(i);
        line.setBackgroundResource(getDrawableArr()[i]);
        setLineHeight(line, ORAL_HDP[i]);
      }
    } else if (status == 2) {
      mProgressBar.setProgress(100);
      mProgressBar.setRevert(true);
      View line;

      for (int i = 0; i < 14; i++) {
        line = lines.get(i);
        // The failed drawables have no big variant, so this branch uses the same images at every
        // size.
        line.setBackgroundResource(ORAL_FAILED_DRAWIDS[i]);
        setLineHeight(line, ORAL_HDP[i]);
      }
    } else {
      mProgressBar.setProgress(100);
      mProgressBar.setRevert(true);
      View line;

      for (int i = 0; i < 14; i++) {
        line = lines.get(i);
        line.setBackgroundResource(getDrawableArr()[i]);
        setLineHeight(line, ORAL_HDP[i]);
      }
    }
    mProgressBar.invalidate();
  }

  /**
   * Both counters start at maxSec * 1000, so a 2 s clip gives 2000; on the first tick 1950 is left
   * and the ring goes to (2000 - 1950) / 2000 * 100 = 2 percent after the int cast.
   */
  public void startPlayAnim(int maxSec) {
    mProgressBar.setProgress(0);
    mProgressBar.setRevert(true);
    mProgressBar.invalidate();
    mCurationMillis = mMaxDuration = 1000 * maxSec;
    isPlaying = true;
    // Cancelling first means a second start replaces a running animation instead of running two
    // timers against the same counters.
    if (mTimer != null) {
      mTimer.cancel();
      mTimer = null;
    }
    if (mTimerTask != null) {
      mTimerTask.cancel();
      mTimerTask = null;
    }
    mTimer = new Timer();
    mTimerTask = new TimerTask() {
      @Override
      public void run() {
        // The TimerTask runs on the Timer's own thread, so all view and counter work is placed in
        // the posted Runnable.
        ThreadUtils.postOnMain(new Runnable() {
          @Override
          public void run() {
            if (isPlaying) {
              randomPlayLine();
              mCurationMillis -= UPDATE_MILLIS;
              // Once 50 ms or less is left the tick calls reset, which cancels this timer; with
              // maxSec 0 the counter is already -50 on the first tick, so the division below is
              // never reached.
              if (mCurationMillis > UPDATE_MILLIS) {
                int percent = (int) ((mMaxDuration - mCurationMillis) * 1f / mMaxDuration * 100);
                mProgressBar.setProgressByAni(percent);
              } else {
                reset();
              }
            } else {
              reset();
            }
          }
        });
      }
    };
    mTimer.schedule(mTimerTask, UPDATE_MILLIS, UPDATE_MILLIS);
  }

  /**
   * Starts the countdown part way through: currPosSec 1.5 of maxSec 4 sets the ring to 37.5
   * percent and leaves (int) 2500 ms to count down.
   */
  public void updatePlayAnim(float currPosSec, int maxSec) {
    float percentProgress = currPosSec / maxSec * 100;
    LogUtil.d("Progress", "percentProgress:" + percentProgress);
    mProgressBar.setProgress(percentProgress);
    mProgressBar.setRevert(true);
    mProgressBar.invalidate();

    if (mTimer != null) {
      mTimer.cancel();
      mTimer = null;
    }
    if (mTimerTask != null) {
      mTimerTask.cancel();
      mTimerTask = null;
    }
    mMaxDuration = maxSec * 1000;
    // The cast truncates toward zero, so fractions of a millisecond are dropped.
    mCurationMillis = (int) ((maxSec - currPosSec) * 1000);
    LogUtil.d("Progress", "mCurationMillis:" + mCurationMillis);
    isPlaying = true;
    mTimer = new Timer();
    mTimerTask = new TimerTask() {
      @Override
      public void run() {
        ThreadUtils.postOnMain(new Runnable() {
          @Override
          public void run() {
            if (isPlaying) {
              randomPlayLine();
              mCurationMillis -= UPDATE_MILLIS;
              if (mCurationMillis > UPDATE_MILLIS) {
                int percent = (int) ((mMaxDuration - mCurationMillis) * 1f / mMaxDuration * 100);
                LogUtil.d("Progress", "percent:" + percent);
                mProgressBar.setProgressByAni(percent);
              } else {
                reset();
              }
            } else {
              reset();
            }
          }
        });
      }
    };
    mTimer.schedule(mTimerTask, UPDATE_MILLIS, UPDATE_MILLIS);
  }

  public boolean isPlaying() {
    return isPlaying;
  }

  /**
   * Leaves the timer running; its next tick sees isPlaying false and calls reset, which cancels it
   * and finishes the ring.
   */
  public void stopPlayAnim() {
    isPlaying = false;
    resetStatus();
  }

  /**
   * Shows the remaining share of the recording time with the ring not reversed: 3000 of 10000 ms
   * gives 70 percent.
   */
  public void setRecordTimeProgress(int currMilSec, int maxMilSec) {
    LogUtil.d("WLTest", "time:" + currMilSec + ", max:" + maxMilSec);
    int percent = (int) ((maxMilSec - currMilSec) * 1f / maxMilSec * 100);
    LogUtil.d("WLTest", "percent:" + percent);
    mProgressBar.setRevert(false);
    // The clamp keeps the value in 0..100 even when currMilSec passes maxMilSec, which would give
    // a negative percent.
    percent = percent >= 0 ? percent : 0;
    percent = percent <= 100 ? percent : 100;
    mProgressBar.setProgressByAni(percent);
  }

  public void initProgressBar() {
    mProgressBar.setRevert(false);
    mProgressBar.setProgress(0);
  }

  /**
   * Stops playback, animates the ring to 100 percent, clears the counters and history, then
   * repaints through resetStatus.
   */
  public void reset() {
    LogUtil.d("WLTest", "reset audio reset..");
    if (mTimer != null) {
      mTimer.cancel();
      mTimer = null;
    }
    if (mTimerTask != null) {
      mTimerTask.cancel();
      mTimerTask = null;
    }
    mProgressBar.setProgressByAni(100);
    mCurationMillis = mMaxDuration = 0;
    // Clearing the history makes the next updatePlayLine start from a flat row again.
    mPlayLineDp = null;
    resetStatus();
    isPlaying = false;
    mProgressBar.invalidate();
  }

  /**
   * Same teardown as reset except that it does not animate the ring to 100 first.
   */
  public void endRecord() {
    LogUtil.d("WLTest", " endRecord audio reset..");
    if (mTimer != null) {
      mTimer.cancel();
      mTimer = null;
    }
    if (mTimerTask != null) {
      mTimerTask.cancel();
      mTimerTask = null;
    }
    mCurationMillis = mMaxDuration = 0;
    mPlayLineDp = null;
    resetStatus();
    isPlaying = false;
    mProgressBar.invalidate();
  }


  /**
   * Scrolls the bar row left by one and appends dph as the rightmost bar: after calls with 10 then
   * 20 the heights are twelve 3s, then 10, then 20.
   */
  public void updatePlayLine(int dph) {
    int[] lineDph = new int[14];
    int drawableRes = getDrawableRes();
    if (mPlayLineDp == null) {
      for (int i = 0; i < 13; i++)
        lineDph[i] = 3;
      lineDph[13] = dph;
    } else {
      for (int i = 0; i < 13; i++) {
        lineDph[i] = mPlayLineDp[i + 1];
      }
      lineDph[13] = dph;
    }
    // The stored values are unclamped; setLineHeight only clamps what is drawn.
    mPlayLineDp = lineDph;

    for (int i = 0; i < 14; i++) {
      View line = lines.get(i);
      line.setBackgroundResource(drawableRes);
      setLineHeight(line, mPlayLineDp[i]);
    }
  }

  /**
   * Called on each playback tick; heights come from RandomUtil.randomInt(26) offset by 3, and
   * setLineHeight clamps the result to 3..28 dp.
   */
  final void randomPlayLine() {
      int drawableRes = getDrawableRes();
      View line;
      for (int i = 0; i < 14; i++) {
        line = lines.get(i);
        line.setBackgroundResource(drawableRes);
        setLineHeight(line, RandomUtil.randomInt(26) + 3);
      }
  }


  /**
   * 获取音频条背景的图片
   */
  private int getDrawableRes() {
    // Unlike getDrawableArr, every bar gets the same high drawable, chosen only by whether the
    // size is big.
    return mWHType == WH_TYPE_BIG ? R.drawable.audio_line_b_h_red : R.drawable.audio_line_h_red;
  }

}
