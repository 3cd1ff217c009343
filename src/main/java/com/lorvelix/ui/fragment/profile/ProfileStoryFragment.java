/*
 * Shows a user's stories as a three-column grid of per-day covers beneath a transparent header.
 * setupView works out isSelf and the empty placeholder height, configures the shared
 * CachedImageLoader with a blur processor and attaches ProfileStoryAdapter. onActivityCreated
 * requests the first page of story dates, and onScrollSetup calls loadStories(true), which keeps
 * the current nextCursor. The adapter shows position 0 as the header, followed by either one empty
 * placeholder or one cover per StoryDate, choosing image loader and size by displayMode. Scroll
 * state pauses or resumes the image loader and is passed on with the offset to an optional
 * ScrollListener; onDestroy clears the shared loader.
 */
package com.lorvelix.ui.fragment.profile;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.components.story.model.net.data.StoryDateResult;
import com.lorvelix.group.FileManager;
import com.lorvelix.image.CachedImageLoader;
import com.lorvelix.callback.ScrollListener;
import com.lorvelix.model.UserSession;
import com.lorvelix.story.net.CampusStoryApi;
import com.lorvelix.ui.adapter.TransparentHeaderRecyclerAdapter;
import com.lorvelix.ui.view.DialogUtils;
import com.lorvelix.utils.LogUtils;
import com.lorvelix.utils.SystemUtils;
import com.lorvelix.utils.TimeUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class ProfileStoryFragment extends StickHeaderRecyclerViewFragment {

    public static final String TAG = ProfileStoryFragment.class.getSimpleName();

    public static ProfileStoryFragment newInstance(String key, String userJid, ScrollListener scrollListener) {
        ProfileStoryFragment f = new ProfileStoryFragment();
        f.setKey(key);
        f.setUserJid(userJid);
        f.setScrollListener(scrollListener);
        // Key and user id are also stored in the arguments so they survive recreation; the scroll
        // listener is only a field.
        f.keepArguments(key, userJid);
        return f;
    }

    @Override
    public void setUserJid(String userJid) {
        this.userJid = userJid;
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public void onScrollChanged(int scrollY) {
        if (scrollListener != null) {
            scrollListener.onScroll((float) scrollY);
        }
    }

    @Override
    public void onScrollSetup() {
        // Requests with more set to true, so the stored nextCursor is sent; this happens only
        // while hasMore is false.
        if (!hasMore) {
            loadStories(true);
        }
    }

    private String userJid;
    private boolean isSelf;
    private ScrollListener scrollListener;
    /**
     * Height given to the empty placeholder row: screen height minus 100 dp.
     */
    private int itemHeight;

    @Override
    public void setupView() {
        // equals is called on the session user's jid, so a null userJid simply gives false.
        isSelf = UserSession.getCurrentUser().jid.equals(userJid);
        itemHeight = SystemUtils.getScreenHeight(getContext()) - SystemUtils.dpToPx(getContext(), 100.0F);
        // Runs before the adapter is attached, so binds use the configured shared loader.
        initImageLoader();
        // Three spans, so covers appear three to a row.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        getContent().setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        getContent().setLayoutManager(layoutManager);
        getContent().setHasFixedSize(true);
        adapter = new ProfileStoryAdapter(getContext());
        getContent().setAdapter(adapter);
    }

    boolean hasMore;
    /**
     * Sent with each request; loadStories(false) resets it to empty so the request starts from the
     * beginning.
     */
    String nextCursor;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadStories(false);
    }

    private void initImageLoader() {
        // Caches in memory and on disk. RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4,
        // and IN_SAMPLE_INT decodes with an integer subsampling factor.
        DisplayImageOptions mOptions =
                new DisplayImageOptions.Builder().cacheInMemory(true).considerExifParams(true)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .imageScaleType(ImageScaleType.IN_SAMPLE_INT).cacheOnDisk(true).build();
        // The configuration is applied to a shared instance that onDestroy clears, and the
        // processor is given this fragment.
        CachedImageLoader.sharedInstance().configure(mOptions, new BlurBitmapProcessor(this));
    }

    public void loadStories(boolean more) {
        if (!more) {
            nextCursor = "";
        }
        new CampusStoryApi().getStoryDates(userJid, nextCursor, new StoryDateCallBack(this, more));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.log(TAG, "onActivityResult:" + requestCode + ":" + resultCode);
    }

    /**
     * Universal Image Loader singleton, used for 650-wide covers and paused during scrolling.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();

    @Override
    public void onScrollStateChanged(int state) {
        switch (state) {
            // Loading is paused while the list is dragged or settling and resumed when it goes
            // idle, so covers are not decoded while the list is moving.
            case RecyclerView.SCROLL_STATE_IDLE:
                imageLoader.resume();
                break;
            case RecyclerView.SCROLL_STATE_DRAGGING:
                imageLoader.pause();
                break;
            case RecyclerView.SCROLL_STATE_SETTLING:
                imageLoader.pause();
                break;
        }
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(state);
        }
    }

    ProfileStoryAdapter adapter;

    List<StoryDateResult.StoryDate> storyDates = new ArrayList<>();

    public class ProfileStoryAdapter extends TransparentHeaderRecyclerAdapter<RecyclerView.ViewHolder> {
        private LayoutInflater inflater;
        ArrayList<StoryDateResult.StoryDate> stories = new ArrayList<>();

        protected ProfileStoryAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        /**
         * displayMode comes from the caller and selects the loading path in onBindViewHolder.
         */
        public void setStories(List<StoryDateResult.StoryDate> dateList, int showMode) {
            stories.clear();
            stories.addAll(dateList);
            displayMode = showMode;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
            if (viewType == -1615) {
                return new EmptyStoryViewHolder(parent);
            } else {
                return new StoryDateViewHolder(parent);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof StoryDateViewHolder) {
                StoryDateViewHolder sHolder = (StoryDateViewHolder) holder;
                // Position 0 is the header, so data is offset by one; position 4 binds stories[3].
                StoryDateResult.StoryDate d = stories.get(position - 1);
                // Mode -1 loads every cover through CachedImageLoader at coverSize. Mode 0 loads
                // the first three at 650 through imageLoader and the rest as in -1. Any other mode
                // loads all covers at 650 through imageLoader.
                if (displayMode == -1) {
                    CachedImageLoader.sharedInstance().displayImage(FileManager.getThumbnailUrl(d.cover, sHolder.coverSize, 60, "moment"), sHolder.coverImage);
                } else if (displayMode == 0) {
                    if (position - 1 < 3) {
                        imageLoader.displayImage(FileManager.getThumbnailUrl(d.cover, 650, 60, "moment"), sHolder.coverImage);
                    } else {
                        CachedImageLoader.sharedInstance().displayImage(FileManager.getThumbnailUrl(d.cover, sHolder.coverSize, 60, "moment"), sHolder.coverImage);
                    }
                } else {
                    imageLoader.displayImage(FileManager.getThumbnailUrl(d.cover, 650, 60, "moment"), sHolder.coverImage);
                }
                sHolder.dateText.setText(TimeUtils.formatDayLabel(d.cdate));
                sHolder.countText.setText(d.story_num);
                // The story index is stored as the view's tag, and one shared clickListener is set
                // on every cover.
                sHolder.coverImage.setTag(position - 1);
                sHolder.coverImage.setOnClickListener(clickListener);
            } else if (holder instanceof EmptyStoryViewHolder) {
                EmptyStoryViewHolder sHolder = (EmptyStoryViewHolder) holder;
                // The placeholder image and text depend on isSelf.
                sHolder.emptyImage.setImageResource(isSelf ? R.drawable.home_bg_story : R.drawable.home_bg_nostory);
                sHolder.emptyText.setText(isSelf ? R.string.pro_story_empty_tip_me : R.string.pro_story_empty_tip_other);
            }
        }


        /**
         * One listener instance per adapter, shared by all cover views.
         */
        View.OnClickListener clickListener = new StoryThumbClickListener(this);

        Dialog moreDialog;

        /**
         * Set only by setStories; 0 until then.
         */
        int displayMode;

        public void showProDialog() {
            // A new dialog is built on each call and replaces moreDialog.
            moreDialog = DialogUtils.generateProDialog(ProfileStoryFragment.this.getContext(), R.string.pro_story_title_m_tip, R.string.pro_story_content_tip, false, new StoryDismissClickListener(this));
            if (!moreDialog.isShowing()) {
                moreDialog.show();
            }
        }

        @Override
        public int getItemViewType(int position) {
            // position 0 is the sticky header; -1615 marks the empty placeholder
            if (position == 0) {
                return -1616;
            }
            // Runs whenever a non-header position's type is queried, reporting true only for one's
            // own profile with no stories.
            if (scrollListener != null) {
                scrollListener.onEmptyStateChanged(0, stories.size() == 0 && isSelf);
            }
            if (stories.size() == 0) {
                return -1615;
            } else {
                return super.getItemViewType(position);
            }
        }

        public class StoryDateViewHolder extends RecyclerView.ViewHolder {

            ImageView coverImage;
            TextView dateText;
            TextView countText;
            int coverSize;

            public StoryDateViewHolder(ViewGroup parent) {
                super(inflater.inflate(R.layout.view_item_pro_story, parent, false));
                coverImage = (ImageView) itemView.findViewById(R.id.iv_pro_story);
                dateText = (TextView) itemView.findViewById(R.id.tv_pro_story_date);
                countText = (TextView) itemView.findViewById(R.id.tv_pro_story_count);
                // A quarter of one column's width; for example, a 1080 px root gives 1080 / 3 / 4
                // = 90, and a root not yet laid out gives 0.
                coverSize = (int) (parent.getRootView().getWidth() / 3f / 4f);
            }
        }

        public class EmptyStoryViewHolder extends RecyclerView.ViewHolder {
            ImageView emptyImage;
            TextView emptyText;
            public EmptyStoryViewHolder(ViewGroup parent) {
                super(inflater.inflate(R.layout.view_item_pro_story_empty, parent, false));
                emptyImage = (ImageView) itemView.findViewById(R.id.iv_empty);
                emptyText = (TextView) itemView.findViewById(R.id.tv_empty);
                // Relies on the layout params created by inflating with the parent; makes the
                // placeholder almost as tall as the screen.
                itemView.getLayoutParams().height = itemHeight;
            }
        }


        @Override
        public int getItemCount() {
            // An empty list still gives two positions, header and placeholder; n stories give n +
            // 1.
            return stories.size() == 0 ? 2 : stories.size() + 1;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared loader set up in initImageLoader when the fragment is destroyed.
        CachedImageLoader.sharedInstance().clearInstance();
    }
}
