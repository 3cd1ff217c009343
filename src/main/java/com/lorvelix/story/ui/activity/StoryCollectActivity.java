/*
 * Shows the user's collected stories in a two-column grid with pull-to-refresh and page-by-page
 * loading. refresh resets page to 1, and loadCollectList asks CampusStoryApi for the current page.
 * StoryCollectResultCallBack then hands the result to onCollectListLoaded, which replaces and
 * caches the grid for page 1, appends for later pages, and records in hasMore whether that page
 * brought anything. The listener and callback helpers receive this activity and work through its
 * package-visible methods.
 */
package com.lorvelix.story.ui.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cardinalsolutions.android.arch.autowire.AndroidAutowire;
import com.cardinalsolutions.android.arch.autowire.AndroidView;
import com.lorvelix.campus.R;
import com.lorvelix.common.prefs.ComponentCache;
import com.lorvelix.story.net.CampusStoryApi;
import com.lorvelix.story.net.data.CollectStoryListResult;
import com.lorvelix.story.ui.adapter.StoryGridAdapter;
import com.lorvelix.ui.activity.QDActivity;
import com.lorvelix.ui.refresh.QDPullToRefreshLayout;
import com.lorvelix.utils.LogUtils;
import com.lorvelix.utils.SystemUtils;

/**
 * summary:
 *      我的收藏列表
 */
@Deprecated
public class StoryCollectActivity extends QDActivity implements View.OnClickListener {
    /**
     * Filled by AndroidAutowire from the view id once the layout is set; null before that.
     */
    @AndroidView(R.id.recyclerview_collect)
    RecyclerView recyclerView;
    @AndroidView(R.id.collect_refresh_view)
    QDPullToRefreshLayout refreshLayout;

    protected StoryGridAdapter collectAdapter;

    /**
     * Page requested by the next loadCollectList; refresh sets it back to 1.
     */
    int page = 1;
    /**
     * Stays true until a page comes back with a null or empty list.
     */
    private boolean hasMore = true;
    private View.OnClickListener clickListener = new StoryCollectClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story_collect);
        // Must follow setContentView so the annotated ids can be found in the inflated layout.
        AndroidAutowire.autowire(this, getClass());
        mTintManager.setStatusBarTintResource(R.color.white);
        setStatusBarDarkMode();
        initActionBar();
        View header = findViewById(R.id.head_view);
        refreshLayout.setHeaderView(header);
        refreshLayout.setOnRefreshListener(new StoryCollectRefreshListener(this));
        refreshLayout.setViewEnableHandler(new StoryCollectPullCheck(this));
        recyclerView.setOnScrollListener(new StoryCollectLoadMoreListener(this, true, true, null, null));
        recyclerView.setOnTouchListener(new StoryCollectTouchListener(this));

        collectAdapter = new StoryGridAdapter(this);
        // 5dp converted to pixels becomes the gap between the two columns.
        recyclerView.addItemDecoration(new SpaceItemDecoration(SystemUtils.dpToPx(this, 5.0F)));
        collectAdapter.setListener(new StoryCollectItemClickListener(this));
        // Span count 2 must match the % 2 column test in SpaceItemDecoration.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setAdapter(collectAdapter);
    }


    private void initActionBar() {
        TextView title = (TextView) findViewById(R.id.actionbar_title);
        title.setTextColor(getResources().getColor(R.color.color_303030));
        title.setText("我的收藏");
        ImageView actionbarBack = (ImageView) findViewById(R.id.actionbar_back);
        actionbarBack.setImageResource(R.drawable.story_btn_top_return_selector);
        actionbarBack.setOnClickListener(this);
    }

    /**
     * Splits a horizontal gap between two grid columns: left items get half on their right and
     * right items get half on their left, so the middle gap equals spacing, while outer edges and
     * rows get none.
     */
    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing;
        public SpaceItemDecoration(int spacing) {
            this.spacing = spacing;
        }
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Even adapter positions are the left column, e.g. spacing 10 gives position 4 a right
            // inset of 5 and position 5 a left inset of 5. Integer halving drops a pixel for odd
            // spacing, so 11 gives a gap of 10, and a view with no adapter position (-1) gives -1
            // % 2 == -1 and is treated as the right column.
            boolean leftForView = parent.getChildAdapterPosition(view) % 2 == 0;
            if (leftForView) {
                outRect.right = spacing / 2;
            } else {
                outRect.left = spacing / 2;
            }
        }
    }

    final boolean getHasMore() {
        return hasMore;
    }

    final void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    /**
     * Sends the current page, so page must be set before the call; fromPull is passed on so the
     * result handler knows whether to end the pull animation.
     */
    final void loadCollectList(boolean fromPull) {
        CampusStoryApi storyApi = new CampusStoryApi();
        storyApi.getCollectedStories(page, new StoryCollectResultCallBack(this, fromPull));
    }

    /**
     * A null result only ends a pull refresh, and a null list clears hasMore. For page 1 the whole
     * result is cached and replaces the adapter content, while for later pages a non-empty list is
     * appended. In both cases hasMore is true only if the list had items.
     */
    final void onCollectListLoaded(CollectStoryListResult result, boolean fromPull) {
        if (result != null) {
            if (result.list != null) {
                if (page == 1) {
                    // Only first pages are cached under this key, so the cache holds the start of
                    // the list rather than a later page.
                    ComponentCache.getInstance().save("key.cache.story.collect", result);
                    fillAdapter(result);
                    if (result.list != null && !result.list.isEmpty()) {
                        setHasMore(true);
                    } else {
                        setHasMore(false);
                    }

                } else {
                    if (result.list != null && !result.list.isEmpty()) {
                        collectAdapter.appendStories(result.list);
                        setHasMore(true);
                    } else {
                        setHasMore(false);
                    }
                }
            } else {
                setHasMore(false);
            }
        }
        // Runs whatever the result, so the refresh header is released even after a null load.
        if (fromPull) {
            refreshLayout.finishRefresh();
        }
    }

    private void fillAdapter(CollectStoryListResult result) {
        // Does nothing when the adapter isn't built yet or the list is null.
        if (result != null && collectAdapter != null && result.list != null) {
            collectAdapter.setStories(result.list);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        LogUtils.log(TAG, "onPostCreate");
        // The first load is not from a pull, so no refresh header gets finished.
        refresh(false);
    }

    public void scrollToTop() {
        if (recyclerView != null) {
            // Posting defers StoryCollectScrollTask until the RecyclerView's queued work has run.
            recyclerView.post(new StoryCollectScrollTask(this));
        }
    }

    public void refresh(boolean fromPull) {
        LogUtils.log(TAG, "refreshStory >>> " + fromPull);
        // Reset before loading so the request asks for the first page and the result takes the
        // replace-and-cache branch.
        page = 1;
        loadCollectList(fromPull);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_back:
                finish();
                break;
        }
    }
}
