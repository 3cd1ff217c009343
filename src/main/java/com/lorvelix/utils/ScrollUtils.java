/*
 * Decides whether an AbsListView or RecyclerView is scrolled to its top. Empty lists count as
 * being at the top. Any other view, or a RecyclerView without a layout manager, reports false.
 */
package com.lorvelix.utils;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.AbsListView;

public class ScrollUtils {

	/**判断listview或recyclerview是否显示在最顶部*/
	public static boolean isAtTop(View view){
		boolean isAtTop = false;
		if (view instanceof AbsListView) {
			AbsListView listView = null;
			try {
				listView = (AbsListView) view;
			}catch (Exception e){
				return isAtTop;
			}
			if (listView.getCount() == 0) {
				return true;
			} else if (listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0)!=null && listView.getChildAt(0).getTop() >= 0) {
				return true;
			} else{
				return false;
			}
		}else if (view instanceof RecyclerView) {
			RecyclerView recyclerView = null;
			try {
				recyclerView = (RecyclerView) view;
			}catch (Exception e){
				return isAtTop;
			}
			RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
			// 判断RecyclerView的LayoutManager是否为空
			if (layoutManager == null) {
				return isAtTop;
			}
			if (layoutManager.getItemCount() == 0) {
				return true;
			} else {
				int firstPosition = 0;
				if (layoutManager instanceof LinearLayoutManager) {
					firstPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
				}
				if (layoutManager instanceof GridLayoutManager) {
					firstPosition = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
				}
				// 瀑布流布局，返回的是第一个出现的item的position
				if (layoutManager instanceof StaggeredGridLayoutManager) {
					// Staggered grids report one first-visible position per span, so the smallest
					// one is used, e.g. [3, 0, 2] gives 0.
					int into[] = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
					((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(into);
					firstPosition = findMin(into);
				}
				// For layout managers of other types firstPosition stays 0, so only the first
				// child's top decides the result.
				if (firstPosition == 0 && recyclerView.getChildAt(0)!=null && recyclerView.getChildAt(0).getTop()>=0){
					return true;
				}
			}
		}
		return isAtTop;
	}

	/**
	 * Expects at least one element; an empty array throws on datas[0].
	 */
	private static int findMin(int datas[]) {
		int min = datas[0];
		for (int x : datas) {
			if (x < min) {
				min = x;
			}
		}
		return min;
	}

}
