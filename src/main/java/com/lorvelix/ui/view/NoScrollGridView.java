/*
 * GridView that always expands to the full height of its rows and ignores move gestures, so it can
 * sit inside another scrolling container.
 */
package com.lorvelix.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class NoScrollGridView extends GridView{

    public NoScrollGridView(Context context) {
        super(context);
    }

    public NoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec,int heightMeasureSpec){
        // AT_MOST with Integer.MAX_VALUE>>2, the largest size a MeasureSpec holds, lets every row
        // be measured.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE>>2, MeasureSpec.AT_MOST));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Move events stop here and reach no child; down and up still go through, so taps work.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            return true ;
        }

        return super.dispatchTouchEvent(event);
    }

}
