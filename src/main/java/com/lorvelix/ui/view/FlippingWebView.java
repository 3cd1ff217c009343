/*
 * Hosts a header view as child 0 above the web content, so the header scrolls away with the page
 * while the content is drawn and touched below it. onMeasure records the header height, onDraw
 * shifts and clips the content by that height, and dispatchTouchEvent sends each gesture to either
 * the header or the page, with matching coordinates. Scroll changes reach listeners as top and
 * bottom edge transitions, and downward drags at the top ask a TopMenuLayoutAction to open a menu.
 */
package com.lorvelix.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.lorvelix.utils.LogUtils;
import com.lorvelix.utils.SystemUtils;

public class FlippingWebView extends WebView {
  final String TAG = "FlingWebView";

  public interface onWebViewFlippingListener {
    public void onFlingToBottom(boolean isFling);

    public void onFlingToTop(boolean isFling);
  }

  private boolean touchInTitleBar;
  private boolean isFlingBottom = false;
  private boolean isFlingTop = true;

  private boolean isMenuLayoutShow = false;
  private boolean isHeaderViewShow = true;

  private int titleHeight;
  private int mHeaderHeight;
  /**
   * The header height is captured at ACTION_DOWN, so a gesture keeps one coordinate shift even if
   * the header is shown or hidden partway through it.
   */
  private int mOffset;
  private boolean isScrollAble = false;
  protected int mTouchSlop = SystemUtils.dpToPx(getContext(), 15.0F);
  protected float mFirstY = -1;
  protected float mLastY = -1;
  public boolean isHeaderUseable = true;

  private onWebViewFlippingListener mOnWebViewFlingListener;
  private OnScrollChangedCallback mOnScrollChangedCallback;
  private TopMenuLayoutAction topMenuLayoutAction;

  private boolean isLayouting;

  public interface OnScrollChangedCallback {
    public void onScroll(int l, int t);
  }

  public interface TopMenuLayoutAction {
    public void open();

    public void close();
  }

  public FlippingWebView(Context context) {
    super(context);
  }

  public FlippingWebView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public FlippingWebView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    // Intercepting every event keeps children off the normal ViewGroup path, so the header gets
    // touches only through the routing in dispatchTouchEvent.
    return true;
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    boolean wasInTitleBar = false;
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        // Example: a 120 px header at scrollY 50 leaves 70 px visible, so a down at y 60 starts a
        // header gesture.
        this.touchInTitleBar = event.getY() <= visibleTitleHeight();
        mOffset = titleHeight;
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        // The up or cancel still goes to the header so that it sees its gesture end, even though
        // the flag is cleared first.
        wasInTitleBar = this.touchInTitleBar;
        this.touchInTitleBar = false;
        break;
    }

    if (this.touchInTitleBar || wasInTitleBar) {
      final View child = this.getChildAt(0);
      if (child != null) {
        // This changes the event in place, mapping the touch into the scrolled coordinates the
        // header is laid out in: y 60 becomes 110 in the example above.
        event.offsetLocation(0, getScrollY());
        return child.dispatchTouchEvent(event);
      }
    }
    // Page touches are shifted up by the header height to match content that is drawn translated
    // down by that height.
    event.offsetLocation(0, -mOffset);
    return super.dispatchTouchEvent(event);
  }

  private int visibleTitleHeight() {
    return (titleHeight - getScrollY());
  }

  @Override
  protected void onDraw(Canvas canvas) {
    LogUtils.log(TAG, "onDraw");
    canvas.save();

    final int visible = this.visibleTitleHeight();
    // With a 120 px header, scrollY 50 and height 800, the clip runs from 120 to 850 in canvas
    // coordinates, which keeps page drawing off the header strip that is still on screen.
    if (visible > 0) {
      final int w = this.getWidth();
      final int l = this.getScrollX();
      final int t = this.getScrollY() + visible;
      final int r = l + w;
      final int b = this.getScrollY() + this.getHeight();
      canvas.clipRect(l, t, r, b);
    }
    //make scroll title work
    canvas.translate(0, this.titleHeight);
    super.onDraw(canvas);
    canvas.restore();
  }

  @Override
  protected void onScrollChanged(int l, int t, int oldl, int oldt) {
    super.onScrollChanged(l, t, oldl, oldt);
    Log.i(TAG, "onScrollChanged");
    // Skipped while setHeaderViewShowStateFree moves scrollY itself, so those moves fire no
    // callbacks.
    if (!isLayouting) {
      final View child = this.getChildAt(0);
      if (child != null) {
        // Keeps the header's left edge at scrollX so that the header stays put during horizontal
        // scrolling.
        child.offsetLeftAndRight(l - child.getLeft());
      }
      if (mOnScrollChangedCallback != null)
        mOnScrollChangedCallback.onScroll(l - oldl, t - oldt);

      // Anything within 20 px of the end counts as the bottom: content of 2000 at scale 1.5 is
      // 3000, and subtracting height 800 and scrollY 2190 leaves 10.
      if ((getContentHeight() * getScale() - (getHeight() + getScrollY())) <= 20) {
        if (!isFlingBottom) {
          isFlingBottom = true;
          if (mOnWebViewFlingListener != null)
            mOnWebViewFlingListener.onFlingToBottom(isFlingBottom);
        }
      } else {
        if (isFlingBottom && mOnWebViewFlingListener != null) {
          mOnWebViewFlingListener.onFlingToBottom(false);
        }
        isFlingBottom = false;
      }

      if (getScrollY() <= 0) {
        if (!isFlingTop) {
          isFlingTop = true;
          if (mOnWebViewFlingListener != null)
            mOnWebViewFlingListener.onFlingToTop(isFlingTop);
        }
      } else {
        if (isFlingTop) {
          isFlingTop = false;
          if (mOnWebViewFlingListener != null)
            mOnWebViewFlingListener.onFlingToTop(isFlingTop);
        }
      }
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {

    switch (ev.getAction()) {
      case MotionEvent.ACTION_MOVE:
        // delY is the distance moved since the previous event, not since the down, so one move
        // step by itself must exceed mTouchSlop.
        float delY = ev.getY() - mLastY;
        mLastY = ev.getY();
        // While the menu is shown and no open was requested in this gesture, any move closes the
        // menu and is consumed, so the page does not scroll.
        if (isMenuLayoutShow && !isScrollAble) {
          if (topMenuLayoutAction != null)
            topMenuLayoutAction.close();
          return true;
        }
        if (isFlingTop) {
          if (delY > mTouchSlop) {
            //get move to down in web top area
            if (!isMenuLayoutShow && !isScrollAble) {
              if (topMenuLayoutAction != null) {
                // Set before open so that later moves in the same gesture neither reopen nor close
                // the menu; any action other than a move or down clears it.
                isScrollAble = true;
                topMenuLayoutAction.open();
              }
            }
          } else if (delY < -mTouchSlop) {
            if (isMenuLayoutShow && !isScrollAble) {
              if (topMenuLayoutAction != null) {
                topMenuLayoutAction.close();
              }
              return true;
            }
          }
        } else {
          if (isMenuLayoutShow && Math.abs(delY) > mTouchSlop) {
            if (!isScrollAble) {
              if (topMenuLayoutAction != null) {
                topMenuLayoutAction.close();
              }
              return true;
            }
          }
        }
        break;
      case MotionEvent.ACTION_DOWN:
        mFirstY = ev.getY();
        mLastY = ev.getY();
        break;
      default:
        isScrollAble = false;
        break;
    }

    return super.onTouchEvent(ev);
  }


  public void setOnWebViewFlingListener(onWebViewFlippingListener mOnWebViewFlingListener) {
    this.mOnWebViewFlingListener = mOnWebViewFlingListener;
  }

  public boolean isMenuLayoutShow() {
    return isMenuLayoutShow;
  }

  public void setMenuLayoutShowState(boolean menuLayoutShow) {
    isMenuLayoutShow = menuLayoutShow;
  }

  /**
   * @param showState true: show , false : hide
   */
  public void setHeaderViewShowState(boolean showState) {
    isHeaderUseable = showState;
    isHeaderViewShow = isHeaderUseable;
    // Turning the header off also zeroes titleHeight, and onMeasure keeps it at zero because
    // isHeaderViewShow is now false.
    if (!isHeaderUseable) {
      titleHeight = 0;
    }
    invalidate();
    requestLayout();
  }

  /**
   * @param showState true: show , false : hide
   */
  public void setHeaderViewShowStateFree(boolean showState) {
    // Moving scrollY by the header height keeps the page still on screen: hiding a 120 px header
    // at scrollY 300 sets scrollY to 180, and the content then sits exactly where it was.
    if (isHeaderUseable) {
      isHeaderViewShow = showState;
      isLayouting = true;
      Log.i(TAG, "setHeaderViewShowStateFree -- start");
      if (!showState) {
        setScrollY(getScrollY() - titleHeight);
        titleHeight = 0;
      } else {
        titleHeight = mHeaderHeight;
        setScrollY(getScrollY() + titleHeight);
      }
      Log.i(TAG, "setHeaderViewShowStateFree -- end");
      isLayouting = false;
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    LogUtils.log(TAG, "onMeasure");
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    final View child = this.getChildAt(0);
    titleHeight = child == null ? 0 : child.getMeasuredHeight();
    // mHeaderHeight keeps the measured height even while the header is hidden, so
    // setHeaderViewShowStateFree can restore it.
    mHeaderHeight = titleHeight;
    if (!isHeaderViewShow)
      titleHeight = 0;
  }

  public void setOnScrollChangedCallback(OnScrollChangedCallback onScrollChangedCallback) {
    mOnScrollChangedCallback = onScrollChangedCallback;
  }

  public void setLayoutStateCallBack(TopMenuLayoutAction action) {
    topMenuLayoutAction = action;
  }
}
