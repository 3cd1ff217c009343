/*
 * Click handler that opens a fixed web page through StoryWebViewActivity.open with the stored
 * context, then dismisses the stored dialog.
 */
package com.lorvelix.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.lorvelix.ui.activity.StoryWebViewActivity;

/**
 * 打开热门音乐页面
 */
final class HotMusicOpenClickListener implements View.OnClickListener {

    final Context ctx;
    final Dialog dialog;

    HotMusicOpenClickListener(Context context, Dialog dialog) {
        this.ctx = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The page is opened before the dismiss, so the dialog closes only after the open call
        // returns. Both the context and the dialog must be non-null.
        StoryWebViewActivity.open(ctx, "http://mod.stories.example/web/story/hotmusic");
        dialog.dismiss();
    }
}
