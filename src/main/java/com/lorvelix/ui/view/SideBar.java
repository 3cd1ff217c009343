/*
 * Draws a vertical strip of index symbols and scrolls a ListView to the section under the finger
 * while it is pressed or moving on the strip. setListView must be called before any touch, because
 * touch handling uses the list without a null check. setTextView optionally adds a label that
 * shows the current symbol. Each symbol takes a fixed 15dp row, and the touch's y divided by that
 * height picks the symbol.
 */
package com.lorvelix.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.members.adapter.BuddyListAdapter;
import com.lorvelix.ui.adapter.CountryCodeAdapter;
import com.lorvelix.utils.SystemUtils;

import java.util.Map;

public class SideBar extends View {
    /**
     * Index symbols from top to bottom; the first two send the list to its top, and the rest are
     * looked up by their string in the adapter's position map.
     */
    private char[] letters;

    private TextView mDialogText;
    private ListView list;
    private BaseAdapter mAdapter;
    private Paint mPaint;
    private Context mContext;

    private final static String TAG = "SideBar";
    private SectionIndexer sectionIndexter = null;
    /**
     * Pixel height of one symbol row, shared by onDraw and onTouchEvent so drawn symbols and touch
     * slots line up.
     */
    private int m_nItemHeight = 0;
    private int m_nTextSize;

    public SideBar(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    private void init() {
        m_nItemHeight = SystemUtils.dpToPx(mContext, 15.0F);
        m_nTextSize = SystemUtils.dpToPx(mContext, 12.0F);
        mPaint = new Paint();
        mPaint.setColor(0xff8a8a8a);
        mPaint.setTextSize(m_nTextSize);
        mPaint.setAntiAlias(true);
        mPaint.setTextAlign(Paint.Align.CENTER);
        //↑ ☆ A B C D E F G H I J K L M N O P Q R S T U V W X Y Z #
        letters = new char[]{'↑', '☆', 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T'
                , 'U', 'V', 'W', 'X', 'Y', 'Z', '#'};
    }

    /**
     * 设置ListView
     *
     * @param _list
     * @param adapter
     */
    public void setListView(ListView _list, BaseAdapter adapter) {
        list = _list;
        mAdapter = adapter;
    }

    public void setTextView(TextView mDialogText) {
        this.mDialogText = mDialogText;
    }

    /**
     * With 15dp rows at density 2 (30px), a touch at y=95 gives 95/30=3, which selects 'B'. A y
     * past the last row clamps to '#', and a y of -30 or less clamps to '↑'.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        int y = (int) event.getY();
        int i = y / m_nItemHeight;

        if (i >= letters.length) {
            i = letters.length - 1;
        } else if (i < 0) {
            i = 0;
        }

        // Down and move highlight the strip and move the list; every other action, such as up or
        // cancel, clears the highlight and hides the label. Returning true keeps the rest of the
        // gesture's events coming to this view.
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            this.setBackgroundResource(R.drawable.friend_abcd_bg);
            if (null != mDialogText) {
                mDialogText.setVisibility(VISIBLE);
                mDialogText.setText("" + letters[i]);
            }
            // Indices 0 and 1 select position 0 and skip only the members BuddyListAdapter lookup.
            // The two adapter checks below are separate ifs that run for every index, and a symbol
            // missing from a map leaves the list where it is.
            if (i <= 1) {
                list.setSelection(0);
            } else if (mAdapter instanceof BuddyListAdapter) {
                final Map<String, Integer> indexMap = ((BuddyListAdapter) mAdapter).getIndexMap();
                Integer pos = indexMap.get(String.valueOf(letters[i]));
                if (null != pos) {
                    list.setSelection(pos);
                }
            }
            if (mAdapter instanceof CountryCodeAdapter) {
                final Map<String, Integer> letterPositionMap = ((CountryCodeAdapter) mAdapter).getLetterPositions();
                Integer pos = letterPositionMap.get(String.valueOf(letters[i]));
                if (null != pos) {
                    list.setSelection(pos);
                }
            }
            if (mAdapter instanceof com.lorvelix.ui.adapter.BuddyListAdapter) {
                final Map<String, Integer> indexPositions = ((com.lorvelix.ui.adapter.BuddyListAdapter) mAdapter).getIndexPositions();
                Integer pos = indexPositions.get(String.valueOf(letters[i]));
                if (null != pos) {
                    list.setSelection(pos);
                }
            }
        } else {
            this.setBackgroundDrawable(null);
            if (null != mDialogText) {
                mDialogText.setVisibility(INVISIBLE);
            }
        }
        return true;
    }


    /**
     * Symbols are centred horizontally with baselines at 1, 2, 3 and further row heights, so
     * symbol i ends at the bottom of the slot a touch maps to it.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        int mWidth = getMeasuredWidth();
        int centerX = mWidth / 2;

        int startHeight = m_nItemHeight;
        for (int i = 0; i < letters.length; i++) {
            canvas.drawText(String.valueOf(letters[i]), centerX, startHeight + i * m_nItemHeight, mPaint);
        }
        super.onDraw(canvas);
    }

}
