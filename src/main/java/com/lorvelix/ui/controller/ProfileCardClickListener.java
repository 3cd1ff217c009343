/*
 * Dispatches each click on a profile card to the ProfileCardController it was built with, choosing
 * the action by view id. Most branches need the controller's userInfo and do nothing until it is
 * loaded. The add-buddy branch instead reads actionMode, which applyActionMode keeps current.
 * Several branches cast the controller's context to specific activity types, so the card must live
 * in such an activity.
 */
package com.lorvelix.ui.controller;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lorvelix.campus.R;
import com.lorvelix.members.activity.ProfileActivity;
import com.lorvelix.ui.activity.EditInfoListActivity;
import com.lorvelix.ui.activity.PublicStateActivity;
import com.lorvelix.ui.activity.QDActivity;
import com.lorvelix.utils.ActivityTransitions;

/**
 * OnClickListener for the profile card views; routes clicks by the clicked view's id.
 * The add-buddy button acts according to the controller's actionMode
 * (8: add buddy, 7: edit own info, 9: request waiting).
 */
class ProfileCardClickListener implements View.OnClickListener {

    final ProfileCardController profile;

    ProfileCardClickListener(ProfileCardController controller) {
        this.profile = controller;
    }

    @Override
    public void onClick(View v) {
        final int viewId = v.getId();
        switch (viewId) {
            case R.id.view_snap:
                profile.openProfileShare();
                break;
            case R.id.view_chat:
                profile.openChat();
                break;
            case R.id.iv_pro_avatar:
                if (profile.userInfo != null) {
                    // Your own avatar opens the change-avatar options; someone else's opens a
                    // full-screen preview.
                    if (profile.isOwnProfile) {
                        profile.showAvatarDialog();
                    } else {
                        profile.showAvatarPreview();
                    }
                }
                break;
            case R.id.layout_pro_score:
                if (profile.userInfo != null) {
                    // otherTitle is true, so showProDialog keeps the score title and never reads
                    // gender.
                    profile.showProDialog(R.string.pro_score_title_tip,
                            R.string.pro_score_content_tip, true);
                }
                break;
            case R.id.layout_pro_snap:
                if (profile.userInfo != null) {
                    String snapTips = profile.context.getResources().getString(R.string.pro_snap_tips);
                    // The argument order must match each format string: here the name comes first
                    // and the count second, while the buddy text below takes the count first.
                    snapTips = String.format(snapTips,
                            profile.isOwnProfile ? "我" : profile.nickText.getText().toString(),
                            profile.userInfo.screenshot_num);
                    profile.showTextDialog(snapTips);
                }
                break;
            case R.id.layout_pro_buddy:
                if (profile.userInfo != null) {
                    String buddyTips = profile.context.getResources().getString(R.string.pro_buddy_tips);
                    buddyTips = String.format(buddyTips,
                            profile.userInfo.friends_num,
                            profile.isOwnProfile ? "我" : profile.nickText.getText().toString());
                    profile.showTextDialog(buddyTips);
                }
                break;
            case R.id.tv_pro_add_buddy:
                // Mode 8 shrinks the button and sends the request at once. When the shrink ends,
                // AddBuddyAnimListener switches to mode 9, so a second tap reports the pending
                // request instead of sending again.
                if (profile.actionMode == 8) {
                    profile.playPressAnimation(profile.addBuddyButton);
                    profile.requestAddBuddy();
                } else if (profile.actionMode == 7) {
                    // Mode 7, used for your own profile, opens the info editor. Its result returns
                    // to ProfileActivity under request code 1001, and the cast fails unless the
                    // context is a ProfileActivity.
                    Intent intent = new Intent((ProfileActivity) profile.context, EditInfoListActivity.class);
                    ((ProfileActivity) profile.context).startActivityForResult(intent, 1001);
                } else if (profile.actionMode == 9) {
                    ((ProfileActivity) profile.context).onBuddyRequestPending();
                }
                break;
            case R.id.tv_pro_intro: {
                // Opens the status editor for a result under code 10001 and plays a slide-in
                // transition. This runs for any profile, your own or someone else's.
                Intent introIntent = new Intent(profile.context, PublicStateActivity.class);
                ((QDActivity) profile.context).startActivityForResult(introIntent, 10001);
                ActivityTransitions.slideInFromRight((Activity) profile.context);
                break;
            }
        }
    }
}
