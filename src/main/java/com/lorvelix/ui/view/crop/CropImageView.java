/*
 * Shows a drawable under a fixed crop frame and, in MODE_SQUARE, lets the user drag it with one
 * finger and pinch-zoom it with two, then cuts out the framed pixels as a bitmap. setDrawable
 * stores the image and crop size and raises isFrist; the next onDraw runs configureBounds, which
 * lays out three rects: mDrawableSrc (initial image placement), mDrawableDst (current placement,
 * changed by touch) and mDrawableFloat (the crop frame). onTouchEvent moves or resizes
 * mDrawableDst and keeps it covering the frame; getCropImage reads all three rects, so it needs at
 * least one draw after setDrawable.
 */
package com.lorvelix.ui.view.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CropImageView extends View {
    /**
     * Last single-finger position; each drag step moves the image by the difference from it.
     */
    private float oldX = 0, oldY = 0;
    /**
     * Two-finger positions from the previous pinch step, used as the baseline span for the next
     * scale ratio.
     */
    private float oldx_0 = 0f, oldy_0 = 0f, oldx_1 = 0f, oldy_1 = 0f;

    private final int STATUS_Touch_SINGLE = 1;
    private final int STATUS_TOUCH_MULTI_START = 2;
    private final int STATUS_TOUCH_MULTI_TOUCHING = 3;
    /**
     * Touch state: single, multi-start (first two-pointer event, baseline captured only) and
     * multi-touching (pinch scaling active).
     */
    private int mStatus = 1;

    private final int defaultCropWidth = 300;
    private final int defaultCropHeight = 300;
    /**
     * Crop size; configureBounds compares these directly with view pixels, while setDrawable also
     * runs them through dipTopx for minZoomIn.
     */
    private int cropWidth = defaultCropWidth;
    private int cropHeight = defaultCropHeight;
    protected Context mContext;
    protected float oriRationWH = 0f;
    /**
     * Upper zoom bound as a multiple of mDrawableSrc's width.
     */
    protected final float maxZoomOut = 3f;
    protected float minZoomIn = 0.333333f;
    /**
     * Top of both image and frame; 0 means centre them vertically instead.
     */
    protected int cropTop = 0;
    protected Drawable mDrawable;
    protected FloatDrawable mFloatDrawable;
    protected Rect mDrawableSrc = new Rect();
    protected Rect mDrawableDst = new Rect();
    protected Rect mDrawableFloat = new Rect();
    /**
     * When true, the next configureBounds recomputes the whole layout and resets any drag or zoom.
     */
    protected boolean isFrist = true;
    protected int mode = MODE_SQUARE;

    public final static int MODE_SQUARE = 0;
    public final static int MODE_RECT = 1;

    public CropImageView(Context context) {
        super(context);
        init(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;

        // Keeps the view drawing in software, so the DIFFERENCE clip in onDraw goes through the
        // software canvas.
        try {
            if (Build.VERSION.SDK_INT >= 11) {
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        mFloatDrawable = new FloatDrawable();
    }

    /**
     * Resets the layout via isFrist; the drawable's intrinsic size is read here, so it must not be
     * null.
     */
    public void setDrawable(final Drawable drawable, final int cropWidth, final int cropHeight, final int cropTop) {
        mDrawable = drawable;
        this.cropWidth = cropWidth;
        this.cropHeight = cropHeight;
        this.isFrist = true;
        this.cropTop = cropTop;
        invalidate();

        //dp转像素
        int w = dipTopx(mContext, this.cropWidth);
        int h = dipTopx(mContext, this.cropHeight);


        //min
        if (drawable.getIntrinsicHeight() > drawable.getIntrinsicWidth())
        {
            // The longer image side decides the ratio; e.g. density 2 makes h = 600 for 300, and
            // an image 900 tall and 500 wide gives 600 / 900 = 0.667. If that side is shorter than
            // the crop size, minZoomIn keeps its earlier value.
            if(drawable.getIntrinsicHeight() >= h){
                minZoomIn = h * 1.0f / drawable.getIntrinsicHeight();
            }
        }
        else
        {
            if(drawable.getIntrinsicWidth() >= w)
                minZoomIn = w * 1.0f / drawable.getIntrinsicWidth();
        }

    }

    /**
     * Changing mode forces configureBounds to redo the layout, because image sizing differs per
     * mode.
     */
    public void setMode(int mode) {
        this.mode = mode;
        this.isFrist = true;
        invalidate();
    }

    public int getMode() {
        return this.mode;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = true;

        // Returning false leaves the gesture unconsumed, so a rect-mode image never moves after
        // layout.
        if (mode == MODE_RECT) {
            //矩形裁剪不允许缩放和拖动
            return false;
        }

        // The first event with two pointers only records the baseline; scaling starts on the
        // following event, so the first ratio is never computed from stale positions.
        if (event.getPointerCount() > 1) {
            if (mStatus == STATUS_Touch_SINGLE) {
                mStatus = STATUS_TOUCH_MULTI_START;
                oldx_0 = event.getX(0);
                oldy_0 = event.getY(0);
                oldx_1 = event.getX(1);
                oldy_1 = event.getY(1);
            } else if (mStatus == STATUS_TOUCH_MULTI_START) {
                mStatus = STATUS_TOUCH_MULTI_TOUCHING;
            }
        } else {
            // Re-anchoring oldX/oldY at the remaining finger stops the image jumping by the
            // distance to where the drag last stopped.
            if (mStatus == STATUS_TOUCH_MULTI_START || mStatus == STATUS_TOUCH_MULTI_TOUCHING){
                // 如果从双指触控状态变为单指触控状态，
                // 则需要重置手指焦点为单一焦点
                oldx_0 = 0;
                oldy_0 = 0;
                oldx_1 = 0;
                oldy_1 = 0;
                oldX = event.getX();
                oldY = event.getY();
            }
            mStatus = STATUS_Touch_SINGLE;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                oldX = event.getX();
                oldY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Scales mDrawableDst about its own centre, keeping the image's aspect ratio, then
                // keeps the frame covered.
                if (mStatus == STATUS_TOUCH_MULTI_TOUCHING) {
                    float x1 = event.getX(0);
                    float y1 = event.getY(0);
                    float x2 = event.getX(1);
                    float y2 = event.getY(1);

                    float xWidth = Math.abs(oldx_1 - oldx_0);
                    float yHeight = Math.abs(oldy_1 - oldy_0);

                    float newXWidth = Math.abs(x2 - x1);
                    float newYHeight = Math.abs(y2 - y1);

                    float scale;
                    // The axis whose finger span changed more drives the zoom; e.g. x span 200 →
                    // 240 with y nearly still gives scale 1.2. A zero baseline on the chosen axis
                    // gives an infinite scale, which the maxZoomOut clamp below then caps.
                    if (Math.abs(newYHeight - yHeight) > Math.abs(newXWidth - xWidth)) {
                        scale = newYHeight / yHeight;
                    } else {
                        scale = newXWidth / xWidth;
                    }

                    int centerX = mDrawableDst.centerX();
                    int centerY = mDrawableDst.centerY();
                    int w = (int) (scale * mDrawableDst.width());
                    int h = (int) (w / oriRationWH);

                    float val = w * 1.0f / mDrawableSrc.width();
                    // Caps growth at three times the initial width, e.g. src 400 wide allows at
                    // most 1200.
                    if (val >= maxZoomOut)
                    {
                        w = (int) (maxZoomOut * mDrawableSrc.width());
                        h = (int) (w / oriRationWH);
                    }

                    // Lower bound: the image may not shrink below the frame on its longer side, so
                    // the frame stays filled along that axis.
                    if (mDrawableSrc.width() > mDrawableSrc.height()) { //宽图
                        if (val * mDrawableSrc.width() < mDrawableFloat.width()) {
                            w = mDrawableFloat.width();
                            h = (int) (w / oriRationWH);
                        }
                    } else {
                        if (val * mDrawableSrc.height() < mDrawableFloat.height()) {
                            h = mDrawableFloat.height();
                            w = (int) (h * oriRationWH);
                        }
                    }

                    int l = centerX - w / 2;
                    int t = centerY - h / 2;
                    int r = centerX + w / 2;
                    int b = centerY + h / 2;

                    // After centring, a left or top edge that moved inside the frame is pinned to
                    // the frame's edge with the size kept.
                    if (l > mDrawableFloat.left) {
                        l = mDrawableFloat.left;
                        r = l + w;
                    }
                    if (t > mDrawableFloat.top) {
                        t = mDrawableFloat.top;
                        b = t + h;
                    }

                    mDrawableDst.set(l, t, r, b);
                    invalidate();

                    // Updating the baseline each move makes every scale relative to the previous
                    // step, not to the gesture start.
                    oldx_0 = x1;
                    oldy_0 = y1;
                    oldx_1 = x2;
                    oldy_1 = y2;

                } else if (mStatus == STATUS_Touch_SINGLE) {
                    // Deltas are truncated to whole pixels; a zero delta skips redrawing.
                    int dx = (int) (event.getX() - oldX);
                    int dy = (int) (event.getY() - oldY);
                    oldX = event.getX();
                    oldY = event.getY();
                    if (dx == 0 && dy == 0) {
                        return handled;
                    }

                    int wm = mDrawableDst.right - mDrawableDst.left;
                    int hm = mDrawableDst.bottom - mDrawableDst.top;

                    boolean f1 = false;
                    boolean f2 = false;

                    mDrawableDst.offset(dx, dy);
                    // When the image is narrower than the frame, it is kept inside the frame
                    // horizontally, checking one further dx step ahead; f1 marks that axis as
                    // handled.
                    if (mDrawableDst.width() < mDrawableFloat.width()) {
                        if ((mDrawableDst.left + dx) < mDrawableFloat.left) {
                            mDrawableDst.left = mDrawableFloat.left;
                            mDrawableDst.right = mDrawableDst.left + wm;
                        } else if ((mDrawableDst.right + dx) > mDrawableFloat.right) {
                            mDrawableDst.right = mDrawableFloat.right;
                            mDrawableDst.left = mDrawableFloat.right - wm;
                        }
                        f1=true;
                    }
                    if (mDrawableDst.height() < mDrawableFloat.height()) {
                        if ((mDrawableDst.top + dy) < mDrawableFloat.top) {
                            mDrawableDst.top = mDrawableFloat.top;
                            mDrawableDst.bottom = mDrawableFloat.top + hm;
                        } else if ((mDrawableDst.bottom + dy) > mDrawableFloat.bottom) {
                            mDrawableDst.top = mDrawableFloat.bottom - hm;
                            mDrawableDst.bottom = mDrawableFloat.bottom;
                        }
                        f2=true;
                    }

                    // If the image, shifted once more by the delta, still covers the frame on all
                    // four sides, the move stands as is.
                    if ((mDrawableDst.bottom + dy) >= mDrawableFloat.bottom
                            && (mDrawableDst.top + dy) <= mDrawableFloat.top
                            && (mDrawableDst.left + dx) <= mDrawableFloat.left
                            && (mDrawableDst.right + dx) >= mDrawableFloat.right) {
                        // The image has already been moved with the finger above.
                    } else {
                        // 图片上下左右拖动，不能小于截图边框的，将图片显示的左，上，下边补上
                        // 图片保持当前宽高
                        if (!f2) {
                            if ((mDrawableDst.bottom + dy) < mDrawableFloat.bottom) {
                                mDrawableDst.top = mDrawableFloat.bottom - hm;
                                mDrawableDst.bottom = mDrawableFloat.bottom;
                            }
                            if ((mDrawableDst.top + dy) > mDrawableFloat.top) {
                                mDrawableDst.top = mDrawableFloat.top;
                                mDrawableDst.bottom = mDrawableFloat.top + hm;
                            }
                        }
                        if (!f1) {
                            if ((mDrawableDst.left + dx) > mDrawableFloat.left) {
                                mDrawableDst.left = mDrawableFloat.left;
                                mDrawableDst.right = mDrawableDst.left + wm;
                            }
                            if ((mDrawableDst.right + dx) < mDrawableFloat.right) {
                                mDrawableDst.right = mDrawableFloat.right;
                                mDrawableDst.left = mDrawableFloat.right - wm;
                            }
                        }
                    }
                    invalidate();
                }
                break;
            // Lifting the last finger runs checkBounds; ACTION_POINTER_UP carries a pointer index
            // in getAction() and does not reach this case.
            case MotionEvent.ACTION_UP:
                checkBounds();
                break;
        }
        return handled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A zero intrinsic size would make the aspect ratio in configureBounds divide by zero.
        if (mDrawable == null || mDrawable.getIntrinsicWidth() == 0 || mDrawable.getIntrinsicHeight() == 0) {
            return;
        }


        configureBounds();
        mDrawable.draw(canvas);
        canvas.save();

        // Everything except the frame gets the translucent fill; restore removes the clip before
        // the frame drawable is drawn.
        canvas.clipRect(mDrawableFloat, Region.Op.DIFFERENCE);

        // 修改透明度
        canvas.drawColor(Color.parseColor("#28000000"));    //加个透明度28
        canvas.restore();
        mFloatDrawable.draw(canvas);

    }

    /**
     * Runs on every draw, but only recomputes layout while isFrist is set; otherwise it just
     * reapplies the stored rects.
     */
    protected void configureBounds() {
        if (isFrist) {
            oriRationWH = (float) mDrawable.getIntrinsicWidth() / (float) mDrawable.getIntrinsicHeight();

            float density = mContext.getResources().getDisplayMetrics().density;
            // Initial width is the image width in pixels times density, capped at the view width;
            // height follows the aspect ratio.
            int ww = Math.min(getWidth(), (int) (mDrawable.getIntrinsicWidth() * density + 0.5f));
            int hh = (int) (ww / oriRationWH);

            // Rect mode shrinks the image so its longer side fits the crop size (1000x500 with
            // cropWidth 300 becomes 300x150); square mode instead enlarges a narrow image to at
            // least cropWidth so it can fill the frame.
            if (mode == MODE_RECT) {
                if(hh > ww)
                {
                    if(hh > cropHeight) //大于截取尺寸时缩小显示尺寸
                    {
                        hh = cropHeight;
                        ww = (int) (hh * oriRationWH);
                    }
                }
                else
                {
                    if(ww > cropWidth)
                    {
                        ww = cropWidth;
                        hh = (int) (ww / oriRationWH);
                    }
                }
            } else {
                //有个问题就是当截取尺寸大于图片尺寸时，小图会被放大
                if(ww < cropWidth)
                {
                    //当截取尺寸大于图片时，显示指定截取的尺寸，让用户拖拽
                    ww = cropWidth;
                    hh = (int) (ww / oriRationWH);
                }

            }

            //在中心显示图片
            int l = (getWidth() - ww) / 2;
            int t = cropTop;
            if (cropTop == 0) {
                t = (getHeight() - hh) / 2;
            }
            int r = l + ww;
            int b = t + hh;
            // mDrawableSrc stays fixed until the next relayout; getCropImage uses it as the
            // reference for undoing zoom.
            mDrawableSrc.set(l, t, r, b);

            //用户最后应用的上次效果
            mDrawableDst.set(mDrawableSrc);

            // A crop size larger than the view is shrunk to fit, and its other side is then taken
            // from the image's aspect ratio, not the requested one.
            if (cropWidth > getWidth()) {
                cropWidth = getWidth();
                cropHeight = (int) (cropWidth / oriRationWH);
            }

            if (cropHeight > getHeight()) {
                cropHeight = getHeight();
                cropWidth = (int) (cropHeight * oriRationWH);
            }
            l = (getWidth() - cropWidth) / 2;
            t = cropTop;
            if (cropTop == 0) {
                t = (getHeight() - cropHeight) / 2;
            }
            r = l + cropWidth;
            b = t + cropHeight;
            mDrawableFloat.set(l, t, r, b);

            isFrist = false;
        }

        mDrawable.setBounds(mDrawableDst);
        mFloatDrawable.setBounds(mDrawableFloat);
    }

    /**
     * Keeps the image's top-left within one image size of the view, so at least an edge stays
     * reachable; offsetTo keeps the size and only moves it.
     */
    protected void checkBounds() {
        boolean invalidate = false;
        int l = mDrawableDst.left;
        int t = mDrawableDst.top;
        if (mDrawableDst.left < -mDrawableDst.width()) {
            l = -mDrawableDst.width();
            invalidate = true;
        }
        if (mDrawableDst.top < -mDrawableDst.height()) {
            t = -mDrawableDst.height();
            invalidate = true;
        }
        if (mDrawableDst.left > getWidth()) {
            l = getWidth();
            invalidate = true;
        }
        if (mDrawableDst.top > getHeight()) {
            t = getHeight();
            invalidate = true;
        }
        mDrawableDst.offsetTo(l, t);
        if (invalidate) {
            invalidate();
        }
    }

    /**
     * Renders the view's image as currently placed, then cuts out the frame area and scales it to
     * cropWidth × cropHeight.
     */
    public Bitmap getCropImage() {
        // RGB_565 has no alpha, so the white fill shows where the image leaves the frame
        // uncovered.
        Bitmap original = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(original);
        canvas.drawColor(Color.WHITE);
        mDrawable.draw(canvas);

        Matrix matrix = new Matrix();

        // Undoes the user's zoom so the cut is at initial display scale; e.g. zoomed to twice src
        // width gives 0.5.
        float scale = (float) mDrawableSrc.width() / (float) mDrawableDst.width();
        matrix.postScale(scale, scale);

        //这个是采用裁剪，不是重绘，因此有透明的话，很容易遮罩了透明效果
        Bitmap croped = Bitmap.createBitmap(original, mDrawableFloat.left, mDrawableFloat.top,
                mDrawableFloat.width(), mDrawableFloat.height(), matrix, true);
        original.recycle();

        //再放大指定尺寸
        Bitmap result = Bitmap.createScaledBitmap(croped, cropWidth, cropHeight, false);

        // createScaledBitmap can hand back its input when the size already matches, so croped is
        // recycled only if a new bitmap was made.
        if (result != croped) {
            croped.recycle();
        }
        return result;
    }

    /**
     * Rounds dp to pixels; 300 dp at density 1.5 gives 450.5, truncated to 450.
     */
    public int dipTopx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

}
