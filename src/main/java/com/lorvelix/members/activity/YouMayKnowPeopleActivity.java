/*
 * Shows a four-column grid of suggested schoolmates passed in by the launching intent, and moves
 * on to the main screen when the enter button is tapped. readIntentData must run before initViews,
 * because the adapter is built from the schoolmates list.
 */
package com.lorvelix.members.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.entity.UserInfo;
import com.lorvelix.members.adapter.PeopleAdapter;
import com.lorvelix.ui.activity.MainActivity;
import com.lorvelix.ui.activity.QDActivity;
import com.lorvelix.utils.ActivityTransitions;
import com.lorvelix.utils.LogUtils;

import java.util.List;

/**
 * 建议关注的人
 *
 */
public class YouMayKnowPeopleActivity extends QDActivity implements View.OnClickListener {
	private RecyclerView peopleRecycler;
	private PeopleAdapter peopleAdapter;
	/**
	 * Filled by an unchecked cast from the serializable extra and handed to PeopleAdapter as is.
	 */
	private List<UserInfo> schoolmates;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_you_may_know_people);
		mTintManager.setStatusBarTintResource(R.color.white_80_transparent);
		setStatusBarWhiteMode(this);
		readIntentData();
		initViews();
	}
	
	private void readIntentData() {
		Intent intent = getIntent();
		schoolmates = (List<UserInfo>)intent.getSerializableExtra(FindSchoolMateActivity.SCHOOL_MATES);
		// The SCHOOL_MATES extra must be present, because this log line reads the list's size.
		LogUtils.log(TAG, "mSchoolmatesize:" + schoolmates.size());
	}
	
	/**
	 * 初始化视图
	 */
	private void initViews() {
		// Both title buttons are INVISIBLE, so this screen offers no back button while their space
		// in the title bar stays.
		findViewById(R.id.campus_title_right_btn).setVisibility(View.INVISIBLE);
		findViewById(R.id.campus_title_back).setVisibility(View.INVISIBLE);
		((TextView)findViewById(R.id.campus_title)).setText(getString(R.string.you_may_know_people));
		findViewById(R.id.enter_we).setOnClickListener(this);
		peopleRecycler = (RecyclerView)findViewById(R.id.peoples_recyclerview);
		// Besides the list, the adapter also receives the activity's mHandler.
		peopleAdapter = new PeopleAdapter(this, schoolmates, mHandler);
		GridLayoutManager  recyclerManager = new GridLayoutManager(this, 4);
		peopleRecycler.setLayoutManager(recyclerManager);
		peopleRecycler.setAdapter(peopleAdapter);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.enter_we:
			// Opens MainActivity through startToStory, then finishes so that going back from there
			// does not return here, and only then applies the slide transition.
			MainActivity.startToStory(YouMayKnowPeopleActivity.this);
			finish();
			ActivityTransitions.slideInFromRight(this);
			break;
		}
	}
}
