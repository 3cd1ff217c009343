/*
 * Paints a translucent mask over the whole view except a square window centred horizontally. The
 * window's sides are 2 × 129dp, and its top edge sits 155dp below the view's top. The mask is
 * drawn each frame as four filled bands around the window, with the paint colour taken from a
 * colour resource.
 */
package com.lorvelix.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.lorvelix.campus.R;
import com.lorvelix.utils.SystemUtils;

public class QrcodeRectView extends View {


    public QrcodeRectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    private Paint mPaint;
    private Context mContext;
    private static final int DISPLAY_WID = 129;
    private static final int DISPLAY_TOP = 155;
    private int mDistanceW,mDistanceH;

    private void initView(){
        mPaint = new Paint();
        mPaint.setColor(getResources().getColor(R.color.color_alpha_40_000000));
        mPaint.setStyle(Paint.Style.FILL);
        mDistanceW = SystemUtils.dpToPx(mContext,DISPLAY_WID);
        mDistanceH = SystemUtils.dpToPx(mContext,DISPLAY_TOP);

    }

    /**
     * Example: with mDistanceW 300 px, mDistanceH 400 px and a 1080 px canvas, the left band ends
     * before x=240, the right band starts at 841 and the bottom band at y=1001, so the window is
     * 601 px square.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        int w = canvas.getWidth();

        int h = canvas.getHeight();

        int startLeft = w/2 - mDistanceW;
        int startTop = mDistanceH;
        int tRight = w /2 + mDistanceW;
        int tBottom = mDistanceH + mDistanceW * 2;

        System.out.println(startLeft + "==" + startTop + "==" + tRight + "++" + tBottom);
        canvas.drawRect(0,0,w,startTop,mPaint);
        canvas.drawRect(0,startTop,startLeft,tBottom+1,mPaint);
        canvas.drawRect(tRight+1,startTop,w,tBottom+1,mPaint);
        canvas.drawRect(0,tBottom+1,w,h,mPaint);


    }
}
