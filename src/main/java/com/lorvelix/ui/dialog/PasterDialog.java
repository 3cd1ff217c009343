/*
 * Shows a sticker picker: one tab holding a four-column grid of image URLs, backed by a URL list
 * kept in ComponentCache. onCreate builds the adapter and then loads the list from the cache,
 * fetching a new one through CampusStoryApi when the cache is empty or old. PasterLoadCallback
 * stores the fetched list back into this dialog and into the cache. A tap on a cell passes its URL
 * to the PasterSelectionListener.
 */
package com.lorvelix.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lorvelix.campus.c.a.UrlList;
import com.lorvelix.common.prefs.ComponentCache;
import com.lorvelix.story.net.CampusStoryApi;
import com.lorvelix.utils.SystemUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PasterDialog extends BasePasterListDialog {

    private CampusStoryApi request;

    UrlList pasterList;

    PasterSelectionListener listener;

    PasterAdapter adapter;

    public PasterDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        adapter = new PasterAdapter();
        // The adapter must exist before this call, because both loadPasters and PasterLoadCallback
        // call notifyDataSetChanged on it.
        loadPasters();
    }

    private void loadPasters() {
        pasterList = ComponentCache.getInstance().load(UrlList.class);

        // With no usable cached list, the grid stays empty until the request's callback fills
        // pasterList.
        if (pasterList == null || pasterList.urls == null || pasterList.urls.size() == 0) {
            request = new CampusStoryApi();
            request.getCampusInfo(new PasterLoadCallback(this));
        } else {
            long nowTime = System.currentTimeMillis();
            long oldTime = pasterList.timestamp;
            // The value is the number of whole days since the last save. After 49 hours it is 2
            // and triggers a refresh; after 47 hours it is 1 and the cached list is kept. Either
            // way the cached list stays on screen in the meantime.
            long hour = (nowTime - oldTime) / 3600L / 1000L / 24L;
            if (hour > 1) {
                request = new CampusStoryApi();
                request.getCampusInfo(new PasterLoadCallback(this));
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public String getTitle() {
        return "贴纸";
    }

    @Override
    void onTabSelected(int position) {

    }

    /**
     * Built once along with the dialog, so createTabSource returns the same instance every time it
     * is called.
     */
    private PasterTabSource gridPageAdapter = new PasterPageAdapter(this);
    @Override
    protected PasterTabSource createTabSource() {
        return gridPageAdapter;
    }

    public void setListener(PasterSelectionListener listener) {
        this.listener = listener;
    }

    public interface PasterSelectionListener {

        void onPasterSelected(String uri);
    }

    class PasterAdapter extends BaseAdapter {

        @Override
        public Object getItem(int i) {
            return getPaster(i);
        }

        @Override
        public int getCount() {
            return pasterList != null && pasterList.urls != null
                    ? pasterList.urls.size() : 0;
        }

        public String getPaster(int index) {
            // Assumes pasterList and its urls are present; callers stay within getCount, which is
            // 0 when they are absent.
            return pasterList.urls.get(index);
        }

        @Override
        public long getItemId(int i) {

            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ImageView imageView;
            if (view == null) {
                imageView = new ImageView(getContext());
                // Each cell is an 80dp square converted to pixels, and the image is fitted inside
                // it.
                int widthHeight = SystemUtils.dpToPx(getContext(), 80.0F);
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(widthHeight, widthHeight);
                imageView.setMaxHeight(widthHeight);
                imageView.setMaxWidth(widthHeight);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setLayoutParams(params);
                view = imageView;
            } else {
                imageView = (ImageView) view;
            }

            imageView.setImageBitmap(null);
            String uri = getPaster(position);
            ImageLoader.getInstance().displayImage(uri, imageView);
            return view;
        }
    }
}
