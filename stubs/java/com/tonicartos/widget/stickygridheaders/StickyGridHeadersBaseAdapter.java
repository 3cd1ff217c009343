/*
 * Stand-in for com.tonicartos.widget.stickygridheaders (StickyGridHeaders), which no registry
 * serves: the adapter of a grid whose items come in sections, each under a header.
 */
package com.tonicartos.widget.stickygridheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface StickyGridHeadersBaseAdapter extends ListAdapter {

    /** The number of items under the header. */
    int getCountForHeader(int header);

    int getNumHeaders();

    View getHeaderView(int header, View convertView, ViewGroup parent);
}
