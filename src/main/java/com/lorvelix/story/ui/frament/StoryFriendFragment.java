/*
 * Shows the current user's own stories and friends' story groups in a pull-to-refresh
 * RecyclerView, and keeps that list in step with pushed notifications. storyItems is the shared
 * model handed to StoryPersonAdapter; own-story updates act only when index 0 holds a
 * MyStoryGroup, and friend rows are UserStoryGroup entries after it. onCreate creates and
 * registers StoryNotifyHandler and starts sync. onCreateViewLazy builds the list, adapter and
 * footer, onViewCreated appends cached own stories, onActivityCreated requests friend stories, and
 * the first lazy resume loads local snapshots. After that, the handler edits storyItems in place
 * and sends the matching adapter notifications until onDestroy unregisters it.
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
import android.view.LayoutInflater;
import android.view.View;

import com.lorvelix.campus.R;
import com.lorvelix.components.common.network.data.ComponentUserInfo;
import com.lorvelix.components.common.utils.CommonUtil;
import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.components.story.model.net.data.StoryUserInfo;
import com.lorvelix.db.bean.Snapshot;
import com.lorvelix.db.dao.UserInfoDAO;
import com.lorvelix.dispatch.HandlerRegistry;
import com.lorvelix.common.prefs.ComponentCache;
import com.lorvelix.image.UrlImageLoader;
import com.lorvelix.model.UserSession;
import com.lorvelix.story.controller.StoryNotifyManager;
import com.lorvelix.story.controller.StoryShareUtil;
import com.lorvelix.story.model.MyStoryGroup;
import com.lorvelix.story.model.StoryGroup;
import com.lorvelix.story.model.StoryIdSet;
import com.lorvelix.story.model.UserStoryGroup;
import com.lorvelix.story.net.CampusStoryApi;
import com.lorvelix.story.net.data.StoryNotifyMsg;
import com.lorvelix.story.net.data.UserStoryList;
import com.lorvelix.story.ui.adapter.StoryAdapter;
import com.lorvelix.story.ui.adapter.StoryPersonAdapter;
import com.lorvelix.ui.fragment.LazyFragment;
import com.lorvelix.ui.refresh.QDPullToRefreshLayout;
import com.lorvelix.ui.tools.ViewUtils;
import com.lorvelix.ui.view.DialogUtils;
import com.lorvelix.utils.LogUtils;
import com.lorvelix.utils.SystemUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StoryFriendFragment extends LazyFragment {

    static final String TAG = StoryFriendFragment.class.getSimpleName();

    private View rootView;
    QDPullToRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    StoryPersonAdapter storyAdapter;
    private com.b.a.a_2 headerAdapterWrapper;
    private View footerView;

    /**
     * Footer rows. updateEmptyState shows one layout, hides the other and wires the visible button
     * to itemClickListener.
     */
    private View allStoryLayout, allStoryButton, findFriendLayout, findFriendButton;

    /**
     * Every in-place edit of this list in this class is followed by the matching notify call on
     * storyAdapter, so the rows stay aligned with the data.
     */
    List<StoryGroup> storyItems = new ArrayList<>();        //动态数据，可删除，可更新，可添加
    /**
     * Friend entries built from new-story notifications are prepended here by StoryNotifyHandler.
     */
    List<StoryUserInfo> userStoryInfos = new ArrayList<>();

    /**
     * 会话更新的未读条数
     */
    int newSnapCount = 0;
    List<StoryInfo> storyInfos = new ArrayList<>();

    private UrlImageLoader accountManager = UrlImageLoader.sharedInstance();
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Both flags are cleared together by startLoadingStories while the unread-users task runs.
     */
    public boolean allowRefresh = true;
    public boolean allowLoadMore = true;
    /**
     * Set to true by onActivityResult only for RESULT_OK with request code 0.
     */
    public boolean needRefreshOnResult = true;
    /**
     * Created in onCreate and registered with four HandlerRegistry handlers plus
     * StoryNotifyManager; onDestroy unregisters it from each one and then drops it.
     */
    private Handler notifyHandler;

    /**
     * Makes the local snapshot load run on the first lazy resume only; later resumes only log.
     */
    public boolean firstResume = true;

    @Override
    public void onResumeLazy() {
        super.onResumeLazy();
        LogUtils.log(TAG, "onResume");

        if (firstResume) {
            firstResume = false;
            loadMySnapFromDb();
        }
    }

    /**
     * Passes the lazy-load choice through the arguments Bundle, so it survives fragment
     * recreation.
     */
    public static StoryFriendFragment newInstance(boolean lazyLoad) {
        StoryFriendFragment fragment = new StoryFriendFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("intent_boolean_lazyLoad", lazyLoad);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        notifyHandler = new StoryNotifyHandler();
        HandlerRegistry.getInstance().versionHandler.register(notifyHandler);
        HandlerRegistry.getInstance().signHandler.register(notifyHandler);
        HandlerRegistry.getInstance().payHandler.register(notifyHandler);
        HandlerRegistry.getInstance().refundHandler.register(notifyHandler);
        StoryNotifyManager.getInstance().startSync(535, notifyHandler);
    }

    @Override
    public void onCreateViewLazy(Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_story_friend, null, false);
        setContentView(rootView);
        refreshLayout = (QDPullToRefreshLayout) rootView.findViewById(R.id.qd_refresh_layout);
        //设置下拉刷新的监听
        View headerView = rootView.findViewById(R.id.head_view);
        refreshLayout.setHeaderView(headerView);
        // The refresh, scroll-check, scroll and touch listeners each receive this fragment, so
        // they can call back into its methods and flags.
        refreshLayout.setOnRefreshListener(new FriendRefreshListener(this));
        //设置判断RecyclerView能否滚动的接口
        refreshLayout.setViewEnableHandler(new FriendPullCanScrollChecker(this));
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_story);
        recyclerView.setOnScrollListener(new FriendLoadMoreHandler(this, true, true, accountManager, imageLoader));
        recyclerView.setOnTouchListener(new FriendTouchListener(this));
        storyAdapter = new StoryPersonAdapter(getActivity(), storyItems);
        headerAdapterWrapper = new com.b.a.a_2(storyAdapter);
        recyclerView.addItemDecoration(new StoryAdapter.ItemSpacingDecoration(SystemUtils.dpToPx(getActivity(), 5), getContext()));

        storyAdapter.setItemClickListener(new FriendLongClickHandler(this));

        // A span count of 1 lays the grid out as a single-column list.
        GridLayoutManager gridmanager = new GridLayoutManager(getActivity(), 1);
        recyclerView.setLayoutManager(gridmanager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setAdapter(headerAdapterWrapper);

        /** footerView **/
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.footer_story_all_friend, null);
        allStoryLayout = footerView.findViewById(R.id.layout_friend_all_story);
        allStoryButton = footerView.findViewById(R.id.btn_friend_all_story);

        findFriendLayout = footerView.findViewById(R.id.layout_friend_find);
        findFriendButton = footerView.findViewById(R.id.btn_friend_find);
    }

    /**
     * A single listener instance serves both footer buttons.
     */
    private View.OnClickListener itemClickListener = new FriendClickListener(this);

    /**
     * Posting defers the scroll until pending layout has run. The checks skip it when the fragment
     * is detached or the list has not been created yet.
     */
    public void scrollToTop() {
        if (isAdded()) {
            if (recyclerView != null) {
                recyclerView.post(new FriendScrollRunnable(this));
            }
        }
    }

    /**
     * Does the same thing as refresh: a network reload, only while the fragment is attached.
     */
    public void refreshFriendStories(boolean allowLoadMore) {
        if (isAdded()) {
            loadFriendStories(allowLoadMore);
        }
    }

    /**
     * Row 0 is the own-story row. The size check makes sure that position exists before it is
     * refreshed.
     */
    public void notifyMyStoryChanged() {
        if (isAdded() && storyAdapter != null && storyAdapter.getItemCount() > 0) {
            storyAdapter.notifyParentItemChanged(0);
        }
    }

    /**
     * Puts every story in the response into one StoryUserInfo for the logged-in user, whose
     * userInfo carries only the jid. StoryShareUtil.toStoryHistory then converts it, and the
     * result is appended. The insert notice starts at the old size: with an empty list, last is
     * -1, so it reports an insert at 0 with count items.size(), which is 1. A null response, a
     * null list or no logged-in user leaves everything unchanged.
     */
    void addMyStories(UserStoryList response) {
        if (response != null && response.list != null) {
            if (UserSession.getCurrentUser() != null) {
                List<StoryUserInfo> items = new ArrayList<>();
                StoryUserInfo userInfo = new StoryUserInfo();
                userInfo.userInfo = new ComponentUserInfo();
                userInfo.userInfo.jid = UserSession.getCurrentUser().jid;

                for (StoryInfo storyInfo : response.list) {
                    userInfo.unreadStoryList.add(storyInfo);
                }
                items.add(userInfo);
                int last = storyItems.size() - 1;
                storyItems.addAll(StoryShareUtil.toStoryHistory(items));
                storyAdapter.notifyParentItemRangeInserted(last + 1, items.size());
            }
        }
    }

    /**
     * The flag is set before the task starts, so repeated calls start at most one SnapshotLoadTask
     * for each fragment instance.
     */
    private void loadMySnapFromDb() {
        LogUtils.log("DEBUG", "loadMySnapDB >>> " + snapDbLoaded);
        if (!snapDbLoaded) {
            snapDbLoaded = true;
            new SnapshotLoadTask(this).start();
        }
    }

    boolean snapDbLoaded = false;

    /**
     * The friendStoryLoading guard stops a second UnreadStoryUsersLoadTask from starting while one
     * is flagged as running. Refresh and load-more are disabled at the same moment.
     */
    final void startLoadingStories() {
        if (!friendStoryLoading) {
            friendStoryLoading = true;
            allowRefresh = allowLoadMore = false;
            new UnreadStoryUsersLoadTask(this).start();
        }
    }

    boolean friendStoryLoading = false;

    Dialog listDialog = null;

    /**
     * The title uses the display name worked out by CommonUtil.getDisplayName. The menu items come
     * from the story_buddy_menus_arr resource, and the clicked group and user are passed to
     * FriendDeleteClickListener. The dialog is kept in listDialog.
     */
    final void showFriendMenu(int position, StoryUserInfo storyInfo, UserStoryGroup group) {
        String jid = storyInfo.userInfo.jid;
        String name = storyInfo.userInfo.name;
        name = CommonUtil.getDisplayName(jid, name, false);
        if (isAdded()) {
            List<String> menuList = Arrays.asList(getResources().getStringArray(R.array.story_buddy_menus_arr));
            listDialog = DialogUtils.generateListDialog(getActivity(), menuList, name, new FriendDeleteClickListener(this, group, storyInfo));
            listDialog.show();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtils.log(TAG, "onViewCreated");
        UserStoryList list = ComponentCache.getInstance().load("story_index_cache_me", UserStoryList.class);
        addMyStories(list);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle state) {
        super.onActivityCreated(state);
        LogUtils.log(TAG, "onActivityCreated");
        if (UserSession.getCurrentUser() != null) {
            refresh(false);
        }
    }

    public void refresh(boolean allowLoadMore) {
        if (isAdded()) {
            loadFriendStories(allowLoadMore);
        }
    }

    /**
     * The result goes to FriendDataCallback together with the allowLoadMore choice. When no user
     * is logged in, no request is made.
     */
    private void loadFriendStories(boolean allowLoadMore) {
        if (UserSession.getCurrentUser() != null) {
            new CampusStoryApi().getUserStories(UserSession.getCurrentUser().jid, new FriendDataCallback(this, allowLoadMore));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.log(TAG, "onActivityResult:" + requestCode + ":" + resultCode);
        switch (resultCode) {
            case Activity.RESULT_OK: {
                switch (requestCode) {
                    case 0x00: {
                        needRefreshOnResult = true;
                    }
                    break;
                }
            }
            break;
        }
    }

    /**
     * The buddy count is queried on every call. With friend stories, the all-stories footer is
     * shown. Without stories and with zero buddies, the find-friend footer is shown. Both of these
     * pass footerView to com.b.a.c.a. Without stories but with buddies (for example, a count of
     * 3), only the else branch runs.
     */
    void updateEmptyState(boolean hasFriendStory) {
        boolean hasBuddy = UserInfoDAO.getBuddyCount() > 0;
        if (hasFriendStory || !hasBuddy) {        //有数据显示或者没好友显示
            if (hasFriendStory) {
                LogUtils.log(TAG, "hasFriendStory:" + hasFriendStory);
                ViewUtils.show(allStoryLayout);
                ViewUtils.hide(findFriendLayout);
                allStoryButton.setOnClickListener(itemClickListener);
            } else if (!hasBuddy) {
                ViewUtils.show(findFriendLayout);
                ViewUtils.hide(allStoryLayout);
                findFriendButton.setOnClickListener(itemClickListener);
            }
            com.b.a.c.a(recyclerView, footerView);
        } else {        //获取不到数据的显示
            com.b.a.c.a(recyclerView);
        }
    }

    /**
     * Acts only when row 0 is the own group. The list called length is that group's stories. It is
     * searched from the end for a snapshot entry with the same rowid, and the first match is
     * removed. For example, with stories [A(rowid 7), B] and data with rowid 7, A is removed at
     * index 0 and data is then inserted at 0. data.snapshot must be non-null, because its rowid is
     * read before the search. When needNotify is false, data already present by equals is not
     * added again; this check runs after the removal, so data that equals the removed entry is put
     * back.
     */
    private void insertSnapshotStory(boolean needNotify, StoryInfo data) {
        if (isAdded() && (storyAdapter != null) && (!storyItems.isEmpty())) {
            StoryGroup myGroup = storyItems.get(0);
            if ((myGroup == null) || !(myGroup instanceof MyStoryGroup)) {
                return;
            }
            List<StoryInfo> length = myGroup.getStories();
            long rowid = data.snapshot.rowid;
            // 移除同一条本地快照对应的旧条目
            for (int index = length.size() - 1; index >= 0; index--) {
                if (length.get(index).isSnapShot && length.get(index).snapshot != null) {
                    if (length.get(index).snapshot.rowid == rowid) {
                        length.remove(index);
                        storyAdapter.notifyChildItemRemoved(0, index);
                        break;
                    }
                }
            }
            if (!needNotify) {
                if (length.contains(data)) {
                    return;
                }
            }
            length.add(0, data);
            storyAdapter.notifyChildItemInserted(0, 0);
            storyAdapter.notifyParentItemChanged(0);
        }
    }

    void onStoryListReady(boolean hasStoryList, List<StoryInfo> dataList) {
        checkAdapterReady();
    }

    private void checkAdapterReady() {
        if (isAdded() && storyAdapter != null) {
        }
    }

    @Override
    public void onDestroy() {
        HandlerRegistry.getInstance().versionHandler.unregister(notifyHandler);
        HandlerRegistry.getInstance().signHandler.unregister(notifyHandler);
        HandlerRegistry.getInstance().payHandler.unregister(notifyHandler);
        HandlerRegistry.getInstance().refundHandler.unregister(notifyHandler);
        StoryNotifyManager.getInstance().syncAll(notifyHandler);
        notifyHandler = null;
        super.onDestroy();
    }

    /**
     * A non-static inner class, so it reads and edits this fragment's list and adapter directly.
     * Its no-argument Handler constructor binds it to the looper of the thread that runs onCreate.
     */
    private class StoryNotifyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // When the fragment is detached, the message is dropped entirely, including the super
            // call.
            if (isAdded()) {
                // Set by whichever search loop finds a matching friend group; it is reset for each
                // message.
                boolean contains = false;
                switch (msg.what) {
                    case 535:
                        LogUtils.log("WTEST", "N_FLAG_NEW_SNAPSHOT");
                        // This return, unlike the breaks below, also skips super.handleMessage.
                        if (storyAdapter == null || storyItems.isEmpty()) {
                            return;
                        }
                        StoryNotifyMsg notifyMsg = (StoryNotifyMsg) msg.obj;
                        if (notifyMsg == null) {
                            break;
                        }
                        if (notifyMsg.mMsg == null) {
                            break;
                        }
                        LogUtils.log("WTEST", "msg_type:" + notifyMsg.mMsg.msg_type);
                        // 新的好友动态
                        if (1001340 == notifyMsg.mMsg.msg_type) {
                            // Notices that are already read are ignored. So are friends whose jid
                            // is in the cached "story_greylist_cache" set, and stories that are
                            // missing or marked deleted.
                            if (notifyMsg.mMsg.is_read) {
                                break;
                            }
                            ComponentUserInfo cuInfo = notifyMsg.userInfo;
                            StoryIdSet set = ComponentCache.getInstance().load("story_greylist_cache", StoryIdSet.class);
                            if (set != null && (set.storyIds != null)) {
                                if (set.storyIds.contains(cuInfo.jid)) {
                                    break;
                                }
                            }
                            StoryInfo storyInfo = notifyMsg.storyInfo;
                            if ((storyInfo == null) || storyInfo.hasDeleted()) {
                                break;
                            }
                            StoryGroup group = null;
                            StoryUserInfo sInfo = null;
                            int iJidIndex = -1;
                            // Linear search for the UserStoryGroup whose user info equals the
                            // sender by equals; null entries and non-friend groups, such as the
                            // own group, are skipped.
                            for (int i = 0; i < storyItems.size(); i++) {
                                group = storyItems.get(i);
                                if ((group == null) || !(group instanceof UserStoryGroup)) {
                                    continue;
                                }
                                sInfo = ((UserStoryGroup) group).user;
                                if ((sInfo == null) || !sInfo.userInfo.equals(cuInfo)) {
                                    continue;
                                }
                                iJidIndex = i;
                                contains = true;
                                break;
                            }
                            LogUtils.log("WTEST", "contains:" + contains);
                            // Unknown sender: a new user entry is built with this story as its
                            // thumbnail, time and first story to play, and both counters are
                            // incremented once. It is inserted at index 1, just after row 0; the
                            // list is known to be non-empty from the earlier check. For example,
                            // [own, F1] becomes [own, new, F1]. The footer then switches to the
                            // all-stories layout.
                            if (!contains) {
                                sInfo = new StoryUserInfo();
                                sInfo.userInfo = cuInfo;
                                sInfo.thumUrl = storyInfo.thumbnail;
                                sInfo.time = storyInfo.ctime;
                                sInfo.storyCount++;
                                sInfo.unreadStoryCount++;
                                storyInfo.userInfo = cuInfo;
                                storyInfo.msg_id = notifyMsg.mMsg.msg_id;
                                storyInfo.mMsg = notifyMsg;
                                sInfo.firstPlayStory = storyInfo;
                                sInfo.unreadStoryList.add(storyInfo);
                                userStoryInfos.add(0, sInfo);
                                storyItems.add(1, StoryShareUtil.buildUserGroup(sInfo));
                                storyAdapter.notifyParentItemRangeInserted(1, 1);
                                updateEmptyState(true);
                            } else {
                                group = storyItems.get(iJidIndex);
                                sInfo = ((UserStoryGroup) group).user;
                                LogUtils.log("WTEST", "sInfo:" + sInfo);
                                // The unread list and the group's story list are checked
                                // separately, so a story missing from only one of them is added
                                // only there. Each addition is made at the front, and the row is
                                // refreshed only when the group's visible list changed.
                                if (!sInfo.unreadStoryList.contains(storyInfo)) {
                                    sInfo.storyCount++;
                                    sInfo.unreadStoryCount++;
                                    storyInfo.userInfo = cuInfo;
                                    storyInfo.msg_id = notifyMsg.mMsg.msg_id;
                                    storyInfo.mMsg = notifyMsg;
                                    storyInfo.indexType = 1;
                                    sInfo.firstPlayStory = storyInfo;
                                    sInfo.unreadStoryList.add(0, storyInfo);
                                }
                                List<StoryInfo> iInnerList = storyItems.get(iJidIndex).getStories();
                                if (!iInnerList.contains(storyInfo)) {
                                    iInnerList.add(0, storyInfo);
                                    storyAdapter.notifyChildItemInserted(iJidIndex, 0);
                                    storyAdapter.notifyParentItemChanged(iJidIndex);
                                }
                            }
                            newSnapCount++;
                        } else if (1001335 == notifyMsg.mMsg.msg_type) {
                            // 好友动态被删除
                            StoryInfo storyInfo = notifyMsg.storyInfo;
                            // Here the group is matched by jid string, not by user info equality.
                            if (storyInfo != null) {
                                StoryGroup group = null;
                                StoryUserInfo sInfo = null;
                                int iJidIndex = -1;
                                for (int i = 0; i < storyItems.size(); i++) {
                                    group = storyItems.get(i);
                                    if ((group == null) || !(group instanceof UserStoryGroup)) {
                                        continue;
                                    }
                                    sInfo = ((UserStoryGroup) group).user;
                                    if ((sInfo == null) || !sInfo.userInfo.jid.equals(storyInfo.jid)) {
                                        continue;
                                    }
                                    iJidIndex = i;
                                    contains = true;
                                    break;
                                }
                                LogUtils.log("WTEST", "contains:" + contains);
                                if (contains) {
                                    group = storyItems.get(iJidIndex);
                                    LogUtils.log("WTEST", "sInfo:" + ((UserStoryGroup) group).user);
                                    List<StoryInfo> iInnerList = storyItems.get(iJidIndex).getStories();
                                    // The index is taken before removal so that the adapter is
                                    // told which child disappeared. For example, a group holding
                                    // [S] becomes empty and its whole row is removed; a group
                                    // holding [S, T] keeps T and its row is refreshed.
                                    if (iInnerList.contains(storyInfo)) {
                                        int index = iInnerList.indexOf(storyInfo);
                                        iInnerList.remove(storyInfo);
                                        if (iInnerList.isEmpty()) {
                                            storyItems.remove(iJidIndex);
                                            storyAdapter.notifyChildItemRemoved(iJidIndex, index);
                                            storyAdapter.notifyParentItemRemoved(iJidIndex);
                                        } else {
                                            storyAdapter.notifyChildItemRemoved(iJidIndex, index);
                                            storyAdapter.notifyParentItemChanged(iJidIndex);
                                            if (iInnerList.size() == 1) {
                                                storyAdapter.notifyParentItemChanged(iJidIndex);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        break;
                    case 4162: {
                        // 自己的动态发送完成
                        Snapshot snap = (Snapshot) msg.obj;
                        // Only a snapshot flagged as a story send at send_step 6 is accepted. The
                        // story stops being a snapshot, keeps the snapshot so that its rowid can
                        // be matched, and loses its local file paths. insertSnapshotStory then
                        // replaces any own-story entry with the same rowid.
                        if ((snap != null) && (snap.is_send_story) && (snap.send_step == 6)) {
                            LogUtils.log("WTEST", "成功");
                            StoryInfo storyInfo = snap.storyInfo;
                            if (storyInfo != null) {
                                storyInfo.isSnapShot = false;
                                storyInfo.snapshot = snap;

                                storyInfo.localThumbPath = null;
                                storyInfo.localResPath = null;

                                insertSnapshotStory(false, storyInfo);
                            }
                        }
                    }
                    break;
                    case 4182: {
                        // The payload is a story id string. An empty or null id is ignored, and
                        // only the first own story with an equal storyId is removed.
                        String updateStoryId = (String) msg.obj;
                        LogUtils.log(TAG, "NOTIFY_STORY_DELETED:\t" + updateStoryId);
                        if (!TextUtils.isEmpty(updateStoryId)) {
                            if (isAdded() && (storyAdapter != null) && (!storyItems.isEmpty())) {
                                StoryGroup myGroup = storyItems.get(0);
                                if ((myGroup != null) && (myGroup instanceof MyStoryGroup)) {
                                    List<StoryInfo> iInnerList = myGroup.getStories();
                                    for (int index = 0; index < iInnerList.size(); index++) {
                                        StoryInfo message = iInnerList.get(index);
                                        if (updateStoryId.equals(message.storyId)) {
                                            iInnerList.remove(index);
                                            storyAdapter.notifyChildItemRemoved(0, index);
                                            storyAdapter.notifyParentItemChanged(0);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    break;

                    case 4194:
                        // Same removal logic as the friend-deletion branch, but here the StoryInfo
                        // arrives directly in msg.obj and is matched to a group by its jid.
                        StoryInfo updateStoryData = (StoryInfo) msg.obj;
                        if (updateStoryData != null) {
                            StoryGroup group = null;
                            StoryUserInfo sInfo = null;
                            int iJidIndex = -1;
                            for (int i = 0; i < storyItems.size(); i++) {
                                group = storyItems.get(i);
                                if ((group == null) || !(group instanceof UserStoryGroup)) {
                                    continue;
                                }
                                sInfo = ((UserStoryGroup) group).user;
                                if ((sInfo == null) || !sInfo.userInfo.jid.equals(updateStoryData.jid)) {
                                    continue;
                                }
                                iJidIndex = i;
                                contains = true;
                                break;
                            }
                            LogUtils.log("WTEST", "contains:" + contains);
                            if (contains) {
                                group = storyItems.get(iJidIndex);
                                LogUtils.log("WTEST", "sInfo:" + ((UserStoryGroup) group).user);
                                List<StoryInfo> iInnerList = storyItems.get(iJidIndex).getStories();
                                if (iInnerList.contains(updateStoryData)) {
                                    int index = iInnerList.indexOf(updateStoryData);
                                    iInnerList.remove(updateStoryData);
                                    if (iInnerList.isEmpty()) {
                                        storyItems.remove(iJidIndex);
                                        storyAdapter.notifyChildItemRemoved(iJidIndex, index);
                                        storyAdapter.notifyParentItemRemoved(iJidIndex);
                                    } else {
                                        storyAdapter.notifyChildItemRemoved(iJidIndex, index);
                                        storyAdapter.notifyParentItemChanged(iJidIndex);
                                        if (iInnerList.size() == 1) {
                                            storyAdapter.notifyParentItemChanged(iJidIndex);
                                        }
                                    }
                                }
                            }
                        }
                        break;

                    case 4195:
                        // 删除整个好友分组
                        UserStoryGroup group = (UserStoryGroup) msg.obj;
                        if (group != null) {
                            // The position is looked up before removal because the adapter needs
                            // it, and the notice is sent only if the group was present.
                            int position = -1;
                            if (storyItems.contains(group)) {
                                position = storyItems.indexOf(group);
                            }
                            storyItems.remove(group);
                            if (position >= 0) {
                                storyAdapter.notifyParentItemRemoved(position);
                            }
                        }
                        break;

                    default:
                        break;
                }
                // Reached after every case except the early return when there is no adapter or the
                // list is empty.
                super.handleMessage(msg);
            }
        }
    }
}
