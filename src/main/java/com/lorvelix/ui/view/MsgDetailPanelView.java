/*
 * Drop-down detail panel for a message screen. It inflates one layout holding a settings grid of
 * icon and label cells and, in group mode, a member grid plus an exit button. showAnim and
 * closeAnim slide the scroll area and its background between y = -endHeight and 0. One shared
 * listener then hides the whole view after a close, or shows the bottom shadow after an open, and
 * sets isAnimEnd back to true. Subclasses get clicks, close, exit, member deletion and the
 * mid-point of the icon animation through abstract callbacks. Call initSetView or initGroupView
 * before showAnim, and only after layout, because the first showAnim measures heights.
 */
package com.lorvelix.ui.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.entity.GroupMember;
import com.lorvelix.ui.adapter.GroupMemberAdapter;
import com.lorvelix.utils.LogUtils;
import com.lorvelix.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class MsgDetailPanelView extends LinearLayout {
    static final String TAG = MsgDetailPanelView.class.getSimpleName();
    /**
     * Modes accepted by initSetView; initGroupView always sets STATE_GROUP.
     */
    public static final int STATE_SINGLE = 0;
    public static final int STATE_GROUP = 1;
    private View mMainView;
    /**
     * False while a slide or click animation runs; backdrop touches are ignored until the shared
     * listener sets it back to true.
     */
    boolean isAnimEnd = true;
    /**
     * Stays -1 until initSetView or initGroupView sets a mode; with -1, grid clicks only reach
     * onSetGridItemClik.
     */
    int mState = -1;
    /**
     * Position of the last grid item given the shrink animation, passed to onAnimRepeat together
     * with mPressedIv.
     */
    int mClikIndex = -1;
    private List<GroupMember> members = new ArrayList<GroupMember>();
    private MyGridLayout mSetGridLayout;
    private NoScrollGridView mGridView;
    private ScrollView mScrollView;
    private View mTouchView;
    /**
     * Distance the panel slides, measured once on the first showAnim.
     */
    private int endHeight;
    View mBottomShadow;
    /**
     * Direction of the current or last slide, read by the listener when an animation ends.
     */
    boolean isShow = false;
    public Context mContext;
    private WrapGroundLinearlayout mGroundLinearlayout;
    private View mBaseBg;
    private View mMarginLine;
    private Button mExitBtn;
    private GroupMemberAdapter mAdapter;
    ImageView mPressedIv;
    private boolean isFirst;

    public MsgDetailPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        // Inflated without a parent and attached by the last line of init.
        mMainView = LayoutInflater.from(mContext).inflate(R.layout.activity_base_msg_detail, null);
        mTouchView = mMainView.findViewById(R.id.view_detail_main);
        mSetGridLayout = (MyGridLayout) mMainView.findViewById(R.id.msg_detail_layout);
        mGridView = (NoScrollGridView) mMainView.findViewById(R.id.group_gridview);
        mScrollView = (ScrollView) mMainView.findViewById(R.id.base_scroll);
        mExitBtn = (Button) mMainView.findViewById(R.id.exit_group_btn);
        mMarginLine = mMainView.findViewById(R.id.detail_margin_line);
        mBaseBg = mMainView.findViewById(R.id.base_bg);
        mBottomShadow = mMainView.findViewById(R.id.view_bottom_shadow);
        mGroundLinearlayout = (WrapGroundLinearlayout) mMainView.findViewById(R.id.base_linear_layout);

        mExitBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onExitOnClik();
            }
        });

        isFirst = true;

        // Consumes every touch on the backdrop; onCloseClik is called only while no animation is
        // running, so touches during a slide do nothing.
        mTouchView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (isAnimEnd)
                    onCloseClik();
                return true;
            }
        });
        addView(mMainView);
    }

    /**
     * 根据模式设置View
     *
     * @param state 模式
     * @param texts 标题
     * @param draws 图片
     */
    protected void initSetView(int state, final int[] texts, final int[] draws) {
        mState = state;
        // Single mode clears the grid and fixes its height at 200dp; group mode only clears it and
        // keeps the current height.
        if (mState == STATE_SINGLE) {
            mSetGridLayout.removeAllViews();
            ViewGroup.LayoutParams params = mSetGridLayout.getLayoutParams();
            params.height = SystemUtils.dpToPx(getContext(), 200);
            mSetGridLayout.setLayoutParams(params);
        }

        if (mState == STATE_GROUP) {
            mSetGridLayout.removeAllViews();
        }

        // Each cell uses texts[position] and draws[position]; the count comes from texts, so draws
        // must be at least as long.
        mSetGridLayout.setGridAdapter(new MyGridLayout.GridAdatper() {

            @Override
            public View getView(int position) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.view_grid_msg_detail_item, null);
                ImageView iv = (ImageView) view.findViewById(R.id.grid_layout_iv);
                TextView tv = (TextView) view.findViewById(R.id.grid_layout_tv);
                iv.setImageResource(draws[position]);
                tv.setText(texts[position]);
                return view;
            }

            @Override
            public int getCount() {
                return texts.length;
            }
        });

        mSetGridLayout.setOnItemClickListener(new MyGridLayout.OnGridItemClickListener() {

            @Override
            public void onItemClick(View v, int position) {
                ImageView iv = (ImageView) v.findViewById(R.id.grid_layout_iv);
                LogUtils.log(TAG, "index >>> " + position);
                // In both modes only positions 3 and 4 get the shrink animation; every position,
                // these two included, is still passed to onSetGridItemClik right away, before the
                // animation ends.
                if (mState == STATE_SINGLE) {//单例模式
                    switch (position) {
                        case 3:
                        case 4:
                            mClikIndex = position;
                            mPressedIv = iv;
                            animToClick(iv);
                            break;
                    }
                } else if (mState == STATE_GROUP) {//群组模式
                    switch (position) {
                        case 3:
                        case 4:
                            mClikIndex = position;
                            mPressedIv = iv;
                            animToClick(iv);
                            break;
                    }
                }
                onSetGridItemClik(position);
            }
        });
    }

    protected abstract void onSetGridItemClik(int position);

    /**
     * 缩小动画
     */
    protected void animToClick(ImageView v) {
        // Scales the icon to 0 over 250 ms, then plays back once to full size, 500 ms in total;
        // onAnimationRepeat fires at the mid-point while the icon is invisible.
        ObjectAnimator alphaAnim = ObjectAnimator.ofPropertyValuesHolder(v,
                PropertyValuesHolder.ofFloat("scaleX", 1f, 0.0f),
                PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.0f));
        alphaAnim.setDuration(250);
        alphaAnim.setRepeatCount(1);
        alphaAnim.setRepeatMode(ObjectAnimator.REVERSE);
        alphaAnim.start();
        alphaAnim.addListener(mListener);
    }

    /**
     * Shared by the click animation and both slide animators, so its end logic runs once for every
     * animator that finishes.
     */
    Animator.AnimatorListener mListener = new Animator.AnimatorListener() {

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {
            // Only the click animation repeats, so only it reaches this callback.
            onAnimRepeat(mClikIndex, mPressedIv);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Also runs when a click animation ends, which applies the visibility for the current
            // isShow again.
            if (!isShow)
                setVisibility(View.GONE);
            else
                mBottomShadow.setVisibility(View.VISIBLE);
            isAnimEnd = true;
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }
    };

    /**
     * 初始化群组View
     */
    protected void initGroupView(List<GroupMember> users, boolean isOwner, long endTime) {
        mState = STATE_GROUP;
        // Refills the existing list instead of replacing it; notifyDataChanged relies on the same
        // list.
        members.clear();
        members.addAll(users);
        mGridView.setVisibility(View.VISIBLE);
        mExitBtn.setVisibility(View.VISIBLE);
        setAdapter(isOwner, endTime);
    }

    /**
     * 设置横线的位置
     */
    public void setTopLineMargin(int topMargin){
        // The cast requires the line's parent to be a LinearLayout.
        LinearLayout.LayoutParams params = (LayoutParams) mMarginLine.getLayoutParams();
        params.topMargin = topMargin;
        mMarginLine.setLayoutParams(params);
    }

    private void setAdapter(boolean isOwner, long endTime) {
        // Builds a new adapter on every call; the delete callback from it is forwarded to
        // onDeteleMember.
        mAdapter = new GroupMemberAdapter(members, isOwner, endTime, mContext);
        mGridView.setAdapter(mAdapter);
        mAdapter.setDeleteListener(new onDeteleBack() {

            @Override
            public void onDetele(GroupMember member) {
                onDeteleMember(member);
            }
        });
    }

    public interface onDeteleBack {
        public void onDetele(GroupMember member);
    }

    protected int getEndHeight() {
        // Stretches the background to the content's current height and returns the scroll view's
        // height; both read 0 before the first layout pass.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBaseBg.getLayoutParams();
        params.height = mGroundLinearlayout.getHeight();
        mBaseBg.setLayoutParams(params);
        return mScrollView.getHeight();
    }

    protected void notifyDataChanged(List<GroupMember> users) {
        members.clear();
        members.addAll(users);
        // Needs initGroupView to have run first, because mAdapter is null until setAdapter.
        mAdapter.notifyDataSetChanged();
    }

    public boolean isShow() {
        return isShow;
    }

    protected int getState() {
        return mState;
    }

    public void showAnim() {
        // Measured only on the first show, so later content changes do not change the slide
        // distance.
        if (isFirst) {
            endHeight = getEndHeight();
            isFirst = false;
        }
        isShow = true;
        doAnim();
    }

    public void closeAnim() {
        isShow = false;
        doAnim();
    }

    protected void doAnim() {
        isAnimEnd = false;
        ObjectAnimator scrollAnimator, backgroundAnimator;
        if (isShow) {
            // Opening: both views move from fully above the top to 0; with endHeight 600, y goes
            // from -600 to 0 over 300 ms.
            scrollAnimator = ObjectAnimator.ofFloat(mScrollView, "y", -endHeight, 0);
            backgroundAnimator = ObjectAnimator.ofFloat(mBaseBg, "y", -endHeight, 0);
        } else {
            // Shadow hides before closing starts and comes back only when an opening animation
            // ends.
            mBottomShadow.setVisibility(View.GONE);
            scrollAnimator = ObjectAnimator.ofFloat(mScrollView, "y", 0, -endHeight);
            backgroundAnimator = ObjectAnimator.ofFloat(mBaseBg, "y", 0, -endHeight);
        }
        // Both animators carry mListener, so the end logic runs twice per slide.
        backgroundAnimator.setDuration(300).start();
        backgroundAnimator.addListener(mListener);
        scrollAnimator.setDuration(300).start();
        scrollAnimator.addListener(mListener);
    }

    protected abstract void onCloseClik();

    protected abstract void onExitOnClik();

    protected abstract void onDeteleMember(GroupMember member);

    protected abstract void onAnimRepeat(int position, ImageView iv);

}
