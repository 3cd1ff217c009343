package com.lorvelix.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class BaseRecyclerItemClickListener implements View.OnClickListener {
    final BaseRecyclerAdapter adapter;
    final RecyclerView.ViewHolder holder;

    BaseRecyclerItemClickListener(BaseRecyclerAdapter adapter, RecyclerView.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    public void onClick(View v) {
        // The layout position counts headers, so the listener receives the full adapter position
        // rather than the body index.
        int pos = holder.getLayoutPosition();
        if (adapter.itemClickListener != null)
            adapter.itemClickListener.onItemClick(holder.itemView, pos);
    }
}
