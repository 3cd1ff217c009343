/*
 * Opens the jump target of a story's tip line when the tapped view is tagged with a StoryInfo,
 * preferring the tips target over the first intro's target.
 */
package com.lorvelix.story.ui.adapter.holder;

import android.text.TextUtils;
import android.view.View;

import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.components.story.model.net.data.StoryIntro;
import com.lorvelix.listener.SingleClickListener;
import com.lorvelix.story.controller.StoryShareUtil;

class TipsClickListener extends SingleClickListener {
    final StoryViewHolder holder;

    TipsClickListener(StoryViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onSingleClick(View view) {
        StoryInfo info = (StoryInfo) view.getTag();
        if (info != null) {

            String tips = info.getTipsText();
            StoryIntro intro1 = info.intro1;

            // The tips target needs both tips text and tips_goto_data. Otherwise intro1 is used
            // only if its text, gotoType and gotoData are all non-empty. With neither, or with no
            // StoryInfo tag, the tap does nothing.
            if (!TextUtils.isEmpty(tips) && !TextUtils.isEmpty(info.yaml_data.tips_goto_data)) {
                StoryShareUtil.openStoryAction(holder.context, info.yaml_data.tips_goto_type, info.yaml_data.tips_goto_data,
                        info.yaml_data.tips_goto_channel_type, info.yaml_data.tips_goto_bauth);

            } else if (intro1 != null && !TextUtils.isEmpty(intro1.text) && !TextUtils.isEmpty(intro1.gotoType)
                    && !TextUtils.isEmpty(intro1.gotoData)) {
                StoryShareUtil.openStoryAction(holder.context, intro1.gotoType, intro1.gotoData,
                        intro1.goto_channel_type, intro1.gotoBauth);
            }

        }
    }

}
