/*
 * Stand-in for com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView (StickyGridHeaders),
 * which no registry serves. A GridView that lays a StickyGridHeadersBaseAdapter out section by
 * section: each header starts a new row (its first cell shows the header, the rest of the row
 * stays empty) and the section's items follow. Item clicks report the item's position in the
 * wrapped adapter. Headers scroll with the grid; the sticky and padding settings are kept only.
 */
package com.tonicartos.widget.stickygridheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

public class StickyGridHeadersGridView extends GridView {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_FILLER = 1;
    private static final int TYPE_ITEM = 2;

    private boolean areHeadersSticky = true;
    private boolean headersIgnorePadding;
    private boolean stickyHeaderIsTranscluent;
    private SectionAdapter sectionAdapter;

    public StickyGridHeadersGridView(Context context) {
        super(context);
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAreHeadersSticky(boolean sticky) {
        areHeadersSticky = sticky;
    }

    public void setHeadersIgnorePadding(boolean ignorePadding) {
        headersIgnorePadding = ignorePadding;
    }

    public void setStickyHeaderIsTranscluent(boolean transcluent) {
        stickyHeaderIsTranscluent = transcluent;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (adapter instanceof StickyGridHeadersBaseAdapter) {
            sectionAdapter = new SectionAdapter((StickyGridHeadersBaseAdapter) adapter);
            super.setAdapter(sectionAdapter);
        } else {
            sectionAdapter = null;
            super.setAdapter(adapter);
        }
    }

    @Override
    public void setOnItemClickListener(final OnItemClickListener listener) {
        if (listener == null) {
            super.setOnItemClickListener(null);
            return;
        }
        super.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (sectionAdapter == null) {
                    listener.onItemClick(parent, view, position, id);
                    return;
                }
                int item = sectionAdapter.itemPosition(position);
                if (item >= 0) {
                    listener.onItemClick(parent, view, item, sectionAdapter.inner.getItemId(item));
                }
            }
        });
    }

    private int columns() {
        int n = getNumColumns();
        return n > 0 ? n : 1;
    }

    /** Flattens the sections into grid cells: header, fillers to the row end, items, fillers. */
    private class SectionAdapter extends BaseAdapter {
        final StickyGridHeadersBaseAdapter inner;
        /** For each cell: header index (TYPE_HEADER), -1 (TYPE_FILLER) or item position. */
        final List<int[]> cells = new ArrayList<int[]>();

        SectionAdapter(StickyGridHeadersBaseAdapter inner) {
            this.inner = inner;
            inner.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    build();
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    build();
                    notifyDataSetInvalidated();
                }
            });
            build();
        }

        void build() {
            cells.clear();
            int cols = columns();
            int item = 0;
            for (int h = 0; h < inner.getNumHeaders(); h++) {
                cells.add(new int[]{TYPE_HEADER, h});
                for (int i = 1; i < cols; i++) {
                    cells.add(new int[]{TYPE_FILLER, -1});
                }
                int n = inner.getCountForHeader(h);
                for (int i = 0; i < n; i++) {
                    cells.add(new int[]{TYPE_ITEM, item++});
                }
                while (cells.size() % cols != 0) {
                    cells.add(new int[]{TYPE_FILLER, -1});
                }
            }
        }

        int itemPosition(int cell) {
            int[] c = cells.get(cell);
            return c[0] == TYPE_ITEM ? c[1] : -1;
        }

        @Override
        public int getCount() {
            return cells.size();
        }

        @Override
        public Object getItem(int position) {
            int item = itemPosition(position);
            return item >= 0 ? inner.getItem(item) : null;
        }

        @Override
        public long getItemId(int position) {
            int item = itemPosition(position);
            return item >= 0 ? inner.getItemId(item) : -1;
        }

        @Override
        public boolean isEnabled(int position) {
            return itemPosition(position) >= 0;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public int getViewTypeCount() {
            return inner.getViewTypeCount() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            int[] c = cells.get(position);
            if (c[0] == TYPE_ITEM) {
                int type = inner.getItemViewType(c[1]);
                return type < 0 ? type : type + 2;
            }
            return c[0];
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int[] c = cells.get(position);
            if (c[0] == TYPE_HEADER) {
                return inner.getHeaderView(c[1], convertView, parent);
            } else if (c[0] == TYPE_FILLER) {
                View filler = convertView != null ? convertView : new View(getContext());
                filler.setVisibility(INVISIBLE);
                return filler;
            }
            return inner.getView(c[1], convertView, parent);
        }
    }
}
