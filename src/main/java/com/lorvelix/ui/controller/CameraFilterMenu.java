/*
 * Shows a pop-up camera filter picker that pages through filter categories and reports the user's
 * choice through selectListener.onResult. Page 0 is a built-in "my" page (categoryId -5) backed by
 * filterManager.downloadedFilters, and pages 1..n map to filterManager.filterLists[page - 1]. A
 * horizontal tab strip (TabAdapter) mirrors pages 1..n, and an indicator bar slides under it.
 * Tapping a grid cell either applies a downloaded filter, starts a download through
 * FilterDownloadedCallback, opens the manage dialog, or fires the banner result. Lock checks, the
 * new-category hint and the filter-name flash are driven from the same shared currentFilter and
 * selectedIndex state.
 */
package com.lorvelix.ui.controller;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvelix.campus.R;
import com.lorvelix.common.prefs.ComponentCache;
import com.lorvelix.common.prefs.NetworkConfig;
import com.lorvelix.filter.FilterManager;
import com.lorvelix.model.UserSession;
import com.lorvelix.network.http.data.result.Filter;
import com.lorvelix.network.http.data.result.FilterList;
import com.lorvelix.ui.adapter.holder.BaseMessageViewHolder;
import com.lorvelix.ui.adapter.filter.BaseViewHolder;
import com.lorvelix.ui.dialog.FilterSettingDialog;
import com.lorvelix.ui.tools.ThreadUtils;
import com.lorvelix.ui.view.DialogUtils;
import com.lorvelix.utils.FileUtils;
import com.lorvelix.utils.SystemUtils;

import java.io.File;
import java.util.List;

public class CameraFilterMenu extends PopupPanel implements FilterManager.FilterLoadListener {
    /**
     * Shared singleton that holds the category lists, the downloaded filters, the unlocked ids and
     * the downloader used by every part of this menu.
     */
    FilterManager filterManager = FilterManager.getInstance();
    /**
     * Caches one GridView per pager position so that re-instantiated pages reuse their grid
     * instead of inflating a new one.
     */
    SparseArray<GridView> gridViews = new SparseArray<GridView>();
    /**
     * Synthetic "my" category shown on page 0, rebuilt in the constructor and in onLoaded.
     */
    private FilterList allFilterList;
    Dialog upgradeDialog;
    RecyclerView typeRecyclerView;
    ViewPager viewPager;
    View indicatorBar;
    /**
     * Current pager page: 0 is the "my" page, and k > 0 is category filterLists[k - 1].
     */
    int selectedIndex;
    private Context context;
    private FilterSettingDialog filterManageDialog;
    Dialog lockDialog;
    /**
     * Filter currently applied, or null when none is; grid cells compare against its id to draw
     * the selected state.
     */
    Filter currentFilter;
    public FilterMenuListener listener;
    /**
     * Category key that marks the face page, which gets an extra banner cell in FilterGridAdapter.
     */
    private String filterChangeFaceKey="filter_change_face";
    public Context getContext() {
        return context;
    }

    public CameraFilterMenu(Context context) {
        super();
        this.context = context;
        reset();
        FilterList f = new FilterList();
        f.categoryId = -5;
        f.hasNew = false;
        f.name = "my";
        // Stores a reference to the same list object, so filters later added to or removed from
        // downloadedFilters show up on page 0 without rebuilding this wrapper.
        f.filterList = filterManager.downloadedFilters;
        allFilterList = f;
    }

    /**
     * Clears the selection and reloads the time the new-category hint was last shown, so
     * updateNewFlag can apply its 12-hour spacing across sessions.
     */
    public void reset() {
        currentFilter = null;
        newFilterTime = NetworkConfig.getInstance().getLong("new_filter_time");
        filterManager.refreshIfStale();
    }

    private long newFilterTime;
    private int newFilterCount;

    /**
     * Counts categories flagged hasNew, then asks the listener whether to show a hint. The hint
     * check runs only when more than 12 hours (12 * 3600 * 1000 = 43,200,000 ms) have passed since
     * the last recorded hint. When the listener returns true, the current time is saved to
     * NetworkConfig, restarting the 12-hour window.
     */
    final void updateNewFlag() {
        newFilterCount = 0;
        if (filterManager.filterLists != null) {
            for (int i = 0; i < filterManager.filterLists.size(); i++) {
                if (filterManager.filterLists.get(i).hasNew)
                    newFilterCount++;
            }
        }
        // The listener is consulted only after the null and time checks pass, so shouldShowNewHint
        // is never called more often than once per 12 hours.
        if (listener != null && System.currentTimeMillis() - newFilterTime > 12 * 3600 * 1000 && listener.shouldShowNewHint(newFilterCount)) {
            newFilterTime = System.currentTimeMillis();
            NetworkConfig.getInstance().setLong("new_filter_time", newFilterTime);
        }
    }


    /**
     * Fetches filter id through the manager; FilterDownloadCallback receives the id in its
     * position field and selects the result if nothing is selected yet.
     */
    public void downloadFilter(int id, DialogInterface.OnCancelListener listener) {
        filterManager.fetchFilter(id,new FilterDownloadCallback(this,id));
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup adapterDel) {
        View view = inflater.inflate(R.layout.layout_camera_filter_menu, adapterDel, false);

        view.findViewById(R.id.btn_close).setOnClickListener(this);
        view.setOnClickListener(this);

        // The "my" tab sits outside the RecyclerView and stands for page 0; it starts selected.
        myTab = view.findViewById(R.id.btn_my);
        myTab.setOnClickListener(this);
        myTab.setSelected(true);

        viewPager = (ViewPager) view.findViewById(R.id.vp_filter);
        typeRecyclerView = (RecyclerView) view.findViewById(R.id.type_rv);
        typeRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        indicatorBar = view.findViewById(R.id.iv_bar);
        indicatorBar.setVisibility(View.INVISIBLE);
        // The indicator bar's parent is scrolled in step with the tab RecyclerView so that the bar
        // stays under the tabs as they scroll.
        container = (ViewGroup) indicatorBar.getParent();

        if (tabAdapter == null)
            tabAdapter = new TabAdapter();
        typeRecyclerView.setAdapter(tabAdapter);

        if (pagerAdapter == null)
            pagerAdapter = new FilterPagerAdapter();
        viewPager.setAdapter(pagerAdapter);

        typeRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Mirrors the tab list's horizontal scroll onto the indicator container so that
                // the bar keeps its place relative to the tabs.
                container.scrollBy(dx, dy);
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.i("onPageScrolled", "arg0:" + position + "arg1:" + positionOffset + "arg2:" + positionOffsetPixels + "scrollX" + typeRecyclerView.getScaleX());
                // Tab k-1 belongs to page k, so the bar moves by whole tab widths. For example,
                // halfway from page 2 to page 3 it sits at (2 - 1 + 0.5) * width = 1.5 widths. On
                // page 0 the bar is hidden, so it is not moved.
                if (position > 0)
                    indicatorBar.setX((position - 1 + positionOffset) * indicatorBar.getWidth());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab strip, the "my" tab and the indicator in step with the page; a
                // category's hasNew flag is cleared and persisted the first time its page is
                // shown.
                if (selectedIndex != position) {
                    if (selectedIndex > position) {
                    }
                    selectedIndex = position;
                    if (selectedIndex > 0) {
                        typeRecyclerView.smoothScrollToPosition(selectedIndex - 1);
                        myTab.setSelected(false);
                        indicatorBar.setVisibility(View.VISIBLE);
                        FilterList filterList = filterManager.filterLists.get(selectedIndex - 1);
                        if (filterList.hasNew) {
                            filterList.hasNew = false;
                            // Persists the whole response object so that the cleared hasNew flag
                            // survives a restart.
                            ComponentCache.getInstance().save(filterManager.responseData);
                        }
                    } else {
                        indicatorBar.setVisibility(View.INVISIBLE);
                        myTab.setSelected(true);
                    }
                    // Rebinds every tab so that bindTabHolder recomputes which title is selected
                    // from the new selectedIndex.
                    tabAdapter.notifyDataSetChanged();
                }
            }

        });

        // Opens on the first category when categories exist, otherwise on the "my" page.
        if (filterManager.filterLists == null || filterManager.filterLists.size() <= 0)
            viewPager.setCurrentItem(0, true);
        else
            viewPager.setCurrentItem(1, true);
        return view;
    }

    /**
     * Close clears the filter before dismissing, the "my" tab jumps to page 0, and any other click
     * (the root view) just dismisses.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_close) {
            closeMenu();
        } else if (v.getId() == R.id.btn_my) {
            viewPager.setCurrentItem(0, true);
        } else {
            dismiss();
        }
    }

    @Override
    public void onShow() {
        // nameText is created here on first show and laid over the whole panel, so showFilterDesc
        // and onDismissed depend on onShow having run first.
        if (nameText == null) {
            nameText = new TextView(panelView.getContext());
            nameText.setTextColor(0xffffffff);
            nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            nameText.setGravity(Gravity.CENTER);
            ((ViewGroup) panelView).addView(nameText, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        }
        nameText.setVisibility(View.INVISIBLE);
        // Clears and persists hasNew for the visible category; the size check guards against
        // selectedIndex pointing past a shrunken list.
        if (filterManager.filterLists != null && selectedIndex != 0 && filterManager.filterLists.size() > selectedIndex - 1 && filterManager.filterLists.get(selectedIndex - 1) != null) {
            if (filterManager.filterLists.get(selectedIndex - 1).hasNew) {
                filterManager.filterLists.get(selectedIndex - 1).hasNew = false;
                ComponentCache.getInstance().save(filterManager.responseData);
            }
        }
    }

    private void closeMenu() {
        // onResult(1, null, -1) tells the listener that no filter is applied.
        if (selectListener != null)
            selectListener.onResult(1, null, -1);
        // Rebinds the visible grid so that the previously applied filter no longer draws as
        // selected.
        if (currentFilter != null) {
            currentFilter = null;
            ((BaseAdapter) gridViews.get(selectedIndex).getAdapter()).notifyDataSetChanged();
        }
        dismiss();
    }

    @Override
    protected void onDismissed() {
        nameText.setVisibility(View.INVISIBLE);
        updateNewFlag();
    }


    /**
     * Returns true when currentFilter is locked and a prompt was shown, and false when it may be
     * used. lockType 0 is free. lockType 1 unlocks once its id is in shareFilterIds. lockType 2
     * compares lockData with the user's score, both parsed as integers: for example, lockData
     * "500" with score "300" gives 500 > 300, so the score dialog is shown and true is returned.
     * Any other lockType shows a toast and returns true.
     */
    public boolean checkLock() {
        if (currentFilter == null || currentFilter.lockType == 0)
            return false;
        if (currentFilter.lockType == 1) {
            if (filterManager.shareFilterIds == null || !filterManager.shareFilterIds.contains(currentFilter.id)) {
                showShareDialog();
            } else
                return false;
        } else if (currentFilter.lockType == 2) {
            if (currentFilter.lockData != null && (Integer.parseInt(currentFilter.lockData) > Integer.parseInt(UserSession.getCurrentUserInfo().score))) {
                showScoreDialog();
            } else
                return false;
        } else {
            Toast.makeText(getContext(), "要下载最新版本才可以发哦！", 3000).show();
        }
        return true;
    }

    /**
     * Records currentFilter as unlocked by sharing and persists the id set, so that checkLock
     * returns false for it afterwards.
     */
    public void saveUnlockedFilter() {
        if (currentFilter != null && !filterManager.shareFilterIds.contains(currentFilter.id)) {
            filterManager.shareFilterIds.add(currentFilter.id);
            ComponentCache.getInstance().save(filterManager.shareFilterIds);
        }
    }

    private void showShareDialog() {
        // lockDialog is shared by the share and score prompts and is rebuilt whenever it is not
        // showing, so each call shows its own prompt.
        if (lockDialog == null || !lockDialog.isShowing()) {
            lockDialog = DialogUtils.generalSingleBtnWithIconDialog(getContext(), "分享闪拍校园到朋友圈可解锁该特效", "分享", R.drawable.camera_pop_share, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            lockDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {

                }
            });
        }
        if (!lockDialog.isShowing())
            lockDialog.show();
    }

    /**
     * The confirm button and the dismiss listener both clear currentFilter, refresh the pages and
     * report no filter, so closing the score prompt in any way un-applies the locked filter.
     */
    private void showScoreDialog() {
        if (lockDialog == null || !lockDialog.isShowing()) {
            lockDialog = DialogUtils.generalSingleBtnWithDirectorDialog(getContext(), Integer.parseInt(currentFilter.lockData) + "分可解锁该特效", "确定", "如何提高闪拍校园的分数", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    currentFilter = null;
                    pagerAdapter.notifyDataSetChanged();
                    if (selectListener != null)
                        selectListener.onResult(1, null, -1);
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            lockDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    currentFilter=null;
                    pagerAdapter.notifyDataSetChanged();
                    if (selectListener != null)
                        selectListener.onResult(1, null, -1);
                }
            });
        }
        if (!lockDialog.isShowing())
            lockDialog.show();
    }

    /**
     * Callbacks to the host: whether to show the new-category hint for a count, and notices that
     * settings opened and that the manage dialog closed.
     */
    public interface FilterMenuListener {
        boolean shouldShowNewHint(int count);

        void    onSettingsRequested();

        void onMenuDismissed();
    }

    /**
     * Builds the manage dialog once and reuses it. Deleting filters removes them from
     * downloadedFilters, deletes their unzipped folders and resets their downloadState to 0. If
     * the applied filter is deleted, it is cleared and the host is told no filter is active.
     * Dismissing the dialog shows the panel again, because the settings cell hid it.
     */
    public void showManageDialog() {
        if (filterManageDialog == null) {
            filterManageDialog = new FilterSettingDialog(getView().getContext());
            filterManageDialog.setListener(new FilterSettingDialog.FilterSelectionListener() {
                @Override
                public void onDelete(List<Filter> selections) {
                    if (selections.size() > 0) {
                        // downloadedFilters is the list behind the "my" page, so the removed
                        // filters disappear from page 0 on the following refresh.
                        filterManager.downloadedFilters.removeAll(selections);
                        for (int i = 0; i < selections.size(); i++) {
                            Filter filter = selections.get(i);
                            File file = new File(filterManager.downloader.getUnzipPath(filter));
                            if (file.exists())
                                FileUtils.delete(file);
                            filter.downloadState = 0;
                            if (currentFilter == filter) {
                                currentFilter = null;
                                if (selectListener != null)
                                    selectListener.onResult(1, null, -1);
                            }
                        }
                        // update gridview
                        pagerAdapter.notifyDataSetChanged();
                    }
                }
            });
            filterManageDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    showView();
                    if (listener != null) {
                        listener.onMenuDismissed();
                    }
                }
            });
        }
        if (!filterManageDialog.isShowing()) {
            filterManageDialog.show();
            // The filter list is passed in after show() on each opening, so the dialog reflects
            // the current downloads every time.
            filterManageDialog.setFilters(filterManager.downloadedFilters);
        }
    }

    /**
     * Clears the selection and forces every page to rebind, so that no cell draws as selected.
     */
    public void resetCurrentFilter() {
        currentFilter = null;
        if (viewPager != null && viewPager.getAdapter() != null)
            viewPager.getAdapter().notifyDataSetChanged();
    }

    /**
     * Binds one tab per category; tab position p opens pager page p + 1.
     */
    class TabAdapter extends RecyclerView.Adapter {
        final CameraFilterMenu menu = CameraFilterMenu.this;

        private TabAdapter() {
        }

        public void bindTabHolder(BaseMessageViewHolder holder, final int position) {
            if (filterManager.filterLists != null && filterManager.filterLists.size() > position) {
                FilterList filterList = filterManager.filterLists.get(position);
                if (filterList.hasNew) {
                    Log.i("vvvvv", "hasNew");
                    holder.newFlag.setVisibility(View.VISIBLE);
                } else
                    holder.newFlag.setVisibility(View.GONE);
                holder.titleText.setText(filterList.name);
                // On page 0 no category tab is selected and the indicator is hidden; otherwise
                // only the tab at selectedIndex - 1 is marked.
                if (selectedIndex == 0) {
                    holder.titleText.setSelected(false);
                    indicatorBar.setVisibility(View.INVISIBLE);
                } else if (selectedIndex - 1 == position)
                    holder.titleText.setSelected(true);
                else
                    holder.titleText.setSelected(false);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewPager.setCurrentItem(position + 1, true);
                    }
                });
            } else {
                holder.titleText.setSelected(false);
                indicatorBar.setVisibility(View.INVISIBLE);
            }
        }

        public BaseMessageViewHolder createTabHolder(ViewGroup parent, int viewType) {
            return new BaseMessageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_camera_filter_tab, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindTabHolder((BaseMessageViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createTabHolder(parent, viewType);
        }

        @Override
        public int getItemCount() {
            return filterManager.filterLists == null ? 0 : filterManager.filterLists.size();
        }
    }

    /**
     * Supplies page 0 from allFilterList and page k from filterLists[k - 1], reusing cached
     * GridViews from gridViews.
     */
    class FilterPagerAdapter extends PagerAdapter {
        final CameraFilterMenu menu = CameraFilterMenu.this;

        private FilterPagerAdapter() {
        }

        @Override
        public int getCount() {
            // One page more than the category count, for the "my" page; with no categories only
            // that page exists.
            return filterManager.filterLists == null ? 1 : filterManager.filterLists.size() + 1;
        }


        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public Object instantiateItem(final ViewGroup container, int position) {
            // Positions outside the current list yield null instead of a view.
            if (position == 0 || (filterManager.filterLists != null && filterManager.filterLists.size() > position - 1)) {
                FilterList filterList = position == 0 ? allFilterList : filterManager.filterLists.get(position - 1);
                GridView gridView = gridViews.get(position);
                if (gridView == null) {

                    gridView = new GridView(container.getContext());
                    int padding = SystemUtils.dpToPx(container.getContext(), 8);
                    gridView.setPadding(padding, padding, padding, padding);
                    gridView.setClipChildren(false);
                    gridView.setClipToPadding(false);
                    gridView.setHorizontalSpacing(SystemUtils.dpToPx(container.getContext(), 6));
                    gridView.setVerticalSpacing(SystemUtils.dpToPx(container.getContext(), 6));
                    gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);

                    gridView.setFadingEdgeLength(0);
                    if (Build.VERSION.SDK_INT >= 16) {
                        gridView.setScrollBarSize(0);
                    }

                    // Five columns; FilterGridAdapter's face-page banner rule (size % 5) depends
                    // on this column count.
                    gridView.setNumColumns(5);
                    gridView.setAdapter(new FilterGridAdapter(filterList));
                    gridView.setOnItemClickListener(gridItemClickListener);
                    gridViews.put(position, gridView);
                    if (gridView.getParent() == null)
                        container.addView(gridView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                } else {
                    // A cached grid whose adapter points at an older FilterList object (for
                    // example after onLoaded rebuilt allFilterList) gets a new adapter for the
                    // current list.
                    if (((FilterGridAdapter) gridView.getAdapter()).gridFilterList != filterList)
                        gridView.setAdapter(new FilterGridAdapter(filterList));
                    if (gridView.getParent() == null)
                        container.addView(gridView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    final int index = position;
                    // Rebinds the reused grid 50 ms later so that its cells pick up the current
                    // selection and download states after it is re-attached.
                    container.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ((BaseAdapter) gridViews.get(index).getAdapter()).notifyDataSetChanged();
                        }
                    }, 50);
                }
                Log.i("ViewPager", "position" + position + "name" + gridView.hashCode());
                return gridView;
            } else {
                return null;
            }
        }

        /**
         * POSITION_NONE makes every notifyDataSetChanged destroy and re-instantiate all pages,
         * which is how selection and download changes reach the grids; the gridViews cache keeps
         * this from rebuilding the views.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            Log.i("ViewPager", "destroyItem" + position);
            // A grid may already have been detached, for example by viewPager.removeAllViews in
            // the grid click handler, so removal only happens when it is still a child.
            if (container.indexOfChild((View) object) >= 0) {
                container.removeView((View) object);
                Log.i("ViewPager", "destroyItem" + position + "success");
            }
        }
    }

    /**
     * Adapts one category's filters to grid cells. View type 0 is a filter cell, 1 is the face
     * banner and 2 is the settings cell on the "my" page.
     */
    class FilterGridAdapter extends BaseAdapter {

        List<Filter> filterList;
        FilterList gridFilterList;

        public FilterGridAdapter(FilterList gridFilterList) {
            // gridFilterList.filterList may be null for categories. getCount and getFilter guard that case,
            // except on the "my" page.
            filterList = gridFilterList.filterList;
            this.gridFilterList = gridFilterList;
        }

        @Override
        public int getCount() {
            // the face page may end with a banner cell, the "my" page (categoryId -5) starts with a settings cell
            if (filterChangeFaceKey.equals(gridFilterList.key)){
                // The banner is appended only when the last row has at most 3 filters. For
                // example, 7 filters gives 7 % 5 = 2, so there are 8 cells and the banner is at
                // position 7. With 9 filters, 9 % 5 = 4, so there are 9 cells and no banner.
                return filterList==null? 1:(filterList.size()%5<=3?filterList.size()+1:filterList.size());
            }
            // For example, a "my" page with 3 downloads has 4 cells: the settings cell at 0 and
            // filters 1 to 3 mapped to list indexes 0 to 2.
            return gridFilterList.categoryId==-5?filterList.size()+1:(filterList==null?0:filterList.size());
        }

        @Override
        public Object getItem(int position) {
            return getFilter(position);
        }
        /**
         * Maps a cell position to a filter, shifting by one on the "my" page because of the
         * settings cell; it returns null for the settings cell and for out-of-range positions.
         */
        public Filter getFilter(int position) {
            Filter filter = null;
            if (gridFilterList.categoryId==-5){
                if (position != 0 && filterList != null && filterList.size() != 0) {
                    filter = filterList.get(position - 1);
                }
            }else if (filterList != null && filterList.size() > position) {
                filter = filterList.get(position);
            }
            return filter;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup container) {
            int type = getItemViewType(position);
            BaseViewHolder filterHolder;
            switch (type) {
                case 0:
                    if (convertView == null) {
                        convertView = LayoutInflater.from(container.getContext()).inflate(R.layout.item_camera_filter, container, false);
                        filterHolder = new BaseViewHolder(convertView);
                        convertView.setTag(filterHolder);
                    } else
                        filterHolder = (BaseViewHolder) convertView.getTag();
                    Filter filter = getFilter(position);
                    if (filter != null)
                        filterHolder.bind(filter, currentFilter == null || currentFilter.id != filter.id);
                    break;
                case 1:
                    if (convertView == null) {
                        convertView = new ImageView(container.getContext());
                        ((ImageView) convertView).setLayoutParams(new AbsListView.LayoutParams(SystemUtils.dpToPx(container.getContext(), 140), SystemUtils.dpToPx(container.getContext(), 67)));
                        int padding = SystemUtils.dpToPx(container.getContext(), 5);
                        ((ImageView) convertView).setPadding(padding, padding, padding, padding);
                        ((ImageView) convertView).setImageResource(R.drawable.face_banner);
                    }
                    break;
                case 2:
                    // The settings cell is built fresh on every call instead of reusing
                    // convertView.
                    convertView = new ImageView(container.getContext());
                    ((ImageView) convertView).setLayoutParams(new AbsListView.LayoutParams(SystemUtils.dpToPx(container.getContext(), 67), SystemUtils.dpToPx(container.getContext(), 67)));
                    int padding = SystemUtils.dpToPx(container.getContext(), 5);
                    ((ImageView) convertView).setPadding(padding, padding, padding, padding);
                    ((ImageView) convertView).setImageResource(R.drawable.camera_filter_setting_selector);
                    break;
            }
            return convertView;
        }

        @Override
        public int getItemViewType(int position) {
            // The banner position equals the filter count, which getCount includes only when the
            // last row has room.
            if(filterChangeFaceKey.equals(gridFilterList.key)&&position==(filterList==null?0:filterList.size())){
                return 1;
            }
            else if (gridFilterList.categoryId==-5&&position==0)
                return 2;
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            return 3;
        }
    }


    /**
     * The banner sends onResult(-11, null, -1). The settings cell hides the panel and opens the
     * manage dialog.
     */
    private AdapterView.OnItemClickListener gridItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Dispatches on the cell type: the banner fires result -11, and the settings cell
            // opens the manage dialog and hides the panel.
            FilterGridAdapter adapter = (FilterGridAdapter) parent.getAdapter();
            if(adapter.getItemViewType(position)==1){
                if(selectListener!=null){
                    selectListener.onResult(-11,null,-1);
                }
            }else if (adapter.getItemViewType(position) == 2) {
                showManageDialog();
                hideView();
                if (listener != null) {
                    listener.onSettingsRequested();
                }
            } else {
                Filter filter = adapter.getFilter(position);
                // A filter in downloadState 2 is applied from its unzip path, and tapping it again
                // while applied un-applies it. A filter in downloadState 0 is downloaded when its
                // supportVersion does not exceed the fixed threshold; otherwise the upgrade dialog
                // is shown.
                if (filter.downloadState == 2) {
                    if (currentFilter != null && currentFilter.id == filter.id) {
                        currentFilter = null;
                        // Detaching all pages and then notifying forces each grid to be re-added
                        // and rebound with the new currentFilter.
                        viewPager.removeAllViews();
                        viewPager.getAdapter().notifyDataSetChanged();
                        if (selectListener != null)
                            selectListener.onResult(1, null, -1);
                    } else {
                        currentFilter = filter;
                        viewPager.removeAllViews();
                        viewPager.getAdapter().notifyDataSetChanged();
                        if (selectListener != null)
                            selectListener.onResult(1, filterManager.downloader.getUnzipPath(filter), filter.id);
                        // The filter is applied and reported before checkLock runs, so a locked
                        // filter is shown briefly and then undone by the score dialog's dismiss
                        // handler.
                        showFilterDesc(filter);
                        checkLock();
                    }
                } else if (filter.downloadState == 0) {
                    if (filter.supportVersion <= 20160715) {
                        filterManager.downloadFilter(new FilterDownloadedCallback(CameraFilterMenu.this,filter,adapter),filter);
                        // Rebinds right away so that the cell can show its new download state
                        // while the download runs.
                        adapter.notifyDataSetChanged();
                    } else {
                        showUpgradeDialog();
                    }
                }
            }
        }
    };

    /**
     * Maps a tab position i to page i + 1.
     */
    AdapterView.OnItemClickListener tabItemClickListener = new FilterTabClickListener(this);

    TextView nameText;

    /**
     * Fades the filter's description in over 200 ms, holds it for 400 ms, then fades it out over
     * 800 ms and hides it. Any animation still running from an earlier tap is cleared first.
     */
    private void showFilterDesc(Filter filter) {
        if (nameText.getAnimation() != null)
            nameText.clearAnimation();
        nameText.setText(filter.desc);
        AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
        alpha.setDuration(200);
        alpha.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                nameText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                nameText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
                        fadeOut.setDuration(800);
                        fadeOut.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                nameText.setVisibility(View.INVISIBLE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        nameText.startAnimation(fadeOut);
                    }
                }, 400);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        nameText.startAnimation(alpha);
    }

    public void refreshPages() {
        if (pagerAdapter != null)
            pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoaded(boolean succeed){
        FilterList f = new FilterList();
        f.categoryId = -5;
        f.hasNew = false;
        f.name = "my";
        f.filterList = filterManager.downloadedFilters;
        allFilterList = f;
        ThreadUtils.postOnMain(new Runnable() {
            @Override
            public void run() {
                updateNewFlag();
                if (tabAdapter != null)
                    tabAdapter.notifyDataSetChanged();
                if (pagerAdapter != null)
                    pagerAdapter.notifyDataSetChanged();
            }
        });
    }

    TabAdapter tabAdapter;
    FilterPagerAdapter pagerAdapter;
    View myTab;
    ViewGroup container;

    /**
     * Creates the dialog on first use. Its button dismisses it and drops the reference, so the
     * next call builds a fresh one.
     */
    final void showUpgradeDialog() {
        if (upgradeDialog == null) {
            upgradeDialog = DialogUtils.generateDialog(context, "当前版本的闪拍校园不支持该功能，请下载新版本", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (upgradeDialog != null) {
                        upgradeDialog.dismiss();
                        upgradeDialog = null;
                    }
                }
            });
        }
        if (!upgradeDialog.isShowing())
            upgradeDialog.show();
    }
}
