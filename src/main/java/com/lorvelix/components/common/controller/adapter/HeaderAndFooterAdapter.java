/*
 * Wraps a BaseAdapter so a list shows header views first, then the wrapped rows, then footer
 * views, as one run of positions. When the wrapped adapter has no rows, the only row is the empty
 * view if one is set; with no empty view there are no rows at all, and headers and footers are
 * hidden in both cases. The header and footer lists are created only on the first add, and adding
 * the same view twice keeps one copy. Observers are registered on both adapters, so a change in
 * the wrapped data refreshes the list.
 */
package com.lorvelix.components.common.controller.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorvelix.ui.view.PinnedSectionListView;

import java.util.ArrayList;

public class HeaderAndFooterAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter{
	private BaseAdapter mAdapter;
	private ArrayList<View> mHeaders;
	private ArrayList<View> mFooters;
	private View emptyView;

	public HeaderAndFooterAdapter(BaseAdapter adapter)
	{
		mAdapter = adapter;
	}

	public final void addHeaderView(View header)
	{
		if (mHeaders == null) {
			mHeaders = new ArrayList<View>(1);
		}
		// Adding the same view twice keeps only the first copy.
		if (!mHeaders.contains(header)) {
			mHeaders.add(header);
		}
	}

	public final int getHeaderCount()
	{
		return mHeaders == null ? 0 : mHeaders.size();
	}

	public final boolean removeHeaderView(View header)
	{
		if (mHeaders != null && mHeaders.contains(header))
		{
			mHeaders.remove(header);
			return true;
		}
		return false;
	}

	public final void addFooterView(View footer)
	{
		if (mFooters == null) {
			mFooters = new ArrayList<View>(1);
		}
		if (!mFooters.contains(footer)) {
			mFooters.add(footer);
		}
	}

	public final int getFooterCount()
	{
		return mFooters == null ? 0 : mFooters.size();
	}

	public final boolean removeFooterView(View footer)
	{
		if (mFooters != null && mFooters.contains(footer))
		{
			mFooters.remove(footer);
			return true;
		}
		return false;
	}

	public void clearHeaders(){
		if (mHeaders != null) {
			mHeaders.clear();
		}
	}

	public void clearFooter(){
		if (mFooters != null) {
			mFooters.clear();
		}
	}

	public void addEmptyView(View empty){
		emptyView = empty;
	}

	/**
	 * Returns -1, Adapter.IGNORE_ITEM_VIEW_TYPE, for header, footer and empty rows, so the list
	 * does not recycle those views into wrapped rows.
	 */
	public int getItemViewType(int position)
	{
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		if (count == 0) {
			return -1;
		}
		int hc = getHeaderCount();

		// With 2 headers and 5 wrapped rows, positions 2 to 6 map to wrapped rows 0 to 4;
		// everything else is a header or a footer.
		if (position < hc || position >= hc + count) {
			return -1;
		}
		return mAdapter.getItemViewType(position - hc);
	}

	public int getViewTypeCount()
	{
		return mAdapter.getViewTypeCount();
	}

	public int getCount()
	{
		// 2 headers, 5 rows and 1 footer give 8; with 0 wrapped rows the count is 1 when an empty
		// view is set and 0 otherwise.
		return (mAdapter != null && mAdapter.getCount() != 0) ? (mAdapter.getCount() + getHeaderCount() + getFooterCount()) : (emptyView == null ? 0 : 1);
	}

	public Object getItem(int position)
	{
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		if (count == 0) {
			return null;
		}
		int hc = getHeaderCount();
		// Header and footer positions have no data item and return null.
		if ((position < hc) || (position >= hc + count)) {
			return null;
		}
		return mAdapter.getItem(position - hc);
	}

	public long getItemId(int position)
	{
		return position;
	}

	public void registerDataSetObserver(DataSetObserver observer)
	{
		super.registerDataSetObserver(observer);
		// Forwarding the observer means notifyDataSetChanged on the wrapped adapter also reaches
		// the list.
		mAdapter.registerDataSetObserver(observer);
	}

	public void unregisterDataSetObserver(DataSetObserver observer)
	{
		super.unregisterDataSetObserver(observer);
		mAdapter.unregisterDataSetObserver(observer);
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		View v = null;
		int count =  mAdapter.getCount();
		// Empty state: the same empty view is returned for the single row, whatever the position.
		if (count == 0 && emptyView != null){
			v = emptyView;
		} else {
			int hc = getHeaderCount();
			if (position < hc)
			{
				v = mHeaders.get(position);
			}
			else if (position < count + hc)
			{
				// The recycled view is passed only to wrapped rows; header and footer rows return
				// their stored views as they are.
				v = mAdapter.getView(position - hc, convertView, parent);
			}
			else
			{
				int fc = getFooterCount();
				if (fc != 0) {
					// With 2 headers and 5 rows, position 7 gives footer index 7 - (5 + 2) = 0.
					v = mFooters.get(position - (count + hc));
				}
			}
		}
		return v;
	}

	@Override
	public boolean isItemViewTypePinned(int viewType) {
		return false;
	}
}
