package com.lorvelix.ui.view;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

/**
 * Draws a ShaderImageView's bitmap through a BitmapShader, scaled to cover the view and
 * centred; subclasses give the shape it fills.
 */
public abstract class ShaderHelper {

    protected final Paint imagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();

    /** Fills the shape of a viewWidth x viewHeight view with imagePaint. */
    protected abstract void drawShape(Canvas canvas, int viewWidth, int viewHeight);

    public void draw(Canvas canvas, Bitmap bitmap, int viewWidth, int viewHeight) {
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        float scale = Math.max((float) viewWidth / bitmap.getWidth(), (float) viewHeight / bitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate((viewWidth - bitmap.getWidth() * scale) / 2f, (viewHeight - bitmap.getHeight() * scale) / 2f);
        shader.setLocalMatrix(matrix);
        imagePaint.setShader(shader);
        drawShape(canvas, viewWidth, viewHeight);
    }
}
