/*
 * Shows a horizontally swiping banner of story jump entries that loops without end, with a row of
 * indicator dots, and advances one page every 3000 ms. setImageResources builds the dots and an
 * adapter whose page count is Integer.MAX_VALUE, and each page position maps to an entry by
 * position modulo the list size. The timer runnable, the touch listener and the page-change
 * listener share mHandler and the isStop flag. Touching the pager stops the timer, and lifting the
 * finger or the pager settling idle restarts it. While a finger drags, the bound
 * QDPullToRefreshLayout is told not to intercept, so horizontal swipes stay with the pager.
 */
package com.lorvelix.ui.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorvelix.campus.R;
import com.lorvelix.components.story.model.net.data.StoryIndexV3Info;
import com.lorvelix.ui.refresh.QDPullToRefreshLayout;
import com.lorvelix.utils.LogUtils;
import com.lorvelix.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

public class ImageCycleView extends LinearLayout {
    static final String TAG = ImageCycleView.class.getSimpleName();
    ViewPager mAdvPager = null;
    private Context mContext;
    private ImageView mImageView = null;
    private ImageView[] mImageViews = null;
    private ViewGroup mGroup;
    private int mImageIndex = 0;

    ImageCycleAdapter mAdvAdapter;
    Handler mHandler = new Handler();
    /**
     * Advances the pager one page when there is more than one entry, then posts itself again 3000
     * ms later unless stopImageTimerTask has set isStop. startImageTimerTask removes any pending
     * copy first, so at most one post is queued.
     */
    Runnable mImageTimerTask = new Runnable() {

        @Override
        public void run() {
            LogUtils.log("ZP", "mImageTimerTask");
            if (mAdvAdapter != null && mAdvAdapter.getRealCount() > 1) {
                mAdvPager.setCurrentItem(mAdvPager.getCurrentItem() + 1);
            }
            if (!isStop)
                mHandler.postDelayed(mImageTimerTask, 3000);
        }
    };

    QDPullToRefreshLayout mPullToRefreshLayout;

    /**
     * Keeps the first non-null layout passed, and later calls do nothing once one is bound. The
     * touch listener uses it without a null check, so it must be bound before the pager receives
     * touches.
     */
    public void setBindNestParent(QDPullToRefreshLayout pullToRefreshLayout) {
        if (mPullToRefreshLayout == null)
            mPullToRefreshLayout = pullToRefreshLayout;
    }

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ImageCycleView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Inflates circle_viewpager into this view. The pager and the dot container are then
        // looked up by id from that layout.
        LayoutInflater.from(context).inflate(R.layout.circle_viewpager, this);
        mAdvPager = (ViewPager) findViewById(R.id.viewpager_story_banners);
        // Leaves a 5 dp gap between adjacent pages.
        mAdvPager.setPageMargin(SystemUtils.dpToPx(getContext(), 5));
        mAdvPager.addOnPageChangeListener(new GuidePageChangeListener());
        mAdvPager.setOnTouchListener(new OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                LogUtils.log(TAG, "onTouch event >>> " + event.getAction());
                // Returns false, so the ViewPager still receives and handles every event. This
                // listener only toggles the timer and the parent's intercepting.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // 开始图片滚动
                        mPullToRefreshLayout.setDisallowIntercept(false);
                        startImageTimerTask();
                        break;
                    // ACTION_MOVE has no break: after stopping the parent from intercepting, it
                    // falls through to stop the timer, as ACTION_DOWN and other actions do.
                    case MotionEvent.ACTION_MOVE:
                        mPullToRefreshLayout.setDisallowIntercept(true);
                    default:
                        // 停止图片滚动
                        stopImageTimerTask();
                        break;
                }
                return false;
            }
        });
        mGroup = (ViewGroup) findViewById(R.id.circles);
    }

    /**
     * 装填图片数据
     *
     * @param imageUrlAry
     */
    public void setImageResources(List<StoryIndexV3Info.PageAreasEntity.JumpEntity> imageUrlAry, ImageCycleViewListener imageCycleViewListener) {
        // A null or empty list hides the whole view and returns before the dots, adapter or timer
        // are touched.
        if (imageUrlAry == null || imageUrlAry.size() <= 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // Removes the old dots, so calling again with a new list rebuilds the row from scratch.
        mGroup.removeAllViews();
        final int imageCount = imageUrlAry.size();
        mImageViews = new ImageView[imageCount];
        // Makes one dot per entry with 2.5 dp on each side, which gives 5 dp between neighbouring
        // dots. Dot 0 starts selected because the pager is placed on entry 0 below.
        for (int i = 0; i != imageCount; ++i) {
            mImageView = new ImageView(mContext);
            int margin = SystemUtils.dpToPx(getContext(), 2.5f);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.rightMargin = margin;//规定点间的间距
            lp.leftMargin = margin;
            mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mImageView.setLayoutParams(lp);
            mImageViews[i] = mImageView;
            if (i == 0) {//默认选中第一张图片
                mImageViews[i].setBackgroundResource(R.drawable.banner_point_ing);
            } else {
                mImageViews[i].setBackgroundResource(R.drawable.banner_point);
            }
            mGroup.addView(mImageViews[i]);
        }
        // A new adapter replaces any previous one on each call.
        mAdvAdapter = new ImageCycleAdapter(mContext, imageUrlAry, imageCycleViewListener);
        mAdvPager.setAdapter(mAdvAdapter);
        // 设置一个足够大的数，但需要可以被页数整除以保证默认情况下第一页是显示的第一个广告来保证下次滑动是从第二个广告开始的
        mAdvPager.setCurrentItem(mAdvAdapter.getRealCount() * 100);
        // A freshly set list begins auto-advancing after 3000 ms without startImageCycle being
        // called.
        startImageTimerTask();
    }

    /**
     * 开始轮播(手动控制自动轮播与否，便于资源控制)
     */
    public void startImageCycle() {
        // Clears any pending advance and schedules the next one 3000 ms out.
        startImageTimerTask();
    }

    /**
     * 暂停轮播——用于节省资源
     */
    public void pushImageCycle() {
        // Auto-advance stays off until startImageCycle, a touch release or the pager settling idle
        // restarts it.
        stopImageTimerTask();
    }

    /**
     * 开始图片滚动任务
     */
    final void startImageTimerTask() {
        LogUtils.log("ZP", "startImageTimerTask");
        // Removing first keeps a second call from queuing a duplicate runnable, which would double
        // the advance rate.
        stopImageTimerTask();
        isStop = false;
        mHandler.postDelayed(mImageTimerTask, 3000);
    }

    /**
     * The runnable reads this after each advance; when it is true, the runnable does not post
     * itself again.
     */
    boolean isStop;

    /**
     * 停止图片滚动任务
     */
    final void stopImageTimerTask() {
        isStop = true;
        // Sets isStop and also drops the pending advance, so no further advance is queued.
        mHandler.removeCallbacks(mImageTimerTask);
    }

    /**
     * 轮播控件的监听事件
     */
    public static interface ImageCycleViewListener {
        /**
         * 单击图片事件
         *
         * @param position
         * @param imageView
         */
        public void onImageClick(int position, View imageView);

        /**
         * Called from instantiateItem for each page that is created or reused. The listener loads
         * the entry's image into the given view.
         */
        public void displayImage(StoryIndexV3Info.PageAreasEntity.JumpEntity imageUrl, ImageView imageView);
    }

    /**
     * 填充ViewPager页面的适配器
     *
     */
    class ImageCycleAdapter extends PagerAdapter {

        /**
         * 图片视图缓存列表
         */
        private ArrayList<ImageView> mImageViewCacheList;

        /**
         * Holds page roots handed back by destroyItem, which instantiateItem reuses before it
         * creates new ones.
         */
        private ArrayList<LinearLayout> mViewCacheList;

        /**
         * 图片资源列表
         */
        List<StoryIndexV3Info.PageAreasEntity.JumpEntity> mAdList = new ArrayList<>();

        /**
         * 广告图片点击监听器
         */
        ImageCycleViewListener mImageCycleViewListener;

        private Context mContext;

        public ImageCycleAdapter(Context context, List<StoryIndexV3Info.PageAreasEntity.JumpEntity> adList, ImageCycleViewListener imageCycleViewListener) {
            mContext = context;
            mAdList = adList;
            mImageCycleViewListener = imageCycleViewListener;
            mImageViewCacheList = new ArrayList<ImageView>();
            mViewCacheList = new ArrayList<>();
        }

        /**
         * The number of actual entries, used as the modulus for page positions and for the
         * starting page.
         */
        public int getRealCount() {
            return mAdList.size();
        }

        /**
         * Because the count is so large, position values can grow very large, but every lookup
         * reduces them modulo getRealCount().
         */
        @Override
        public int getCount() {
            // 返回一个较大的值，可以实现循环滑动
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Wraps the virtual position onto the list; for example, position 301 with 3 entries
            // gives entry 1.
            final StoryIndexV3Info.PageAreasEntity.JumpEntity imageUrl = mAdList.get(position % mAdList.size());
            ImageView imageView = null;
            LinearLayout rootView = null;
            // Builds a LinearLayout wrapping a full-size ImageView only when no destroyed page is
            // cached. Otherwise it reuses the oldest cached page and takes its first child as the
            // image.
            if (mViewCacheList.isEmpty()) {

                imageView = new ImageView(mContext);
                imageView.setLayoutParams(new LayoutParams(
                        android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                        android.view.ViewGroup.LayoutParams.MATCH_PARENT));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                rootView = new LinearLayout(mContext);
                rootView.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                rootView.addView(imageView);

            } else {
                rootView = mViewCacheList.remove(0);
                imageView = (ImageView) rootView.getChildAt(0);
            }
            // 设置图片点击监听
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the wrapped entry index, not the virtual page position.
                    mImageCycleViewListener.onImageClick(position % mAdList.size(), v);
                }
            });
            // The click listener and the tag are set again on every bind, so a reused view carries
            // this page's entry.
            imageView.setTag(imageUrl);
            container.addView(rootView);
            // Image loading is left to the listener and runs after the page is added to the
            // container.
            mImageCycleViewListener.displayImage(imageUrl, imageView);
            return rootView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaches the page and caches it for the next instantiateItem, so pages are recycled
            // rather than rebuilt.
            LinearLayout curView = (LinearLayout) object;
            mAdvPager.removeView(curView);
            mViewCacheList.add(curView);
        }

    }

    /**
     * ViewPager的监听器 当ViewPager中页面的状态发生改变时调用
     */
    private final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
            LogUtils.log("ZP", "onPageScrollStateChanged");
            switch (state) {
                // Restarts the timer whenever a swipe or an automatic scroll settles, so
                // auto-advance resumes 3000 ms after a manual swipe.
                case ViewPager.SCROLL_STATE_IDLE:
                    startImageTimerTask();
                    break;

            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int index) {
            // mImageViews holds one dot per entry, so the same modulo maps the page onto its dot.
            // For example, page 301 with 3 dots lights dot 1 and resets dots 0 and 2.
            int newIndex = index % mImageViews.length;
            mImageIndex = newIndex;
            mImageViews[newIndex].setBackgroundResource(R.drawable.banner_point_ing);
            for (int i = 0; i < mImageViews.length; i++) {
                if (newIndex != i) {
                    mImageViews[i].setBackgroundResource(R.drawable.banner_point);
                }
            }
        }

    }

}
