/*
 * ClickableImageView that holds a fixed width-to-height ratio, apsect, taken from the apsect XML
 * attribute or from setAspect. onMeasure works out exact width and height specs once and caches
 * them in specW and specH. Later measure passes reuse them even if the parent's constraints
 * change, until setAspect clears the cache and requests a new layout.
 */
package com.lorvelix.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.lorvelix.campus.R;

public class RoundAspectImageView extends ClickableImageView {
	String TAG = RoundAspectImageView.class.getSimpleName();
    private static final int  VERTICAL = 0;
    private static final int HORIZONTAL = 1;
    private int specH;
    private int specW;
    public static final float DEFAULT_ASPECT = 0.5637584F;
    
    /**
     * Ratio of content width to content height, with padding excluded.
     */
    private float apsect = DEFAULT_ASPECT;
	
	public RoundAspectImageView(Context context) {
		super(context);
	}

	public RoundAspectImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray attributes = context.obtainStyledAttributes(attrs, new int[] {R.attr.apsect});
		apsect = attributes.getFloat(0, apsect);
		attributes.recycle();
	}

	public RoundAspectImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	// A zero in either cached spec means no size has been computed yet.
    	if (specH == 0 || specW == 0) {
    		int width = MeasureSpec.getSize(widthMeasureSpec);
    		int parentWidthMode = MeasureSpec.getMode(widthMeasureSpec);
    		int height = MeasureSpec.getSize(heightMeasureSpec);
    		int parentHeightMode = MeasureSpec.getMode(heightMeasureSpec);
    		// Width wins when bounded: an exact or at-most width sets the height, only an
    		// unspecified width falls back to the height, and both unspecified throws.
    		if( parentWidthMode == MeasureSpec.EXACTLY ||parentWidthMode == MeasureSpec.AT_MOST ) {
    			height = calculate(width, apsect, VERTICAL);
    		} else if ( parentHeightMode == MeasureSpec.EXACTLY || parentHeightMode == MeasureSpec.AT_MOST) {
    			width = calculate(height, apsect, HORIZONTAL);
    		} else {
    			throw new IllegalArgumentException("Either width or height should have exact value");
    		}
    		specW = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
    		specH = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
    	}
    	
    	super.onMeasure(specW, specH);
    }
    
    //direction: VERTICAL computes the height from the width, any other value computes the width from the height.
    private int calculate(int length, float apsect, int direction) {
        int w_padding = getPaddingLeft() + getPaddingRight();
        int h_padding = getPaddingTop() + getPaddingBottom();
        if(direction == VERTICAL ) {
            // With aspect 0.5 and 10 px padding on every side, a 220 px width leaves 200 px of
            // content, so the height is 20 + round(200 / 0.5) = 420.
            return h_padding + Math.round((length - w_padding) / apsect);
        } else {
            return w_padding  + Math.round((length - h_padding) * apsect);
        }
    }
    
    public void setAspect(float aspect) {
    	this.apsect = aspect;
    	// Zeroing both cached specs is what makes the next onMeasure recompute with the new ratio.
    	specW = 0;
    	specH = 0;
    	requestLayout();
    }
    
    public float getAspect() {
    	return this.apsect;
    	
    }
}
