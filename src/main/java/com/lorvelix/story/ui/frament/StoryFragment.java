package com.lorvelix.story.ui.frament;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.cardinalsolutions.android.arch.autowire.AndroidAutowire;
import com.cardinalsolutions.android.arch.autowire.AndroidView;
import com.lorvelix.campus.R;
import com.lorvelix.components.common.widget.FragmentAdapter;
import com.lorvelix.listener.ListenerRegistry;
import com.lorvelix.story.controller.StoryNotifyManager;
import com.lorvelix.ui.activity.MainActivity;
import com.lorvelix.ui.fragment.LazyFragment;
import com.lorvelix.utils.LogUtils;

import java.util.HashSet;

/**
 * Two-tab pager, with friends at index 0 and school at index 1. As a registry listener it
 * refreshes the friends page's first item on change.
 */
public class StoryFragment extends LazyFragment implements ListenerRegistry.Listener {

    private static final String TAG = StoryFragment.class.getSimpleName();

    private View contentView;

    @AndroidView(R.id.actionbar_notify)
    private View notifyView;
    @AndroidView(R.id.viewpager_story)
    ViewPager viewPager;
    @AndroidView(R.id.tv_tab_friend)
    View friendTab;
    @AndroidView(R.id.tv_tab_school)
    View schoolTab;
    @AndroidView(R.id.layout_yellow_line)
    View yellowLine;
    @AndroidView(R.id.components_new_msg_layout)
    private View newMsgLayout;
    @AndroidView(R.id.components_new_msg_tv)
    private TextView newMsgText;

    private FragmentAdapter pagerAdapter;

    private Handler messageHandler;

    // children fragment
    private StoryFriendFragment friendFragment;
    private StoryFriendCoverFragment friendCoverFragment;
    private StorySchoolFragment schoolFragment;

    private View.OnClickListener tabClickListener = new StoryTabClickListener(this);

    int currentPage = 0;
    private ViewPager.OnPageChangeListener pageChangeListener = new StoryPageChangeListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        messageHandler = new MessageHandler();

    }

    @Override
    public void onCreateViewLazy(Bundle savedInstanceState) {
        contentView = layoutInflater.inflate(R.layout.fragment_story, null, false);
        setContentView(contentView);
        AndroidAutowire.autowireFragment(this, this.getClass(), contentView, getActivity());

        bindClicks();
        initTabs();
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    private void initTabs() {
        friendTab.setSelected(true);
        schoolTab.setSelected(false);

        friendTab.setOnClickListener(tabClickListener);
        schoolTab.setOnClickListener(tabClickListener);

        // The page order fixes the indices used by selectPage(1), showFirstPage and currentPage.
        pagerAdapter = new FragmentAdapter(getChildFragmentManager());
        friendFragment = StoryFriendFragment.newInstance(false);
        friendCoverFragment = StoryFriendCoverFragment.newInstance(false);
        pagerAdapter.addFragment(friendFragment);
        schoolFragment = StorySchoolFragment.newInstance(false);
        pagerAdapter.addFragment(schoolFragment);
        viewPager.setAdapter(pagerAdapter);

        // The second tab is chosen before the page-change listener is attached, so that listener
        // does not fire for this initial switch.
        if (getArguments() != null && getArguments().getBoolean("extra.story.to.second.tab", false)) {
            selectSchoolTab();
        }

        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    private void bindClicks() {
        notifyView.setOnClickListener(notifyClickListener);
        newMsgLayout.setOnClickListener(notifyClickListener);
    }

    private View.OnClickListener notifyClickListener = new StoryNotifyClickListener(this);

    public static StoryFragment newInstance(boolean lazyLoad, boolean showSecondTab) {
        StoryFragment fragment = new StoryFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("intent_boolean_lazyLoad", lazyLoad);
        bundle.putBoolean("extra.story.to.second.tab", showSecondTab);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void refreshBadge() {
        if (isAdded()) {
            setNewMsgVisible(true);
        }
    }

    private void setNewMsgVisible(boolean visible) {
        if (visible) {
            int count = StoryNotifyManager.getInstance().getUnreadCount();
            // The badge appears only for an unread count above 0. Otherwise the layout is hidden.
            if (count > 0) {
                MainActivity.setBadgeCount(getActivity(), newMsgText, count);
                newMsgLayout.setVisibility(View.VISIBLE);
            } else {
                newMsgLayout.setVisibility(View.GONE);
            }
        } else {
            newMsgLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // Dropping the handler reference on destroy stops further use of it.
        messageHandler = null;
        super.onDestroy();
    }

    @Override
    public void onResumeLazy() {
        super.onResumeLazy();
        LogUtils.log(TAG, "onResume");

        refreshBadge();
    }

    public void onIdsUpdated(HashSet<String> ids) {
    }

    public void refreshCurrentPage() {
        if (!isAdded() || pagerAdapter == null) {
            return;
        }
        // currentPage must match the pager index for the right child to be scrolled to the top.
        if (pagerAdapter.getItem(currentPage) instanceof StoryFriendCoverFragment) {
            ((StoryFriendCoverFragment) pagerAdapter.getItem(currentPage)).scrollToTop();
        }
        if (pagerAdapter.getItem(currentPage) instanceof StoryFriendFragment) {
            ((StoryFriendFragment) pagerAdapter.getItem(currentPage)).scrollToTop();
        }
        if (pagerAdapter.getItem(currentPage) instanceof StorySchoolFragment) {
            ((StorySchoolFragment) pagerAdapter.getItem(currentPage)).scrollToTop();
        }
    }

    public void onPageShown() {

    }

    public void onVisibilityChanged(boolean hidden) {

    }

    public void showFirstPage() {
        selectPage(0);
    }

    private void selectSchoolTab() {
        friendTab.setSelected(false);
        schoolTab.setSelected(true);

        selectPage(1);
    }

    private void selectPage(int position) {
        // Before the view is created viewPager is null, so the call is skipped.
        if (!isAdded() || viewPager == null) {
            return;
        }
        // false switches pages without a smooth scroll.
        viewPager.setCurrentItem(position, false);
    }

    private class MessageHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // Messages arriving after the fragment is detached are dropped.
            if (!isAdded()) {
                return;
            }
            switch (msg.what) {

            }
            super.handleMessage(msg);
        }
    }

    @Override
    public void onChanged() {
        // The update is skipped while the fragment is detached or before the friends page exists.
        if (!isAdded() || friendFragment == null) {
            return;
        }
        friendFragment.notifyMyStoryChanged();
    }
}
