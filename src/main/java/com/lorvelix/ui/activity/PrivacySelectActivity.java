/*
 * Lets the user pick the audience for one privacy setting and sends the choice to the server. The
 * setting being edited is identified only by the title resource passed in the intent, and the
 * current choice by a label resource id. Those two decide which check mark and rows are shown and
 * which field a save fills in. A chosen option code is encoded into a flag value and sent as a
 * partial user update with only that field set. Back, whether the title-bar button or the hardware
 * key, returns the original preselection to the caller.
 */
package com.lorvelix.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lorvelix.campus.R;
import com.lorvelix.entity.UserInfo;
import com.lorvelix.group.BuddyManager;
import com.lorvelix.model.UserSession;
import com.lorvelix.network.http.data.UserRequest;

public class PrivacySelectActivity extends QDActivity implements View.OnClickListener {

    View.OnClickListener optionClickListener = new PrivacyOptionClickListener(PrivacySelectActivity.this);

    ImageView allCheck;
    ImageView collagemateCheck;
    ImageView buddyCheck;

    private ToggleButton limitSwitch;
    /**
     * True only when the current user has a non-empty campus_id. It makes the
     * buddy-and-collagemate row visible and becomes the middle argument of buildFlags.
     */
    private boolean hasCampus = false;

    UserRequest privacyRequest;
    View limitLayout;
    int titleRes;
    int preSelect;
    /**
     * Option code read by toPrivacyValue. Only 1, 2 or 3 produce a value; anything else maps to
     * -1, which leaves the setting out of the update.
     */
    int privacyType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_select_layout);
        mTintManager.setStatusBarTintColor(Color.parseColor("#ffffff"));
        setStatusBarWhiteMode(this);

        if(getIntent() != null){
            titleRes = getIntent().getIntExtra("title", 0);
            preSelect = getIntent().getIntExtra("pre_select", R.string.privacy_select_all);
        }

        setupTitleBar();

        allCheck = (ImageView) findViewById(R.id.privacy_all);
        collagemateCheck = (ImageView) findViewById(R.id.privacy_buddy_collagemate);
        buddyCheck = (ImageView) findViewById(R.id.privacy_buddy);
        limitSwitch = (ToggleButton) findViewById(R.id.check_limit_switch);
        limitLayout = findViewById(R.id.limit_check_layout);

        UserInfo ui = UserSession.getCurrentUserInfo();
        if(ui != null && !TextUtils.isEmpty(ui.campus_id)){
            findViewById(R.id.privacy_buddy_collagemate_layout).setVisibility(View.VISIBLE);
            hasCampus = true;
        }
        // The limit switch row is shown only for the story-viewing title. The switch below still
        // hides it again when the preselection is select all, because that case runs after this
        // check.
        if(titleRes == R.string.privacy_story_look_limit_tip){
            limitLayout.setVisibility(View.VISIBLE);
        }

        switch (preSelect){
            case R.string.privacy_select_all:
                limitLayout.setVisibility(View.GONE);
                allCheck.setVisibility(View.VISIBLE);
                break;
            case R.string.privacy_select_buddy_collagemate:
                collagemateCheck.setVisibility(View.VISIBLE);
                break;
            case R.string.privacy_select_buddy:
                buddyCheck.setVisibility(View.VISIBLE);
                break;
        }

        // A stranger_view_story of "0" turns the switch off. Any other value, an empty value or no
        // current user leaves it on.
        if(ui != null && !TextUtils.isEmpty(ui.stranger_view_story)){
            if("0".equals(ui.stranger_view_story)){
                limitSwitch.setChecked(false);
            }else{
                limitSwitch.setChecked(true);
            }
        }else{
            limitSwitch.setChecked(true);
        }

        limitSwitch.setOnCheckedChangeListener(new PrivacyCheckedListener(PrivacySelectActivity.this));

        findViewById(R.id.privacy_all_layout).setOnClickListener(optionClickListener);
        findViewById(R.id.privacy_buddy_collagemate_layout).setOnClickListener(optionClickListener);
        findViewById(R.id.privacy_buddy_layout).setOnClickListener(optionClickListener);
    }

    /**
     * 对titlebar处理
     */
    private void setupTitleBar() {
        ((TextView) findViewById(R.id.tv_center)).setText(titleRes);
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back returns the original preselection unchanged with RESULT_OK, so the caller
            // reapplies the same label.
            case R.id.iv_back:
                Intent intent = new Intent();
                intent.putExtra("select", preSelect);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    /**
     * The title resource decides which one of the three settings receives the encoded value.
     * stranger stays -1 here, so this path never sends the stranger-view field.
     */
    protected void applySelection(){
        int stranger = -1;
        int msg = -1;
        int comment = -1;
        int story = -1;
        switch (titleRes){
            case R.string.privacy_msg_limit_tip:
                msg = toPrivacyValue(privacyType);
                break;
            case R.string.privacy_story_comment_limit_tip:
                comment = toPrivacyValue(privacyType);
                break;
            case R.string.privacy_story_look_limit_tip:
                story = toPrivacyValue(privacyType);
                break;
        }
        savePrivacy(msg, comment, stranger, story);
    }

    /**
     * Worked cases: type 1 calls buildFlags(true, hasCampus, true), type 2 calls buildFlags(true,
     * hasCampus, false), and type 3 calls buildFlags(true, false, false). For a user without a
     * campus, types 2 and 3 pass identical arguments.
     */
    private int toPrivacyValue(int type) {
        int value = -1;
        switch (type) {
            case 1:
                value = BuddyManager.buildFlags(true, hasCampus, true);
                break;
            case 2:
                value = BuddyManager.buildFlags(true, hasCampus, false);
                break;
            case 3:
                value = BuddyManager.buildFlags(true, false, false);
                break;
        }
        return value;
    }

    /**
     * -1 marks a field to leave out, so the request carries only the fields given real values. The
     * progress dialog is shown before the call, and the callback receives the same four values.
     * The UserRequest is created on first use and reused afterwards.
     */
    final void savePrivacy(final int msg, final int comment, final int limit_check, final int story){
        showProgressDialog("");
        final UserInfo newUserInfo = new UserInfo();
        if(msg != -1) newUserInfo.privacy_msg = String.valueOf(msg);
        if(comment != -1) newUserInfo.privacy_comment = String.valueOf(comment);
        if(story != -1) newUserInfo.privacy_story = String.valueOf(story);
        if(limit_check != -1){
            newUserInfo.stranger_view_story = String.valueOf(limit_check);
        }
        if(privacyRequest == null){
            privacyRequest = new UserRequest();
        }
        privacyRequest.updateUserInfo(newUserInfo, new PrivacySaveCallback(PrivacySelectActivity.this, msg, comment, story, limit_check));
    }

    /**
     * 重写硬件按键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Only the first back event (repeat count 0) finishes with the preselection;
                // repeats from a held key go to the default handling.
                if (0 == event.getRepeatCount()) {
                    Intent intent = new Intent();
                    intent.putExtra("select", preSelect);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    ret = super.onKeyDown(keyCode, event);
                }
                break;
            default:
                ret = super.onKeyDown(keyCode, event);
                break;
        }
        return ret;
    }
}
