/*
 * Draggable text label drawn as an EditText over three background strips (left, middle and right)
 * plus a pointer image whose centre marks a point (mMidPointX, mMidPointY) inside an mWidth by
 * mHeight area. initView reads the child view fields, so they must be non-null first, and it
 * installs the text watcher and the dp-based sizes. initPos or setContentAndPos then place the
 * label through FrameLayout margins, so the parent must be a FrameLayout. onLayout uses
 * editChanged to widen the label and keep the middle strip over the point. setTouchEvent installs
 * dragging, whose onMoving and finishMoved flags tell onLayout to recompute the point after a
 * drop.
 */
package com.lorvelix.ui.view;

import android.content.Context;
import android.graphics.Point;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorvelix.utils.SystemUtils;

public class QdMovedEditView extends RelativeLayout{

    private static final String TAG = QdMovedEditView.class.getSimpleName();
    EditText mEditText;
    private ImageView mMidBg;
    private ImageView mLeftBg;
    private ImageView mRightBg;
    private ImageView mPointIv;
    /**
     * Point in parent pixels that the pointer marks; 0 for x means unset, and onLayout then
     * derives it from the pointer view.
     */
    private int mMidPointX = 0;
    private int mMidPointY = 0;

    private Context mContext;

    public static final int COMMENT_NORMAL = 0;
    public static final int COMMENT_SMALL = 1;

    public QdMovedEditView(Context context) {
        this(context, null);
    }

    public QdMovedEditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QdMovedEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

    }

    /**
     * Bounds of the area that the label may occupy; 1080 until initView replaces them.
     */
    int mWidth = 1080;
    int mHeight = 1080;
    /**
     * Pixel width of the current text as measured by the edit's paint; it drives the label width.
     */
    float textWidth = 0;
    /**
     * The first two values are the distances from the middle strip to the left and right area
     * edges; the last two cap initPos so the point stays 50 dp away from the right and bottom
     * edges.
     */
    private int maxLeftWidth;
    private int maxRightWidth;
    private int maxRightPos;
    private int maxBottomPos;
    /**
     * Integer density multiplier used as "size in dp times dp"; it is 3 until initView reads the
     * device value.
     */
    private int dp = 3;
    /**
     * Horizontal padding per side in dp: 14 for the small style, or 18 after initView with
     * COMMENT_NORMAL.
     */
    private int horPadding = 14;
    /**
     * Set by the touch listener and read by onLayout: onMoving suppresses re-centring during a
     * drag, and finishMoved asks for one recompute after the drop.
     */
    public boolean onMoving = false;
    public boolean finishMoved = false;
    /**
     * editChanged is raised by the text watcher; initLayout lets onLayout run the normal layout
     * only once after each init call.
     */
    boolean editChanged = false;
    boolean initLayout = false;
    public void initView(int width, int height, int widthOffset,int type) {
        // widthOffset is removed so that the usable width excludes it; for example, 1080 - 40
        // gives an area 1040 pixels wide.
        mWidth = width - widthOffset;
        mHeight = height;
        // The normal style raises the text size to 15 and uses 18/9 dp padding; the small style
        // keeps the padding and size from the XML.
        if(type == COMMENT_NORMAL) {
            mEditText.setTextSize(15);
            int padding = SystemUtils.dpToPx(mContext, 18);
            int topPadding = SystemUtils.dpToPx(mContext, 9);
            mEditText.setPadding(padding,topPadding,padding,topPadding);
            horPadding = 18;
        }
        // Example: if 50 dp converts to 150 pixels and mWidth is 1080, maxRightPos becomes 930.
        int bottomPadding = SystemUtils.dpToPx(mContext, 50);
        maxRightPos = mWidth - bottomPadding;
        maxBottomPos = mHeight - bottomPadding;
        // After each edit, the watcher measures the new text width and flags editChanged so the
        // next onLayout re-centres the wider label. It also forwards the full text to the
        // listener, if one is set.
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                TextPaint paint = mEditText.getPaint();
                textWidth = paint.measureText(mEditText.getText().toString());
                editChanged = true;
                if(mEditListener != null) {
                    mEditListener.editBack(mEditText.getText().toString());
                }
            }
        });
        dp = SystemUtils.getDensity(mContext);
        LayoutParams pointParams = (LayoutParams) mPointIv.getLayoutParams();
        // Sizes are in dp times the integer density: a 44 dp pointer margin and a 15 dp middle
        // strip; each side strip is 93 * dp / 2, so dp = 3 gives 139 pixels after integer
        // division.
        pointParams.setMargins(44 * dp,0,0,0);

        LayoutParams midParam = (LayoutParams) mMidBg.getLayoutParams();
        midParam.width = 15 * dp;
        mMidBg.setLayoutParams(midParam);

        LayoutParams leftParam = (LayoutParams) mLeftBg.getLayoutParams();
        leftParam.width = 93 * dp/2;
        mLeftBg.setLayoutParams(leftParam);

        LayoutParams rightParam = (LayoutParams) mRightBg.getLayoutParams();
        rightParam.width = 93 * dp/2;
        mRightBg.setLayoutParams(rightParam);

        // Reset so that the next onLayout runs the standard layout pass once with the new sizes.
        initLayout = false;
    }

    /**
     * Clamps the point to maxRightPos and maxBottomPos, then sets margins so the 15 dp middle
     * strip of a default 108 dp label sits centred on x. Example with dp = 3: the label is 324
     * wide, the strip 45, and the side padding (324 - 45) / 2 = 139, so x = 500 gives leftMargin
     * 500 - 22 - 139 = 339. topMargin is y - 28, and both margins are floored at 0.
     */
    public void initPos(int midPointX, int midPointY) {
        this.mMidPointX = midPointX;
        this.mMidPointY = midPointY;
        if(mMidPointX > maxRightPos) {
            mMidPointX = maxRightPos;
        }
        if(mMidPointY > maxBottomPos) {
            mMidPointY = maxBottomPos;
        }

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.getLayoutParams();
        int editWidth = 108 * dp;
        int midPaddingWidth = (editWidth - 15 * dp)/2;
        params.leftMargin = Math.max(0, mMidPointX - (15 * dp) / 2 - midPaddingWidth);

        params.topMargin = Math.max(0, mMidPointY - (19 * dp) / 2 );

        initLayout = false;
        Log.i("Test", "params.leftMargin:" + params.leftMargin + ", params.topMargin:" + params.topMargin + ", editWidth:" + editWidth);
        this.setLayoutParams(params);
    }

    /**
     * Places an existing label: the width is the text width plus horPadding * dp on each side,
     * with a minimum of 108 dp, and the point is not clamped. If initView has already installed
     * the watcher, setText fires it, so editChanged is set and the listener receives the content.
     * The edit is then disabled, which makes the label display-only.
     */
    public void setContentAndPos(int midPointX, int midPointY, String content) {
        this.mMidPointX = midPointX;
        this.mMidPointY = midPointY;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.getLayoutParams();
        TextPaint paint = mEditText.getPaint();
        textWidth = paint.measureText(content);
        int expectWidth = (int)textWidth + horPadding * dp * 2;
        int editWidth = Math.max(expectWidth, 108 * dp);
        int midPaddingWidth = (editWidth - 15 * dp) / 2;
        params.leftMargin = Math.max(0, mMidPointX - (15 * dp) / 2 - midPaddingWidth);
        params.topMargin = Math.max(0, mMidPointY - (19 * dp )/ 2);
        Log.i("Test", "params.leftMargin:" + params.leftMargin + ", params.topMargin:" + params.topMargin + ", editWidth:" + editWidth);
        this.setLayoutParams(params);
        mEditText.setText(content);
        mEditText.setEnabled(false);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The standard child layout runs only on the first pass after init; later passes apply
        // only the custom placement below.
        if(!initLayout) {
            initLayout = true;
            super.onLayout(changed, left, top, right, bottom);
        }
        int actualLeft = getLeft();
        // The pointer sits 2 dp to the left of the middle strip's start.
        int leftMargin = 4 * dp/2;
        //edit宽度
        int width = (int)textWidth + horPadding * dp * 2;
        int width_real = Math.max(width, 108 * dp);
        if(width_real > mWidth) {
            width_real = mWidth;
        }
        //left edit相对于控件左侧的位置,需要动态调整
        int needWidth;
        //当编辑输入时候
        if(!onMoving) {
            // After an edit, the label is moved so that the middle strip stays centred under the
            // point, falling back to the area edge when the label would overflow it.
            if(editChanged) {
                editChanged = false;
                super.onLayout(changed, left, top, right, bottom);
                if(mMidPointX == 0) {
                    mMidPointX = mPointIv.getLeft() + actualLeft + mPointIv.getWidth()/2;
                }
                // Example with dp = 3: width_real 400 and a 45-pixel strip give needWidth 177.
                // With point x 600 and left 300, actualMidStart = 600 - 22 - 300 = 278 (relative
                // to the label), actualLeftStart = 278 - 177 + 300 = 401 and rightEnd = 801. In a
                // 1080 area, rightWidth is 279, so the label is centred.
                needWidth = (width_real - mMidBg.getWidth()) / 2;
                Log.d("Test", "onLayout edit width:" + width_real + ", need width:" + needWidth);
                int actualMidStart = mMidPointX - mMidBg.getWidth()/2 - actualLeft;
                int actualLeftStart = actualMidStart - needWidth + actualLeft;
                int rightEnd = actualLeftStart + width_real;
                int rightWidth = mWidth - rightEnd;
                maxLeftWidth = actualLeft + actualMidStart;
                maxRightWidth = mWidth - actualLeft - actualMidStart - mMidBg.getWidth();
                Log.d("Test1", "onLayout  >> marginLeft :" + actualLeftStart + ", marginRight:" + rightWidth);
                Log.d("Test", "right max width:" + maxRightWidth + ", lastRightWidth:" + maxRightWidth);
                // Fits on both sides: the label starts at actualLeftStart and the strip sits in
                // its middle.
                if(actualLeftStart >= 0 && rightWidth >= 0) {
                    int childMidStart = needWidth;
                    int childMidEnd = needWidth + mMidBg.getWidth();

                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
                    params.leftMargin = actualLeftStart;
                    this.setLayoutParams(params);
                    layout(actualLeftStart, getTop(), actualLeftStart + width_real, getBottom());
                    layoutChild(width_real, childMidStart - leftMargin, childMidStart, childMidEnd);
                } else if(actualLeftStart >= 0) {

                    int childMidStart = width_real - maxRightWidth - mMidBg.getWidth();
                    int childMidEnd = width_real - maxRightWidth;
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
                    params.leftMargin = mWidth - width_real;
                    this.setLayoutParams(params);
                    layout(mWidth - width_real, getTop(), mWidth, getBottom());
                    layoutChild(width_real, childMidStart - leftMargin, childMidStart, childMidEnd);
                } else if(rightWidth >= 0) {
                    int childMidStart = maxLeftWidth;
                    int childMidEnd = maxLeftWidth + mMidBg.getWidth();
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
                    params.leftMargin = 0;
                    this.setLayoutParams(params);
                    layout(0, getTop(), width_real, getBottom());
                    layoutChild(width_real, childMidStart - leftMargin, childMidStart, childMidEnd);
                }
            }
        }

        // After a drop, the strip is re-centred in the label and the point is recomputed from the
        // final position: x = left + strip start - 2 dp + half the pointer width, and y = top +
        // half the pointer height.
        if(finishMoved) {
            finishMoved = false;
            super.onLayout(changed, left, top, right, bottom);
            needWidth = (width_real - mMidBg.getWidth()) / 2;
            int actualMidStart = mMidBg.getLeft();
            maxLeftWidth = actualLeft + actualMidStart;
            maxRightWidth = mWidth - actualLeft - actualMidStart - mMidBg.getWidth();
            int childMidStart = needWidth ;
            int childMidEnd = needWidth + mMidBg.getWidth();
            layoutChild(width_real, childMidStart - leftMargin, childMidStart, childMidEnd);
            mMidPointX = getLeft() + childMidStart - leftMargin + mPointIv.getWidth()/2;
            mMidPointY = getTop() + mPointIv.getHeight()/2;
            Log.d("Test", "Point Position x:" + mMidPointX + ", y:" + mMidPointY);
        }
    }

    public Point getPosition() {
        // Returns a new Point, so callers cannot change the stored coordinates through it.
        return new Point(mMidPointX, mMidPointY);
    }

    /**
     * Lays out the children horizontally across expectWidth and keeps their current tops and
     * bottoms. The edit spans the full width, the left strip runs to midStart, the middle strip
     * covers midStart to midEnd and the right strip runs to the end. The pointer starts at left.
     */
    private void layoutChild(int expectWidth, int left, int midStart, int midEnd) {
        mEditText.layout(0, mEditText.getTop(), expectWidth, mEditText.getBottom());
        mPointIv.layout(left, mPointIv.getTop(), left + mPointIv.getWidth(), mPointIv.getBottom());
        mLeftBg.layout(0, mLeftBg.getTop(), midStart, mLeftBg.getBottom());
        mMidBg.layout(midStart, mMidBg.getTop(), midEnd, mMidBg.getBottom());
        mRightBg.layout(midEnd, mRightBg.getTop(), expectWidth, mRightBg.getBottom());
    }

    /**
     * Finger position inside the view at ACTION_DOWN; since the view moves with the finger, each
     * MOVE delta against it is the step since the last layout.
     */
    float positionX = 0.0f;
    float positionY = 0.0f;

    public void setTouchEvent() {
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only events for this view drive dragging; anything else falls through to the
                // view's own onTouchEvent.
                if (v.getId() == QdMovedEditView.this.getId()) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        Log.d("Test", "on down");
                        onMoving = true;
                        positionX = event.getX();
                        positionY = event.getY();
                        // Consuming DOWN is what lets this listener receive the MOVE and UP events
                        // that follow.
                        return true;
                    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        Log.d("Test", "on move");
                        onMoving = true;
                        int moveX = (int) (event.getX() - positionX);
                        int moveY = (int) (event.getY() - positionY);
                        int left = moveX + v.getLeft();
                        int top = moveY + v.getTop();
                        int right = moveX + v.getRight();
                        int bottom = moveY + v.getBottom();
                        // Keeps the view inside the mWidth by mHeight area without resizing it;
                        // for example, a 400-wide view with left -30 becomes 0 to 400.
                        if (left < 0) {
                            left = 0;
                            right = left + v.getWidth();
                        }
                        if (right > mWidth) {
                            right = mWidth;
                            left = mWidth - v.getWidth();
                        }
                        if (top < 0) {
                            top = 0;
                            bottom = top + v.getHeight();
                        }
                        if (bottom > mHeight) {
                            bottom = mHeight;
                            top = mHeight - v.getHeight();
                        }
                        // Moves the view directly during the drag; this position is not in the
                        // layout params, which is why UP writes the margins.
                        v.layout(left, top, right, bottom);
                        return true;
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        Log.d("Test", "on up");
                        int left = v.getLeft();
                        int top = v.getTop();

                        // Commits the dragged position to the margins so later layout passes keep
                        // it, and raises finishMoved so onLayout recomputes the point.
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) QdMovedEditView.this.getLayoutParams();
                        params.leftMargin = left;
                        params.topMargin = top;
                        QdMovedEditView.this.setLayoutParams(params);
                        onMoving = false;
                        finishMoved = true;
                        return true;
                    } else if(event.getAction() == MotionEvent.ACTION_CANCEL) {
                        Log.d("Test", "on cancle");
                        // CANCEL only clears onMoving; the margins and the point stay as they were
                        // before the drag.
                        onMoving = false;
                        return true;
                    }
                }

                return QdMovedEditView.this.onTouchEvent(event);
            }
        });
    }

    /**
     * Optional; may be null, and the text watcher checks for null before calling it.
     */
    OnMovedEditListener mEditListener;

    public EditText getEditView() {
        return mEditText;
    }

    public void setEditListener(OnMovedEditListener listener) {
        mEditListener = listener;
    }


    public interface OnMovedEditListener {
        /**
         * Receives the complete current text after every edit.
         */
        void editBack(String content);
    }
}
