/*
 * Renders a story message row (view type 8): for each message in its group it sets the background,
 * loads the local thumbnail, shows a type badge, the sender avatar and a nickname, and attaches
 * the tap and long-press listeners defined alongside it. Those listeners read this holder's
 * package-visible context field to start activities and show menus.
 */
package com.lorvelix.chat.ui.adapter.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.lorvelix.campus.QDApplication;
import com.lorvelix.campus.R;
import com.lorvelix.chat.support.MessageGroup;
import com.lorvelix.chat.ui.adapter.BaseMessageAdapter;
import com.lorvelix.chat.ui.adapter.holder.view.StoryMessageView;
import com.lorvelix.components.common.controller.adapter.IItemData;
import com.lorvelix.components.common.controller.adapter.annotation.ViewHolder;
import com.lorvelix.db.bean.QdBaseMsg;
import com.lorvelix.entity.UserInfo;
import com.lorvelix.image.RoundedFadeInBitmapDisplayer;
import com.lorvelix.message.content.StoryContent;
import com.lorvelix.model.UserInfoCache;
import com.lorvelix.utils.SystemUtils;
import com.lorvelix.utils.bitmap.ImageUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

@ViewHolder(type = 8)
public class StoryMessageViewHolder extends BaseMessageHolder {
    private StoryMessageView messageView;
    Context context;

    public StoryMessageViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        if (imageOptions == null) {
            // Thumbnails are cached in memory and on disk, respect EXIF orientation, decode as
            // RGB_565 with power-of-two subsampling, and are shown through
            // RoundedFadeInBitmapDisplayer given 5 dp in pixels and 0.
            imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT).displayer(new RoundedFadeInBitmapDisplayer(SystemUtils.dpToPx(QDApplication.getContext(), 5), 0)).cacheOnDisk(true).build();
        }
        messageView = (StoryMessageView) itemView;
    }

    @Override
    public void bind(MessageGroup group, int position, BaseMessageAdapter adapter) {
        // Every non-null item is bound to the same view in turn, so when a group holds several
        // messages the last one's data is what stays on screen.
        for (IItemData item: group.getItems()) {
            if (item == null) {
                continue;
            }
            QdBaseMsg msg = (QdBaseMsg) item;
            bindMessage(msg, adapter);
        }
    }

    private DisplayImageOptions imageOptions;

    private void bindMessage(final QdBaseMsg msg, final BaseMessageAdapter listener) {
        setMessageBackground(msg, messageView.getLeftLineVerticalView());
        StoryContent content = StoryContent.parse(msg.content);
        ImageLoader.getInstance().displayImage("file://" + content.localThumb, messageView.getMessageImageView(), imageOptions);
        messageView.setOnLongClickListener(new StoryLongClickListener(this, msg, listener));
        messageView.setOnClickListener(new StoryClickListener(this, listener, msg));
        if (content.type.equals("3")) {
            //是gif
            messageView.storyTypeIv.setImageResource(R.drawable.global_icon_prompt_gif);
            messageView.storyTypeIv.setVisibility(View.VISIBLE);
        } else if (content.type.equals("2")) {
            messageView.storyTypeIv.setImageResource(R.drawable.content_icon_video_normal);
            messageView.storyTypeIv.setVisibility(View.VISIBLE);
        } else {
            // Hiding the badge for other types matters because the same view may still show a GIF
            // or video badge from an earlier bind.
            messageView.storyTypeIv.setVisibility(View.GONE);
        }
        ImageUtils.displayAvatar(messageView.getAvatarView(), content.gender, content.avatar);
        UserInfo info = UserInfoCache.getInstance().getUserInfoWithDb(content.jid, true);
        StringBuilder sb = new StringBuilder();
        // The name from the user record replaces the nickname saved in the story content whenever
        // the lookup finds the user.
        if (info != null) {
            sb.append(info.name);
        } else {
            sb.append(content.nickname);
        }
        messageView.getNicknameView().setText(sb.toString());
    }

}
