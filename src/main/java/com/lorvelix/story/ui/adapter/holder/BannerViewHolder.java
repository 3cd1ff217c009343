/*
 * Binds the banner row of the story list when the adapter is a StoryAdapter. The item's content is
 * read as a banner list and fed to an image carousel, whose clicks go to a BannerClickListener
 * built from the same list. The carousel is tied to the adapter's refresh layout as its nested
 * parent. The pager area shows only for a non-empty list, and the divider is shown in either case.
 */
package com.lorvelix.story.ui.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.lorvelix.campus.R;
import com.lorvelix.components.common.controller.adapter.annotation.ViewHolder;
import com.lorvelix.components.story.model.net.data.StoryIndexV3Info;
import com.lorvelix.story.model.StoryItem;
import com.lorvelix.story.ui.adapter.AnnotatedRecyclerAdapter;
import com.lorvelix.story.ui.adapter.StoryAdapter;
import com.lorvelix.ui.tools.ViewUtils;
import com.lorvelix.ui.view.ImageCycleView;

import java.util.List;

@ViewHolder(type = 5)
public class BannerViewHolder extends StoryBaseViewHolder {

    private static final String TAG = BannerViewHolder.class.getSimpleName();
    private ImageCycleView cycleView;
    private LinearLayout pagerLayout;
    private View dividerView;
    Context context;

    public BannerViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        cycleView = (ImageCycleView) itemView.findViewById(R.id.cycleView);
        pagerLayout = (LinearLayout) itemView.findViewById(R.id.layout_pager);
        dividerView = itemView.findViewById(R.id.layout_divider);
    }

    @Override
    public void onStoryClick(StoryItem item, int position, AnnotatedRecyclerAdapter adapter) {
        // With any other adapter the row keeps exactly what it showed from its last bind; nothing
        // is shown or hidden.
        if (adapter instanceof StoryAdapter) {
            cycleView.setBindNestParent(((StoryAdapter) adapter).getRefreshLayout());
            // The cast assumes a row of this type carries StoryBannerListInfo content; other
            // content throws ClassCastException.
            StoryIndexV3Info.PageAreasEntity.StoryBannerListInfo storyBannerList
                    = (StoryIndexV3Info.PageAreasEntity.StoryBannerListInfo)
                    item.getContent();
            List<StoryIndexV3Info.PageAreasEntity.JumpEntity> bannerList =
                    storyBannerList.mBannerList;

            if (bannerList != null && !bannerList.isEmpty()) {
                ViewUtils.show(pagerLayout);
                BannerClickListener listener = new BannerClickListener(this, bannerList);
                cycleView.setImageResources(bannerList, listener);
                cycleView.startImageCycle();
            } else {
                ViewUtils.hide(pagerLayout);
            }
            ViewUtils.show(dividerView);
        }
    }
}
