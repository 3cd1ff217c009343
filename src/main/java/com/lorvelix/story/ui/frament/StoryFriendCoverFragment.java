/*
 * Shows the logged-in user's hot stories in a two-column pull-to-refresh grid, fetching pages
 * through CampusStoryApi only while a user session exists. Views are built lazily in
 * onCreateViewLazy, where helper listeners each receive this fragment to drive refresh, load-more,
 * touch, item clicks and scrolling. Every request goes through loadPage with a callback carrying
 * the page number and loading flag, and results come back to handleResult. handleResult either
 * replaces and caches the first page or appends a later one, and updates hasMore. The first load
 * starts from onActivityCreated without the loading indicator.
 */
package com.lorvelix.story.ui.frament;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorvelix.campus.R;
import com.lorvelix.common.prefs.ComponentCache;
import com.lorvelix.model.UserSession;
import com.lorvelix.story.net.CampusStoryApi;
import com.lorvelix.story.net.data.UserStoryList;
import com.lorvelix.story.ui.activity.StoryCollectActivity;
import com.lorvelix.story.ui.adapter.StoryFriendCoverAdapter;
import com.lorvelix.ui.fragment.LazyFragment;
import com.lorvelix.ui.refresh.QDPullToRefreshLayout;
import com.lorvelix.utils.LogUtils;
import com.lorvelix.utils.SystemUtils;

public class StoryFriendCoverFragment extends LazyFragment {

    RecyclerView recyclerView;
    StoryFriendCoverAdapter adapter;
    QDPullToRefreshLayout refreshLayout;
    private View rootView;

    /**
     * Page counter; handleResult resets it to 1 on a first-page result, and nothing here moves it
     * forward.
     */
    int page=1;
    /**
     * Whether another page may exist; stays true until a result arrives with a null or empty list.
     */
    private boolean hasMore = true;

    /**
     * Puts the lazy-load flag into the arguments bundle under "intent_boolean_lazyLoad"; no other
     * setup is done here.
     */
    public static StoryFriendCoverFragment newInstance(boolean isLazyLoad){
        StoryFriendCoverFragment fragment = new StoryFriendCoverFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("intent_boolean_lazyLoad",isLazyLoad);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtils.log(TAG, "onActivityCreated");
        // 已经登录了 才加载数据
        if(UserSession.getCurrentUser()!=null){
            // Passing false means handleResult later skips finishRefresh for this load.
            refresh(false);
        }
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        // Inflated with a null parent, so no container layout params apply; the view is handed to
        // the base class through setContentView.
        rootView = inflater.inflate(R.layout.fragment_story_friend, null, false);
        setContentView(rootView);

        // 注册下拉监听
        refreshLayout = (QDPullToRefreshLayout) rootView.findViewById(R.id.qd_refresh_layout);
        View header = rootView.findViewById(R.id.head_view);
        refreshLayout.setHeaderView(header);
        refreshLayout.setOnRefreshListener(new StoryCoverRefreshListener(this));
        refreshLayout.setViewEnableHandler(new CoverPullCanScrollChecker(this));

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_story);

        // 设置加载更多监听
        CoverLoadMoreHandler moreHandler = new CoverLoadMoreHandler(this,true,true,null,null);
        recyclerView.setOnScrollListener(moreHandler);
        recyclerView.setOnTouchListener(new CoverTouchListener(this));

        // 设置布局
        adapter = new StoryFriendCoverAdapter(getActivity());
        adapter.setItemClickListener(new CoverItemClickListener(this));
		  /*
		 * 设置宫格的中间间距
		 */
        recyclerView.addItemDecoration(new StoryCollectActivity.SpaceItemDecoration(SystemUtils.dpToPx(getActivity(), 5.0F)));
        // Two columns per row, spaced by the 5dp gap converted to pixels above.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setAdapter(adapter);
    }

    public void refresh(boolean showLoading){
        if(isAdded()){
            // Always restarts from page 1 regardless of the page field; showLoading only decides
            // whether the pull indicator is closed when the result arrives.
            final int page = 1;
            loadPage(page, showLoading);
        }
    }

    void loadPage(int page, boolean showLoading){
        LogUtils.log(TAG, "loadData:page:" + page);
        // Checked again because loadPage can be called directly, not only through refresh.
        if(UserSession.getCurrentUser()!=null){
            new CampusStoryApi().getHotStories(page, new CoverStoryListCallback(this,page,showLoading));
        }
    }

    /**
     * Results are ignored once the fragment is detached. Null data leaves hasMore unchanged, and a
     * null list sets it false. A first page of, say, 10 stories replaces the grid, is cached under
     * "story_friend_cover_cache" and sets hasMore true. An empty first page clears the grid and
     * sets it false. A later page is appended only when it is non-empty.
     */
    final void handleResult(boolean first, UserStoryList data, boolean showLoading){
        if(isAdded()){
            if(null != data){
                if(null != data.list){
                    if(first){
                        // 首页
                        this.page = 1;
                        ComponentCache.getInstance().save("story_friend_cover_cache", data);
                        showData(data);
                        if(null!=data.list && !data.list.isEmpty()){
                            this.setHasMore(true);
                        }else{
                            this.setHasMore(false);
                        }
                    }else{
                        // more
                        if(data.list!=null && !data.list.isEmpty()){
                            adapter.appendStories(data.list);
                            this.setHasMore(true);
                        }else{
                            this.setHasMore(false);
                        }
                    }
                }else{
                    this.setHasMore(false);
                }

            }
            // Runs for any result, even null data, whenever the request asked for the loading
            // indicator.
            if(showLoading){
                refreshLayout.finishRefresh();
            }
        }
    }

    private void showData(UserStoryList data){
        // The adapter exists only after onCreateViewLazy, so a result arriving earlier is still
        // cached but not shown.
        if(null!=data  && null!=adapter && null!=data.list){
            adapter.setStories(data.list);
        }
    }

    final boolean isHasMore() {
        return hasMore;
    }

    void setHasMore(boolean hasMore){
        this.hasMore = hasMore;
    }

    public void scrollToTop() {
        if(!isAdded()){
            return ;
        }
        if(recyclerView != null){
            // Posting queues the scroll on the view's message queue, behind work already waiting
            // there; recyclerView is null until the lazy view is created.
            recyclerView.post(new CoverScrollRunnable(this));
        }
    }
}
