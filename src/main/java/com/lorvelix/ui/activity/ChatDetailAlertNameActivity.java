/*
 * Edits one text value in three modes chosen by the "type" extra: 0 renames a group, 1 sets the
 * user's own nickname in a group, and any other value sets a remark on a friend. onCreate reads
 * the extras, builds the title bar (which creates saveButton) and wires the input field. The save
 * button routes to one of three save methods by type, and each hands the text to GroupEngine or
 * BuddyManager along with a callback object built from this activity and the text it sent.
 */
package com.lorvelix.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.group.BuddyManager;
import com.lorvelix.group.GroupEngine;
import com.lorvelix.model.UserSession;

public class ChatDetailAlertNameActivity extends QDActivity implements View.OnClickListener {
    private static final String logTag = ChatDetailAlertNameActivity.class.getSimpleName();
    /**
     * Set once from the intent in onCreate; onClick and the title treat any value other than 0 or
     * 1 as a friend remark.
     */
    int type;//0 群名字,1我的 昵称,2我的好友备注
    private String value;
    private EditText nameEdit;
    private ImageView clearButton;
    TextView saveButton;
    private String groupId;
    /**
     * Parsed from the gid extra for types 0 and 1 only; for type 2 it stays 0 and groupId is sent
     * to BuddyManager as it is.
     */
    private long groupIdNum;//群id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_group_name);
        mTintManager.setStatusBarTintColor(Color.parseColor("#ffffff"));
        setStatusBarWhiteMode(this);
        if (getIntent() != null) {
            value = getIntent().getStringExtra("value");
            type = getIntent().getIntExtra("type", 0);
            groupId = getIntent().getStringExtra("gid");
        }
        if (type == 1) {
            findViewById(R.id.alert).setVisibility(View.VISIBLE);
            findViewById(R.id.alert1).setVisibility(View.VISIBLE);
        }
        // For types 0 and 1, gid must be a decimal number; a null or non-numeric extra makes
        // parseLong throw and onCreate fails.
        if (type != 2) {
            groupIdNum = Long.parseLong(groupId);
        }
        initTitleBar();
        nameEdit = (EditText) findViewById(R.id.main_edit);
        // The current value is set as a hint, not as text, so the field opens empty and an empty
        // save relies on the fallbacks in the save methods.
        nameEdit.setHint(value);
        clearButton = (ImageView) findViewById(R.id.iv_edit_close);
        clearButton.setOnClickListener(this);
        // Must come after initTitleBar, which assigns saveButton and disables it; a non-empty
        // current value enables saving at once.
        if (!TextUtils.isEmpty(value)) {
            saveButton.setEnabled(true);
            nameEdit.setSelection(nameEdit.getText().length());
        } else {
            if (type == 0)
                nameEdit.setHint("请输入群名称");
        }
        nameEdit.addTextChangedListener(new GroupNickWatcher(ChatDetailAlertNameActivity.this));
    }

    private void initTitleBar() {
        TextView titleView = (TextView) findViewById(R.id.tv_center);
        saveButton = (TextView) findViewById(R.id.tv_right);
        saveButton.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        saveButton.setVisibility(View.VISIBLE);
        saveButton.setText(R.string.save);
        saveButton.setEnabled(false);
        saveButton.setOnClickListener(this);
        titleView.setText(type == 0 ? R.string.msg_detail_group_name : (type == 1 ? R.string.msg_detail_my_group_nick : R.string.alter_profile_remark));
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_edit_close:
                nameEdit.setText("");
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right: {
                if (type == 1)
                    saveGroupNick();
                else if (type == 0)
                    saveGroupName();
                else {
                    saveRemark();
                }
                break;

            }
        }
    }

    private void saveRemark() {
        final String text = nameEdit.getText().toString();
        showProgressDialog("");
        // Shows progress before the request; unlike the other two modes, no fallback is applied
        // here, so an empty text is sent as it is.
        BuddyManager.getInstance().fetchLegacyPair(groupId, text, new RenameAliasCallback(this, text));
    }

    private void saveGroupName() {
        final String text = nameEdit.getText().toString();
        // An empty field keeps the old name: with value "Study Group" and a cleared field, name
        // becomes "Study Group"; if value is null, the empty text is sent.
        final String name = TextUtils.isEmpty(text) && value != null ? value : text;
        GroupEngine.getInstance().setGroupNick(groupIdNum, name, new RenameGroupNameCallback(this, name));
    }

    private void saveGroupNick() {
        String name = nameEdit.getText().toString();
        // An empty nickname falls back to the signed-in user's name; the old value and that name
        // are also passed to updateGroupInfo.
        if (TextUtils.isEmpty(name)) {
            name = UserSession.getCurrentUserInfo().name;
        }
        final String finalText = name;
        GroupEngine.getInstance().updateGroupInfo(groupIdNum, name, value, UserSession.getCurrentUserInfo().name, new RenameGroupNickCallback(this, finalText));
    }

}
