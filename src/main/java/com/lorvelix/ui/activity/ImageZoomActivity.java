/*
 * Pages through the image paths from the imgs extra at full size, all selected at first. A check
 * view lets the user toggle each page's selection and shows that page's order among the selected
 * images. onClick keeps the selected boolean array and the selectedPaths list in step, and the
 * send button stays enabled only while at least one image is selected. Leaving returns a list in
 * the result intent: back returns every path with RESULT_OK, the exit button returns the selection
 * with code 17, and send returns it with code 18. The last two also carry the chosen quality.
 */
package com.lorvelix.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.ui.fragment.SelectPicQualityFragment;
import com.lorvelix.ui.view.cropimage.ImageDisplayer;
import com.lorvelix.ui.view.phoneview.HackyViewPager;
import com.lorvelix.ui.view.phoneview.PhotoView;
import com.lorvelix.ui.view.phoneview.PhotoViewAttacher;

import java.util.ArrayList;
import java.util.List;

public class ImageZoomActivity extends QDActivity
		implements View.OnClickListener {


	private HackyViewPager viewPager;
	private TextView sendButton;
	private CheckedTextView checkView;
	/**
	 * Indexed like imagePaths; selected[i] is true when imagePaths.get(i) is in selectedPaths.
	 */
	private boolean[] selected;
	private List<String> imagePaths = new ArrayList<String>();
	/**
	 * Reselected paths are appended at the end, so this order follows the user's clicks rather
	 * than page order.
	 */
	private List<String> selectedPaths = new ArrayList<String>();

	private int currentPosition;
	private ImagePagerAdapter pagerAdapter;
	SelectPicQualityFragment qualityFragment;
	View bottomBar;

	private ViewPager.OnPageChangeListener pageListener = new ImageZoomPageChangeListener(
			this);

	private PhotoViewAttacher.OnPhotoTapListener tapListener = new ImageZoomPhotoTapListener(
			this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_zoom);
		mTintManager.setStatusBarTintResource(R.color.global_bar_color);
		// initViews must come first, because loadData uses the check view, pager, quality fragment
		// and send button that it finds.
		initViews();
		loadData();
	}

	/**
	 * 初始化view
	 */
	private void initViews() {
		bottomBar = findViewById(R.id.photo_relativeLayout);
		checkView = (CheckedTextView) findViewById(R.id.photo_bt_del);

		findViewById(R.id.photo_bt_exit).setOnClickListener(this);

		viewPager = (HackyViewPager) findViewById(R.id.viewpager);

		qualityFragment = (SelectPicQualityFragment) getSupportFragmentManager().findFragmentById(R.id.quality_frag);
		// The send button lives inside the quality fragment's view, so the fragment from the
		// layout must already have its view.
		sendButton = (TextView) qualityFragment.getView().findViewById(R.id.btn_send);
		sendButton.setEnabled(false);//default setting is not chosen image;
		sendButton.setOnClickListener(this);
		checkView.setOnClickListener(this);


	}

	// 加载图片资源
	private void loadData() {
		Intent intent = getIntent();
		currentPosition = intent.getIntExtra("current_img_position", 0);//默认从第一个进来
		imagePaths = intent.getStringArrayListExtra("imgs");
		// The quality byte defaults to 0 and is handed back through getQuality when leaving with
		// finishWithResult.
		byte ClarityType = intent.getByteExtra("ClarityType", (byte) 0);
		qualityFragment.setQuality(ClarityType);
		// 默认全选
		selectedPaths.addAll(imagePaths);
		selected = new boolean[imagePaths.size()];
		for (int i = 0; i < selected.length; i++) {
			selected[i] = true;
		}

		viewPager.setOnPageChangeListener(pageListener);
		pagerAdapter = new ImagePagerAdapter(imagePaths);
		viewPager.setAdapter(pagerAdapter);
		// Sets the check view for the starting page before it is shown.
		updateSelection(currentPosition);
		viewPager.setCurrentItem(currentPosition);
		// An empty list leaves send disabled.
		sendButton.setEnabled(imagePaths.size()>0?true:false);
	}
	
	/**
	 * The label is one plus the number of selected pages before curPos: for selected {true, false,
	 * true} and curPos 2, the label is 2. An unselected page shows no text.
	 */
	void updateSelection( int curPos){
		checkView.setChecked(selected[curPos]);
		if(checkView.isChecked()){
			int label = 1;
			for(int i =0; i< curPos; i++){
				if(selected[i]){
					label++;
				}
			}
			checkView.setText(label + "");
		}else{
			checkView.setText("");
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns all of imagePaths, ignoring the selection and quality, and consumes the
		// key; repeated key events fall through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Intent intent = new Intent();
			intent.putStringArrayListExtra("list", (ArrayList<String>) imagePaths);
			setResult(Activity.RESULT_OK, intent);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.photo_bt_exit:
				finishWithResult(false);
				break;
			case R.id.photo_bt_del: {
				int index = viewPager.getCurrentItem();
				// Selecting appends the path; deselecting removes its first equal entry and
				// disables send once the selection is empty.
				if(selected[index] == false){
					selected[index] = true;
					selectedPaths.add(imagePaths.get(index));
					sendButton.setEnabled(true);
				}else{
					selected[index] = false;
					selectedPaths.remove(imagePaths.get(index));
					if(selectedPaths.size()==0){
						sendButton.setEnabled(false);
					}
				}
				updateSelection(index);
				break;
			}
			case R.id.btn_send:
				finishWithResult(true);
				break;

			default:
				break;
		}

	}

	class ImagePagerAdapter extends PagerAdapter {

		private List<String> paths = new ArrayList<String>();
		private LayoutInflater inflater;

		public ImagePagerAdapter(List<String> paths) {
			// Keeps the same list object as imagePaths.
			this.paths = paths;
			inflater = getLayoutInflater();
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager rebuild every page whenever notifyDataSetChanged is
			// called.
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Inflated without attaching, then added to the pager by hand below. The view itself
			// is the page key, which isViewFromObject compares by identity.
			View itemView = inflater.inflate(R.layout.item_pager_image_normal,
					container, false);

			final PhotoView mImageView = (PhotoView) itemView
					.findViewById(R.id.image);
			mImageView.setOnPhotoTapListener(tapListener);
			mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			ImageDisplayer.getInstance(ImageZoomActivity.this).displayBmp(mImageView, null, paths.get(position), false);

			((ViewPager) container).addView(itemView, 0);
			return itemView;

		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getCount() {
			return paths.size();
		}

	}

	/**
	 * 选择完成，点击完成按钮返回
	 * @param isCompleted  是否点击完成
	 */
	private void finishWithResult(boolean isCompleted) {
		Intent intent = new Intent();
		intent.putStringArrayListExtra("list",
				(ArrayList<String>) selectedPaths);
		intent.putExtra("ClarityType", qualityFragment.getQuality());
		// 18 marks a finish through send and 17 a finish through exit, so the caller can tell them
		// apart; both return the selected paths.
		setResult(isCompleted ? 18 : 17, intent);
		this.finish();
	}
}
