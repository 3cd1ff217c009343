/*
 * Holds the header view for BaiduMusicAdapter along with a reference to that adapter. It adds no
 * behaviour of its own.
 */
package com.lorvelix.campus.ui.bgm;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class SearchHeaderHolder extends RecyclerView.ViewHolder {
    final BaiduMusicAdapter owner;

    SearchHeaderHolder(BaiduMusicAdapter owner, View itemView) {
        super(itemView);
        this.owner = owner;
    }

    public String toString() {
        return super.toString();
    }
}
