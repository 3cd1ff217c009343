/*
 * Shows the story feed as a four-column pull-to-refresh grid and keeps the signed-in user's own
 * stories at the front of it. Page data comes from LegacyStoryApi through StoryIndexCallBack, and
 * onViewCreated first shows a cached StoryIndexV3Info. LoadStoryUsersTask loads the user's
 * stories, and LoadSnapshotsTask loads local snapshots. A SnapshotHandler is registered in
 * onCreate and released in onDestroy; it receives send-state and deletion messages and edits the
 * adapter's self-story list in place. The flags firstLoad, loadPending, resumeRefresh and
 * storyLoading decide when a resume reloads the user's stories.
 */
package com.lorvelix.story.ui.frament;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.common.prefs.ComponentCache;
import com.lorvelix.components.common.utils.CommonUtil;
import com.lorvelix.components.story.model.net.data.StoryIndexV3Info;
import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.components.story.model.net.data.StoryUserInfo;
import com.lorvelix.db.bean.Snapshot;
import com.lorvelix.dispatch.HandlerRegistry;
import com.lorvelix.image.UrlImageLoader;
import com.lorvelix.model.UserSession;
import com.lorvelix.story.controller.StoryListMapper;
import com.lorvelix.story.controller.StoryNotifyManager;
import com.lorvelix.story.model.StoryItem;
import com.lorvelix.story.net.LegacyStoryApi;
import com.lorvelix.story.ui.adapter.StoryAdapter;
import com.lorvelix.ui.fragment.LazyFragment;
import com.lorvelix.ui.refresh.QDPullToRefreshLayout;
import com.lorvelix.ui.view.DialogUtils;
import com.lorvelix.utils.LogUtils;
import com.lorvelix.utils.SystemUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Deprecated
public class StoryNewFragment extends LazyFragment {
    static final String TAG = StoryNewFragment.class.getSimpleName();

    private View rootView;

    QDPullToRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    StoryAdapter adapter;

    private View newMsgLayout;
    private TextView newMsgText;
    private TextView notificationButton;

    private View rightStoryButton;
    private TextView myStoryButton;

    private long startTime;
    int page = 1;
    ArrayList<StoryInfo> stories = new ArrayList<>();
    private ArrayList<StoryInfo> pendingStories = new ArrayList<>();

    List<StoryUserInfo> storyUsers = new ArrayList<>();
    int selectedIndex = 0;
    List<StoryInfo> storyInfos = new ArrayList<>();

    private UrlImageLoader dataCenter = UrlImageLoader.sharedInstance();
    private ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * 首次加载标示(控制在不满足条件时首次加载我的小视频)
     */
    public boolean firstLoad = true;
    /**
     * 切换其他页面后是否需要重新加载
     */
    public boolean loadPending = true;

    /**
     * 发布一个新的小视频后标示需要在返回后刷新
     */
    public boolean resumeRefresh = true;


    /**
     * Set from the index config each time refreshListView receives a non-null index.
     */
    public String channelIndexUrl;

    private Handler messageHandler;
    public boolean firstResume = true;
    String nextUrl = null;
    private List<StoryInfo> pendingInfos = new ArrayList<>();

    /**
     * Holds the dialog most recently opened by showBuddyMenu; each call replaces it with a new
     * dialog.
     */
    Dialog buddyDialog = null;

    /**
     * Only isRefreshEnabled and applyLoadState touch this flag, which lets the package's helper
     * listeners read and toggle it.
     */
    private boolean refreshEnabled = true;
    /**
     * Guard for loadMySnapshots: once it is true, later calls do not start another
     * LoadSnapshotsTask.
     */
    boolean mySnapLoaded = false;
    /**
     * Guard for loadMyStory: while it is true, further load requests are dropped, not queued.
     */
    boolean storyLoading = false;

    /**
     * The same instance is attached to the title bar, both text buttons, the story button and the
     * new-message layout.
     */
    private View.OnClickListener clickListener = new HeaderClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler is registered before the lazy view exists, so messages can arrive while
        // adapter is still null; handleMessage checks isAdded, and the adapter paths check for
        // null.
        messageHandler = new SnapshotHandler();
        HandlerRegistry.getInstance().versionHandler.addHandler(messageHandler);
        HandlerRegistry.getInstance().signHandler.addHandler(messageHandler);

        // Subscribes the handler with code 535, the same code that SnapshotHandler answers by
        // reloading the user's stories.
        StoryNotifyManager.getInstance().startSync(535, messageHandler);
    }

    @Override
    public void onCreateViewLazy(Bundle savedInstanceState) {
        // startTime and the log at the end of this method measure how long building the view
        // takes.
        startTime = System.currentTimeMillis();
        rootView = this.inflater.inflate(R.layout.fragment_new_story, null, false);
        setContentView(rootView);
        initTitleBar();

        newMsgLayout = rootView.findViewById(R.id.components_new_msg_layout);
        newMsgLayout.setOnClickListener(clickListener);
        newMsgText = (TextView) rootView.findViewById(R.id.components_new_msg_tv);

        refreshLayout = (QDPullToRefreshLayout) rootView.findViewById(R.id.qd_refresh_layout);

        View head = rootView.findViewById(R.id.head_view);
        refreshLayout.setHeaderView(head);

        refreshLayout.setOnRefreshListener(new NewFragmentRefreshListener(this));
        refreshLayout.setViewEnableHandler(new StoryCanScrollChecker(this));

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_story);
        recyclerView.setOnScrollListener(new StoryLoadMoreListener(this, true, true, dataCenter, imageLoader));
        recyclerView.setOnTouchListener(new StoryFooterTouchListener(this));

        adapter = new StoryAdapter(getActivity(), this);
        adapter.setRefreshLayout(refreshLayout);
        // Puts 5 dp of spacing between grid cells, converted to pixels for the current display.
        RecyclerView.ItemDecoration itemDecoration = new StoryAdapter.ItemSpacingDecoration(SystemUtils.dpToPx(getActivity(), 5.0F), getContext());

        recyclerView.addItemDecoration(itemDecoration);
        adapter.setScrollListener(new StoryItemClickHandler(this));
        adapter.setSelectListener(new StoryItemLongClickHandler(this));
        // Four cells per row. setHasFixedSize tells RecyclerView that adapter changes do not
        // change its own size, so it can skip re-measuring.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setHasFixedSize(true);

        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setAdapter(adapter);

        long endTime = System.currentTimeMillis();
        LogUtils.log(TAG, ">>>>>> time:" + (endTime - startTime));

    }

    /**
     * Runs after setContentView because every lookup here goes through rootView. It hides the back
     * button, shows the notification button on the left and the my-story button on the right, and
     * gives every clickable part the shared clickListener.
     */
    private void initTitleBar() {
        View titleBar = rootView.findViewById(R.id.title_bar);
        titleBar.setBackgroundColor(getResources().getColor(R.color.white));
        titleBar.setOnClickListener(clickListener);

        View backButton = rootView.findViewById(R.id.actionbar_back);
        backButton.setVisibility(View.GONE);

        TextView textView = (TextView) rootView.findViewById(R.id.actionbar_title);
        textView.setTextColor(getResources().getColor(R.color.story_purple));
        textView.setText(R.string.main_tab_story);

        notificationButton = (TextView) rootView.findViewById(R.id.left_tv_btn);
        notificationButton.setVisibility(View.VISIBLE);
        notificationButton.setText(R.string.notification);
        notificationButton.setTextColor(getResources().getColor(R.color.story_purple));
        notificationButton.setOnClickListener(clickListener);

        myStoryButton = (TextView) rootView.findViewById(R.id.right_tv_btn);
        myStoryButton.setVisibility(View.VISIBLE);
        myStoryButton.setText(R.string.story_my);
        myStoryButton.setTextColor(getResources().getColor(R.color.story_purple));
        myStoryButton.setOnClickListener(clickListener);

        rightStoryButton = rootView.findViewById(R.id.right_btn_story);
        rightStoryButton.setOnClickListener(clickListener);
    }

    /**
     * Opens a list dialog titled with the user's display name, with the story_buddy_menus_arr
     * entries as options. A selection goes to DeleteStoryClickListener together with the item, its
     * position and the user. user.userInfo must be non-null. isAdded guards getResources and
     * getActivity, which need an attached fragment.
     */
    final void showBuddyMenu(int position, StoryUserInfo user, StoryItem item) {
        String name = CommonUtil.getDisplayName(user.userInfo.jid, user.userInfo.name, false);
        if (isAdded()) {
            List<String> options = Arrays.asList(getResources().getStringArray(R.array.story_buddy_menus_arr));
            buddyDialog = DialogUtils.generateListDialog(getActivity(), options, name, new DeleteStoryClickListener(this, item, position, user));
            buddyDialog.show();
        }
    }

    /**
     * Each call makes a fresh LegacyStoryApi and one asynchronous request; StoryIndexCallBack
     * receives the page number and needDismiss and handles the response.
     */
    final void loadPageData(int page, boolean needDismiss) {
        LogUtils.log(TAG, "loadData:page:" + page);
        LegacyStoryApi legacyStoryApi = new LegacyStoryApi();
        legacyStoryApi.getStoryIndex(page, new StoryIndexCallBack(this, page, needDismiss));
    }

    final boolean isRefreshEnabled() {
        return this.refreshEnabled;
    }

    final void applyLoadState(boolean enabled) {
        this.refreshEnabled = enabled;
    }

    /**
     * Applies an index result, whether it comes from the cache or the network. A null index is
     * ignored. A non-null index must carry config, which is read without a null check. The adapter
     * is updated only if onCreateViewLazy has already built it.
     */
    final void refreshListView(StoryIndexV3Info indexV3Info) {
        if (indexV3Info != null) {
            channelIndexUrl = indexV3Info.config.channel_index_url;
            if (indexV3Info.pageAreas != null
                    && indexV3Info.pageAreas.myStory != null
                    && !TextUtils.isEmpty(indexV3Info.pageAreas.myStory.storynum)) {
                try {
                    Integer.valueOf(indexV3Info.pageAreas.myStory.storynum);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            if (adapter != null) {
                adapter.updateFromIndex(indexV3Info);
            }
        }
    }

    /**
     * Decides on resume whether to reload the user's stories; nothing happens when no user is
     * signed in. resumeRefresh is checked first: it starts as true, so the first signed-in resume
     * loads and clears all three flags, and onActivityResult sets it again after a successful
     * request 0. Otherwise a pending load runs only if firstLoad is still set, and loadPending is
     * cleared either way. Example: resumeRefresh=false, loadPending=true and firstLoad=false give
     * no load, only loadPending=false.
     */
    private void refreshIfLoggedIn() {
        if (UserSession.getCurrentUser() != null) {
            if (this.resumeRefresh) {
                this.resumeRefresh = false;
                loadMyStory();
                firstLoad = false;
                loadPending = false;
            } else if (loadPending) {
                if (firstLoad) {
                    loadMyStory();
                    firstLoad = false;
                }
                loadPending = false;
            }
        }
    }

    /**
     * Called on the first resume. The flag is set before the task starts, so a second call made in
     * the meantime is skipped.
     */
    final void loadMySnapshots() {
        LogUtils.log("DEBUG", "loadMySnapDB >>> " + mySnapLoaded);
        if (!mySnapLoaded) {
            mySnapLoaded = true;
            new LoadSnapshotsTask(this).start();
        }
    }

    final void hookEmpty() {

    }

    /**
     * Always passes true, so the signed-out branch of updateNewMsgBadge is never taken from here;
     * isAdded guards the view access.
     */
    public void refreshNewMsgBadge() {
        if (isAdded()) {
            updateNewMsgBadge(true);
        }
    }

    /**
     * Shows either the unread badge or the plain notification button, never both. Counts above 99
     * are capped: 150 shows "99" and 5 shows "5". A count of zero or less hides the badge.
     */
    private void updateNewMsgBadge(boolean loggedIn) {
        if (loggedIn) {
            int count = StoryNotifyManager.getInstance().getUnreadCount();

            if (count > 0) {
                String text = count > 99 ? "99" : Integer.toString(count);
                newMsgText.setText(text);
                newMsgLayout.setVisibility(View.VISIBLE);
                notificationButton.setVisibility(View.GONE);
            } else {
                newMsgLayout.setVisibility(View.GONE);
                notificationButton.setVisibility(View.VISIBLE);
            }
        } else {
            newMsgLayout.setVisibility(View.GONE);
            notificationButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Puts one story at the front of the adapter's self stories. It copies the current list, then
     * scans from the end and removes the first snapshot entry with the same snapshot rowid, so
     * this story replaces its placeholder. storyInfo.snapshot must be non-null. With post=true the
     * story is always inserted; with post=false it is inserted only if contains (equals) finds no
     * match. Example: [P(rowid 4), S] with an incoming story of rowid 4 and post=false gives [new,
     * S], provided S does not equal it.
     */
    private void prependStory(boolean post, StoryInfo storyInfo) {
        if (adapter != null) {
            List<StoryInfo> storyInfos = StoryListMapper.toStoryInfos(adapter.getSelfStories());

            long rowid = storyInfo.snapshot.rowid;
            for (int i = storyInfos.size() - 1; i >= 0; i--) {
                if (storyInfos.get(i).isSnapShot && storyInfos.get(i).snapshot != null && storyInfos.get(i).snapshot.rowid == rowid) {
                    storyInfos.remove(i);
                    break;
                }
            }
            if ((post || !storyInfos.contains(storyInfo))) {
                storyInfos.add(0, storyInfo);
            }
            adapter.setSelfStories(storyInfos);
            adapter.buildItemList();

        }
        // Runs even when adapter is null, because notifyAdapterChanged checks both adapter and
        // isAdded itself.
        notifyAdapterChanged();
    }

    /**
     * Batch form of prependStory. Each incoming story removes at most one placeholder with the
     * same snapshot rowid. Accepted stories are collected and inserted together at the front, in
     * their incoming order. Example with post=false: [A(rowid 3), B] and incoming [C(rowid 3),
     * D(rowid 7)] becomes [B], then [C, D, B], provided neither equals B. Each incoming story
     * needs a non-null snapshot, and storyInfos must be non-null because its size is logged.
     */
    final void refreshSnap(boolean post, List<StoryInfo> storyInfos) {
        if (adapter != null) {
            LogUtils.log("WTEST", "infos.size:" + storyInfos.size());

            List<StoryInfo> addList = new ArrayList<>();
            List<StoryInfo> origin = StoryListMapper.toStoryInfos(adapter.getSelfStories());

            long rowid = 0;
            for (StoryInfo storyInfo : storyInfos) {
                rowid = storyInfo.snapshot.rowid;

                for (int i = origin.size() - 1; i >= 0; i--) {
                    if (origin.get(i).isSnapShot && origin.get(i).snapshot != null && origin.get(i).snapshot.rowid == rowid) {
                        origin.remove(i);
                        break;
                    }
                }
                // The contains check runs against the trimmed current list, not against addList.
                // Two equal incoming stories are therefore both added.
                if ((post || !origin.contains(storyInfo))) {
                    addList.add(storyInfo);
                }
            }

            origin.addAll(0, addList);

            adapter.setSelfStories(origin);
            adapter.buildItemList();
        }
        notifyAdapterChanged();
    }

    /**
     * Created in onCreate, so it handles messages on the main thread. Once the fragment is
     * detached it does nothing, not even the super call.
     */
    private class SnapshotHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            if (StoryNewFragment.this.isAdded()) {
                switch (msg.what) {
                    // Reloads the user's stories; loadMyStory drops the request if a load is
                    // already running.
                    case 535: {
                        LogUtils.log("WTEST", "N_FLAG_NEW_SNAPSHOT");
                        loadMyStory();
                        break;
                    }
                    // snapshot send state changed
                    case 4162:
                        Snapshot snapshot = (Snapshot) msg.obj;

                        // Only snapshots with is_send_story set are handled; all others go
                        // straight to break.
                        if (snapshot != null && snapshot.is_send_story) {
                            if (snapshot.send_step == 6) {
                                //小视频成功
                                LogUtils.log("WTEST", "成功");
                                // The finished story replaces its placeholder: isSnapShot is
                                // cleared and the local paths are dropped. post=false adds it only
                                // if no equal entry is listed yet, so a repeated message does not
                                // duplicate it.
                                StoryInfo storyInfo = snapshot.storyInfo;
                                if (storyInfo != null) {
                                    storyInfo.isSnapShot = false;
                                    storyInfo.snapshot = snapshot;
                                    storyInfo.localThumbPath = null;
                                    storyInfo.localResPath = null;
                                    prependStory(false, storyInfo);
                                }

                            } else {
                                LogUtils.log("WTEST", "尚未成功");
                                if (snapshot.is_sending) {
                                    //发送中
                                    LogUtils.log("WTEST", "发送中");

                                    //本地预览 图片和视频, 本地预览
                                    StoryInfo storyInfo = new StoryInfo();
                                    // Assumes a signed-in user, because getCurrentUser is
                                    // dereferenced without a check.
                                    storyInfo.jid = UserSession.getCurrentUser().jid;
                                    storyInfo.isSnapShot = true;
                                    storyInfo.snapshot = snapshot;
                                    // Only types 0 and 1 are copied; any other type leaves the
                                    // StoryInfo default.
                                    if (snapshot.type == 0) {
                                        storyInfo.type = 0;
                                    } else if (snapshot.type == 1) {
                                        storyInfo.type = 1;
                                    }

                                    storyInfo.localThumbPath = "file://" + snapshot.local_thumbnail_path;
                                    storyInfo.localResPath = "file://" + snapshot.local_res_path;
                                    prependStory(true, storyInfo);
                                } else {
                                    //发送失败
                                    LogUtils.log("WTEST", "发送失败");
                                    // A failed send still shows a placeholder entry, without local
                                    // preview paths, in place of the earlier entry for that rowid.
                                    StoryInfo storyInfo = new StoryInfo();
                                    storyInfo.jid = UserSession.getCurrentUser().jid;
                                    storyInfo.isSnapShot = true;
                                    storyInfo.snapshot = snapshot;
                                    prependStory(true, storyInfo);
                                }
                            }
                        }
                        break;

                    // a story was deleted
                    case 4182: {
                        // Removes the deleted story by matching storyId. The index found in the
                        // mapped list is used directly on getSelfStories, so the two lists must
                        // stay aligned position by position. The item is also removed from the
                        // adapter's full item list. The early return skips super.handleMessage for
                        // this case.
                        String storyId = (String) msg.obj;
                        if (!TextUtils.isEmpty(storyId) && isAdded() && adapter != null) {
                            List<StoryInfo> datas = StoryListMapper.toStoryInfos(adapter.getSelfStories());
                            for (int i = datas.size() - 1; i >= 0; i--) {
                                StoryInfo storyInfo = datas.get(i);
                                if (storyInfo != null && storyId.equals(storyInfo.storyId)) {
                                    StoryItem item = adapter.getSelfStories().remove(i);
                                    adapter.getItems().remove(item);
                                    notifyAdapterChanged();
                                    return;
                                }
                            }
                        }
                        break;
                    }
                }
                super.handleMessage(msg);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtils.log(TAG, "onViewCreated");
        // Shows the last cached index before any network result. If the lazy view is not built
        // yet, refreshListView drops it because adapter is null.
        StoryIndexV3Info indexV3Info = ComponentCache.getInstance()
                .load("story_index_cache_v3", StoryIndexV3Info.class);
        refreshListView(indexV3Info);
    }

    @Override
    public void onDestroy() {
        // Undoes the three registrations from onCreate. The handler is unregistered and passed to
        // syncAll before it is nulled.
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
        refreshNewMsgBadge();
        if (firstResume) {
            this.firstResume = false;
            loadMySnapshots();
        }
        refreshIfLoggedIn();
    }

    /**
     * Every notifyDataSetChanged in this class goes through here, so no notify is sent while
     * detached or before the adapter exists.
     */
    private void notifyAdapterChanged() {
        if (isAdded()) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtils.log(TAG, "onActivityCreated");
        // Requests page 1 once the activity exists, after onViewCreated has shown the cached copy;
        // this call does not reload the user's stories.
        refresh(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.log(TAG, "onActivityResult:" + requestCode + ":" + resultCode);
        // Request code 0 with RESULT_OK marks the user's stories for reload on the next resume.
        // Other results change nothing.
        if (Activity.RESULT_OK == resultCode && 0 == requestCode) {
            this.resumeRefresh = true;
        }
    }

    public void scrollToTop() {
        if (isAdded()) {
            if (recyclerView != null) {
                // Posting defers the scroll until the view's message queue runs it;
                // ScrollToTopRunnable performs the scroll.
                recyclerView.post(new ScrollToTopRunnable(this));
            }
        }
    }

    public void refresh(boolean needDismiss) {
        if (isAdded()) {
            loadPageData(1, needDismiss);
        }
    }

    /**
     * Unlike refresh, this also starts a reload of the user's stories, unless one is already
     * running.
     */
    public void refreshWithMyStory(boolean needDismiss) {
        if (isAdded()) {
            loadPageData(1, needDismiss);
            loadMyStory();
        }
    }

    /**
     * Clearing firstLoad and loadPending here means refreshIfLoggedIn will not request another
     * load after this one starts.
     */
    private void loadMyStory() {
        if (!storyLoading) {
            storyLoading = true;
            nextUrl = null;
            firstLoad = false;
            loadPending = false;
            new LoadStoryUsersTask(this).start();
        }

    }
}
