/*
 * Draws the group-chat creation animation: a green logo centred horizontally, with its vertical
 * centre half of bottomOffset above the view's bottom. Four other coloured logos surround it when
 * bounceX is positive, and an optional green bubble and caption share the same centre point. init
 * loads the density, paints and bitmaps from resources, and onDraw only reads the fields, so the
 * picture changes by setting those fields and redrawing.
 */
package com.lorvelix.ui.refresh;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.lorvelix.campus.R;
import com.lorvelix.utils.SystemUtils;

/**
 * View to show create group chat button animation
 */

public class CGAnimView extends View {
    private static final String TAG = CGAnimView.class.getSimpleName();

    // bitmaps

    private Bitmap logoYellow;
    private Bitmap logoPurple;
    private Bitmap logoGreen;
    private Bitmap logoRed;
    private Bitmap logoOrange;
    private Bitmap bubbleGreen;

    // paints

    private Paint bubblePaint;
    private Paint bitmapPaint;
    private Paint textPaint;

    // total offset draw from bottom
    private int bottomOffset = 0;

    private float lastTouchY = -1;

    private boolean showBubble = false;
    private float bubbleScale = .75f;

    private boolean showCreateText = false;

    int slideOffset = 0;
    int moveDeltaY = 0;
    private int spareOffset = 0;

    private int density = 3;

    private int bounceX = 0;
    private int bounceY = 0;

    /**
     * This constructor also runs init(), so the bitmaps and paints that onDraw dereferences are
     * set.
     */
    public CGAnimView(Context context) {
        super(context);
        init();
    }

    public CGAnimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CGAnimView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        density = SystemUtils.getDensity(getContext());
        bottomOffset = 0;
        lastTouchY = -1;
        showBubble = false;
        bubbleScale = .75f;

        bitmapPaint = new Paint();
        bubblePaint = new Paint();
        textPaint = new Paint();

        textPaint.setAntiAlias(true);
        textPaint.setColor(0xFFB6B6B6);
        // Caption size scales with density; density 3 gives 33-pixel text.
        textPaint.setTextSize(11 * density);

        logoGreen = ((BitmapDrawable) getResources().getDrawable(R.drawable.group_chat_logo_g)).getBitmap();
        logoOrange = ((BitmapDrawable) getResources().getDrawable(R.drawable.group_chat_logo_o)).getBitmap();
        logoRed = ((BitmapDrawable) getResources().getDrawable(R.drawable.group_chat_logo_r)).getBitmap();
        logoPurple = ((BitmapDrawable) getResources().getDrawable(R.drawable.group_chat_logo_p)).getBitmap();
        logoYellow = ((BitmapDrawable) getResources().getDrawable(R.drawable.group_chat_logo_y)).getBitmap();

        bubbleGreen = ((BitmapDrawable) getResources().getDrawable(R.drawable.group_chat_bubble_g)).getBitmap();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int heightView = getHeight();
        int widthView = getWidth();

        int drawX = (widthView - logoGreen.getWidth()) / 2;
        // Centres the logo on heightView - bottomOffset / 2, using integer division: a 600-pixel
        // view with bottomOffset 200 and a 60-pixel logo gives drawY = 600 - 100 - 30 = 470.
        int drawY = heightView - bottomOffset / 2 - logoGreen.getHeight() / 2;

        // The four offsets are the vector (bounceX, bounceY) turned by quarter turns, so the
        // orange, red, purple and yellow logos sit at four points rotated around the green one and
        // spread out as the two values grow.
        if (bounceX > 0) {
            canvas.drawBitmap(logoOrange, drawX - bounceX, drawY - bounceY, null);
            canvas.drawBitmap(logoRed, drawX + bounceY, drawY - bounceX, null);
            canvas.drawBitmap(logoPurple, drawX + bounceX, drawY + bounceY, null);
            canvas.drawBitmap(logoYellow, drawX - bounceY, drawY + bounceX, null);
        }

        canvas.drawBitmap(logoGreen, drawX, drawY, bitmapPaint);

        Bitmap bitmapBubble = bubbleGreen;

        // Below full scale a shrunken copy of the bubble is made for this frame, and its size, not
        // the original's, is used to centre it and to place the caption.
        if (bubbleScale < 1f) {
            Matrix matrix = new Matrix();
            matrix.postScale(bubbleScale, bubbleScale);

            bitmapBubble = Bitmap.createBitmap(bubbleGreen, 0, 0, bubbleGreen.getWidth(), bubbleGreen.getHeight(), matrix, false);
        }

        int bubbleX = (widthView - bitmapBubble.getWidth()) / 2, bubbleY = heightView - bottomOffset / 2 - bitmapBubble.getHeight() / 2;

        if (showBubble) {
            canvas.drawBitmap(bitmapBubble, bubbleX, bubbleY, bubblePaint);
        }

        if (showCreateText) {
            // The caption is centred as if it were 44 * density pixels wide, and its baseline sits
            // one bubble height below the centre point.
            canvas.drawText("创建群聊", (widthView - 44 * density) / 2, heightView - bottomOffset / 2 + bitmapBubble.getHeight(), textPaint);
        }

        super.onDraw(canvas);
    }
}
