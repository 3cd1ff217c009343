/*
 * Receives the local file path of a channel story downloaded at the request of
 * ComponentUriHandler.dispatchChannel. It closes the progress dialog, then either opens the puzzle
 * editor for that story or shows an error dialog.
 */
package com.lorvelix.common.prefs;

import android.content.Context;

import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.components.story.model.net.data.SimpleStoryInfo;
import com.lorvelix.story.controller.StoryShareUtil;
import com.lorvelix.story.net.data.ChannelDetailResult;
import com.lorvelix.ui.activity.BaseWebViewActivity;
import com.lorvelix.ui.view.DialogUtils;

class ChannelInfoCallback extends UICallBack {
    final ComponentUriHandler owner;
    final Context context;
    final ChannelDetailResult.ChannelInfo channelInfo;

    ChannelInfoCallback(ComponentUriHandler owner, Context context, ChannelDetailResult.ChannelInfo channelInfo) {
        this.owner = owner;
        this.context = context;
        this.channelInfo = channelInfo;
    }

    @Override
    public void onUICallBack(Object obj) {
        handleStoryDownload((String) obj);
    }

    /**
     * A null path means the download failed. channelInfo.playInfo.storyInfo is non-null here
     * because dispatchChannel checks it before creating this callback.
     */
    public void handleStoryDownload(String filePath) {
        if (context instanceof BaseWebViewActivity) {
            ((BaseWebViewActivity) context).dismissProgressDialog();
        }
        if (filePath != null) {
            SimpleStoryInfo simpleStoryInfo = SimpleStoryInfo.valueOfStoryInfo(channelInfo.playInfo.storyInfo);
            StoryShareUtil.getInstance().openPuzzleEditorThrottled(context, simpleStoryInfo);
        } else {
            // Stored on the handler so that DialogDismissListener can reach and dismiss this same
            // dialog when its button is clicked.
            owner.dialog = DialogUtils.generateDialog(context, "合拍内容加载失败", new DialogDismissListener(this));
            owner.dialog.show();
        }

    }
}
