/*
 * Routes the story editor's buttons. They enter or leave paster editing, open the filter and audio
 * panels, save a draft, publish, and add channels. Whether paster editing is active is tracked by
 * toolbarController's touch flag.
 */
package com.lorvelix.ui.activity;

import android.view.View;

import com.lorvelix.campus.R;

class StoryEditClickListener implements View.OnClickListener {

    final UGCEditStoryActivity activity;

    StoryEditClickListener(UGCEditStoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_t:
                // With existing pasters, the tap enters paster editing directly; with none, the
                // picker opens first.
                if (activity.toolbarController.getPasterCount() > 0) {
                    activity.hideEditControls();
                    activity.channelButton.setVisibility(View.VISIBLE);
                    activity.backButton.setVisibility(View.VISIBLE);
                    activity.backButton.setImageResource(R.drawable.cedit_close_selector);
                    activity.toolbarController.setTouchEnabled(true);
                } else
                    activity.showChannelPicker();
                break;
            case R.id.btn_filter:
                activity.hideEditControls();
                activity.storyController.show(activity.contentContainer);
                break;
            case R.id.btn_audio:
                // The audio panel is optional, and with no controller the tap does nothing.
                if (activity.editSessionController != null) {
                    activity.hideEditControls();
                    activity.editSessionController.show(activity.contentContainer);
                }
                break;
            case R.id.btn_back:
                // Touch enabled means paster editing is active, so back leaves that mode instead
                // of closing the screen.
                if (activity.toolbarController.isTouchEnabled()) {
                    activity.toolbarController.setTouchEnabled(false);
                    activity.channelButton.setVisibility(View.GONE);
                    activity.showEditControls();
                    activity.backButton.setImageResource(R.drawable.camera_btn_back_selector);
                } else
                    activity.finish();
                break;
            case R.id.btn_save:
                String desc = null;
                // Only dataType 1 saves its pasters with the draft; other types pass null.
                if (activity.dataType == 1)
                    desc = activity.toolbarController.serializePasters();
                activity.startWithPermission(desc, null);
                break;
            case R.id.btn_send:
                // The progress dialog is shown before export starts. StoryPublishCallback receives
                // this listener so it can reach the activity.
                activity.showProgressDialog("处理中...");
                activity.exportInBackground(new StoryPublishCallback(this));
                break;
            case R.id.btn_add_channel:
                activity.showChannelSelectDialog();
                break;
        }
    }

}
