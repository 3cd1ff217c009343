/*
 * Vertical index bar that draws a fixed column of symbols and letters and, while touched, scrolls
 * a linked ListView to the section under the finger. Its height drives everything: onSizeChanged
 * splits it evenly among the entries to get row height and text size, onDraw places one entry per
 * row, and onTouchEvent maps the touch y back to a row. setListView must be called before the bar
 * is touched, because the touch path uses list and chooses the position map by the adapter's
 * concrete class. setTextView optionally supplies a label that echoes the current entry.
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
import com.lorvelix.ui.adapter.UGCSelectAdapter;

/**
 * 
 * 滑动导航控件，用于字母导航
 * 
 */

public class ResizeSideBar extends View {
	private Paint mPaint;
	private TextView mDialogText;
	private BaseAdapter mAdapter;
	private ListView list;
	private SectionIndexer sectionIndexter = null;
	private Context mContext;
	private int m_nItemHeight = 0;
	private int m_nTextSize;
	private static final String TAG = "SideBar";
	/**
	 * Order matters: indexes 0 and 1 both jump to the list top, and every later entry is looked up
	 * by its string in the adapter's map.
	 */
	private char[] letters = new char[] { '↑', '☆', 'A', 'B', 'C', 'D', 'E',
			'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R',
			'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', '#' };

	public ResizeSideBar(Context context) {
		super(context);
		mContext = context;
	}

	public ResizeSideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public ResizeSideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private void init(int l, int t) {
		// Integer division: a 580 px height over the 29 entries gives 20 px rows and 16 px text,
		// and leftover pixels stay empty at the bottom.
		m_nItemHeight = t / letters.length;
		m_nTextSize = (int) (m_nItemHeight * 0.8F);

		mPaint = new Paint();
		mPaint.setColor(0xff8a8a8a);
		mPaint.setTextSize(m_nTextSize);
		mPaint.setAntiAlias(true);
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Paint and row height are rebuilt only when the height changes; a width-only change keeps
		// them.
		if (h != oldh) {
			init(w, h);
		}

		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	protected void onDraw(Canvas canvas) {

		// Each entry's baseline sits at the bottom of its row, (i + 1) times the row height,
		// centered horizontally by the paint's CENTER alignment.
		float x = getMeasuredWidth() / 2;
		for (int i = 0; i < letters.length; i++)
			canvas.drawText(
					String.valueOf(letters[i]),
					x,
					m_nItemHeight + m_nItemHeight * i,
					mPaint
				);
		
		super.onDraw(canvas);
	}

	/**
	 * 设置联动的ListView及其适配器
	 * 
	 * @param _list
	 * @param adapter
	 */
	public void setListView(ListView _list, BaseAdapter adapter) {
		list = _list;
		mAdapter = adapter;
	}

	/**
	 * 设置字母导航，字母变化后，在此控件中心显示
	 * 
	 * @param mDialogText
	 */
	public void setTextView(TextView mDialogText) {
		this.mDialogText = mDialogText;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		int i = (int) event.getY();
		// Touch y is mapped to a row and clamped: with 20 px rows, y = 45 gives index 2, the
		// letter A, and a drag above the bar or past the last row stays on the first or last
		// entry.
		int idx = i / m_nItemHeight;
		if (idx >= letters.length) {
			idx = letters.length - 1;
		} else if (idx < 0) {
			idx = 0;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN
				|| event.getAction() == MotionEvent.ACTION_MOVE) {
			// The highlight background shows only during DOWN and MOVE; any other action, such as
			// UP or CANCEL, clears it and hides the label.
			setBackgroundResource(R.drawable.friend_abcd_bg);
			if (mDialogText != null) {
				mDialogText.setVisibility(View.VISIBLE);
				mDialogText.setText("" + letters[idx]);
			}

			if (idx <= 1) {
				list.setSelection(0);
			} else {
				// Each adapter type keeps its own letter-to-position map; a letter missing from
				// the map, or an adapter of any other type, leaves the list where it is.
				if (mAdapter instanceof UGCSelectAdapter) {
					Integer position = ((UGCSelectAdapter) mAdapter)
							.getSectionIndexMap().get(
									String.valueOf(letters[idx]));
					if (position != null) {
						list.setSelection(position);
					}
				} else if(mAdapter instanceof BuddyListAdapter){
					Integer position = ((BuddyListAdapter) mAdapter)
							.getIndexMap().get(
									String.valueOf(letters[idx]));
					if (position != null) {
						list.setSelection(position);
					}
				}else if (mAdapter instanceof CountryCodeAdapter) {
					Integer position = ((CountryCodeAdapter) mAdapter)
							.getLetterPositions().get(String.valueOf(letters[idx]));
					if (position != null) {
						list.setSelection(position);
					}
				}else if (mAdapter instanceof com.lorvelix.ui.adapter.BuddyListAdapter) {
					Integer position = ((com.lorvelix.ui.adapter.BuddyListAdapter) mAdapter)
							.getIndexPositions().get(String.valueOf(letters[idx]));
					if (position != null) {
						list.setSelection(position);
					}
				}
				
			}
		} else {
			setBackgroundDrawable(null);
			if (mDialogText != null)
				mDialogText.setVisibility(View.INVISIBLE);
		}
		// Always consumes the event, so the bar keeps receiving the MOVE and UP of the same
		// gesture.
		return true;
	}
}
