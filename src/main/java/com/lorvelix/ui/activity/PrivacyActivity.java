/*
 * Shows the current user's three privacy settings: who may message, who may comment on stories,
 * and who may view stories. Each stored numeric value is turned into a label string resource by
 * testing its bits. Those resource ids are what the screen keeps and displays. Tapping a row opens
 * the selector screen with that row's title and current label. The label the selector sends back
 * replaces the field and text of the row matching the request code.
 */
package com.lorvelix.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.entity.UserInfo;
import com.lorvelix.group.BuddyManager;
import com.lorvelix.model.UserSession;
import com.lorvelix.utils.ActivityTransitions;

public class PrivacyActivity extends QDActivity implements View.OnClickListener {

    /**
     * These fields hold string resource ids such as privacy_select_all, not the server's numeric
     * flags. They are sent out as pre_select and come back as select.
     */
    private int msgPrivacy = 0;
    private int commentPrivacy = 0;
    private int storyPrivacy = 0;
    private TextView msgText;
    private TextView storyCheckText;
    private TextView storyCommentText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_layout);
        mTintManager.setStatusBarTintColor(Color.parseColor("#ffffff"));
        setStatusBarWhiteMode(this);
        setupTitleBar();

        msgText = (TextView) findViewById(R.id.privacy_msg_tv);
        storyCheckText = (TextView) findViewById(R.id.privacy_story_check_tv);
        storyCommentText = (TextView) findViewById(R.id.privacy_story_comment_tv);
        findViewById(R.id.privacy_msg_layout).setOnClickListener(this);
        findViewById(R.id.privacy_story_check_layout).setOnClickListener(this);
        findViewById(R.id.privacy_story_comment_layout).setOnClickListener(this);

        // Without a current user the fields stay 0 and the three texts keep their layout defaults.
        UserInfo ui = UserSession.getCurrentUserInfo();
        if (ui != null) {
            msgPrivacy = toPrivacyLabel(ui.privacy_msg);
            commentPrivacy = toPrivacyLabel(ui.privacy_comment);
            storyPrivacy = toPrivacyLabel(ui.privacy_story);
            msgText.setText(msgPrivacy);
            storyCommentText.setText(commentPrivacy);
            storyCheckText.setText(storyPrivacy);
        }
    }

    /**
     * Checks run in order. An empty value or a set bit 0 gives select all. Otherwise bit 1 gives
     * buddy and collagemate, and failing that bit 2 gives buddy. A value with none of these bits
     * also falls back to select all. A non-numeric string makes Integer.valueOf throw
     * NumberFormatException.
     */
    private int toPrivacyLabel(String privacySettings) {
        int label = R.string.privacy_select_all;
        if (!TextUtils.isEmpty(privacySettings)) {
            int settings = Integer.valueOf(privacySettings);
            if (!BuddyManager.isBit0Set(settings)) {
                if (BuddyManager.isBit1Set(settings)) {
                    label = R.string.privacy_select_buddy_collagemate;
                } else if (BuddyManager.isBit2Set(settings)) {
                    label = R.string.privacy_select_buddy;
                }
            }
        }
        return label;
    }

    /**
     * 对titlebar处理
     */
    private void setupTitleBar() {
        ((TextView) findViewById(R.id.tv_center)).setText(R.string.me_tab_privacy);
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(this);
    }

    /**
     * Each row opens the same selector, differing only in title resource, preselected label and
     * request code: 10001 for messages, 10002 for story comments, 10003 for story viewing. The
     * title resource is also what tells the selector which setting it edits.
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.privacy_msg_layout:
                intent = new Intent(this, PrivacySelectActivity.class);
                intent.putExtra("title", R.string.privacy_msg_limit_tip);
                intent.putExtra("pre_select", msgPrivacy);
                startActivityForResult(intent, 10001);
                ActivityTransitions.slideInFromRight(this);
                break;
            case R.id.privacy_story_comment_layout:
                intent = new Intent(this, PrivacySelectActivity.class);
                intent.putExtra("title", R.string.privacy_story_comment_limit_tip);
                intent.putExtra("pre_select", commentPrivacy);
                startActivityForResult(intent, 10002);
                ActivityTransitions.slideInFromRight(this);
                break;
            case R.id.privacy_story_check_layout:
                intent = new Intent(this, PrivacySelectActivity.class);
                intent.putExtra("title", R.string.privacy_story_look_limit_tip);
                intent.putExtra("pre_select", storyPrivacy);
                startActivityForResult(intent, 10003);
                ActivityTransitions.slideInFromRight(this);
                break;
            case R.id.iv_back:
                this.finish();
                break;
        }
    }

    /**
     * Only requestCode is checked and resultCode is ignored. A null intent leaves every field
     * untouched, and a missing select extra falls back to select all.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        if(data!=null) {
            int select = data.getIntExtra("select", R.string.privacy_select_all);
            switch (requestCode) {
                case 10001:
                    msgPrivacy = select;
                    msgText.setText(select);
                    break;
                case 10002:
                    commentPrivacy = select;
                    storyCommentText.setText(select);
                    break;
                case 10003:
                    storyPrivacy = select;
                    storyCheckText.setText(select);
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
