/*
 * Background of repeated ImageView tiles, all showing the same drawable at full width with center
 * crop, which startAnim moves with an XML animation. Every constructor calls init, which reads the
 * screen height and adds tiles until their 115 dp units cover it, then one more.
 */
package com.lorvelix.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorvelix.campus.R;
import com.lorvelix.utils.SystemUtils;

public class RegBgAnimlayout extends LinearLayout {

    public RegBgAnimlayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public RegBgAnimlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RegBgAnimlayout(Context context) {
        super(context);
        init();
    }

    private void init() {
        // One shared params object is reused for every tile.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // 按屏幕高度铺满背景图
        WindowManager wm = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        int height = wm.getDefaultDisplay().getHeight();
        int unitHeight = SystemUtils.dpToPx(getContext(), 115);
        int i = 0;
        // Adds one tile per 115 dp step until the steps reach the screen height: with a 1920 px
        // height and 345 px units, i runs 0 to 5, giving six tiles here plus the extra one after
        // the loop, seven in all.
        while (height > unitHeight * i) {
            ImageView iv = new ImageView(getContext());
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv.setImageResource(R.drawable.reg_icon_base_bg);
            addChild(lp);
            i++;
        }

        addChild(lp);
    }

    /**
     * add a image
     * 
     * @param lp
     */
    private void addChild(android.widget.LinearLayout.LayoutParams lp) {
        ImageView iv = new ImageView(getContext());
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iv.setImageResource(R.drawable.reg_icon_base_bg);
        addView(iv, lp);
    }

    public void startAnim() {
        Animation animation = AnimationUtils.loadAnimation(getContext(),
                R.anim.reg_bg_slide_down);
        // Animates the whole layout, so all tiles move together.
        startAnimation(animation);
    }

}
