/*
 * An ImageView that, after drawing its image, draws its DoodleOverlay's drawable on the same
 * canvas, so that drawable appears over the image.
 */
package com.lorvelix.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lorvelix.ui.view.doodle.DoodleOverlay;

public class DoodleImageView extends ImageView{

    /**
     * Created along with the view and passed this view; getDoodleOverlay returns this same
     * instance each time.
     */
    private DoodleOverlay mDoodleOverlay = new DoodleOverlay(this);
    public DoodleImageView(Context context) {
        this(context, null);
    }

    public DoodleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DoodleOverlay getDoodleOverlay() {
        return mDoodleOverlay;
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        super.setScaleType(scaleType);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn after super.onDraw, so it lands on top of the image.
        mDoodleOverlay.getDoodleDrawable().draw(canvas);
    }
}
