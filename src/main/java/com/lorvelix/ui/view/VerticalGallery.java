/*
 * A Gallery drawn rotated by -90 degrees so that its items scroll vertically. onDraw stores the
 * inverse of the canvas matrix, and dispatchTouchEvent maps each touch through it so the gallery's
 * horizontal logic still sees movement along its own axis. Touch mapping therefore relies on a
 * draw having run. An up event that the gallery does not consume goes to the listener set with
 * addOnClickListener.
 */
package com.lorvelix.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Gallery;

import com.lorvelix.utils.LogUtils;
import com.lorvelix.utils.SystemUtils;

public class VerticalGallery extends Gallery {

    Matrix matrix;
    Matrix invertMx = new Matrix();
    private int mX;
    private View.OnClickListener clickListener;

    public VerticalGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fixed y coordinate, 295dp in pixels, that is given to every dispatched touch.
        mX = SystemUtils.dpToPx(this.getContext(), 295);
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        winWid = wm.getDefaultDisplay().getWidth();
    }
    public void addOnClickListener(View.OnClickListener l){
        this.clickListener = l;
    }

    private int winWid;

    @Override
    protected void onDraw(Canvas canvas) {
        int wid = getMeasuredWidth(), hig = getMeasuredHeight();
        canvas.rotate(-90, wid * 1.0f / 2, hig * 1.0f / 2);
        // Shifts the content by half the screen width minus 76dp; at 720px width and density 2
        // that is 360 - 152 = 208px.
        int vOffset = -(SystemUtils.dpToPx(getContext(), 76) - winWid / 2);
        canvas.translate(0, vOffset);
        // The matrix includes the rotation and translation just applied, so its inverse maps
        // screen touches back onto the gallery's own axes.
        matrix = canvas.getMatrix();
        matrix.invert(invertMx);
        super.onDraw(canvas);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // map the touch back through the rotated canvas before the gallery handles it
        float org[] = new float[]{event.getX(), event.getY()};
        float dst[] = new float[2];
        invertMx.mapPoints(dst, org);
        // The mapped x keeps the position along the gallery, while y is pinned to mX.
        event.setLocation(dst[0], mX);
        boolean result = super.dispatchTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            LogUtils.log("WLTest", "event:" + result);
            // The listener is called with a null view, so it must not use its argument.
            if (!result && clickListener != null) {
                clickListener.onClick(null);
            }
        }
        return result;
    }
}
