/*
 * Supplies a RecyclerView as a ScrollFragment's content. It is inflated from headerLayoutId when
 * that is positive and built in code otherwise, and in both cases gets 40dp top padding and no
 * overscroll effect.
 */
package com.lorvelix.ui.fragment.profile;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvelix.utils.SystemUtils;

public abstract class StickHeaderRecyclerViewFragment extends ScrollFragment<RecyclerView> {
    int headerLayoutId;

    @Override
    public RecyclerView createContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createRecyclerView(inflater, container, savedInstanceState);
    }

    public RecyclerView createRecyclerView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView result = null;
        // A value of 0, the field's default, means no layout. An inflated root that is not a
        // RecyclerView makes the cast throw.
        if (headerLayoutId > 0) {
            result = (RecyclerView) inflater.inflate(headerLayoutId, container, false);
        }
        if (result == null) {
            result = new RecyclerView(getContext());
            // Only the view built in code has split touch dispatch turned off.
            result.setMotionEventSplittingEnabled(false);
        }
        result.setPadding(0, SystemUtils.dpToPx(getContext(), 40), 0, 0);
        result.setOverScrollMode(View.OVER_SCROLL_NEVER);
        return result;
    }
}
