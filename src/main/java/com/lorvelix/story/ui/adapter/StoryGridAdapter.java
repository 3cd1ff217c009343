/*
 * Feeds a RecyclerView grid of story cards, each showing a thumbnail, poster avatar, department
 * name, like count, time and title. The adapter owns its story list: setStories replaces it and
 * appendStories adds only stories not already present, notifying just the new range. Every
 * clickable child of a card shares one ChannelImageClickListener, which acts only on the thumbnail
 * and reports its tagged position to the listener set through setListener.
 */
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
import com.lorvelix.image.UrlImageLoader;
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

public class StoryGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Handed out live by getStories; callers that change it must notify the adapter themselves.
     */
    protected ArrayList<StoryInfo> stories = new ArrayList<>();
    protected Context context;
    protected LayoutInflater inflater;

    protected DisplayImageOptions gridOptions;
    protected DisplayImageOptions avatarOptions;


    /**
     * -1 means none; onBindViewHolder resets it to -1 once that position is bound.
     */
    private int pendingPosition = -1;

    /**
     * Package-visible so ChannelImageClickListener can read it on each tap; null means thumbnail
     * taps are ignored.
     */
    StoryListAdapter.OnItemClickListener listener;

    public StoryGridAdapter(Context context) {
        this.context = context;
        // The context must be an Activity; any other Context makes this cast throw
        // ClassCastException.
        this.inflater = ((Activity) this.context).getLayoutInflater();
        this.gridOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .considerExifParams(true)
                .showImageOnLoading(R.drawable.shape_story_bg_no_corner)
                .displayer(new FadeInBitmapDisplayer(500, true, false, false))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .cacheOnDisk(true)
                .build();
        // Used for each card's thumbnail in onBindViewHolder.
        this.avatarOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .considerExifParams(true)
                .showImageOnLoading(R.drawable.shape_story_bg_no_corner)
                .displayer(new FadeInBitmapDisplayer(500, true, false, false))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .cacheOnDisk(true)
                .build();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One card layout serves every view type.
        return new GridViewHolder(inflater.inflate(R.layout.item_gridimage, parent, false));
    }

    @Override
    public int getItemCount() {
        return stories.size();
    }

    /**
     * Out-of-range positions give null instead of throwing, which onBindViewHolder relies on to
     * leave the card unfilled.
     */
    public StoryInfo getStory(int position) {
        return (position >= 0 && position < stories.size()) ? stories.get(position) : null;
    }

    /**
     * A null list is ignored and keeps the current stories; otherwise the list is replaced and the
     * whole grid redrawn.
     */
    public void setStories(List<StoryInfo> articles) {
        if (articles != null) {
            stories.clear();
            stories.addAll(articles);
            notifyDataSetChanged();
        }
    }
    public ArrayList<StoryInfo> getStories() {
        return stories;
    }

    /**
     * Duplicates are dropped by equals against the whole current list, including stories added
     * earlier from the same batch. Example: 10 stories plus a batch of 3 with one already present
     * gives 12 stories and notifyItemRangeInserted(10, 2); an all-duplicate batch notifies a range
     * of 0.
     */
    public void appendStories(List<StoryInfo> ss) {
        if(ss!=null){
            int oldPosition = getItemCount();
            for(StoryInfo s:ss){
                if(!stories.contains(s))
                    stories.add(s);
            }
            notifyInserted(oldPosition);
        }
    }

    private void notifyInserted(int oldPosition) {
        notifyItemRangeInserted(oldPosition, getItemCount() - oldPosition);
    }

    public void setListener(StoryListAdapter.OnItemClickListener listener){
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder rawholder, int position) {
        if (position == pendingPosition) { // current position is pending one, should clear it
            pendingPosition = -1;
        }
        GridViewHolder holder = (GridViewHolder)rawholder;
        // Clears the recycled thumbnail first so the previous story's image does not show while
        // the new one loads.
        holder.channelImage.setImageDrawable(null);
        StoryInfo story = getStory(position);
        if(story!=null){
            String headIcon = story.getHeadIcon();
            // Without a head icon the avatar falls back to the user's gender and avatar, both null
            // when userInfo is missing.
            if (TextUtils.isEmpty(headIcon)) {
                String gender = null;
                String avatar = null;
                if (story.userInfo != null) {
                    gender = story.userInfo.gender;
                    avatar = story.userInfo.avatar;
                }
                ImageUtils.displayAvatar(holder.avatarView, gender, avatar);
            } else {
                ImageLoader.getInstance().displayImage(headIcon, holder.avatarView);
            }
            // The story tag and listener are set, but the shared listener acts only on the
            // thumbnail id, so avatar taps reach it and stop there.
            holder.avatarView.setTag(story);
            holder.avatarView.setOnClickListener(itemClickListener);
            holder.titleView.setText(story.title);
            holder.priseNumView.setText(String.valueOf(story.goodnum));
            holder.timeView.setText(CommonUtil.getStoryFormatTime(true, context, story.ctime));
            String combinedTitle = story.getTipsText();
            StoryIntro channel = story.intro1;
            if (story.userInfo != null && !TextUtils.isEmpty(story.userInfo.campus_dept_name)) {
                holder.channelNameView.setText(story.userInfo.campus_dept_name);
                ViewUtils.show(holder.channelNameView);
            } else {
                ViewUtils.hide(holder.channelNameView);
            }
            if (story.isVideo()) {
                ViewUtils.show(holder.videoIcon);
            } else {
                ViewUtils.hide(holder.videoIcon);
            }
            UrlImageLoader.sharedInstance().displayImage(FileManager.getMomentThumbnailUrl(story.thumbnail), holder.channelImage, avatarOptions);
            // ChannelImageClickListener reads this position tag; the viewholder-key tag on the
            // thumbnail holds the adapter, while the same key on itemView below holds the holder.
            holder.channelImage.setTag(R.id.tag_adapter_position, position);
            holder.channelImage.setTag(R.id.tag_adapter_viewholder, this);
            holder.channelImage.setOnClickListener(itemClickListener);
            // The control overlay always starts hidden on bind; nothing in this adapter shows it.
            ViewUtils.hide(holder.controlLayout);
            if (story.isPlayFilter()) {
                ViewUtils.show(holder.playLayout);
            }
            else {
                ViewUtils.hide(holder.playLayout);
            }
            // The play layout carries the story and the dislike layout its position, both under
            // the default tag key.
            holder.playLayout.setTag(story);
            holder.playLayout.setOnClickListener(itemClickListener);
            holder.dislikeLayout.setTag(position);
            holder.dislikeLayout.setOnClickListener(itemClickListener);
            holder.closeView.setOnClickListener(itemClickListener);
            holder.controlLayout.setOnClickListener(itemClickListener);
        }
        // Set even when no story exists for the position, so itemView always maps back to its
        // holder.
        holder.itemView.setTag(R.id.tag_adapter_viewholder, holder);
    }


    public static class GridViewHolder extends RecyclerView.ViewHolder {
        private RoundAspectImageView channelImage;
        private ImageView avatarView;
        private StrokeTextView channelNameView;
        private StrokeTextView priseNumView;
        private StrokeTextView timeView;
        private TextView titleView;

        private View controlLayout;
        private View closeView;
        private View playLayout;
        private View dislikeLayout;

        private View videoIcon;

        public GridViewHolder(View itemView) {
            super(itemView);
            channelImage = (RoundAspectImageView)itemView.findViewById(R.id.story_channel_image);
            avatarView = (ImageView) itemView.findViewById(R.id.story_avatar);
            channelNameView = (StrokeTextView) itemView.findViewById(R.id.channel_name);
            priseNumView = (StrokeTextView) itemView.findViewById(R.id.text_prise_num);
            timeView = (StrokeTextView) itemView.findViewById(R.id.text_story_time);
            titleView = (TextView) itemView.findViewById(R.id.text_story_title);
            controlLayout = itemView.findViewById(R.id.layout_control);
            closeView = itemView.findViewById(R.id.image_close);
            playLayout = itemView.findViewById(R.id.ll_iplay_layout);
            dislikeLayout = itemView.findViewById(R.id.ll_dislike_layout);
            videoIcon = itemView.findViewById(R.id.image_video);
            // Gives the three overlay labels a 0.5 dp outline in the black_20_transparent color;
            // dpToPx converts the width for the device density.
            int c = itemView.getContext().getResources().getColor(R.color.black_20_transparent);
            int w = SystemUtils.dpToPx(itemView.getContext(), 0.5f);
            channelNameView.setup(w, c);
            priseNumView.setup(w, c);
            timeView.setup(w, c);
        }
    }

    /**
     * Built as a field initializer with this adapter; it reads listener on each tap, so
     * setListener may be called after cards are bound.
     */
    protected View.OnClickListener itemClickListener = new ChannelImageClickListener(this);

}
