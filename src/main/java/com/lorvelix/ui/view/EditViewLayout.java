/*
 * Lays out child views and draws each one through its own transform matrix, so a child can be
 * moved, scaled and rotated by touch without changing its layout position. The matrices in mMatrix
 * and the modes in mOperations are kept index-aligned with the child list, so every add, remove
 * and bring-to-front rotates all three together. dispatchTouchEvent holds the touch state machine:
 * down picks the top child under the finger, move edits that child's matrix in onMoveEvent, and up
 * reports a click or cancels the child's own touch handling. drawChild applies the stored matrix
 * around each child's normal drawing. Observers learn of selection, deselection and matrix changes
 * through ViewEditor and OnViewEventListener.
 */
package com.lorvelix.ui.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lorvelix.ui.view.listener.DoubleClickListener;

import java.util.ArrayList;

/**
 * 可变换矩阵，支持缩放，旋转，移动的帧布局
 */
public class EditViewLayout extends FrameLayout {

    /**
     * Finger position at ACTION_DOWN, in this layout's coordinates; the 20 px drag threshold in
     * ACTION_MOVE is measured from it.
     */
    private PointF mDownPoint = new PointF();
    /**
     * Pending long-press task, posted on down and removed on up or cancel.
     */
    private Runnable mLongPressRunnable;

    ImageView iv;

    /**
     * Registers the single observer of selection and matrix changes; a later call replaces the
     * earlier one.
     */
    public void addEditView(ViewEditor mEditor) {
        this.mEditor = mEditor;
    }

    /**
     * Observer callbacks: onPostTranslate gets each single-finger or axis-locked move delta,
     * onChangePosition gets the live matrix of the selected child, onSelectView gets the child and
     * its operation mode.
     */
    public interface ViewEditor {
        public void onPostTranslate(float dx, float dy);
        public void onChangePosition(Matrix mCurrentMatrix);
        public void onSelectView(EditViewLayout layout, View view, int currentOperation);
        public void onUnSelect();
    }

    private ViewEditor mEditor; //外界观察者

    /**
     * Runs 1500 ms after a down on a child; it only reports if the finger is still down, because
     * up and cancel clear isDown as well as removing the callback.
     */
    private class LongPressRunnable implements Runnable {
        @Override
        public void run() {
            if(isDown && mMoveListener != null) {
                mMoveListener.onLongPress(mCurrentSelectChildView);
            }
        }
    }


    /**
     * Stores the listener instead of passing it to the view, so it is never called by the
     * framework; dispatchTouchEvent calls it itself, with a null view, for events no child path
     * consumed.
     */
    @Override
    public void setOnTouchListener(OnTouchListener l) {
        mTouchListener = l;
    }

    /**
     * onMove fires only for single-finger moves in OPERATION_ALL mode, and onUp fires on every up
     * that follows a down on a child.
     */
    public interface OnViewEventListener {
        public void onLongPress(View currentSelectView);

        public void onMove(View currentSelectView, MotionEvent event);

        public void onUp(View currentSelectView, MotionEvent event);
    }

    public void setOnMoveListener(OnViewEventListener l) {
        mMoveListener = l;
    }

    private OnViewEventListener mMoveListener;

    public EditViewLayout(Context context) {
        super(context);
    }

    public EditViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Last position of the first finger; moves are applied as the delta from this point, which is
     * then advanced.
     */
    protected PointF mLastPoint = new PointF();


    /**
     * Last position of the second finger, used as the second source point of the two-finger
     * transform.
     */
    private PointF mTwoDownPointTwo = new PointF();


    private OnTouchListener mTouchListener;

    /**
     * Time of the last down, compared on up to tell a click from a long press.
     */
    private long pressTime;

    public interface OnClickChildListener {
        public void onClickChild(int position, View v);
    }

    /**
     * When false, dispatchTouchEvent returns false at once, so neither this layout nor its
     * children get any touch event.
     */
    public void setTouchEnable(boolean enable) {
        mTouchEnable = enable;
    }


    public boolean isTouchEnable() {
        return this.mTouchEnable;
    }

    private OnClickChildListener mListener;

    /**
     * Animates the child's stored matrix to the given one over the animator's default duration; a
     * view that is not a child is ignored. Each of the nine matrix values is interpolated on its
     * own, which is exact for translation but can skew a rotation midway.
     */
    public void aniChildToMatrix(View child, final Matrix matrix, final OnAniEndCallback endCallback) {
        int index = indexOfChild(child);
        if (index >= 0) {
            final Matrix currentMatrix = mMatrix.get(index);
            final float[] startValues = new float[9];
            currentMatrix.getValues(startValues);
            final float[] needValue = new float[9];

            final float[] targetValues = new float[9];
            matrix.getValues(targetValues);
            ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    Float value = (Float) valueAnimator.getAnimatedValue();
                    for (int j = 0; j < needValue.length; j++) {
                        // Linear step from start to target: with start 0, target 100 and fraction
                        // 0.25 the value is 0 - (0 - 100) * 0.25 = 25.
                        needValue[j] = startValues[j] - (startValues[j] - targetValues[j]) * value;
                    }
                    // currentMatrix is the object held in mMatrix, so setting it changes what
                    // drawChild uses on the next frame.
                    currentMatrix.setValues(needValue);
                    EditViewLayout.this.postInvalidate();
                }
            });
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The callback runs before the final copy below, so it sees the matrix as the
                    // last animation frame left it.
                    if(endCallback != null){
                        endCallback.onEnd();
                    }
                    // Copies the target values into the stored matrix; the caller's matrix is not
                    // kept.
                    currentMatrix.set(matrix);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }
            });
            animator.start();
        }
    }

    public interface OnAniEndCallback {
        public void onEnd();
    }

    /**
     * When true, events no child path handled are reported as consumed even with no touch listener
     * set.
     */
    private boolean mHandleAllEvent;

    public void setHandleAllEvent(boolean handle) {
        mHandleAllEvent = handle;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Log.i("exe-dispatch", "dispatch00" + this.getClass().getSimpleName() + "event" + ev.getAction());
        // A false return here also means later events of this gesture are not sent to this layout.
        if (!mTouchEnable) {
            return false;
        }
        boolean dispatched = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.w("exe_dispatch", "!!!!down" + ev.getX() + ":::" + ev.getY());
                mDownPoint.x = ev.getX();
                mDownPoint.y = ev.getY();
                // Each new gesture starts as a possible click with a single finger.
                isMoved = false;
                isTwoPoiState = false;
                mLastPoint.x = ev.getX();
                mLastPoint.y = ev.getY();
                pressTime = System.currentTimeMillis();
                // Hit test runs from the topmost child down, through each child's inverse matrix.
                mCurrentSelectChildView = getChildByPosition(mDownPoint.x, mDownPoint.y);
                if (mCurrentSelectChildView != null) {
                    isDown = true;
                    int currSelectIndex = indexOfChild(mCurrentSelectChildView);
                    // Must be read before the lists are rotated below, while the index still
                    // matches the child's old position.
                    mCurrentMatrix = mMatrix.get(currSelectIndex);
                    if (mMoveListener != null) {
                        mLongPressRunnable = new LongPressRunnable();
                        // 500 * 3 gives 1500 ms, the same limit the click test on ACTION_UP uses,
                        // so a press counts either as a click or as a long press.
                        postDelayed(mLongPressRunnable, 500 * 3);
                    }
                    hasSelect = true;
                    // bringToFront moves the child to the end of the child list, so its matrix and
                    // operation are moved to the end of their lists too, keeping all three
                    // aligned.
                    mCurrentSelectChildView.bringToFront();
                    mCurrentOperation = mOperations.get(currSelectIndex);
                    mOperations.remove(currSelectIndex);
                    mOperations.add(mCurrentOperation);

                    mMatrix.remove(currSelectIndex);
                    mMatrix.add(mCurrentMatrix);

                    if(mEditor != null) {
                        mEditor.onSelectView(this ,mCurrentSelectChildView, mCurrentOperation);
                        mEditor.onChangePosition(mCurrentMatrix);
                    }

                    if (mDoubleClickListener != null) {
                        mDoubleClickListener.onClick(mCurrentSelectChildView);
                    }
                    // The down is also forwarded to the child so the child's own touch handling
                    // starts.
                    dispatchEventToChild(mCurrentMatrix, mCurrentSelectChildView, ev);
                    return true;
                } else if(mEditor != null && hasSelect){
                    //取消当前的选中状态
                    mEditor.onUnSelect();
                    // A down on empty space while a child was selected deselects it and consumes
                    // the event.
                    hasSelect = false;
                    mCurrentMatrix = null;
                    return true;
                } else {
                    hasSelect = false;
                    mCurrentMatrix = null;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mCurrentSelectChildView != null) {
                    // Clearing isDown keeps a long-press task that is already running from
                    // reporting.
                    isDown = false;
                    removeCallbacks(mLongPressRunnable);
                    if (mCurrentSelectChildView != null) {
                        if (mMoveListener != null) {
                            mMoveListener.onUp(mCurrentSelectChildView, ev);
                        }
                        // A click needs no drag past the 20 px threshold and a release within 1500
                        // ms; for example, a 300 ms tap that moved 10 px counts as a click.
                        if (!isMoved && System.currentTimeMillis() - pressTime < 3 * 500) {
                            if (mCurrentSelectChildView.getVisibility() == View.VISIBLE && mListener != null) {
                                mListener.onClickChild(indexOfChild(mCurrentSelectChildView), mCurrentSelectChildView);
                            }
                        }
                    }
                    // After a drag the child gets a cancel instead of the up, so it does not treat
                    // the gesture as its own tap.
                    if (isMoved) {
                        dispatchCancelEventToChild(mCurrentSelectChildView, ev);
                    } else {
                        dispatchEventToChild(mCurrentMatrix, mCurrentSelectChildView, ev);
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // Cancel only stops the long press; selection and the current matrix stay as they
                // are.
                isDown = false;
                removeCallbacks(mLongPressRunnable);
                break;
            case MotionEvent.ACTION_MOVE:
                Log.w("exe_dispatch", "!!!!move" + this.hashCode());
                if (mCurrentSelectChildView != null) {
                    float x = ev.getX();
                    float y = ev.getY();
                    // Until the threshold is passed, single-finger moves are consumed without
                    // changing the matrix.
                    if (!isMoved) {
                        // Stays in the waiting branch while one finger is within minSize px on
                        // both axes of the down point; a second finger skips the threshold.
                        if (!isTwoPoiState && !(mCurrentSelectChildView != null && (Math.abs(x - mDownPoint.x) > minSize  || Math.abs(y - mDownPoint.y) > minSize))) {
                            // The last point follows the finger during this phase, so the first
                            // applied move is measured from the latest small step, not from the
                            // down point.
                            mLastPoint.x = x;
                            mLastPoint.y = y;
                            return true;
                        }
                        Log.w("edit-view", "onInterceptTouchEvent-return-true");
                        // Once set, isMoved stays true until the next down, so later moves go
                        // straight to onMoveEvent.
                        isMoved = true;
                    }
                    onMoveEvent(ev, x, y);
                    return true;
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case 261:
                Log.w("exe_dispatch", "!!!!pointer-down" + this.hashCode());
                // Marks the gesture as still held, so a pending long press can still fire.
                isDown = true;
                float x = ev.getX(1);
                float y = ev.getY(1);
                mTwoDownPointTwo.x = x;
                mTwoDownPointTwo.y = y;
                // A new source array per two-finger gesture; onMoveEvent fills it before each use.
                src = new float[4];
                isTwoPoiState = true;
                // With no child selected by the first finger, the two fingers choose a child by
                // the rectangle they span.
                if (mCurrentSelectChildView == null) {
                    mCurrentSelectChildView = getChildByTowPosition(ev.getX(), ev.getY(), x, y);
                    if (mCurrentSelectChildView != null) {
                        selectView(mCurrentSelectChildView);
                        return true;
                    } else if(mEditor != null && hasSelect){
                        mEditor.onUnSelect();
                    }
                    hasSelect = false;
                    break;
                } else {
                    // A child already chosen by the first finger stays selected and the event is
                    // consumed.
                    return true;
                }
            default:
                break;

        }
        // Reached only by events the child paths did not return for, such as a down on empty space
        // with nothing selected.
        if (mTouchListener != null) {
            dispatched = mTouchListener.onTouch(null, ev);
        } else if (mHandleAllEvent) {

            dispatched = true;
        }
        return dispatched;
    }

    /**
     * Selects a child as a down on it would, without the long press, click or event forwarding;
     * the view must be a child so that its index is valid for both lists.
     */
    public void selectView(View view) {
        mCurrentSelectChildView = view;
        hasSelect = true;
        int currSelectIndex = indexOfChild(mCurrentSelectChildView);

        mCurrentMatrix = mMatrix.get(currSelectIndex);
        mCurrentSelectChildView.bringToFront();
        mCurrentOperation = mOperations.get(currSelectIndex);
        mOperations.remove(currSelectIndex);
        mOperations.add(mCurrentOperation);

        mMatrix.remove(currSelectIndex);
        mMatrix.add(mCurrentMatrix);
        if(mEditor != null) {
            mEditor.onSelectView(this,mCurrentSelectChildView, mCurrentOperation);
            mEditor.onChangePosition(mCurrentMatrix);
        }

    }

    public DoubleClickListener mDoubleClickListener;

    /**
     * 将事件的副本分发给child，经逆矩阵映射后的点只用于日志
     */
    private void dispatchEventToChild(Matrix matrix, View child, MotionEvent ev) {
        // Builds the inverse of the child's matrix to map the touch point into the child's
        // coordinates.
        Matrix invertMatrix = new Matrix();
        matrix.invert(invertMatrix);
        float[] inputX = new float[] {ev.getX(), ev.getY()};
        float[] outPut = new float[2];
        invertMatrix.mapPoints(outPut ,inputX);
        // A copy is sent, so the child gets the event at this layout's coordinates and the
        // caller's event is not changed; the copy is recycled after use.
        MotionEvent event = MotionEvent.obtain(ev);
        if(child.dispatchTouchEvent(event)) {
            Log.i("UGC", "dispatch-success");
        } else {
            Log.i("UGC", "dispatch-failed:"+outPut[0]+"::"+outPut[1]+":::::::");
        }
        event.recycle();
    }

    private void dispatchCancelEventToChild(View child, MotionEvent ev) {
        MotionEvent cancelEvent = MotionEvent.obtain(ev);
        // Keeps the pointer index of the original event in the cancel action.
        cancelEvent.setAction(MotionEvent.ACTION_CANCEL | (cancelEvent.getActionIndex() << MotionEvent.ACTION_POINTER_ID_SHIFT));
        child.dispatchTouchEvent(cancelEvent);
        cancelEvent.recycle();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        Log.w("exe_dispatch", "!!!!onTouchEvent" + this.hashCode());
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Log.w("edit-view", "onMeasure");
        // Measures every child so the measured sizes used by the hit test are set.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 三种状态，全部，只有x，只有y
     */
    public static final int OPERATION_ALL = 0;

    public static final int OPERATION_X = 1;

    public static final int OPERATION_Y = 2;

    public static final int MAX_OPERATION = 5;

    protected Matrix mCurrentMatrix;
    /**
     * @see #OPERATION_ALL,  OPERATION_X, OPERATION_Y
     */
    private int mCurrentOperation;
    private View mCurrentSelectChildView;

    /**
     * Operation mode of each child, in the same order as the children and mMatrix.
     */
    private ArrayList<Integer> mOperations = new ArrayList<>();

    /*每个child对应的变换矩阵，与child的顺序一致*/
    protected ArrayList<Matrix> mMatrix = new ArrayList<>();
    /**
     * True once the current gesture has passed the drag threshold or used two fingers.
     */
    private boolean isMoved;
    /**
     * True while a finger is down on a selected child.
     */
    private boolean isDown;

    /*是否响应touch*/
    private boolean mTouchEnable = true;

    /*判定为移动的最小距离*/
    private int minSize = 20;

    /**
     * A child added this way starts with an identity matrix and full move, scale and rotate mode.
     */
    @Override
    public void addView(View child) {
        mMatrix.add(new Matrix());
        mOperations.add(OPERATION_ALL);
        super.addView(child);
    }

    @Override
    public void removeView(View view) {
        // The view must be a child: indexOfChild gives -1 otherwise, and the list removal would
        // throw before super.removeView runs.
        int index = indexOfChild(view);
        mMatrix.remove(index);
        mOperations.remove(index);
        // Deselection is only reported to the observer; mCurrentSelectChildView and mCurrentMatrix
        // keep their values.
        if (view == mCurrentSelectChildView && mEditor != null) {
            mEditor.onUnSelect();
        }
        super.removeView(view);
    }



    /**
     * Adds a child drawn through a copy of the given matrix, with full transform mode.
     */
    public void addView(View child, Matrix matrix) {
        addView(child, matrix, OPERATION_ALL);
    }

    public void addView(View child, Matrix matrix, int operation) {
        // The matrix is copied, so later changes to the caller's matrix do not move the child.
        mMatrix.add(new Matrix(matrix));
        mOperations.add(operation);
        super.addView(child);
    }

    /**
     * Returns the stored matrix itself, not a copy, so changes to it show on the next draw; null
     * when the view is not a child.
     */
    public Matrix getCurrentMatrix(View view) {
        int index = indexOfChild(view);
        if (index >= 0) {
            return mMatrix.get(index);
        }
        return null;
    }

    /**
     * Returns the topmost visible child whose layout box contains the touch point after inverse
     * mapping, or null.
     */
    private View getChildByPosition(float x, float y) {
        int count = getChildCount();
        for (int i = count - 1; i >= 0; i--) {
            final View child = getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                Matrix matrix = mMatrix.get(i);
                Matrix yingsheMatrix = new Matrix();
                matrix.invert(yingsheMatrix);

                float[] input = new float[] {x, y};
                float[] out = new float[2];
                yingsheMatrix.mapPoints(out, input);

                // Left and top edges are inclusive and right and bottom exclusive; for a 100 by 50
                // child at 0,0 with a 30,40 translation, a touch at 50,60 maps to 20,20 and hits.
                if(child.getTop() <= out[1] && child.getTop()+child.getMeasuredHeight() > out[1]
                        && child.getLeft() <= out[0] && child.getLeft()+child.getMeasuredWidth() > out[0]) {
                    return child;
                }
            }
        }
        return null;
    }

    /**
     * 选取对应的view：两指所围成的矩形经逆矩阵映射后包含该view的中心点
     */
    private View getChildByTowPosition(float x0, float y0, float x1, float y1) {
        int count = getChildCount();
        // Orders the two finger positions so the rectangle has positive width and height whichever
        // finger is left or above.
        float minx = x0 <= x1 ? x0 : x1;
        float maxx = x0 <= x1 ? x1 : x0;

        float miny = y0 <= y1 ? y0 : y1;
        float maxy = y0 <= y1 ? y1 : y0;

        // 先设置好基础的矩形,最开始的矩形
        RectF baseRectF = new RectF(minx, miny, maxx, maxy);
        RectF outRect = new RectF();

        for (int i = count - 1; i >= 0; i--) {
            // Only children in full transform mode can be picked with two fingers; invisible
            // children are not skipped here.
            if(mOperations.get(i) == OPERATION_ALL) {
                final View child = getChildAt(i);
                Matrix matrix = mMatrix.get(i);
                Matrix yingsheMatrix = new Matrix();
                matrix.invert(yingsheMatrix);
                // mapRect gives the bounding box of the mapped corners, so under rotation the test
                // area is larger than the finger rectangle.
                yingsheMatrix.mapRect(outRect, baseRectF);
                // Half the layout size, used to find the child's centre in its own unmapped
                // coordinates.
                float halfy = (child.getBottom() - child.getTop()) / 2f;
                float halfx = (child.getRight() - child.getLeft()) / 2f;
                if(outRect.contains(child.getLeft() + halfx, child.getTop() + halfy)) {
                    return child;
                }
            }
        }
        return null;
    }

    private Matrix mInvertMatrix = new Matrix();

    @Override
    public boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // The matrix is looked up by the child's index, which is why the lists must stay aligned
        // with the child order.
        Matrix matrix = mMatrix.get(indexOfChild(child));
        matrix.invert(mInvertMatrix);
        canvas.concat(mMatrix.get(indexOfChild(child)));
        super.drawChild(canvas, child, drawingTime);
        // Undoes the matrix after drawing so the next child starts from the same canvas state.
        canvas.concat(mInvertMatrix);
        return true;
    }

    public void setOnClickChildListener(OnClickChildListener listener) {
        mListener = listener;
    }

    /**
     * Applies a move event to the selected child's matrix according to its mode; any mode other
     * than the three known ones changes nothing.
     */
    protected void onMoveEvent(MotionEvent ev, float x, float y) {
        switch (mCurrentOperation) {
            case OPERATION_ALL:
                if (mCurrentOperation == OPERATION_ALL) {
                    if (!isTwoPoiState) {
                        //单指移动图片
                        if (ev.getPointerCount() == 1 && (Math.abs(mLastPoint.x - x) > 5 || Math.abs(mLastPoint.y - y) > 5 )) {
                            if (mMoveListener != null) {
                                mMoveListener.onMove(mCurrentSelectChildView, ev);
                            }
                            // Steps of 5 px or less on both axes are ignored, and the last point
                            // only advances when a step is applied, so small moves add up until
                            // one exceeds 5 px.
                            mCurrentMatrix.postTranslate(x - mLastPoint.x, y - mLastPoint.y);
                            if(mEditor != null) {
                                mEditor.onPostTranslate(x-mLastPoint.x, y-mLastPoint.y);
                            }
                            mLastPoint.x = x;
                            mLastPoint.y = y;
                            postInvalidate();
                        }
                    } else {
                        //双指移动图片
                        if (ev.getPointerCount() == 2) {
                            // The first finger comes from the x and y arguments and the second
                            // from pointer index 1.
                            float x2 = ev.getX(1);
                            float y2 = ev.getY(1);
                            if (Math.abs(mLastPoint.x - x) > 5 || Math.abs(mLastPoint.y - y) > 5
                                    || Math.abs(mTwoDownPointTwo.x - x2) > 5 || Math.abs(mTwoDownPointTwo.y - y2) > 5) {
                                src[0] = mLastPoint.x;
                                src[1] = mLastPoint.y;
                                src[2] = mTwoDownPointTwo.x;
                                src[3] = mTwoDownPointTwo.y;
                                Log.w("exe-tow-poi", mLastPoint.x + "::" + mLastPoint.y + ":::" + mTwoDownPointTwo.x + "::" + mTwoDownPointTwo.y);
                                float[] dst = new float[] {x, y, x2, y2};
                                // With two point pairs, setPolyToPoly gives translation, uniform
                                // scale and rotation; fingers moving from 0,0 and 100,0 to 0,0 and
                                // 200,0 give a scale of 2 about the first finger.
                                mTempMatrix.setPolyToPoly(src, 0, dst, 0, 2);
                                // postConcat applies the step after the existing transform, in
                                // screen coordinates, so steps add up over the gesture.
                                mCurrentMatrix.postConcat(mTempMatrix);
                                postInvalidate();
                                mTwoDownPointTwo.x = x2;
                                mTwoDownPointTwo.y = y2;
                                mLastPoint.x = x;
                                mLastPoint.y = y;
                                if(mEditor != null){
                                    mEditor.onChangePosition(mCurrentMatrix);
                                }
                            }
                        }

                    }
                }

                break;
            case OPERATION_X:
                // Horizontal-only mode: the vertical delta is dropped and only horizontal steps
                // over 5 px count.
                if (Math.abs(mLastPoint.x - x) > 5) {
                    mCurrentMatrix.postTranslate(x - mLastPoint.x ,  0);
                    if(mEditor != null) {
                        mEditor.onPostTranslate(x - mLastPoint.x, 0);
                    }
                    mLastPoint.x = x;
                    mLastPoint.y = y;
                    postInvalidate();
                }
                break;
            case OPERATION_Y:
                // Vertical-only mode, the mirror of the horizontal case.
                if (Math.abs(mLastPoint.y - y) > 5) {
                    mCurrentMatrix.postTranslate(0, y - mLastPoint.y);
                    if(mEditor != null) {
                        mEditor.onPostTranslate(0, y - mLastPoint.y);
                    }
                    mLastPoint.x = x;
                    mLastPoint.y = y;
                    postInvalidate();
                }
                break;
        }
    }

    /**
     * Reused by every two-finger step to hold that step's transform.
     */
    private Matrix mTempMatrix = new Matrix();
    private boolean isTwoPoiState;
    /**
     * Holds the previous two finger positions as x0, y0, x1, y1 for setPolyToPoly.
     */
    private float[] src = null;
    /**
     * True while a child is selected, so a later down on empty space knows to report deselection.
     */
    private boolean hasSelect;

    /**
     * Applies an extra transform to the selected child after its current one; mCurrentMatrix is
     * cleared by a down on empty space, so call this only while a child is selected.
     */
    public void postToMatrix(Matrix postMatrix) {
        mCurrentMatrix.postConcat(postMatrix);
        postInvalidate();
        if(mEditor != null) {
            mEditor.onChangePosition(mCurrentMatrix);
        }
    }

}
