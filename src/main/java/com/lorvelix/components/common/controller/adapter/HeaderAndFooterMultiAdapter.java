/*
 * Keeps header views, footer views and an empty view on top of BaseMessageViewHolder. The add,
 * remove, count and clear methods work as in HeaderAndFooterAdapter: each list is created on its
 * first add, and a view that is already present is not added again. This class only stores them
 * and maps no positions itself.
 */
package com.lorvelix.components.common.controller.adapter;

import android.content.Context;
import android.view.View;

import com.lorvelix.mail.BaseMessageViewHolder;

import java.util.ArrayList;

public class HeaderAndFooterMultiAdapter extends BaseMessageViewHolder{
	private ArrayList<View> mHeaders;
	private ArrayList<View> mFooters;
	private View emptyView;

	public HeaderAndFooterMultiAdapter(Context context)
	{
		super(context);
	}

	public final void addHeaderView(View header)
	{
		if (mHeaders == null) {
			mHeaders = new ArrayList<View>(1);
		}
		// Adding a view that is already in the list leaves the list as it is.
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

	public void addEmptyView(View empty){
		emptyView = empty;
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
}
