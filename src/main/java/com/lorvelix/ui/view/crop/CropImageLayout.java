package com.lorvelix.ui.view.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A CropImageView filling this layout. The crop frame is the whole view in full-window mode, else
 * a square as wide as the view. With scale edit on, the picture can be dragged and pinched under
 * the frame; off, the whole picture is fitted into the frame and stays put.
 */
public class CropImageLayout extends FrameLayout {

    private final CropImageView cropView;
    private Bitmap bitmap;
    private boolean fullWindow = true;
    private boolean scaleEdit = true;

    public CropImageLayout(Context context) {
        this(context, null);
    }

    public CropImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        cropView = new CropImageView(context);
        addView(cropView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        applyFrame();
    }

    public void setFullWindow(boolean full) {
        fullWindow = full;
        applyFrame();
    }

    public boolean getScaleEdit() {
        return scaleEdit;
    }

    public void setScaleEdit(boolean edit) {
        scaleEdit = edit;
        applyFrame();
    }

    /**
     * The part of the picture inside the frame, at frame size; null before a picture is set and
     * laid out.
     */
    public Bitmap clip() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return null;
        }
        return cropView.getCropImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyFrame();
    }

    private void applyFrame() {
        int w = getWidth();
        int h = getHeight();
        if (bitmap == null || w == 0 || h == 0) {
            return;
        }
        int frameHeight = fullWindow ? h : Math.min(w, h);
        cropView.setDrawable(new BitmapDrawable(getResources(), bitmap), w, frameHeight, 0);
        cropView.setMode(scaleEdit ? CropImageView.MODE_SQUARE : CropImageView.MODE_RECT);
    }
}
