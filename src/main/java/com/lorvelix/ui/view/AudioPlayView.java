/*
 * Draws a pulsing ring animation: a filled circle of radius 12, a faint ring that thickens and
 * grows, then a fainter outer ring that thickens, after which both reset and the cycle repeats.
 * setDraw(true) starts a Handler loop that advances the state and redraws every 100 ms while
 * isDraw stays true; setDraw(false) ends the loop after its current tick and stops drawing. The
 * color defaults to the white resource and can be overridden by the first attribute of
 * audio_play_anim_view.
 */
package com.lorvelix.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.lorvelix.campus.R;

public class AudioPlayView extends View {
    private Paint innerPaint;
    private Paint secPaint;
    private Paint thirdPaint;
    private int color;
    int sStrokeWidth = 1;
    int sRadius = 12;
    int tRadius = 22;
    int tStep=1;
    int tStrokeWidth = 1;
    boolean isDraw = false;
    boolean isDrawThird = false;

    public AudioPlayView(Context context,AttributeSet attrs,int defStyle){
        super(context, attrs, defStyle);
        color=context.getResources().getColor(R.color.white);
        if(attrs!=null){
            TypedArray a=context.obtainStyledAttributes(attrs, R.styleable.audio_play_anim_view,defStyle,0);
            color=a.getColor(0,color);
            a.recycle();
        }
        initView();

    }

    public AudioPlayView(Context context){
        this(context,null);
    }

    public AudioPlayView(Context context,AttributeSet attrs){
        this(context, attrs, 0);

    }
    /**
     * The loop is started only on a false-to-true change, and pending ticks are removed first, so
     * repeated calls never run two loops at once.
     */
    public void setDraw(boolean draw) {
        if(!isDraw && draw){
            isDraw = draw;
            handler.removeMessages(1);
            handler.sendEmptyMessage(1);
        }else{
            isDraw = draw;
        }
    }

    private void initView(){
        innerPaint=new Paint();
        innerPaint.setColor(color);
        innerPaint.setAntiAlias(true);
        secPaint= new Paint();
        secPaint.setColor(color);
        secPaint.setStyle(Paint.Style.STROKE);
        secPaint.setAntiAlias(true);
        // Alpha 50 and 26 out of 255 make the outer rings fainter than the center.
        secPaint.setAlpha(50);
        thirdPaint= new Paint();
        thirdPaint.setColor(color);
        thirdPaint.setStyle(Paint.Style.STROKE);
        thirdPaint.setAntiAlias(true);
        thirdPaint.setAlpha(26);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(isDraw) {
            int height = getHeight();
            int width = getWidth();
            canvas.drawCircle(width / 2, height / 2, 12, innerPaint);
            secPaint.setStrokeWidth(sStrokeWidth);
            canvas.drawCircle(width / 2, height / 2, sRadius, secPaint);
            if (isDrawThird) {
                thirdPaint.setStrokeWidth(tStrokeWidth);
                canvas.drawCircle(width / 2, height / 2, tRadius, thirdPaint);
            }
        }
        super.onDraw(canvas);
    }
    /**
     * One cycle takes 15 ticks (about 1.5 s). Ticks 1 to 9 widen the inner ring from 1 to 10 and
     * grow its radius from 12 to 16. Tick 10 turns on the outer ring, and ticks 10 to 14 widen it
     * through 3, 5, 7, 9 and 10 while its radius goes from 22 to 26. Tick 15 resets every value.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    invalidate();
                    if(sStrokeWidth >= 10){
                        isDrawThird = true;
                    }
                    if(sStrokeWidth < 10){
                        sStrokeWidth += tStep;
                    }
                    if(sStrokeWidth < 10 && sStrokeWidth%2 == 0)
                        sRadius ++;
                    if(isDrawThird){
                        if(tStrokeWidth >= 10){
                            isDrawThird = false;
                            sStrokeWidth = 1;
                            sRadius = 12;
                            tStrokeWidth = 1;
                            tRadius = 22;
                        }else{
                            tStrokeWidth++;
                        }
                        if(tStrokeWidth < 10 && tStrokeWidth%2 == 0) {
                            tStrokeWidth += tStep;
                            tRadius ++;
                        }
                    }

                    if(isDraw){
                        handler.sendEmptyMessageDelayed(1, 100);
                    }
                    break;
            }
        }
    };
}
