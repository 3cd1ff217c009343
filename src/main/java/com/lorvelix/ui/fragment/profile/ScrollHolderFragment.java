package com.lorvelix.ui.fragment.profile;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.AbsListView;

/**
 * A page under a sticky header: it tells its ScrollCallback how far its content scrolled, and
 * the host sets its scroll position back through adjustScroll.
 */
public abstract class ScrollHolderFragment extends Fragment implements ScrollCallback {

    ScrollCallback scrollCallback;
    /** True when the latest scroll step moved the content up. */
    boolean headerAdded;

    public void setScrollCallback(ScrollCallback scrollCallback) {
        this.scrollCallback = scrollCallback;
    }

    @Override
    public void onRecyclerViewScroll(RecyclerView recyclerView, int scrollDistance, int scrollThreshold) {
    }

    @Override
    public void onListViewScroll(AbsListView listView, int pastFirst, int visibleCount, int totalCount, int scrollDistance) {
    }

    @Override
    public void adjustScroll(int scrollTarget, int scrollActual) {
    }
}
