/*
 * Shows a RecyclerView list of friends' stories, each row with a thumbnail loaded through
 * UrlImageLoader, the user's display name and a formatted time. Binding attaches click and
 * long-click handlers that carry the row position back to the listeners set with
 * setOnItemClickListener and setOnItemLongClickListener. Removing a row takes two calls:
 * removeStory changes the list, then removeItemAt tells the RecyclerView and rebinds the rows
 * whose position or footer state changed.
 */
package com.lorvelix.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.components.common.utils.CommonUtil;
import com.lorvelix.components.story.model.net.data.StoryUserInfo;
import com.lorvelix.group.FileManager;
import com.lorvelix.image.UrlImageLoader;
import com.lorvelix.ui.tools.ViewUtils;
import com.lorvelix.ui.view.CircularImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class StoryUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final static String TAG = StoryUserAdapter.class.getSimpleName();
    /**
     * Replaced by the constructor's list, which is held by reference, so outside changes to that
     * list show after a notify call.
     */
    private List<StoryUserInfo> stories = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    private DisplayImageOptions displayOptions;

    OnStoryClickListener onItemClickListener;
    OnStoryLongClickListener onItemLongClickListener;

    public StoryUserAdapter(Context context, List<StoryUserInfo> stories) {
        this.context = context;
        this.stories = stories;
        this.inflater = LayoutInflater.from(this.context);
        // Thumbnails are cached in memory and on disk, decoded as RGB_565 with power-of-two
        // downsampling, and turned by EXIF orientation. They fade in over 500 ms only when loaded
        // from the network, not from the disk or memory cache.
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(500, true, false, false))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .cacheOnDisk(true).build();
    }

    @Override
    public int getItemCount() {
        return stories.size();
    }


    /**
     * True only for position == stories.size() - 1, the last item.
     */
    private boolean isFooter(int position) {
        return position == stories.size() - 1;
    }

    public StoryUserInfo getStory(int position) {
        return stories.get(position);
    }

    /**
     * Only updates the data; the caller must follow with removeItemAt so the RecyclerView learns
     * of the change.
     */
    public void removeStory(StoryUserInfo data) {
        if (stories != null) {
            stories.remove(data);
        }
    }

    /**
     * Call after removeStory, so that getItemCount already reflects the smaller list. Rebinding
     * from the row before the removed one updates that row's footer line and the positions held by
     * the handlers of every later row. For example, removing position 4 of 5 stories leaves 4,
     * start is 3, and the range (3, 1) makes the new last row hide its bottom line. Position 0
     * clamps start to 0.
     */
    public void removeItemAt(int position) {
        notifyItemRemoved(position);
        int start = Math.max(0, position - 1);
        notifyItemRangeChanged(start, getItemCount() - start);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, final int position) {
        StoryViewHolder holder = (StoryViewHolder) vh;
        StoryUserInfo data = stories.get(position);
        if (data != null) {
            UrlImageLoader.sharedInstance().displayImage(FileManager.getMomentThumbnailUrl(data.thumUrl), holder.avatarView, displayOptions);
            // Reads userInfo's jid and name, so data.userInfo must be set for every story.
            holder.nameView.setText(CommonUtil.getDisplayName(data.userInfo.jid, data.userInfo.name, false));
            holder.timeView.setText(CommonUtil.getStoryFormatTime(true, context, data.time));
            // Only the last story hides its bottom separator line.
            if (isFooter(position)) {
                ViewUtils.hide(holder.bottomLine);
            } else {
                ViewUtils.show(holder.bottomLine);
            }

            // The new handlers capture the current position on each bind, which is why any change
            // in positions needs a rebind.
            holder.itemView.setOnClickListener(new StoryClickListener(this,  position));
            holder.itemView.setOnLongClickListener(new StoryLongClickListener(this,  position));
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is only one view type, and the row is inflated without a parent.
        return new StoryViewHolder(inflater.inflate(R.layout.item_friend_story, null));
    }


    /**
     * Rebinds every row, for example after the list was replaced or reordered.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    public interface OnStoryClickListener {
        public void onItemClick(int position);
    }

    public interface OnStoryLongClickListener {
        public void onItemLongClick(int position);
    }

    public void setOnItemClickListener(OnStoryClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnStoryLongClickListener listener) {
        onItemLongClickListener = listener;
    }





    private class StoryViewHolder extends RecyclerView.ViewHolder {
        CircularImageView avatarView;
        TextView nameView;
        TextView timeView;
        View bottomLine;


        public StoryViewHolder(View convertView) {
            super(convertView);
            avatarView = (CircularImageView) convertView.findViewById(R.id.circular_friend_icon);
            nameView = (TextView) convertView.findViewById(R.id.tv_friend_name);
            timeView = (TextView) convertView.findViewById(R.id.tv_send_time);
            bottomLine = convertView.findViewById(R.id.bottom_view_line);
        }
    }


}
