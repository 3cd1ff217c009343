/*
 * Drives a bottom panel of tabs over a pager whose swiping is off; a subclass supplies the pages
 * through createTabs. initView wires the views, installs the adapter, adds one equal-width
 * TextView per tab and selects the first page. Tab clicks go through TabClickListener and page
 * changes through TabPageChangeListener, which updates highlighting and calls onTabSelected.
 */
package com.lorvelix.campus.ui.bgmedit;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.common.prefs.ViewAnimations;
import com.lorvelix.ui.controller.AbsDynamicViewController;
import com.lorvelix.ui.view.NoScrollViewPager;

import java.util.ArrayList;

/**
 * Bottom menu of tabs over a non-swipeable view pager.
 */
public abstract class BottomPageMenu extends AbsDynamicViewController {

    /**
     * Pairs a tab label with its page view; instantiateItem adds that view to the pager, so it
     * must have no parent yet.
     */
    protected class TabItem {
        String label;
        View view;
    }

    LinearLayout tabContainer;
    NoScrollViewPager viewPager;
    private ArrayList<TabItem> tabs;
    /**
     * Selected page index kept by TabPageChangeListener; its default 0 matches the first page
     * selected in initView.
     */
    int currentTab;
    private View divider;
    private View.OnClickListener tabClickListener = new TabClickListener(this);

    public BottomPageMenu(Context context, ViewGroup container) {
        super(context, container);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.layout_bottom_page_menu, container, false);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void refreshView() {
        ViewAnimations.slideInFromBottom(contentView, 200, 0);
    }

    @Override
    protected void onHide() {
        ViewAnimations.slideOutToBottom(contentView, 200, 0);
    }

    @Override
    protected void initView() {
        tabContainer = (LinearLayout) contentView.findViewById(R.id.tab_container);
        viewPager = (NoScrollViewPager) contentView.findViewById(R.id.view_pager);
        divider = contentView.findViewById(R.id.divider);
        viewPager.setNoScroll(true);
        // The adapter reports zero pages until tabs is assigned below; addTab notifies it after
        // each tab is added.
        viewPager.setAdapter(new TabPageAdapter());
        // createTabs runs after tabContainer and divider are found, so a subclass may call
        // hideTabs from it.
        tabs = createTabs(viewPager);
        if (tabs != null) {
            for (int i = 0; i < tabs.size(); i++) {
                addTab(tabs.get(i));
            }
        }
        // The page listener is attached only afterwards, so the first tab is highlighted by hand;
        // createTabs must return at least one tab.
        viewPager.setCurrentItem(0);
        tabContainer.getChildAt(0).setSelected(true);

        viewPager.setOnPageChangeListener(new TabPageChangeListener(this));
    }

    protected abstract ArrayList<TabItem> createTabs(ViewGroup viewPager);

    protected final void addTab(TabItem tabItem) {
        TextView tabView = new TextView(context);
        tabView.setText(tabItem.label);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // With weight 1 each, tabs split the container width evenly, e.g. two tabs get half each.
        layoutParams.weight = 1;
        tabView.setTextSize(16);
        tabView.setTextColor(context.getResources().getColor(R.color.white));
        tabView.setGravity(Gravity.CENTER);
        tabContainer.addView(tabView, layoutParams);
        viewPager.getAdapter().notifyDataSetChanged();
        tabView.setOnClickListener(tabClickListener);
        tabView.setBackgroundResource(R.drawable.tab_bg_color);
        // This colour state list replaces the white set above, so the label colour follows the
        // selected state.
        tabView.setTextColor(context.getResources().getColorStateList(R.color.tab_text_color));
    }

    private class TabPageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return tabs == null ? 0 : tabs.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View targetView = null;
            if (tabs == null) {
                targetView = null;
            } else {
                container.addView(tabs.get(position).view);
                targetView = tabs.get(position).view;
            }
            return targetView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (tabs != null) {
                container.removeView(tabs.get(position).view);
            }
        }
    }

    /**
     * Called by TabPageChangeListener only when the selected page changes; does nothing by
     * default.
     */
    protected void onTabSelected(int index) {

    }

    protected void hideTabs() {
        tabContainer.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
    }
}
