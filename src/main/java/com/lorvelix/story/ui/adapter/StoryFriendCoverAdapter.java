package com.lorvelix.story.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.components.common.utils.CommonUtil;
import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.components.story.model.net.data.StoryIntro;
import com.lorvelix.group.FileManager;
import com.lorvelix.ui.tools.ViewUtils;
import com.lorvelix.ui.view.RoundAspectImageView;
import com.lorvelix.ui.view.StrokeTextView;
import com.lorvelix.utils.SystemUtils;
import com.lorvelix.utils.bitmap.ImageUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Single view type grid. All clicks go through one shared StoryClickListener, which finds the row
 * from view tags set in onBindViewHolder.
 */
public class StoryFriendCoverAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context context;
    protected ArrayList<StoryInfo> stories = new ArrayList<StoryInfo>();
    protected LayoutInflater inflater;
    /**
     * -1 means no row is swiped open.
     */
    int swipedPosition = -1;
    /**
     * One instance serves every row, so it must never keep per-row state; the row is read from the
     * clicked view's tag.
     */
    protected View.OnClickListener clickListener = new StoryClickListener(this);
    protected DisplayImageOptions headOptions;
    protected DisplayImageOptions thumbnailOptions;
    StoryListAdapter.OnItemClickListener itemClickListener;

    public StoryFriendCoverAdapter(Context context) {
        this.context = context;
        // The context must be an Activity, otherwise this cast throws ClassCastException.
        inflater = ((Activity) this.context).getLayoutInflater();

        // RGB_565 uses 2 bytes per pixel instead of 4, halving bitmap memory at the cost of alpha.
        // The 500 ms fade runs only for images loaded from the network, not from disk or memory
        // cache.
        headOptions = new DisplayImageOptions.Builder().cacheInMemory(true).considerExifParams(true)
                .showImageOnLoading(R.drawable.shape_story_bg_no_corner)
                .displayer(new FadeInBitmapDisplayer(500, true, false, false))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .cacheOnDisk(true).build();

        thumbnailOptions = new DisplayImageOptions.Builder().cacheInMemory(true).considerExifParams(true)
                .showImageOnLoading(R.drawable.shape_story_bg_no_corner)
                .displayer(new FadeInBitmapDisplayer(500, true, false, false))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .cacheOnDisk(true).build();
    }

    @Override
    public int getItemCount() {
        return this.stories.size();
    }

    /**
     * Out of range positions return null instead of throwing, so callers must check for null.
     */
    public StoryInfo getStory(int position) {
        if (position >= 0 && position < stories.size()) {
            return stories.get(position);
        }
        return null;
    }

    /**
     * A null list is ignored and keeps the current stories; an empty list clears them.
     */
    public void setStories(List<StoryInfo> items) {
        if (items != null) {
            stories.clear();
            stories.addAll(items);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the backing list itself; changing it without a notify call leaves the RecyclerView
     * out of sync.
     */
    public ArrayList<StoryInfo> getStories() {
        return stories;
    }

    /**
     * Items already present by equals() are skipped, including repeats within the same batch. For
     * example, with 10 stories, appending 5 of which 2 exist inserts 3 and notifies the range
     * starting at 10 with count 3.
     */
    public void appendStories(List<StoryInfo> items) {
        if (items != null) {
            int curSize = getItemCount();
            for (StoryInfo item : items) {
                // contains() is a linear scan, so a batch costs its size times the current list
                // size.
                if (!stories.contains(item))
                    stories.add(item);
            }
            notifyItemsInserted(curSize);
        }
    }

    private void notifyItemsInserted(int curSize) {
        // The count is zero when every appended item was a duplicate.
        notifyItemRangeInserted(curSize, getItemCount() - curSize);
    }

    public void setItemClickListener(StoryListAdapter.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Rebinding the swiped row closes it, so the marker is cleared.
        if (position == swipedPosition) {
            swipedPosition = -1;
        }
        // Safe because onCreateViewHolder only ever creates StoryViewHolder.
        StoryViewHolder storyViewHolder = (StoryViewHolder) holder;

        // Cleared first so a recycled row never shows the previous story's thumbnail, even when
        // item is null.
        storyViewHolder.thumbnail.setImageDrawable(null);
        StoryInfo item = getStory(position);
        if (item != null) {
            String headIcon = item.getHeadIcon();
            // With no head icon, fall back to the user's avatar; sex and url stay null when
            // userInfo is missing.
            if (TextUtils.isEmpty(headIcon)){
                String sex = null;
                String url = null;
                if (item.userInfo!=null){
                    sex = item.userInfo.gender;
                    url = item.userInfo.avatar;
                }
                ImageUtils.displayAvatar(storyViewHolder.avatar, sex, url);
            }else {
                ImageLoader.getInstance().displayImage(headIcon, storyViewHolder.avatar);
            }

            // The avatar uses the plain tag, while the thumbnail uses the keyed
            // tag_adapter_position; StoryClickListener reads them the same way, so both must
            // change together.
            storyViewHolder.avatar.setTag(position);
            storyViewHolder.avatar.setOnClickListener(clickListener);
            storyViewHolder.titleText.setText(item.title);
            storyViewHolder.priseNum.setText(String.valueOf(item.goodnum));
            storyViewHolder.timeText.setText(CommonUtil.getStoryFormatTime(true,context,item.ctime));
            item.getTipsText();
            StoryIntro storyIntro = item.intro1;
            if (item.userInfo!=null && !TextUtils.isEmpty(item.userInfo.campus_dept_name)){
                storyViewHolder.channelName.setText(item.userInfo.campus_dept_name);
                ViewUtils.show(storyViewHolder.channelName);
            }else{
                ViewUtils.hide(storyViewHolder.channelName);
            }
            if (item.isVideo()){
                ViewUtils.show(storyViewHolder.videoIcon);
            }else{
                ViewUtils.hide(storyViewHolder.videoIcon);
            }
            com.lorvelix.image.UrlImageLoader.sharedInstance().displayImage(FileManager.getMomentThumbnailUrl(item.thumbnail),storyViewHolder.thumbnail,thumbnailOptions);
            storyViewHolder.thumbnail.setTag(R.id.tag_adapter_position, position);
            storyViewHolder.thumbnail.setTag(R.id.tag_adapter_viewholder, this);
            storyViewHolder.thumbnail.setOnClickListener(clickListener);


            // Hidden on every bind so a recycled row never appears with its controls open.
            ViewUtils.hide(storyViewHolder.controlLayout);

            if (item.isPlayFilter()) {
                ViewUtils.show(storyViewHolder.iplayLayout);
            } else {
                ViewUtils.hide(storyViewHolder.iplayLayout);
            }
            // This tag is the StoryInfo itself, not a position like the other tags.
            storyViewHolder.iplayLayout.setTag(item);
            storyViewHolder.iplayLayout.setOnClickListener(clickListener);
            storyViewHolder.dislikeLayout.setTag(position);
            storyViewHolder.dislikeLayout.setOnClickListener(clickListener);
            storyViewHolder.closeButton.setOnClickListener(clickListener);
            storyViewHolder.controlLayout.setOnClickListener(clickListener);
        }

        // Set even when the item is null, so the holder can always be found from the row view.
        holder.itemView.setTag(R.id.tag_adapter_viewholder, holder);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored because the grid has only one row type.
        StoryViewHolder holder =
                new StoryViewHolder(inflater.inflate(R.layout.item_gridimage, parent, false));
        return holder;
    }

    public static class StoryViewHolder extends RecyclerView.ViewHolder {

        private RoundAspectImageView thumbnail;
        private ImageView avatar;
        private StrokeTextView  channelName, priseNum, timeText;
        private TextView titleText;
        private View controlLayout, closeButton, iplayLayout, dislikeLayout, videoIcon;

        public StoryViewHolder(View itemView) {
            super(itemView);

            thumbnail = (RoundAspectImageView) itemView.findViewById(R.id.story_channel_image);
            avatar = (ImageView) itemView.findViewById(R.id.story_avatar);
            channelName = (StrokeTextView) itemView.findViewById(R.id.channel_name);
            priseNum = (StrokeTextView) itemView.findViewById(R.id.text_prise_num);
            timeText = (StrokeTextView) itemView.findViewById(R.id.text_story_time);
            titleText = (TextView) itemView.findViewById(R.id.text_story_title);
            controlLayout = itemView.findViewById(R.id.layout_control);
            closeButton = itemView.findViewById(R.id.image_close);
            iplayLayout = itemView.findViewById(R.id.ll_iplay_layout);
            dislikeLayout = itemView.findViewById(R.id.ll_dislike_layout);
            videoIcon = itemView.findViewById(R.id.image_video);
            // The same translucent outline colour and 0.5 dp padding are applied to all three
            // stroked labels.
            int textColor = itemView.getContext().getResources().getColor(R.color.black_20_transparent);
            int padding = SystemUtils.dpToPx(itemView.getContext(), 0.5f);
            channelName.setup(padding, textColor);
            priseNum.setup(padding, textColor);
            timeText.setup(padding, textColor);
        }
    }


}
