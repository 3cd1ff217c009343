/*
 * Bottom-in dialog fragment that shows sticker icons grouped under section headers in a
 * sticky-header grid, with a column of group icons as an index. pasterGroups is the shared data:
 * onCreateView wraps it in PasterAdapter, which flattens it into one item per icon, and
 * refreshIndexViews builds one index icon per group. loadData appends cached groups to that same
 * list, posts an adapter refresh and then requests icons from the network. As cells are bound, the
 * index icon of each cell's group is marked selected, and dismiss reports position 0 with a null
 * URL to the listener.
 */
package com.lorvelix.ui.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.common.prefs.ComponentCache;
import com.lorvelix.components.story.model.net.data.StoryIconInfo;
import com.lorvelix.story.net.LegacyStoryApi;
import com.lorvelix.utils.SystemUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersBaseAdapter;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import java.util.ArrayList;
import java.util.List;

public class UGCPasterListFragment extends BaseDialogFragment {

    /**
     * One grid cell: its icon URL and the position of its group in pasterGroups, which is used to
     * select the matching index icon.
     */
    private class PasterItem {
        int groupIndex;
        String iconUrl;
    }

    public interface OnPasterSelectedListener {
        void onPasterSelected(int position, String url);
    }

    /**
     * Must be non-null before onCreateView, because PasterAdapter reads its size while building
     * items. The adapter keeps this same list, so entries added later appear after
     * notifyDataSetChanged.
     */
    public List<StoryIconInfo.IconList> pasterGroups;

    private StickyGridHeadersGridView gridView;
    private LinearLayout indexLayout;
    private int selectedIndex;
    PasterAdapter adapter;

    private OnPasterSelectedListener listener;
    private int iconSize;

    private View.OnClickListener iconClickListener;
    private AdapterView.OnItemClickListener onItemClickListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.FullScreenDialog_BottomIn);
        // Size of each index-column icon; grid cells use their own 60dp size in getView.
        iconSize = SystemUtils.dpToPx(getContext(), 47f);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.layout_ugc_select_tag, container, false);
        gridView = (StickyGridHeadersGridView) contentView.findViewById(R.id.gv);
        gridView.setStickyHeaderIsTranscluent(true);
        gridView.setHeadersIgnorePadding(false);
        gridView.setAreHeadersSticky(false);

        indexLayout = (LinearLayout) contentView.findViewById(R.id.ll_index);
        contentView.findViewById(R.id.iv_close).setOnClickListener(new DismissClickListener(this));

        adapter = new PasterAdapter(pasterGroups);
        gridView.setOnScrollListener(new GridScrollListener(this));
        gridView.setOnItemClickListener(onItemClickListener);
        gridView.setAdapter(adapter);
        // indexLayout has just been found above, which refreshIndexViews needs because it clears
        // that layout first.
        refreshIndexViews();
        Log.w("exe-adapter", "onCreat");
        return contentView;
    }

    @Override
    public void dismiss() {
        // Every close reports position 0 and a null URL before the dialog goes away.
        if (listener != null) listener.onPasterSelected(0, null);
        super.dismiss();
    }

    final void loadData() {
        try {
            //try to load data from cache firstly
            StoryIconInfo iconData = ComponentCache.getInstance().load(
                    StoryIconInfo.class.getSimpleName(), StoryIconInfo.class);
            // Cached groups are appended to whatever pasterGroups already holds. The grid refresh
            // is posted only when the view exists, and the network request is then made
            // regardless.
            if (iconData != null)
                pasterGroups.addAll(iconData.list);

            //notify gridview to update data
            if (gridView != null) gridView.post(new RefreshAdapterTask(this));

            //load data from network
            new LegacyStoryApi().getStoryIcons(new IconsCallback(this));
        } catch (Exception e) {
            // Any exception while reading the cache or starting the request is printed and
            // otherwise ignored.
            e.printStackTrace();
        }
    }

    final void refreshIndexViews() {
        indexLayout.removeAllViews();
        // Clearing first keeps repeat calls from doubling the column; with no groups the column
        // stays empty.
        if (pasterGroups == null || pasterGroups.size() <= 0) return;
        int count = pasterGroups.size();
        Context context = indexLayout.getContext();
        for (int iter = 0; iter < count; iter++) {
            if (context == null) continue;
            StoryIconInfo.IconList config = pasterGroups.get(iter);
            ImageView imageView = new ImageView(context);
            // Each group gets a square icon of iconSize with 10dp above it, and StateIconLoader
            // loads its normal and pressed images.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(iconSize, iconSize);
            params.topMargin = SystemUtils.dpToPx(context, 10f);
            imageView.setLayoutParams(params);
            indexLayout.addView(imageView);

            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(iconClickListener);
            new StateIconLoader(imageView, config.btnDefault, config.btnPress).run();
        }
    }

    private void setSelectedIndex(int index) {
        // Returns early for the same index, which matters because getView calls this for every
        // bound cell.
        if (index == selectedIndex) return;
        if (selectedIndex >= 0) indexLayout.getChildAt(selectedIndex).setSelected(false);
        // With groups of 3 and 2 icons, binding cell 3 (group 1) deselects child 0 and selects
        // child 1.
        if (indexLayout.getChildAt(index) != null) {
            indexLayout.getChildAt(index).setSelected(true);
            selectedIndex = index;
        }
    }

    class PasterAdapter extends BaseAdapter implements StickyGridHeadersBaseAdapter {
        public List<StoryIconInfo.IconList> groups;
        public List<PasterItem> items = new ArrayList<PasterItem>();

        public PasterAdapter(List<StoryIconInfo.IconList> groups) {
            this.groups = groups;
            buildItems(groups);
        }

        /**
         * Flattens the groups in order into one PasterItem per icon URL, e.g. groups of 3 and 2
         * icons give five items with group indexes 0,0,0,1,1. These positions must line up with
         * getCountForHeader.
         */
        private void buildItems(List<StoryIconInfo.IconList> groups) {
            items.clear();
            for (int iter = 0; iter < groups.size(); iter++) {
                StoryIconInfo.IconList group = groups.get(iter);
                for (int innerIter = 0; innerIter < group.iconList.size(); innerIter++) {
                    PasterItem item = new PasterItem();
                    item.groupIndex = iter;
                    item.iconUrl = group.iconList.get(innerIter);
                    items.add(item);
                }
            }
        }

        @Override
        public void notifyDataSetChanged() {
            // Rebuilds the flat list from groups on each notify, so changes to the shared list
            // become visible.
            buildItems(groups);
            super.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return (items == null || items.size() == 0) ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return getPasterItem(position);
        }

        public PasterItem getPasterItem(int position) {
            return (items == null || items.size() == 0) ? null : items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Log.w("exe-gridview", "getView" + position);
            ImageView icon;
            if (convertView == null) {
                icon = new ImageView(getContext());
                int iconSize = SystemUtils.dpToPx(getContext(), 60f);
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(iconSize, iconSize);
                icon.setMaxHeight(iconSize);
                icon.setMaxWidth(iconSize);
                icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
                icon.setLayoutParams(params);
                convertView = icon;
            } else {
                icon = (ImageView) convertView;
            }
            // Clears the recycled view's image before the async load, so the previous cell's icon
            // does not stay in the new cell.
            icon.setImageBitmap(null);
            PasterItem item = getPasterItem(position);
            if (item != null) {
                // Marks the index icon of this cell's group, so the index follows whichever cell
                // was bound last.
                setSelectedIndex(item.groupIndex);
                ImageLoader.getInstance().displayImage(item.iconUrl, icon);
            }
            return convertView;
        }

        @Override
        public int getCountForHeader(int position) {
            // Each header's count equals its group's icon count, matching how buildItems flattens,
            // so each section starts at the right item.
            return groups == null ? 0 : groups.get(position).iconList.size();
        }

        @Override
        public int getNumHeaders() {
            return groups == null ? 0 : groups.size();
        }

        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            Log.w("exe-gridview", "getHeaderView" + position);
            TextView title;
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_ugc_select_tag_section, parent, false);
                title = (TextView) convertView.findViewById(R.id.tv_section);
                convertView.setTag(title);
            } else {
                title = (TextView) convertView.getTag();
            }
            if (groups != null) title.setText(groups.get(position).text);
            return convertView;
        }
    }

    /**
     * Loads a group's two icon images into one ImageView as a StateListDrawable. run fetches
     * pressUrl first, and setImageBitmapInto treats the first bitmap delivered as the pressed and
     * selected image and a later one as the default.
     */
    class StateIconLoader extends ImageViewAware implements Runnable {
        String defaultUrl;
        private StateListDrawable stateDrawable;
        private String pressUrl;
        private boolean stateAdded;

        public StateIconLoader(ImageView imageView, String defaultUrl, String pressUrl) {
            super(imageView);
            this.defaultUrl = defaultUrl;
            this.pressUrl = pressUrl;
        }

        @Override
        protected void setImageBitmapInto(Bitmap bitmap, final View view) {
            // Identical URLs need no state list, so the bitmap is set directly; defaultUrl must be
            // non-null for this check.
            if (defaultUrl.equals(pressUrl)) {
                super.setImageBitmapInto(bitmap, view);
                return;
            }

            if (stateDrawable == null)
                stateDrawable = new StateListDrawable();

            // The first bitmap becomes the selected and pressed image, then DisplayImageTask is
            // posted; the next bitmap handed to this loader becomes the default.
            if (!stateAdded) {
                BitmapDrawable pressDrawable = new BitmapDrawable(bitmap);
                stateDrawable.addState(new int[]{android.R.attr.state_selected}, pressDrawable);
                stateDrawable.addState(new int[]{android.R.attr.state_pressed}, pressDrawable);
                stateAdded = true;
                view.post(new DisplayImageTask(this));
            } else {
                BitmapDrawable defaultDrawable = new BitmapDrawable(bitmap);
                // The empty state set matches any state. It is added after the selected and
                // pressed entries because StateListDrawable uses the first entry that matches.
                stateDrawable.addState(new int[0], defaultDrawable);
                setImageDrawable(stateDrawable);
            }
        }

        @Override
        public void run() {
            ImageLoader.getInstance().displayImage(pressUrl, this);
        }
    }
}
