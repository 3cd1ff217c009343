/*
 * Text view that draws an outline around its text by keeping a second, internal TextView whose
 * paint strokes the glyphs instead of filling them. The stroke color and width default to a
 * translucent black and 0.5 dp. The StrokeTextView styleable attributes or setup(int, int) can
 * override them, and init pushes them to the inner view. Text, layout params, max ems, measuring
 * and layout are copied onto the inner view. onDraw paints the inner view before this view's own
 * text, so the fill sits on top of the stroke.
 */
package com.lorvelix.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.utils.SystemUtils;

public class StrokeTextView extends TextView {

    private TextView borderText = null;
    private int mStrockColor;
    private float mStrockWidth;

    public StrokeTextView(Context context) {
        super(context);
        // Defaults are set first because setup overwrites them only when attrs is non-null.
        mStrockColor = getResources().getColor(R.color.black_60_transparent);
        mStrockWidth = SystemUtils.dpToPx(getContext(), 0.5f);
        borderText = new TextView(context);
        setup(context, null, 0);
        init();
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mStrockColor = getResources().getColor(R.color.black_60_transparent);
        mStrockWidth = SystemUtils.dpToPx(getContext(), 0.5f);
        // Building the inner view from the same attrs gives it the same XML text styling, so the
        // outline lines up with the fill.
        borderText = new TextView(context, attrs);
        setup(context, attrs, 0);
        init();

    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mStrockColor = getResources().getColor(R.color.black_60_transparent);
        mStrockWidth = SystemUtils.dpToPx(getContext(), 0.5f);
        borderText = new TextView(context, attrs, defStyle);
        setup(context, attrs, defStyle);

    }

    private void setup(Context context, AttributeSet attrs, int defStyle) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StrokeTextView,
                    defStyle, 0);
            // Index 0 is read as the color and index 1 as the width within the StrokeTextView
            // styleable array; both fallbacks repeat the constructor defaults.
            mStrockColor = typedArray.getColor(0,
                    context.getResources().getColor(R.color.black_60_transparent));
            mStrockWidth = typedArray.getDimension(1,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            0.5f, context.getResources().getDisplayMetrics()));
            // The TypedArray must not be read after recycle.
            typedArray.recycle();
        }
        init();
    }

    /**
     * strokeWidth is taken as pixels, unlike the 0.5 dp default.
     */
    public void setup(int strokeWidth, int strokeColor) {
        this.mStrockWidth = strokeWidth;
        this.mStrockColor = strokeColor;
        init();
    }

    @Override
    public void setMaxEms(int ems) {
        // borderText is null if this runs during the superclass constructor, before the field is
        // assigned.
        if (borderText != null) {
            borderText.setMaxEms(ems);
        }
        super.setMaxEms(ems);
    }

    /**
     * Copies this view's gravity at call time, so a later gravity change reaches the outline only
     * through another call to init or setup.
     */
    public void init() {
        TextPaint borderPaint = borderText.getPaint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(mStrockWidth);//描边宽度
        borderText.setTextColor(mStrockColor);//描边颜色
        borderText.setGravity(getGravity());
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // 描边的TextView使用相同的LayoutParams
        super.setLayoutParams(params);
        borderText.setLayoutParams(params);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //先判断一下，当前显示的内容是不是之前的内容，若不是，则重新赋值
        CharSequence tt = borderText.getText();
        // setText is not overridden, so text changes reach the outline here during measure,
        // compared by equals, and a redraw is posted.
        if (tt == null || !tt.equals(this.getText())) {
            borderText.setText(getText());
            this.postInvalidate();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Both views are measured with the same specs so the outline wraps exactly like the fill.
        borderText.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        borderText.layout(left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Order matters: stroke first, then the normal fill over it.
        borderText.draw(canvas);
        super.onDraw(canvas);
    }

}
