/*
 * Lists the photo album buckets held by the shared AlbumRepository in a ListView. The title bar is
 * tinted with the album colour, its back button is hidden and its right-hand button reads cancel.
 * onCreate loads the bucket list before building the views, because the adapter is bound to
 * whatever list buckets refers to at that moment. Item clicks and the cancel button are handled by
 * separate listener classes that receive this activity. selectBucket keeps at most one bucket
 * flagged as selected and then redraws the list.
 */
package com.lorvelix.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.model.AlbumBucket;
import com.lorvelix.ui.adapter.PhotoBucketAdapter;
import com.lorvelix.utils.AlbumRepository;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.List;

public class ImageBucketChooseActivity extends Activity {

	private ListView listView;
	private PhotoBucketAdapter adapter;
	private AlbumRepository bucketManager;
	
	List<AlbumBucket> buckets = new ArrayList<AlbumBucket>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.act_image_bucket_choose);
		bucketManager = AlbumRepository.getInstance();
		
		// Order matters: loadBuckets replaces the buckets field, and initViews hands that list to
		// the adapter, so swapping the two calls would bind the adapter to the empty initial list.
		loadBuckets();
		initViews();
	}

	/**
	 * load bucket data from bucket manager
	 */
	private void loadBuckets() {
		// The returned list replaces the initial empty one; the loop below only prints each
		// bucket's name and count to standard output.
		buckets = bucketManager.getBucketList(false);
		
		for(int i = 0; i < buckets.size(); i++) {
			System.out.println(buckets.get(i).bucketName + buckets.get(i).count );
		}
	}
	
	/**
	 * initialize all views
	 */
	private void initViews() {
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.color_album_title);
		findViewById(R.id.action_bar).setBackgroundResource(R.color.color_album_title);
		// 1.设置listview
		listView = (ListView) findViewById(R.id.listview);
		adapter = new PhotoBucketAdapter(this, buckets);
		listView.setAdapter(adapter);
		
		TextView title_tv = (TextView) findViewById(R.id.actionbar_title);
		title_tv.setTextColor(getResources().getColor(R.color.white));
		title_tv.setText(R.string.picker_image_album_bucket);
		
		
		listView.setOnItemClickListener(new ImageBucketItemClickListener(this));
		
		findViewById(R.id.actionbar_back).setVisibility(View.GONE);
		
		TextView cancelView = (TextView) findViewById(R.id.right_tv_btn);
		cancelView.setVisibility(View.VISIBLE);
		cancelView.setText(R.string.cancel);
		cancelView.setTextColor(getResources().getColorStateList(R.color.actionbar_btn_text_color_white));
		
		cancelView.setOnClickListener(new ImageBucketCancelClickListener(this));
	}
	
	/**
	 * switch selected bucket from current index to new index
	 * @param index which need be selected.
	 */
	final void selectBucket(int index) {
		// With index in range, exactly one bucket ends up selected: for example, index 2 of 4
		// gives flags false, false, true, false. An index outside the range clears all of them. It
		// uses adapter, so it must not run before initViews.
		final int size = buckets.size();
		for(int i = 0; i != size; i ++) {
			if(i == index) {
				buckets.get(i).selected = true;
			}
			else {
				buckets.get(i).selected = false;
			}
		}
		adapter.notifyDataSetChanged();
	}
	
}
