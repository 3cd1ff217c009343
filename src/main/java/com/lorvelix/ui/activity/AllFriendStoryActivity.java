/*
 * Shows the friends who have story updates in a vertical RecyclerView, and returns RESULT_OK to
 * the caller when something may have changed. onCreate registers mHandler with StoryNotifyManager
 * under code 535, and each 535 message triggers loadStoryUsers; onDestroy unregisters the same
 * pair. Loads run on LoadFriendStoriesTask threads guarded by the loading flag, and onPostCreate
 * separately starts an AllFriendStoryClearRunnable. Long-pressing a row opens a menu dialog whose
 * listener receives the row's user and index.
 */
package com.lorvelix.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.components.common.utils.CommonUtil;
import com.lorvelix.components.story.model.net.data.StoryUserInfo;
import com.lorvelix.story.controller.StoryNotifyManager;
import com.lorvelix.ui.adapter.StoryUserAdapter;
import com.lorvelix.ui.view.DialogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AllFriendStoryActivity extends QDActivity implements View.OnClickListener {

    static final String simpleName = AllFriendStoryActivity.class.getSimpleName();

    /**
     * storyUsers is the list the adapter displays; allUsers is kept separately.
     */
    List<StoryUserInfo> allUsers = new ArrayList<>();
    ArrayList<StoryUserInfo> storyUsers = new ArrayList<>();
    StoryUserAdapter storyAdapter;
    /**
     * While true, further load requests are dropped rather than queued.
     */
    boolean loading;
    /**
     * friendsChanged and storyChanged are read only in finish to decide the result code.
     */
    boolean friendsChanged = false;
    boolean storyChanged = false;
    Dialog menuDialog = null;


    public static void start(Activity activity, int reqCode) {
        // Started for a result, so the caller sees the RESULT_OK set in finish.
        activity.startActivityForResult(new Intent(activity, AllFriendStoryActivity.class), reqCode);
    }


    @Override
    protected void handleContextMessage(Message msg) {
        super.handleContextMessage(msg);
        switch (msg.what) {
            // Uses the same code registered with startSync in onCreate.
            case 535:
                loadStoryUsers();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the layout is set, so update messages arriving during setup still
        // trigger loads.
        StoryNotifyManager.getInstance().startSync(535, mHandler);
        mTintManager.setStatusBarTintColor(Color.WHITE);
        setStatusBarWhiteMode(this);
        setContentView(R.layout.activity_all_friend_story);
        initTitleBar();
        initRecyclerView();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        startUserLoadThread();
    }

    private void startUserLoadThread() {
        new AllFriendStoryClearRunnable(this).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume; the loading guard stops overlapping loads.
        loadStoryUsers();
    }

    private void initTitleBar() {
        TextView tvTitle = (TextView) findViewById(R.id.actionbar_title);
        tvTitle.setText("所有好友故事更新");
        ImageView ivLeft = (ImageView) findViewById(R.id.actionbar_back);
        ivLeft.setOnClickListener(this);
    }

    private RecyclerView recyclerView;
    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_all_friend_story);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        storyAdapter = new StoryUserAdapter(this, storyUsers);
        storyAdapter.setOnItemClickListener(new StoryItemClickListener(this));
        storyAdapter.setOnItemLongClickListener(new StoryUserClickListener(this));
        recyclerView.setAdapter(storyAdapter);
    }

    private void loadStoryUsers() {
        // The flag is set before the thread starts, so a second call in the meantime is ignored.
        if (!loading) {
            loading = true;
            new LoadFriendStoriesTask(this).start();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_back:
                finish();
                break;
        }
    }

    void showUserMenu(int index, final StoryUserInfo userInfo) {
        final String name = CommonUtil.getDisplayName(userInfo.userInfo.jid, userInfo.userInfo.name, false);
        // The dialog is kept in menuDialog, and the listener gets userInfo and index so the chosen
        // menu item acts on that row.
        menuDialog = DialogUtils.generateListDialog(this,
                Arrays.asList(getResources().getStringArray(R.array.story_buddy_menus_arr)),
                name,
                new StoryUserItemListener(this, userInfo, index)
        );
        menuDialog.show();
    }

    @Override
    public void finish() {
        // An empty list also returns RESULT_OK. For example, with no changes and no users left,
        // the caller is still told to refresh.
        if (friendsChanged || storyChanged || storyUsers.isEmpty()) {
            setResult(RESULT_OK);
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Must use the same code and handler as startSync to remove the registration.
        StoryNotifyManager.getInstance().stopSync(535, mHandler);
    }
}
