/*
 * Edits a short text field on the user's profile: the public status by default, or the bio when
 * the intent asks for it. The type extra sets the title, whether the editor is prefilled, the
 * length cap and which update call submit makes. Edits and button taps are handled by separate
 * listener objects given this activity. On destroy the soft keyboard is hidden.
 */
package com.lorvelix.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.entity.UserDetail;
import com.lorvelix.entity.UserInfo;
import com.lorvelix.network.http.data.UserRequest;
import com.lorvelix.network.http.data.req.UserProperty;

public class PublicStateActivity extends QDActivity {

    EditText contentEdit;
    TextView countText;
    private TextView okButton;
    private String initialContent;
    /**
     * 1001, the default, edits the public status. 1000 edits the bio and is prefilled from the
     * content extra.
     */
    private int type = 1001;
    int maxLength;

    /**
     * Created at construction, so setupTitleBar, which runs before the views are looked up, can
     * already attach it.
     */
    private View.OnClickListener clickListener = new PublicStateClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_state);
        mTintManager.setStatusBarTintColor(Color.parseColor("#ffffff"));
        setStatusBarWhiteMode(this);
        if(getIntent()!=null){
            type = getIntent().getIntExtra("type", 1001);
            if(type == 1000){
                initialContent = getIntent().getStringExtra("content");
            }
        }
        setupTitleBar();

        countText = (TextView) findViewById(R.id.tv_count);
        okButton = (TextView) findViewById(R.id.btn_ok);

        contentEdit = (EditText) findViewById(R.id.et_content);
        if(type == 1000){
            contentEdit.setText(initialContent);
        }

        contentEdit.setOnEditorActionListener(new PublicStateEditorActionListener(PublicStateActivity.this));
        contentEdit.addTextChangedListener(new PublicStateTextWatcher(PublicStateActivity.this));

        // Only type 1000 gets 64 characters. Every other type, including unknown ones that the
        // title and submit treat as bio, is capped at 32.
        maxLength = type == 1000? 64 : 32;
        contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        findViewById(R.id.btn_cancel).setOnClickListener(clickListener);
        okButton.setOnClickListener(clickListener);
    }

    /**
     * 对titlebar处理
     */
    private void setupTitleBar() {
        findViewById(R.id.iv_back).setOnClickListener(clickListener);
        ((TextView) findViewById(R.id.tv_center)).setText(type == 1001? R.string.public_state_title : R.string.info_bio);
    }

    /**
     * Type 1001 sends a UserInfo with only status set through updateUserInfo. Any other type sends
     * a UserDetail with only intro set through updateUserDetail. Each callback receives the
     * submitted text.
     */
    protected void submit(){
        String content = contentEdit.getText().toString();
        UserProperty upt = new UserProperty();
        upt.status = content;
        showProgressDialog("正在发布");
        if(type == 1001){
            UserInfo userInfo = new UserInfo();
            userInfo.status = content;
            new UserRequest().updateUserInfo(userInfo, new PublicStateSaveCallback(PublicStateActivity.this, content));
        } else {
            /** userDetail更新 */
            UserDetail detail = new UserDetail();
            detail.intro = content;
            new UserRequest().updateUserDetail(detail, new PublicStateResultCallBack(PublicStateActivity.this, content));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // If the input method is active, the soft keyboard is hidden using the edit field's window
        // token.
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0) ;
        }
    }
}
