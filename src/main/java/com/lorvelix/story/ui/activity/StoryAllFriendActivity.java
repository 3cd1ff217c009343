/*
 * Lists friends' story groups in a parent/child RecyclerView and keeps that list current from live
 * story notifications. onCreate registers the handler with StoryNotifyManager for what 535 and
 * onDestroy unregisters it, while the first load starts in onPostCreate through
 * StoryAllFriendLoadTask. Messages of one type prepend a story to its owner's group or create a
 * new top group, and messages of another type remove a story and drop the group once it is empty.
 * storyItems is handed to the adapter and edited in place, with each edit followed by the matching
 * notify call, and finish reports RESULT_OK when anything changed.
 */
package com.lorvelix.story.ui.activity;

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
import com.lorvelix.common.prefs.ComponentCache;
import com.lorvelix.components.common.network.data.ComponentUserInfo;
import com.lorvelix.components.common.utils.CommonUtil;
import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.components.story.model.net.data.StoryUserInfo;
import com.lorvelix.story.controller.StoryNotifyManager;
import com.lorvelix.story.controller.StoryShareUtil;
import com.lorvelix.story.model.StoryGroup;
import com.lorvelix.story.model.StoryIdSet;
import com.lorvelix.story.model.UserStoryGroup;
import com.lorvelix.story.net.data.StoryNotifyMsg;
import com.lorvelix.story.ui.adapter.StoryPersonAdapter;
import com.lorvelix.ui.activity.QDActivity;
import com.lorvelix.ui.view.DialogUtils;
import com.lorvelix.utils.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StoryAllFriendActivity extends QDActivity implements View.OnClickListener{
	private static final String TAG = StoryAllFriendActivity.class.getSimpleName();
	RecyclerView recyclerView;

	boolean loading;
	StoryPersonAdapter storyAdapter;
	/**
	 * Set when a notification inserts or removes a story, and read by finish to choose the result
	 * code.
	 */
	private boolean dataChanged = false;
	boolean storyDeleted = false;

	/**
	 * Receives a new StoryUserInfo at index 0 whenever a notification creates a group.
	 */
	List<StoryUserInfo> userStoryList = new ArrayList<>();
	/**
	 * Indexes in this list are the parent positions passed to the adapter's notify calls.
	 */
	List<StoryGroup> storyItems = new ArrayList<>();
	/**
	 * Kept so onDestroy can dismiss a menu that is still on screen.
	 */
	Dialog menuDialog = null;

	/**
	 * Opened for a result so the caller learns through RESULT_OK that the story list changed.
	 */
	public static void start(Activity act, int requestCode) {
		Intent intent = new Intent(act, StoryAllFriendActivity.class);
		act.startActivityForResult(intent, requestCode);
	}

	/**
	 * Only what 535 is handled. msg.obj is cast to StoryNotifyMsg and dispatched on its source
	 * msg_type, and nothing happens until initRecyclerView has created the adapter.
	 */
	@Override
	protected void handleContextMessage(Message msg) {
		super.handleContextMessage(msg);
		switch (msg.what) {
		case 535:
			LogUtils.log("WTEST","N_FLAG_NEW_SNAPSHOT");
			if(storyAdapter!=null) {
				StoryNotifyMsg notifyMsg = (StoryNotifyMsg)msg.obj;
				if (notifyMsg != null && notifyMsg.mMsg != null) {
					LogUtils.log("WTEST","msg_type:"+notifyMsg.mMsg.msg_type);
					// Insert path: runs only for an unread message whose sender's jid is not in
					// the cached story_greylist_cache set and whose story is present and not
					// deleted.
					if(1001340 == notifyMsg.mMsg.msg_type){
						if(!notifyMsg.mMsg.is_read) {
							ComponentUserInfo userInfo = notifyMsg.userInfo;
							StoryIdSet set = ComponentCache.getInstance().load("story_greylist_cache",StoryIdSet.class);
							// A greylisted sender ends the case through break, so no story is
							// added.
							if(set!=null&& set.storyIds!=null && set.storyIds.contains(userInfo.jid)){
								break;									
							}
							StoryInfo storyInfo = notifyMsg.storyInfo;
							if(storyInfo!=null && !storyInfo.hasDeleted()) {
								boolean contains = false;
								int index = -1;
								// Linear search for the group whose user equals the sender by
								// userInfo.equals; index stays -1 when nothing matches.
								for (int i = 0; i < storyItems.size(); i++) {
									StoryGroup group = storyItems.get(i);
									if (group!=null && group instanceof UserStoryGroup) {
										StoryUserInfo sInfo = ((UserStoryGroup) group).user;
										if (sInfo != null && sInfo.userInfo.equals(userInfo)) {
											contains = true;
											index = i;
											break;
										}
									}
								}
								LogUtils.log("WTEST","contains:"+contains);
								// New sender: build a one-story StoryUserInfo and put it at
								// position 0 of both lists so the newest sender shows first, with
								// one parent insert for the one added group.
								if (!contains){
									// user story
									StoryUserInfo info = new StoryUserInfo();
									info.userInfo = userInfo;
									info.thumUrl=storyInfo.thumbnail;
									info.time=storyInfo.ctime;
									info.storyCount++;
									info.unreadStoryCount++;
									storyInfo.userInfo = userInfo;
									storyInfo.msg_id = notifyMsg.mMsg.msg_id;
									storyInfo.mMsg = notifyMsg;
									info.firstPlayStory = storyInfo;
									info.unreadStoryList.add(storyInfo);
									userStoryList.add(0,info);
									storyItems.add(0, StoryShareUtil.buildUserGroup(info));

									storyAdapter.notifyParentItemRangeInserted(0,1);
									dataChanged = true;
								}else{
									// add Story
									StoryUserInfo sInfo = ((UserStoryGroup)storyItems.get(index)).user;
									LogUtils.log("WTEST","sInfo:"+sInfo);
									if(!sInfo.unreadStoryList.contains(storyInfo)){
										sInfo.storyCount++;
										sInfo.unreadStoryCount++;
										storyInfo.userInfo = userInfo;
										storyInfo.msg_id = notifyMsg.mMsg.msg_id;
										storyInfo.mMsg = notifyMsg;
										storyInfo.indexType = 1;
										sInfo.firstPlayStory = storyInfo;
										sInfo.unreadStoryList.add(0, storyInfo);
									}
									
									List storylist = storyItems.get(index).getStories();
									if(!storylist.contains(storyInfo)) {
										storylist.add(0, storyInfo);
										// Child position 0 matches the add(0, ...) just above, and
										// the parent change refreshes the group header.
										storyAdapter.notifyChildItemInserted(index, 0);
										storyAdapter.notifyParentItemChanged(index);
										dataChanged = true;
									}
								}
							}
						}
					}else if(1001335 == notifyMsg.mMsg.msg_type){
						// Removal path: the owning group is found by comparing the group user's
						// jid with the story's jid.
						StoryInfo storyInfo = notifyMsg.storyInfo;
						if(storyInfo != null) {
							boolean contains = false;
							int index = -1;
							for (int i = 0; i < storyItems.size(); i++) {
								StoryGroup group = storyItems.get(i);
								if (group!=null && group instanceof UserStoryGroup) {
									StoryUserInfo sInfo = ((UserStoryGroup)group).user;
									if (sInfo != null && sInfo.userInfo.jid.equals(storyInfo.jid)) {
										contains = true;
										index = i;
										break;
									}
								}
							}
							LogUtils.log("WTEST","contains:"+contains);
							if(contains){
								LogUtils.log("WTEST","sInfo:"+((UserStoryGroup)storyItems.get(index)).user);
								List<?> storylist = storyItems.get(index).getStories();
								if (storylist.contains(storyInfo)) {
									// Despite its name this is the story's position in the list,
									// used as the child position; it has to be read before remove
									// shifts the later items.
									int removeCount = storylist.indexOf(storyInfo);
									storylist.remove(storyInfo);
									dataChanged = true;
									// When the last story goes, the group leaves storyItems before
									// both notifications, e.g. a one-story group at index 2 sends
									// child (2, 0) and then parent 2.
									if(storylist.isEmpty()){
										storyItems.remove(index);
										storyAdapter.notifyChildItemRemoved(index, removeCount);
										storyAdapter.notifyParentItemRemoved(index);
									}else{
										storyAdapter.notifyChildItemRemoved(index, removeCount);
										storyAdapter.notifyParentItemChanged(index);
										// A group left with a single story gets a second parent
										// change notification.
										if(storylist.size() == 1){
											storyAdapter.notifyParentItemChanged(index);
										}
									}
								}
							}
						}
					}
				}
			}
			break;
		default:
			break;

		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered before the views exist; handleContextMessage copes with this by checking
		// storyAdapter for null.
		StoryNotifyManager.getInstance().startSync(535, mHandler);
		mTintManager.setStatusBarTintColor(Color.WHITE);
		setStatusBarWhiteMode(this);
		setContentView(R.layout.activity_all_friend_story);
		initTitleBar();
		initRecyclerView();
	}

	/**
	 * Loading waits until onCreate has built the adapter that the results go into.
	 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		loadStories();
	}

	private void initTitleBar() {
		((TextView) findViewById(R.id.actionbar_title)).setText("所有好友故事更新");
		((ImageView) findViewById(R.id.actionbar_back)).setOnClickListener(this);
	}
	
	private void initRecyclerView() {
		recyclerView = (RecyclerView) findViewById(R.id.recycler_all_friend_story);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		storyAdapter = new StoryPersonAdapter(this, storyItems);
		storyAdapter.setItemClickListener(new StoryAllFriendLongClickListener(this));
		recyclerView.setAdapter(storyAdapter);
	}

	private void loadStories() {
		if (!loading) {
			loading = true;
			StoryAllFriendLoadTask loadTask = new StoryAllFriendLoadTask(this);
			loadTask.start();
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

	final void showStoryMenu(final int position, StoryUserInfo info, final UserStoryGroup group) {
		String mDisplayName = CommonUtil.getDisplayName(info.userInfo.jid, info.userInfo.name, false);
		// The dialog is built and shown only while the activity is not destroyed, since a dialog
		// cannot be shown on a finished window.
		if (!isDestory) {
			menuDialog = DialogUtils.generateListDialog(this, Arrays.asList(getResources().getStringArray(R.array.story_buddy_menus_arr)), mDisplayName,
					new StoryAllFriendDeleteListener(this, group, info));
			menuDialog.show();
		}
	}

	@Override
	public void finish() {
		// RESULT_OK goes back when notifications changed the list, storyDeleted is set, or no
		// groups remain; otherwise the result code is not touched here.
		if (dataChanged || storyDeleted || storyItems.isEmpty()) {
			setResult(RESULT_OK);
		}
		super.finish();
	}
	

	@Override
	protected void onDestroy() {
		// A dialog still showing at destroy time would leak its window, so it is dismissed first.
		if (menuDialog != null && menuDialog.isShowing()) {
			menuDialog.dismiss();
		}
		super.onDestroy();
		// Pairs with startSync in onCreate through the same what and handler, so no more
		// notifications reach this activity.
		StoryNotifyManager.getInstance().stopSync(535, mHandler);
	}
}
