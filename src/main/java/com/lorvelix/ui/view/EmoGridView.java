package com.lorvelix.ui.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lorvelix.entity.Emoticon;
import com.lorvelix.ui.adapter.EmoticonGridAdapter;
import com.lorvelix.ui.tools.EmoticonManager;

import java.util.List;

/**
 * The emoticon panel: pages of pageItemCount emoticons, each page ending in a delete key. A tap
 * reports the emoticon's index in the whole list (the delete key reports the index after the
 * page's last emoticon) and the page.
 */
public class EmoGridView extends ViewPager {

    public interface OnEmoGridViewItemClick {
        void onItemClick(int position, int page);
    }

    public static final int pageItemCount = 20;
    private static final int COLUMNS = 7;

    private OnEmoGridViewItemClick itemClickListener;

    public EmoGridView(Context context) {
        super(context);
    }

    public EmoGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnEmoGridViewItemClick(OnEmoGridViewItemClick listener) {
        itemClickListener = listener;
    }

    /** Builds the pages from the emoticons of EmoticonManager. */
    public void setAdapter() {
        final List<Emoticon> emoticons = EmoticonManager.getInstance(getContext().getApplicationContext()).getEmoticons();
        final int count = emoticons == null ? 0 : emoticons.size();
        final int pages = Math.max(1, (count + pageItemCount - 1) / pageItemCount);
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int page) {
                int start = page * pageItemCount;
                int end = Math.min(count, start + pageItemCount);
                String[] paths = new String[end - start + 1];
                for (int i = start; i < end; i++) {
                    Emoticon e = emoticons.get(i);
                    paths[i - start] = "emoticon/" + e.parent + "/" + e.filename;
                }
                paths[paths.length - 1] = "back";
                GridView grid = new GridView(getContext());
                grid.setNumColumns(COLUMNS);
                grid.setAdapter(new EmoticonGridAdapter(getContext(), paths));
                grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(page * pageItemCount + position, page);
                        }
                    }
                });
                container.addView(grid);
                return grid;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }
}
