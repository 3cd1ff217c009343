package com.lorvelix.image;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * Displays bitmap in ImageView with rounded corners.
 */
public class RoundedFadeInBitmapDisplayer implements BitmapDisplayer {
    protected final int cornerRadius;
    protected final int borderWidth;
    private final int fadeDuration;
    private final boolean animateFromNetwork;
    private final boolean animateFromDisc;
    private final boolean animateFromMemory;

    /** @param cornerRadius Rounded corner radius (in pixels) */
    public RoundedFadeInBitmapDisplayer(int cornerRadius) {
        this(cornerRadius, 0, 0, true, true, true);
    }

    /**
     *
     * @param cornerRadius
     * @param fadeDuration Fade animation duration
     */
    public RoundedFadeInBitmapDisplayer(int cornerRadius, int fadeDuration) {
        this(cornerRadius, 0, fadeDuration, true, false, false);
    }

    /**
     * @param cornerRadius Rounded corner radius (in pixels)
     * @param borderWidth Inset of the drawn area from each edge (in pixels)
     * @param fadeDuration Fade animation duration
     * @param animateFromNetwork Whether {@link #fadeDuration} should be applied
     *            for images loaded from network
     * @param animateFromDisc Whether {@link #fadeDuration} should be applied for
     *            images loaded from disc cache
     * @param animateFromMemory Whether {@link #fadeDuration} should be applied
     *            for images loaded from memory cache
     */
    public RoundedFadeInBitmapDisplayer(int cornerRadius, int borderWidth, int fadeDuration,
                                  boolean animateFromNetwork, boolean animateFromDisc, boolean animateFromMemory) {
        this.cornerRadius = cornerRadius;
        this.borderWidth = borderWidth;
        this.fadeDuration = fadeDuration;
        this.animateFromNetwork = animateFromNetwork;
        this.animateFromDisc = animateFromDisc;
        this.animateFromMemory = animateFromMemory;
    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        // Only an ImageViewAware is accepted; any other ImageAware throws before anything is
        // shown.
        if (!(imageAware instanceof ImageViewAware)) {
            throw new IllegalArgumentException("ImageAware should wrap ImageView. ImageViewAware is expected.");
        }

        imageAware.setImageDrawable(new RoundedDrawable(bitmap, cornerRadius, borderWidth));

        // A fade duration of 0 turns off fading whatever the flags; otherwise the source must have
        // its flag set.
        if (fadeDuration != 0 && ((animateFromNetwork && loadedFrom == LoadedFrom.NETWORK) ||
                (animateFromDisc && loadedFrom == LoadedFrom.DISC_CACHE) ||
                (animateFromMemory && loadedFrom == LoadedFrom.MEMORY_CACHE))) {
            fadeIn(imageAware.getWrappedView(), fadeDuration);
        }
    }

    /** Fade in animation for any widget (not only ImageView) */
    public static void fadeIn(View view, int durationMillis) {
        if (view != null){
            // Runs from fully transparent to opaque, slowing toward the end.
            AlphaAnimation fadeImage = new AlphaAnimation(0f, 1F);
            fadeImage.setDuration(durationMillis);
            fadeImage.setInterpolator(new DecelerateInterpolator());
            view.startAnimation(fadeImage);
        }
    }

    /**
     * Drawable with rounded corners for any {@link Bitmap}, scaled to fill its bounds
     * with the overflow cropped evenly on both sides.
     */
    public static class RoundedDrawable extends Drawable {
        protected final float cornerRadius;
        protected final int margin;

        protected final RectF bitmapRect;
        protected final RectF drawRect = new RectF();

        protected final BitmapShader shader;
        protected final Paint paint;

        /**
         * margin trims that many pixels from each edge of the bitmap's measured size and insets
         * the drawn rounded rectangle by the same amount within the bounds.
         */
        public RoundedDrawable(Bitmap bitmap, int cornerRadius, int margin) {
            this.cornerRadius = cornerRadius;
            this.margin = margin;

            // CLAMP repeats edge pixels wherever the shader reaches past the bitmap.
            shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            bitmapRect = new RectF(margin, margin, bitmap.getWidth() - margin, bitmap.getHeight() - margin);

            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setShader(shader);
        }

        /**
         * Scale depends on the bounds, so the shader matrix is rebuilt on every bounds change.
         */
        @Override
        protected void onBoundsChange(Rect bounds) {
            super.onBoundsChange(bounds);
            drawRect.set(margin, margin, bounds.width() - margin, bounds.height() - margin);

            Matrix matrix = computeMatrix(bounds);
            shader.setLocalMatrix(matrix);
        }

        /**
         * Center-crop: scales so the bitmap covers the bounds and splits the overflow evenly. A
         * 200x100 bitmap in 100x100 bounds is relatively wider, so scale is 100/100 = 1 and dx =
         * (100 - 200) * 0.5 = -50, cropping 50 px per side.
         */
        private Matrix computeMatrix(Rect bounds) {
            float scale;
            float dx = 0;
            float dy = 0;

            Matrix matrix = new Matrix();

            int bn_width = (int)bitmapRect.width();
            int bn_height=  (int)bitmapRect.height();
            int bounds_width = bounds.width();
            int bounds_height = bounds.height();

            // Cross-multiplying compares the two aspect ratios without dividing.
            if (bn_width * bounds_height > bounds_width * bn_height) {
                scale = bounds_height / (float) bn_height;
                dx = (bounds_width  - bn_width * scale) * 0.5f;
            } else {
                scale = bounds_width / (float) bn_width;
                dy = (bounds_height - bn_height * scale) * 0.5f;
            }

            matrix.setScale(scale, scale);
            // Offsets are snapped to whole pixels.
            matrix.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));
            return matrix;
        }

        @Override
        public void draw(Canvas canvas) {
             canvas.drawRoundRect(drawRect, cornerRadius, cornerRadius, paint);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
            paint.setColorFilter(cf);
        }
    }

}
