/*
 * Full-screen dialog that pairs a ViewPager with a row of text tabs, one per page. Subclasses
 * supply the title, the onTabSelected callback and a PasterTabSource that counts, titles and
 * builds the pages. onCreate creates the source before it sets the pager adapter, because
 * MyPagerAdapter reads the page count from it; it then adds one equal-width tab per page and
 * listens for page changes to move the tab highlight.
 */
package com.lorvelix.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.utils.LogUtils;

public abstract class BasePasterListDialog extends Dialog {

    ViewPager pager;
    /**
     * Holds one TextView child per page, in page order; PasterPageChangeListener indexes it by
     * page number.
     */
    LinearLayout tabContainer;

    private TextView titleView;

    private PasterTabSource tabSource;

    private View.OnClickListener tabClickListener = new PagerTabClickListener(BasePasterListDialog.this);

    /**
     * Starts at 0; PasterPageChangeListener updates it and calls onTabSelected only when the new
     * page differs from it.
     */
    int currentPage;

    public BasePasterListDialog(Context context) {
        super(context, R.style.FullScreenDialog_ScaleIn);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_paster_list);

        pager = (ViewPager) findViewById(R.id.view_pager);
        tabContainer = (LinearLayout) findViewById(R.id.tab_container);

        titleView = (TextView)findViewById(R.id.tv_title);

        findViewById(R.id.btn_close).setOnClickListener(tabClickListener);

        tabSource = createTabSource();

        titleView.setText(getTitle());
        pager.setAdapter(new MyPagerAdapter());

        int pageCount = tabSource.getPageCount();
        for (int i = 0; i < pageCount; i++) {
            addTab(tabSource.getTabTitle(i));
        }

        pager.setOnPageChangeListener(new PasterPageChangeListener(BasePasterListDialog.this));
    }

    public abstract String getTitle();

    /**
     * 切换tab
     */
    abstract void onTabSelected(int pos);

    protected abstract PasterTabSource createTabSource();

    protected interface PasterTabSource {
        int getPageCount();

        View createPage(int pos, ViewGroup container);

        String getTabTitle(int pos);
    }

    /**
     * 增加tab，并刷新adapter
     */
    protected final void addTab(String title) {

        TextView tabButton = new TextView(getContext());
        tabButton.setText(title);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // The tab fills its slot, and weight 1 makes all tabs share the container equally, e.g.
        // three tabs each get a third.
        lp.weight = 1;
        tabButton.setTextSize(16);
        tabButton.setTextColor(getContext().getResources().getColor(R.color.c333333));
        tabButton.setGravity(Gravity.CENTER);
        tabContainer.addView(tabButton, lp);

        // Refreshes the pager after each tab so the page count, read again from tabSource, stays
        // in step with the tabs.
        pager.getAdapter().notifyDataSetChanged();

        tabButton.setOnClickListener(tabClickListener);
        tabButton.setBackgroundResource(R.drawable.tab_bg_color);
    }

    public class MyPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return tabSource.getPageCount();
        }


        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LogUtils.error("ssssss", "instantiateItem");
            // The page view itself is returned as the key object, which isViewFromObject compares
            // by identity and destroyItem casts back to a View.
            return tabSource.createPage(position, container);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            LogUtils.error("ssssss", "destroyItem");
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes each notifyDataSetChanged destroy and rebuild all live pages
            // instead of keeping them.
            return POSITION_NONE;
        }
    }
}
