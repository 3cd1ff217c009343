package com.lorvelix.ui.view;

import android.graphics.Canvas;

/**
 * The largest circle that fits the view.
 */
public class CircleShader extends ShaderHelper {

    @Override
    protected void drawShape(Canvas canvas, int viewWidth, int viewHeight) {
        canvas.drawCircle(viewWidth / 2f, viewHeight / 2f, Math.min(viewWidth, viewHeight) / 2f, imagePaint);
    }
}
