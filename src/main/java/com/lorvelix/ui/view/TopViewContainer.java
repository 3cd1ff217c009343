/*
 * Frame layout that draws its children and then draws an extra view on top of them, set through
 * setFakeView at that view's window position.
 */
package com.lorvelix.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class TopViewContainer extends FrameLayout {

    private View fakeView;

    private int[] location = new int[2];

    public void setFakeView(View fakeView) {
        this.fakeView = fakeView;
        // Posts a redraw so the new view, or null to remove the overlay, takes effect on the next
        // frame.
        postInvalidate();
    }

    public TopViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (fakeView != null) {
            canvas.save();
            fakeView.getLocationInWindow(location);
            // Shifts by the view's position in the window rather than relative to this container:
            // a view at (20, 300) in the window is drawn 20 px right and 300 px down from this
            // container's origin.
            canvas.translate(location[0], location[1]);
            fakeView.draw(canvas);
            canvas.restore();
        }
    }
}
