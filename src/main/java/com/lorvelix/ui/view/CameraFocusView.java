/*
 * Focus indicator built from an inflated layout and run as a chain of view animations tracked by
 * mState: 0 placed, 1 inner ring animating, 2 outer ring animating, 3 ending. showView places the
 * layout around a touch point and starts the inner animation; the shared mAnimationListener then
 * moves on to the outer ring, then to the success or failure ending chosen by setResult, and after
 * the ending hides mCameraView and notifies mCallBack. showView only acts in states 0 and 3, so a
 * new tap is ignored while the rings animate.
 */
package com.lorvelix.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lorvelix.campus.R;
import com.lorvelix.utils.SystemUtils;

public class CameraFocusView extends FrameLayout {

	private ImageView mInnerIv;
	private ImageView mOuterIv;
	private Context mContext;

	private View view;
	 View mCameraView;
	Animation.AnimationListener mCallBack;

	public CameraFocusView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		initView();
	}

	private void initView() {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, so addView gives it FrameLayout.LayoutParams, which showView
		// casts and edits.
		view = inflater.inflate(R.layout.camera_focus_view, null);
		mCameraView =  view
				.findViewById(R.id.camera_focus_view);
		mInnerIv = (ImageView) view.findViewById(R.id.camera_focus_inner);
		mOuterIv = (ImageView) view.findViewById(R.id.camera_focus_out);
		addView(view);
	}

	public void showView(int x, int y) {
		if (mState == 3|| mState ==0) {
			mCameraView.setVisibility( View.VISIBLE);
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view
					.getLayoutParams();
			// The top-left corner goes 100 dp left of and above the touch point; e.g. at density
			// 2, a tap at (500, 700) gives margins 300 and 500.
			layoutParams.leftMargin = x
					- SystemUtils.dpToPx( mContext, 100);
			layoutParams.topMargin = y
					- SystemUtils.dpToPx(mContext,
							100);
			((FrameLayout) view).setLayoutParams(layoutParams);
			// Set before the clearAnimation calls, so an end callback they trigger matches no
			// branch of mAnimationListener.
			mState = 0;
			mInnerIv.clearAnimation();
			mOuterIv.clearAnimation();
			mCameraView.clearAnimation();
			showInnerAnim();	
		}
	}

	private void showInnerAnim() {
		mState = 1;
		mOuterIv.setVisibility(View.INVISIBLE);
		AnimationSet animationSet = new AnimationSet(true);

		// The set runs the expand and fade-in over 0-400 ms, then two 200 ms settle scales from
		// 400 and 600 ms, 800 ms in all; the listener's end fires once for the whole set.
		ScaleAnimation expand = new ScaleAnimation(0f, 1.1f, 0f, 1.1f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		expand.setDuration(400);
		animationSet.addAnimation(expand);

		AlphaAnimation alhpa = new AlphaAnimation(0f, 1f);
		alhpa.setDuration(400);
		animationSet.addAnimation(alhpa);

		ScaleAnimation d1 = new ScaleAnimation(1.1f, 0.96f, 1.1f, 0.96f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		d1.setDuration(200);
		d1.setStartOffset(400);
		animationSet.addAnimation(d1);

		ScaleAnimation d2 = new ScaleAnimation(0.96f, 1f, 0.96f, 1f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		d2.setDuration(200);
		d2.setStartOffset(600);
		animationSet.addAnimation(d2);

		animationSet.setAnimationListener(mAnimationListener);
		mInnerIv.startAnimation(animationSet);
	}

	Animation.AnimationListener mAnimationListener = new Animation.AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			if(mState == 2){
				// isSucess is read only here, so setResult must be called before the outer ring
				// animation ends to pick the success ending.
				if(isSucess){
					showSucEndAnim();
				}else {
					showFailEndAnim();
				}
			}else if(mState == 1){
				showOutAnim();
			}else if(mState ==3){
				// mCallBack receives null, not the finished animation.
				mCameraView.setVisibility( View.GONE);
				if(mCallBack!=null){
					mCallBack.onAnimationEnd(null);
				}
			}
		}
	};

	 final void showOutAnim() {
		mOuterIv.setVisibility(View.VISIBLE);
		AnimationSet animationSet = new AnimationSet(true);
		AlphaAnimation alpah = new AlphaAnimation(0f, 1f);
		alpah.setDuration(200);
		animationSet.addAnimation(alpah);

		RotateAnimation rotateAnim = new RotateAnimation(0, 120f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateAnim.setDuration(1000);
		animationSet.addAnimation(rotateAnim);
		animationSet.setAnimationListener(mAnimationListener);
		mOuterIv.startAnimation(animationSet);
		 // Assigned after startAnimation; the end callback arrives on a later frame, so it sees
		 // state 2.
		 mState = 2;
	}

	protected void showSucEndAnim() {
		AnimationSet set = new AnimationSet(true);
		AlphaAnimation first = new AlphaAnimation(1f, 0.5f);
		first.setDuration(30);
		set.addAnimation(first);
		ScaleAnimation scale = new ScaleAnimation(1, 2, 1, 2,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		scale.setDuration(400);
		// Fades to half in 30 ms, then from 230 ms scales to 2x while fading out over 400 ms, 630
		// ms in total.
		scale.setStartOffset(230);
		set.addAnimation(scale);
		AlphaAnimation hide = new AlphaAnimation(0.5f, 0f);
		hide.setDuration(400);
		hide.setStartOffset(230);
		set.addAnimation(hide);
		set.setAnimationListener(mAnimationListener);
		mCameraView.startAnimation(set);
		 mState = 3;
	}

	final void showFailEndAnim() {
		AlphaAnimation alpah = new AlphaAnimation(1f, 0f);
		alpah.setDuration(200);
		alpah.setAnimationListener(mAnimationListener);
		mCameraView.startAnimation(alpah);
		 mState = 3;
	}

	public void setAnimationListener(Animation.AnimationListener mCallBack) {
		this.mCallBack = mCallBack;
	}
	 
	 boolean isSucess = false;
	 public void setResult(boolean result) {
		 this.isSucess = result;
	 }
	 
	 int mState =0;
	  
}
