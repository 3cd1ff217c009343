/*
 * Keeps a story feed as three source lists (own stories, buddy stories and campus rows) plus an
 * optional footer, and flattens them into the base adapter's items list. updateFromIndex and
 * updateFromCampus refill the lists and then call rebuildItems, which rebuilds items in a fixed
 * order and notifies a full change. appendItems and addFooter instead insert into items directly
 * and send range notifications. onCreateViewHolder maps view types to holders and layouts, and
 * attaching to a grid installs StorySpanSizeLookup. ItemSpacingDecoration reads the same items to
 * set insets for each type.
 */
package com.lorvelix.story.ui.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvelix.campus.R;
import com.lorvelix.components.story.model.net.data.StoryIndexV3Info;
import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.components.story.model.net.data.StoryUserInfo;
import com.lorvelix.story.controller.StoryListMapper;
import com.lorvelix.story.model.StoryItem;
import com.lorvelix.story.net.data.CampusHomeResult;
import com.lorvelix.story.ui.adapter.holder.AdViewHolder;
import com.lorvelix.story.ui.adapter.holder.AllFriendStoryViewHolder;
import com.lorvelix.story.ui.adapter.holder.BannerViewHolder;
import com.lorvelix.story.ui.adapter.holder.ChannelViewHolder;
import com.lorvelix.story.ui.adapter.holder.JumpViewHolder;
import com.lorvelix.story.ui.adapter.holder.LastStoryViewHolder;
import com.lorvelix.story.ui.adapter.holder.OnStoryClickListener;
import com.lorvelix.story.ui.adapter.holder.RecommendViewHolder;
import com.lorvelix.story.ui.adapter.holder.SchoolViewHolder;
import com.lorvelix.story.ui.adapter.holder.SelfStoryViewHolder;
import com.lorvelix.story.ui.adapter.holder.StoryBaseViewHolder;
import com.lorvelix.story.ui.adapter.holder.StoryUserViewHolder;
import com.lorvelix.story.ui.adapter.holder.StoryViewHolder;
import com.lorvelix.story.ui.adapter.holder.TitleViewHolder;
import com.lorvelix.ui.refresh.QDPullToRefreshLayout;
import com.lorvelix.utils.LogUtils;
import com.lorvelix.utils.SystemUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class StoryAdapter extends AnnotatedRecyclerAdapter {

    private static final String TAG = StoryAdapter.class.getSimpleName();

    /**
     * Kept outside items so that buildItemList can append it last on every rebuild; addFooter sets
     * it.
     */
    protected StoryItem footerItem;

    public enum Direction { UP, DOWN }

    private Fragment fragment;

    // story data
    private List<StoryItem> selfStories = new ArrayList<>();
    private List<StoryItem> buddyStories = new ArrayList<>();
    /**
     * Campus rows follow the buddy stories. appendItems also adds to this list, so appended pages
     * survive a rebuild.
     */
    protected List<StoryItem> campusStories = new ArrayList<>();
    /**
     * getReadStoryIds returns this live set; no code in this class adds to it.
     */
    private HashSet<String> readStoryIds = new HashSet<>();

    /**
     * Like loadingMore, this flag is only stored and returned here; callers set and read it.
     */
    private boolean dataLoaded = false;

    private LayoutInflater inflater;

    private boolean loadingMore;

    /**
     * DOWN by default, which keeps selfStories out of items and makes canLoadMore false until the
     * direction is set to UP.
     */
    private Direction direction = Direction.DOWN;

    private StoryListAdapter.OnItemClickListener scrollListener;

    private StoryListAdapter.OnItemLongClickListener selectListener;

    private QDPullToRefreshLayout refreshLayout;

    public StoryAdapter(Context context, Fragment fragment) {
        super(context);
        this.fragment = fragment;
        inflater = LayoutInflater.from(context);
    }

    @Override
    protected List<Class<? extends OnStoryClickListener>> getHolderClasses() {
        List<Class<? extends OnStoryClickListener>> holderClasses = new ArrayList<>();
        holderClasses.add(LastStoryViewHolder.class);
        holderClasses.add(SelfStoryViewHolder.class);
        holderClasses.add(TitleViewHolder.class);
        holderClasses.add(StoryUserViewHolder.class);
        holderClasses.add(AllFriendStoryViewHolder.class);
        holderClasses.add(BannerViewHolder.class);
        holderClasses.add(StoryViewHolder.class);
        holderClasses.add(JumpViewHolder.class);
        holderClasses.add(RecommendViewHolder.class);
        holderClasses.add(ChannelViewHolder.class);
        holderClasses.add(AdViewHolder.class);
        holderClasses.add(SchoolViewHolder.class);
        return holderClasses;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        StoryBaseViewHolder holder = null;
        // Some types share a holder or layout: 6 and 9 both create a StoryViewHolder, 10 and 11 an
        // AdViewHolder, 0 and 1 inflate the same layout, and 8 and 12 inflate the same grid layout
        // with different holders. Any type not listed leaves holder null, and null is returned.
        switch (viewType) {
            case 0:
                holder = new LastStoryViewHolder(parent.getContext(), inflater.inflate(R.layout.item_story_me, parent, false));
                break;
            case 1:
                holder = new SelfStoryViewHolder(parent.getContext(), inflater.inflate(R.layout.item_story_me, parent, false));
                break;
            case 2:
                holder = new TitleViewHolder(parent.getContext(), inflater.inflate(R.layout.item_story_header, parent, false));
                break;
            case 3:
                holder = new StoryUserViewHolder(parent.getContext(), inflater.inflate(R.layout.story_list_item, parent, false));
                break;
            case 4:
                holder = new AllFriendStoryViewHolder(parent.getContext(), inflater.inflate(R.layout.item_story_no_buddy, parent, false));
                break;
            case 5:
                holder = new BannerViewHolder(parent.getContext(), inflater.inflate(R.layout.story_list_banners, parent, false));
                break;
            case 6:
            case 9:
                holder = new StoryViewHolder(parent.getContext(), inflater.inflate(R.layout.item_gridimage, parent, false));
                break;
            case 7:
                holder = new ChannelViewHolder(parent.getContext(), inflater.inflate(R.layout.item_story_channel, parent, false));
                break;
            case 8:
                holder = new JumpViewHolder(parent.getContext(), inflater.inflate(R.layout.item_story_grid, parent, false));
                break;
            case 10:
            case 11:
                holder = new AdViewHolder(parent.getContext(), inflater.inflate(R.layout.item_story_webview, parent, false));
                break;
            case 12:
                holder = new RecommendViewHolder(parent.getContext(), inflater.inflate(R.layout.item_story_grid, parent, false));
                break;
            // Type 13 is the footer row, the id endsWithFooter checks for.
            case 13:
                holder = new SchoolViewHolder(parent.getContext(),
                        inflater.inflate(R.layout.footer_story_other_school, parent, false));
                break;
        }
        return holder;
    }

    public Fragment getFragment() {
        return fragment;
    }

    /**
     * Own stories change only when data, its pageAreas and myStory are all non-null; otherwise the
     * previous ones stay. Campus rows are replaced from data in every case before the rebuild.
     */
    public void updateFromIndex(StoryIndexV3Info data) {
        // 设置我的故事
        if (data != null && data.pageAreas != null
                && data.pageAreas.myStory != null)
            setSelfStories(data.pageAreas.myStory.storyList);

        // 设置其他所有故事
        setStoriesFromIndex(data);
        rebuildItems();
    }

    public void updateFromCampus(CampusHomeResult data) {
        // 设置其他所有故事
        setStoriesFromCampus(data);
        rebuildItems();
    }

    /**
     * Changing a source list leaves the screen stale until this runs, because only this method
     * both rebuilds items and notifies the view.
     */
    public void rebuildItems() {
        buildItemList();
        notifyDataSetChanged();
    }

    /**
     * Clears items, including rows inserted by appendItems, and refills it: header, own stories
     * only when direction is UP, buddy stories, campus rows, then footerItem if one exists. For
     * example, UP with 2 own, 3 buddy and 5 campus rows plus a footer gives 12 rows. No
     * notification is sent here.
     */
    public void buildItemList() {
        items.clear();

        // 标题
        items.add(StoryListMapper.createHeaderItem());
        // 我的故事
        if (direction == Direction.UP)
            items.addAll(selfStories);
        // 好友故事
        items.addAll(buddyStories);
        // 其他故事
        items.addAll(campusStories);

        if (footerItem != null) {
            items.add(footerItem);
        }
    }

    /**
     * Replaces the list instead of extending it, so pages added earlier by appendItems are
     * dropped.
     */
    public void setStoriesFromIndex(StoryIndexV3Info data) {
        campusStories.clear();
        campusStories.addAll(StoryListMapper.fromIndexInfo(data));
    }

    public void setStoriesFromCampus(CampusHomeResult data) {
        campusStories.clear();
        campusStories.addAll(StoryListMapper.fromCampusHome(data));
    }

    /**
     * Null keeps the current own stories, while an empty list clears them.
     */
    public void setSelfStories(List<StoryInfo> infos) {
        if (infos != null) {
            selfStories.clear();
            selfStories.addAll(StoryListMapper.fromStoryList(infos));
            LogUtils.log(TAG, "mSelfStoryComplexList size >>> " + selfStories.size());
        }
    }

    public List<StoryItem> getSelfStories() {
        return selfStories;
    }

    //自己的故事转换成StoryInfo不要 快照
    public ArrayList<StoryInfo> removeSnapshots(ArrayList<StoryInfo> storyInfos){
        ArrayList<StoryInfo> newStoryInfos = (ArrayList<StoryInfo>) storyInfos.clone();
        for(int i = newStoryInfos.size() - 1 ; i >=0 ; i--){
            StoryInfo info = newStoryInfos.get(i);
            if(info.isSnapShot){
                newStoryInfos.remove(i);
            }
        }
        return newStoryInfos;
    }

    public ArrayList<StoryInfo> getSelfStoryList() {
        // The converted list is cleared only after the clone has been filtered, and since the
        // clone is a separate list, clearing does not empty the result.
        ArrayList<StoryInfo> userList = (ArrayList<StoryInfo>) StoryListMapper.toStoryInfos(selfStories);
        ArrayList<StoryInfo> newUserList = removeSnapshots(userList);
        userList.clear();

        return newUserList;
    }


    /**
     * As with setSelfStories, null keeps the old buddy list.
     */
    public void setBuddyStories(List<StoryUserInfo> userList) {
        if (userList != null) {
            buddyStories.clear();
            buddyStories.addAll(StoryListMapper.fromUserList(userList));
        }
    }
    public void clearBuddyStories(){
        buddyStories.clear();
        // Fills the list with whatever fromUserList builds for an empty input, so buddyStories is
        // not necessarily left empty.
        buddyStories.addAll(StoryListMapper.fromUserList(new ArrayList<StoryUserInfo>()));
    }

    public List<StoryItem> getBuddyStories() {
        return buddyStories;
    }

    /**
     * Only notifies; the row must already be gone from items, for example through removeItem. The
     * change range starts one row earlier, so the row above rebinds too: removing position 5 with
     * getItemCount() at 10 rebinds 4 through 9.
     */
    public void removeItemAt(int position) {
        notifyItemRemoved(position);
        notifyItemRangeChanged(position - 1, getItemCount() - (position - 1));
    }

    /**
     * Removes the item from buddyStories and items without notifying; removeItemAt sends the
     * notifications.
     */
    public void removeItem(StoryItem item){
        buddyStories.remove(item);
        items.remove(item);
    }

    /**
     * Collects campus rows whose id is 6 or 9, the numbers onCreateViewHolder renders with
     * StoryViewHolder, in list order, and lets filterStoryInfos turn them into StoryInfo.
     */
    public List<StoryInfo> getMediaStories() {
        List<StoryItem> tmpList = new ArrayList<>();
        for (StoryItem item : campusStories) {
            if (item.getId() == 9) {
                tmpList.add(item);
            }
            if (item.getId() == 6) {
                tmpList.add(item);
            }
        }
        List<StoryInfo> infos = StoryListMapper.filterStoryInfos(tmpList);
        tmpList.clear();
        return infos;
    }

    /**
     * The first or the second ad of the campus rows, or null when that row isn't there.
     */
    public StoryIndexV3Info.StoryADIndex getAdIndex(boolean isAd1) {
        for (StoryItem item : campusStories) {
            // isAd1 selects id 10, otherwise 11. A row with the right id but other content is
            // skipped, and the search continues.
            if (item.getId() == (isAd1 ? 10 : 11) && item.getContent() instanceof StoryIndexV3Info.StoryADIndex) {
                return (StoryIndexV3Info.StoryADIndex) item.getContent();
            }
        }
        return null;
    }

    public Direction getDirection() {
        return direction;
    }

    public void setDirection(Direction direction) {
        this.direction = direction;
    }

    private boolean canLoadUp() {
        return true;
    }

    public boolean canLoadMore() {
        // canLoadUp always returns true, so this is true exactly when direction is UP and at least
        // one own story exists.
        return canLoadUp() && direction == Direction.UP && !selfStories.isEmpty();
    }

    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    public HashSet<String> getReadStoryIds() {
        return readStoryIds;
    }

    public boolean isDataLoaded() {
        return dataLoaded;
    }

    public void setDataLoaded(boolean dataLoaded) {
        this.dataLoaded = dataLoaded;
    }


    public void setRefreshLayout(QDPullToRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    public QDPullToRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    // 计算左右间距时判断所在列：相对同类型首项的偏移为偶数
    private boolean isColumnAligned(int viewType, int position) {
        // Scans for the first row whose id equals viewType; when none matches, firstPosition stays
        // 0. For example, if the first type-6 row is at 3, positions 3 and 5 give true, 4 gives
        // false, and any position before 3 gives false.
        int firstPosition = 0;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId() == viewType) {
                firstPosition = i;
                break;
            }
        }
        int offset = position - firstPosition;
        return offset >= 0 && offset % 2 == 0;
    }

    // 追加数据到adapter
    public void appendItems(List<StoryItem> items) {
        // Null or empty input does nothing. New items also go into campusStories so a rebuild
        // keeps them. In items they go before a trailing footer, matching the order of a rebuild.
        int oldSize = getItemCount();
        if (items != null && !items.isEmpty()) {
            campusStories.addAll(items);
            int insertAt = endsWithFooter() ? this.items.size() - 1 : this.items.size();
            this.items.addAll(insertAt, items);
            notifyItemRangeInserted(insertAt, getItemCount() - oldSize);
        }
    }

    /**
     * Does nothing if the last row is already a footer. Otherwise the new tip item is kept in
     * footerItem so later rebuilds re-append it, and one insert at the old end is notified.
     */
    public void addFooter(boolean show, String content) {
        if (!endsWithFooter()) {
            int oldSize = getItemCount();
            footerItem = StoryListMapper.createTipItem(show, content);
            items.add(footerItem);
            notifyItemRangeInserted(oldSize, getItemCount() - oldSize);
        }
    }

    private boolean endsWithFooter() {
        // Id 13 marks the footer; an empty items list never counts as ending with one.
        return !items.isEmpty() && items.get(items.size() - 1).getId() == 13;
    }

    public void setScrollListener(StoryListAdapter.OnItemClickListener listener) {
        this.scrollListener = listener;
    }

    public StoryListAdapter.OnItemClickListener getScrollListener() {
        return scrollListener;
    }

    public void setSelectListener(StoryListAdapter.OnItemLongClickListener l) {
        this.selectListener = l;
    }

    public StoryListAdapter.OnItemLongClickListener getSelectListener() {
        return selectListener;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager manager = (GridLayoutManager) layoutManager;
            manager.setSpanSizeLookup(new StorySpanSizeLookup(this, manager));
        }
    }

    /**
     * Adds insets to grid cells by type. Its casts require the RecyclerView's adapter to be a
     * StoryAdapter.
     */
    public static class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

        /**
         * Half of this value goes on one side of each type 6 or 9 cell.
         */
        private int spacing;
        private boolean isRightColumn;

        public ItemSpacingDecoration(int space, Context context) {
            this.spacing = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            // NO_POSITION means the view has no adapter position, for example while it is being
            // removed, so no insets are set.
            if (position != RecyclerView.NO_POSITION) {
                int viewType = parent.getAdapter().getItemViewType(position);
                if (viewType == 6 || viewType == 9) {
                    StoryAdapter adapter = (StoryAdapter) parent.getAdapter();
                    // An even offset from the first cell of this type gets the right half-inset
                    // and an odd offset the left one; a spacing of 20 gives 10 on that side.
                    isRightColumn = adapter.isColumnAligned(viewType, position);
                    if (isRightColumn) {
                        outRect.right = spacing / 2;
                    } else {
                        outRect.left = spacing / 2;
                    }
                }
                if(viewType == 8){
                    int getStartTime = ((StoryAdapter) parent.getAdapter()).getItems().get(position).getStartTime();
                    // For type 8, the item's start value mod 4 picks an outer edge: a remainder of
                    // 0 gives a 7 dp left inset, 3 gives a 7 dp right inset, and 1 or 2 give none.
                    if(getStartTime % 4 == 0){
                        outRect.left =  SystemUtils.dpToPx(view.getContext(),7.0F);
                    }
                    if(getStartTime % 4 == 3){
                        outRect.right = SystemUtils.dpToPx(view.getContext(),7.0F);
                    }
                    // The end value minus 1 is taken as the last value. A 20 dp bottom inset
                    // applies only when start and last fall in the same group of four. Start 4
                    // with end 8 gives last 7, both in group 1, so the inset applies; start 2 with
                    // end 6 gives last 5, in groups 0 and 1, so it does not.
                    int getEndTime = ((StoryAdapter) parent.getAdapter()).getItems().get(position).getEndTime() - 1;
                    if((getEndTime - getStartTime) / 4 == 0 &&  getStartTime / 4 == getEndTime / 4){
                        outRect.bottom =  SystemUtils.dpToPx(view.getContext(),20.0F);
                    }
                }

                // Type 12 follows the same mod-4 edge rule with 11 dp insets and no bottom inset.
                if(viewType == 12){
                    int getStartTime = ((StoryAdapter) parent.getAdapter()).getItems().get(position).getStartTime();
                    if(getStartTime%4 == 0){
                        outRect.left =  SystemUtils.dpToPx(view.getContext(),11.0F);
                    }
                    if(getStartTime % 4 == 3){
                        outRect.right =  SystemUtils.dpToPx(view.getContext(),11.0F);
                    }

                }

                if(viewType == 7){
                    int getStartTime = ((StoryAdapter) parent.getAdapter()).getItems().get(position).getStartTime();
                    int getEndTime = ((StoryAdapter) parent.getAdapter()).getItems().get(position).getEndTime();
                    // Type 7 gets 13 dp on top when start is 0 and 15 dp below when start equals
                    // end minus 1, so start 0 with end 1 gets both.
                    if(getStartTime == 0){
                        outRect.top = SystemUtils.dpToPx(view.getContext(),13.0F);
                    }
                    if(getStartTime == getEndTime -1){
                        outRect.bottom = SystemUtils.dpToPx(view.getContext(),15.0F);
                    }
                }
            }
        }
    }
}
