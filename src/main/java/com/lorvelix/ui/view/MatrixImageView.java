/*
 * An ImageView that keeps its own bitmap and matrix and paints the bitmap itself through that
 * matrix, in place of the normal ImageView drawing.
 */
package com.lorvelix.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MatrixImageView extends ImageView {

    private Matrix mMatrix;
    private Bitmap mBitmap;

    public MatrixImageView(Context context) {
        super(context);
        mMatrix = new Matrix();
    }

    public MatrixImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MatrixImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mMatrix = getImageMatrix();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is not called, so only a bitmap given through setImageBitmap is painted,
        // and drawables set any other way are not shown.
        if (mBitmap != null) {
            canvas.drawBitmap(mBitmap, mMatrix, null);
        }
    }

    @Override
    public void setImageMatrix(Matrix matrix) {
        System.out.println("---> setImageMatrix");
        mMatrix.set(matrix);
        mMatrix.set(matrix);
        super.setImageMatrix(matrix);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        super.setImageBitmap(bitmap);
    }

    /**
     * Clears the drawable before recycling so the view no longer refers to the bitmap, then drops
     * the reference. Repeated calls do nothing.
     */
    public void recycleBitmap() {
        if (mBitmap != null && !mBitmap.isRecycled()) {
            setImageDrawable(null);
            mBitmap.recycle();
            mBitmap = null;
        }
    }

}
