/*
 * Keeps each child's matrix as it was added in a list indexed like the children, kept in step by
 * the addView and removeView overrides. When rotation is off, each child can be placed and dragged
 * only up and down. setRotateable reduces every child matrix to a vertical shift clamped to the
 * layout's top and bottom, and onMoveEvent then adds only the vertical finger movement.
 */
package com.lorvelix.ui.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class EditTextViewLayout extends EditViewLayout {

    private boolean isRotateable = false; // 是否可以旋转

    public EditTextViewLayout(Context context) {
        this(context, null);
    }

    public EditTextViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isRotateable() {
        return isRotateable;
    }

    private ArrayList<Matrix> mOrignalMatrix = new ArrayList<Matrix>();

    /**
     * Only a change to false or forceRefresh reshapes the matrices; a change to true just stores
     * the flag and redraws.
     */
    public void setRotateable(boolean rotateable, boolean forceRefresh) {
        if (forceRefresh || rotateable != isRotateable) {
            isRotateable = rotateable;
            if (forceRefresh || !isRotateable) {
                for (int i = 0; i < mMatrix.size(); i++) {
                    Matrix m = mMatrix.get(i);
                    View child = getChildAt(i);
                    int[] location = new int[2];
                    child.getLocationInWindow(location);
                    float pts[] = new float[2];
                    // The child's center in window coordinates, which the current matrix then
                    // moves.
                    pts[0] = location[0] + child.getWidth() / 2.0F;
                    pts[1] = location[1] + child.getHeight() / 2.0F;
                    float[] dsts = new float[2];
                    m.mapPoints(dsts, pts);  //在点pts[]通过用当前矩阵乘委任新的一组点dsts[].
                    // Example: a child 40 high at window y 100 has center 120; if the matrix maps
                    // it to 150, translationY is 130.
                    float translationY = dsts[1] - child.getHeight() / 2.0F;
                    m.set(mOrignalMatrix.get(i));   //恢复原始矩阵
                    //最多移动到可编辑的范围内
                    if (translationY < getTop()) {
                        translationY = getTop();
                    } else {
                        // Both specs zero mean UNSPECIFIED, so this gives the child's natural
                        // height.
                        getChildAt(i).measure(0, 0);
                        int measureHeight = getChildAt(i).getMeasuredHeight();
                        if ((translationY + measureHeight) > getBottom())
                            translationY = getBottom() - measureHeight;
                    }
                    // setTranslate replaces the whole matrix, dropping any rotation or scale.
                    m.setTranslate(0, translationY);
                }
            }
            postInvalidate();
        }
    }

    @Override
    public void addView(View child) {
        super.addView(child);
        mOrignalMatrix.add(new Matrix());
    }

    @Override
    public void addView(View child, Matrix matrix) {
        super.addView(child, matrix);
        mOrignalMatrix.add(new Matrix(matrix));
    }

    @Override
    public void removeView(View view) {
        // Runs before super.removeView because indexOfChild returns -1 once the view is gone.
        mOrignalMatrix.remove(indexOfChild(view));
        super.removeView(view);
    }

    @Override
    protected void onMoveEvent(MotionEvent event, float x, float y) {
        if (isRotateable)
            super.onMoveEvent(event, x, y);
        else {
            mCurrentMatrix.postTranslate(0, y - mLastPoint.y);
            mLastPoint.x = x;
            mLastPoint.y = y;
            postInvalidate();
        }
    }
}
