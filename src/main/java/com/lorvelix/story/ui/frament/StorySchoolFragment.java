/*
 * Shows campus stories in a four-column pull-to-refresh grid backed by StoryRefreshAdapter. Page 1
 * is fetched with CampusStoryApi.getCampusHome and handled by CampusHomeCallBack. Later pages go
 * through getCampusHomeMore and CampusHomeMoreCallBack. Both callbacks and the package's listeners
 * receive this fragment and work through its package-level fields and methods. A cached
 * CampusHomeResult fills the grid in onViewCreated, and the first network load starts in
 * onActivityCreated only when a user is signed in.
 */
package com.lorvelix.story.ui.frament;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorvelix.campus.R;
import com.lorvelix.common.prefs.ComponentCache;
import com.lorvelix.dispatch.HandlerRegistry;
import com.lorvelix.image.UrlImageLoader;
import com.lorvelix.model.UserSession;
import com.lorvelix.story.controller.StoryNotifyManager;
import com.lorvelix.story.net.CampusStoryApi;
import com.lorvelix.story.net.data.CampusHomeResult;
import com.lorvelix.story.ui.adapter.StoryAdapter;
import com.lorvelix.story.ui.adapter.StoryRefreshAdapter;
import com.lorvelix.ui.fragment.LazyFragment;
import com.lorvelix.ui.refresh.QDPullToRefreshLayout;
import com.lorvelix.utils.LogUtils;
import com.lorvelix.utils.SystemUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class StorySchoolFragment extends LazyFragment {
    static final String TAG = StorySchoolFragment.class.getSimpleName();

    private View rootView;

    QDPullToRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    StoryAdapter adapter;

    private long startTime;
    int page = 1;

    private UrlImageLoader dataCenter = UrlImageLoader.sharedInstance();
    private ImageLoader imageLoader = ImageLoader.getInstance();


    public String channelIndexUrl;

    private Handler messageHandler;

    private boolean enabled = true;

    private View.OnClickListener clickListener = new SchoolClickListener(this);

    /**
     * Stores the lazy-load choice under intent_boolean_lazyLoad. setArguments is called before the
     * fragment is returned, so it runs before any attachment.
     */
    public static StorySchoolFragment newInstance(boolean lazyLoad) {
        StorySchoolFragment fragment = new StorySchoolFragment();
        Bundle b = new Bundle();
        b.putBoolean("intent_boolean_lazyLoad", lazyLoad);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created and registered before the lazy view exists, with sync code 535; onDestroy undoes
        // all three registrations.
        messageHandler = new SchoolMessageHandler();
        HandlerRegistry.getInstance().versionHandler.addHandler(messageHandler);
        HandlerRegistry.getInstance().signHandler.addHandler(messageHandler);

        StoryNotifyManager.getInstance().startSync(535, messageHandler);
    }

    @Override
    public void onCreateViewLazy(Bundle savedInstanceState) {
        startTime = System.currentTimeMillis();
        rootView = this.inflater.inflate(R.layout.fragment_story_school, null, false);
        setContentView(rootView);


        refreshLayout = (QDPullToRefreshLayout) rootView.findViewById(R.id.qd_refresh_layout);

        View head = rootView.findViewById(R.id.head_view);
        refreshLayout.setHeaderView(head);

        refreshLayout.setOnRefreshListener(new SchoolRefreshListener(this));
        refreshLayout.setViewEnableHandler(new SchoolCanScrollChecker(this));

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_story);
        recyclerView.setOnScrollListener(new SchoolLoadMoreListener(this, true, true, dataCenter, imageLoader));
        recyclerView.setOnTouchListener(new SchoolTouchListener(this));

        // The field is typed StoryAdapter but holds the StoryRefreshAdapter subtype. The spacing
        // decoration and grid setup below are shared with the feed fragment.
        adapter = new StoryRefreshAdapter(getActivity(), this);
        adapter.setRefreshLayout(refreshLayout);
        RecyclerView.ItemDecoration itemDecoration = new StoryAdapter.ItemSpacingDecoration(SystemUtils.dpToPx(getActivity(), 5.0F), getContext());

        recyclerView.addItemDecoration(itemDecoration);
        adapter.setScrollListener(new SchoolItemClickHandler(this));
        // Four columns; setHasFixedSize tells RecyclerView that adapter changes do not change its
        // own size.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setHasFixedSize(true);

        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setAdapter(adapter);

        long endTime = System.currentTimeMillis();
        LogUtils.log(TAG, ">>>>>> time:" + (endTime - startTime));
    }

    /**
     * Page 1 and later pages use different endpoints. Page 1 calls getCampusHome, and its callback
     * receives needDismiss. Page 2 and up pass the page number to getCampusHomeMore, and
     * needDismiss is not forwarded. Example: loadPageData(3, true) requests page 3 through
     * CampusHomeMoreCallBack.
     */
    final void loadPageData(int page, boolean needDismiss) {
        LogUtils.log(TAG, "loadData:page:" + page);


        if (page == 1) {
            CampusStoryApi api = new CampusStoryApi();
            api.getCampusHome(new CampusHomeCallBack(this, needDismiss));
        } else {
            new CampusStoryApi().getCampusHomeMore(page, new CampusHomeMoreCallBack(this));
        }
    }

    /**
     * applyLoadState() reads loadNeeded and campusId for the footer, so both must be set before it
     * is called.
     */
    boolean loadNeeded;
    String campusId;

    /**
     * Turns the enabled flag off through the boolean overload, then adds the footer. adapter must
     * already exist, because it is used without a null check.
     */
    final void applyLoadState() {
        applyLoadState(false);
        adapter.addFooter(loadNeeded, campusId);
    }

    /**
     * Read and written by the package's helpers through this getter and applyLoadState(boolean).
     */
    final boolean isEnabled() {
        return this.enabled;
    }

    final void applyLoadState(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * A null result is ignored. A result that arrives before the lazy view has created the adapter
     * is dropped.
     */
    final void refreshListView(CampusHomeResult result) {
        if (result != null && adapter != null) {
            adapter.updateFromCampus(result);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtils.log(TAG, "onViewCreated");
        // Shows the last cached campus home result, stored under story_home_cache_campus, before
        // any network result.
        CampusHomeResult homeResult = ComponentCache.getInstance().load("story_home_cache_campus", CampusHomeResult.class);
        refreshListView(homeResult);
    }

    @Override
    public void onDestroy() {
        HandlerRegistry.getInstance().versionHandler.removeHandler(messageHandler);
        HandlerRegistry.getInstance().signHandler.removeHandler(messageHandler);
        StoryNotifyManager.getInstance().syncAll(messageHandler);
        messageHandler = null;

        super.onDestroy();
    }

    @Override
    public void onResumeLazy() {
        super.onResumeLazy();
        LogUtils.log(TAG, "onResume");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtils.log(TAG, "onActivityCreated");
        // Without a signed-in user no page is requested here, so only cached content, if any,
        // appears until a refresh is triggered.
        if (UserSession.getCurrentUser() != null) {
            loadFirstPage(false);
        }
    }

    public void scrollToTop() {
        if (isAdded()) {
            if (recyclerView != null) {
                recyclerView.post(new ScrollSchoolToTopRunnable(this));
            }
        }
    }

    /**
     * Both public entry points load page 1 only while the fragment is attached.
     */
    public void loadFirstPage(boolean needDismiss) {
        if (isAdded()) {
            loadPageData(1, needDismiss);
        }
    }

    public void refreshFirstPage(boolean needDismiss) {
        if (isAdded()) {
            loadPageData(1, needDismiss);
        }
    }

    /**
     * Handles messages on the main thread, where onCreate creates it, and passes them to Handler's
     * default handling only while the fragment is attached.
     */
    private class SchoolMessageHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            if (StorySchoolFragment.this.isAdded()) {
                switch (msg.what) {
                    case 535: {
                        break;
                    }
                    case 4162:
                        break;

                    case 4182:
                        break;
                }
                super.handleMessage(msg);
            }
        }
    }

}
