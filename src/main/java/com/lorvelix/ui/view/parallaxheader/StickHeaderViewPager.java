package com.lorvelix.ui.view.parallaxheader;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.lorvelix.ui.fragment.profile.ScrollCallback;
import com.lorvelix.ui.fragment.profile.ScrollFragment;
import com.lorvelix.ui.refresh.QDPullToRefreshLayout;
import com.lorvelix.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A ViewPager of scrolling pages under a header: the header is this layout's child from the
 * layout file, drawn over the pager. Each page starts with a blank row of the header's height;
 * as the current page scrolls the header moves up with it, down to getMinHeaderTranslation, and a
 * page that becomes current is scrolled to match the header.
 */
public class StickHeaderViewPager extends RelativeLayout implements ScrollCallback {

    private final ViewPager viewPager;
    private final List<ScrollFragment> fragments = new ArrayList<>();
    private View headerView;
    private QDPullToRefreshLayout pullView;

    public StickHeaderViewPager(Context context) {
        this(context, null);
    }

    public StickHeaderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                getPagerItem(position).adjustScroll((int) (getHeaderHeight() + getHeaderTranslation()), getHeaderHeight());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // a sideways drag belongs to the pager, not to the pull-to-refresh layout
                if (pullView != null) {
                    pullView.setDisallowIntercept(state != ViewPager.SCROLL_STATE_IDLE);
                }
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 1) {
            headerView = getChildAt(1);
            // laid out after the pager, whose pages have made their blank rows by then
            headerView.addOnLayoutChangeListener(new OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    if (bottom - top != oldBottom - oldTop) {
                        for (ScrollFragment fragment : fragments) {
                            fragment.setHeaderHeight(getHeaderHeight());
                        }
                        // the current page reports its scroll again, against the header's new height
                        getPagerItem(viewPager.getCurrentItem()).adjustScroll((int) (getHeaderHeight() + getHeaderTranslation()), getHeaderHeight());
                    }
                }
            });
        }
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public ScrollFragment getPagerItem(int position) {
        return fragments.get(position);
    }

    public void setPullView(QDPullToRefreshLayout pullView) {
        this.pullView = pullView;
    }

    int getHeaderHeight() {
        return headerView == null ? 0 : headerView.getHeight();
    }

    float getHeaderTranslation() {
        return headerView == null ? 0 : headerView.getTranslationY();
    }

    /**
     * The lowest translation of the header, zero or negative: the header keeps its last 80dp in
     * view, the 40dp that the tab strip covers (the pages' rows start at the header's bottom) and
     * the 40dp above the strip's lowest top.
     */
    public int getMinHeaderTranslation() {
        return Math.min(0, SystemUtils.dpToPx(getContext(), 80) - getHeaderHeight());
    }

    private void scrollHeader(int scrollDistance) {
        if (headerView != null) {
            headerView.setTranslationY(Math.max(-scrollDistance, getMinHeaderTranslation()));
        }
    }

    private boolean isCurrent(View content) {
        return !fragments.isEmpty() && getPagerItem(viewPager.getCurrentItem()).getContent() == content;
    }

    @Override
    public void onRecyclerViewScroll(RecyclerView recyclerView, int scrollDistance, int scrollThreshold) {
        if (isCurrent(recyclerView)) {
            scrollHeader(scrollDistance);
        }
    }

    @Override
    public void onListViewScroll(AbsListView listView, int pastFirst, int visibleCount, int totalCount, int scrollDistance) {
        if (isCurrent(listView)) {
            scrollHeader(pastFirst > 0 ? getHeaderHeight() : scrollDistance);
        }
    }

    @Override
    public void adjustScroll(int scrollTarget, int scrollActual) {
    }

    void setFragments(FragmentManager fragmentManager, List<ScrollFragment> list) {
        fragments.clear();
        fragments.addAll(list);
        for (ScrollFragment fragment : fragments) {
            fragment.setScrollCallback(this);
        }
        viewPager.setAdapter(new FragmentPagerAdapter(fragmentManager) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return fragments.get(position).getKey();
            }
        });
    }

    /** Fills a StickHeaderViewPager with its pages. */
    public static class StickHeaderViewPagerBuilder {
        private final StickHeaderViewPager target;
        private FragmentManager fragmentManager;
        private final List<ScrollFragment> fragments = new ArrayList<>();

        private StickHeaderViewPagerBuilder(StickHeaderViewPager target) {
            this.target = target;
        }

        public static StickHeaderViewPagerBuilder stickTo(StickHeaderViewPager target) {
            return new StickHeaderViewPagerBuilder(target);
        }

        public StickHeaderViewPagerBuilder setFragmentManager(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
            return this;
        }

        public StickHeaderViewPagerBuilder addScrollFragments(ScrollFragment... pages) {
            for (ScrollFragment page : pages) {
                fragments.add(page);
            }
            return this;
        }

        public void notifyData() {
            target.setFragments(fragmentManager, fragments);
        }
    }
}
