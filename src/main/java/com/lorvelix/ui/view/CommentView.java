/*
 * A draggable comment marker: a point, an arrow and a text field are inflated from a layout, and
 * dragging the point moves the arrow with it on both axes and the text field only vertically,
 * within this view's bounds. setPosition places the three views directly once the view has a size;
 * before that it stores the point, and onLayout applies it later. Text edits are forwarded as
 * whole strings to any registered listener.
 */
package com.lorvelix.ui.view;

import android.content.Context;
import android.graphics.PointF;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.lorvelix.campus.R;
import com.lorvelix.ui.tools.SoftInputUtils;
import com.lorvelix.utils.SystemUtils;

public class CommentView extends RelativeLayout{
    View mArrawView;
    View mPointView;
    EditText mEditText;
    PointF mLastPoint;
    int miniSize = 2;
    private PointF mOrignalPoint;

    public void setEditFocus(boolean b){
        if( mEditText != null ){
            // Only the focusable flag is changed; existing focus and the keyboard are left as they
            // are.
            mEditText.setFocusable(b);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While disabled this returns false without dispatching, so no child, including the
        // draggable point, receives touches.
        return isEnabled() && super.dispatchTouchEvent(ev);
    }

    /**
     * Returns a new PointF each call, holding the point view's laid-out position plus translation.
     */
    public PointF getPosition(){
        PointF p = new PointF();
        p.x = mPointView.getX();
        p.y = mPointView.getY();
        return p;
    }

    public interface OnCommentChangeListener{
        void onCommentChange(String comment);
    }

    /**
     * Each call adds another watcher without removing earlier ones, and the watcher also fires for
     * setComment calls.
     */
    public void setOnCommentChangeListener(final OnCommentChangeListener l){
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                l.onCommentChange(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void setPosition(float x, float y){
        if( getWidth() > 0 && getHeight() > 0) {
            mPointView.setX(x);
            mPointView.setY(y);
            // Keeps the arrow's layout offset from the point: with arrow left 40, point left 10
            // and x 100, the arrow goes to 130.
            mArrawView.setX(mArrawView.getLeft() - mPointView.getLeft() + x);
            mArrawView.setY(mArrawView.getTop() - mPointView.getTop() + y);
            mEditText.setY(mEditText.getTop() - mPointView.getTop() + y);
            // Clears the pending position so later layouts don't reapply it.
            mOrignalPoint = null;
        }else{
            // Before the first sized layout, child offsets aren't valid yet, so the request is
            // saved for onLayout.
            mOrignalPoint = new PointF();
            mOrignalPoint.x = x;
            mOrignalPoint.y = y;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Replays a position requested while the view had no size.
        if( mOrignalPoint != null ){
            setPosition(mOrignalPoint.x, mOrignalPoint.y);
        }
    }

    public void setComment(String content){
        mEditText.setText(content);
    }

    public String getComment(){
        return mEditText.getText().toString();
    }

    public CommentView(Context context) {
        this(context, null);
    }

    public CommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_commentview, this);
        mArrawView = findViewById(R.id.iv_arrow);
        mPointView = findViewById(R.id.iv_point);
        mEditText = (EditText) findViewById(R.id.et);
        mEditText.clearFocus();
        mLastPoint = new PointF();
        // Starts all three views 100dp above their layout positions; setPosition replaces this,
        // since setX/setY overwrite translation.
        int move = SystemUtils.dpToPx(getContext(), -100.0F);
        mPointView.setTranslationY(move);
        mEditText.setTranslationY(move);
        mArrawView.setTranslationY(move);
        mPointView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        mLastPoint.x = event.getRawX();
                        mLastPoint.y = event.getRawY();
                        mEditText.clearFocus();
                        SoftInputUtils.clearFocusAndHideKeyboard(getContext(), mEditText);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float newX = event.getRawX();
                        float newY = event.getRawY();
                        float dx = newX - mLastPoint.x;
                        float dy = newY - mLastPoint.y;
                        // Moves of miniSize pixels or fewer are ignored without updating
                        // mLastPoint, so small steps add up: 1px then 2px gives dx 3, which is
                        // applied.
                        if( Math.abs(dx) > miniSize ){
                            float rp = mPointView.getX() + dx;
                            // The point must stay strictly inside the left and right edges; a
                            // rejected step leaves mLastPoint unchanged, so the delta keeps
                            // growing from the last accepted spot.
                            if( rp > 0 && rp + mPointView.getWidth() < getWidth() ) {
                                mPointView.setX(rp);
                                mArrawView.setX(mArrawView.getX() + dx);
                                mLastPoint.x = newX;
                            }
                        }
                        if( Math.abs(dy) > miniSize ){
                            float rpy = mPointView.getY() + dy;
                            // The vertical bound checks the point's top and the text field's
                            // bottom, since the field moves with the point.
                            if( rpy > 0 && mEditText.getY() + dy + mEditText.getHeight() < getHeight() ) {
                                mArrawView.setY(mArrawView.getY() + dy);
                                mPointView.setY(rpy);
                                mEditText.setY(mEditText.getY() + dy);
                                mLastPoint.y = newY;
                            }
                        }
                        break;
                }
                // Consuming every event keeps ACTION_MOVE events coming after ACTION_DOWN.
                return true;
            }
        });
        // Tapping empty space in this view dismisses the keyboard.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditText.clearFocus();
                SoftInputUtils.clearFocusAndHideKeyboard(getContext(), mEditText);
            }
        });
    }
}
