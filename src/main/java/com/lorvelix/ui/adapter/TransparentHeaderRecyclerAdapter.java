package com.lorvelix.ui.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.lorvelix.campus.R;

/**
 * Position 0 is a transparent header of type -1616; every other position is created by the
 * subclass.
 */
public abstract class TransparentHeaderRecyclerAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private View headerView;

    public abstract T onCreateContentViewHolder(ViewGroup parent, int viewType);

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;

        if (viewType == -1616) {
            // The header view is created lazily, with the list's layout params so that
            // setHeaderHeight can size it, and reused unless it is still attached elsewhere.
            if (headerView == null || headerView.getParent() != null) {
                View view = new View(parent.getContext());
                view.setLayoutParams(headerView == null
                        ? new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        : new RecyclerView.LayoutParams(headerView.getLayoutParams()));
                headerView = view;
            }
            headerView.setBackgroundColor(parent.getContext().getResources().getColor(R.color.transparent));
            vh = new HeaderHolder(headerView);
        } else {
            vh = onCreateContentViewHolder(parent, viewType);
        }

        return vh;
    }

    public View getHeaderView() {
        return headerView;
    }

    class HeaderHolder extends RecyclerView.ViewHolder {

        public HeaderHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 always maps to -1616. Other positions take the superclass type, which is 0
        // unless overridden.
        int viewtype = -1616;
        if (position == 0) {
            viewtype = viewtype;
        } else {
            viewtype = super.getItemViewType(position);
        }

        return viewtype;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Only grid layouts get a span lookup, so the header can fill a whole row there.
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new HeaderSpanSizeLookup(this, gridLayoutManager));
        }
    }
}
