/*
 * Holds the adapter's header view at position 0; it keeps the adapter in owner, binds nothing, and
 * toString keeps the default.
 */
package com.lorvelix.members.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class HeaderViewHolder extends RecyclerView.ViewHolder {
    final ClassmatesAdapter owner;

    HeaderViewHolder(ClassmatesAdapter owner, View view) {
        super(view);
        this.owner = owner;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
