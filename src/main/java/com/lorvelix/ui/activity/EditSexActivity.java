/*
 * Shows the sex passed in the "value" extra. Tapping the row opens a choice dialog. On save, the
 * displayed text is turned into a gender code and sent to the server behind a progress dialog,
 * with SexUpdateCallBack handling the reply.
 */
package com.lorvelix.ui.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.entity.UserInfo;
import com.lorvelix.network.http.data.UserRequest;
import com.lorvelix.ui.view.DialogUtils;

public class EditSexActivity extends QDActivity implements View.OnClickListener {

    TextView saveButton;
    TextView sexText;
    String currentSex;
    Dialog sexDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_sex);
        mTintManager.setStatusBarTintColor(Color.parseColor("#ffffff"));
        setStatusBarWhiteMode(EditSexActivity.this);
        if(getIntent()!=null){
            currentSex=getIntent().getStringExtra("value");
        }
        setupActionBar();
        sexText = (TextView) findViewById(R.id.tv_sex);
        sexText.setText(currentSex);
        findViewById(R.id.view_sex).setOnClickListener(this);
    }

    private void setupActionBar(){
        ImageView backButton = (ImageView) findViewById(R.id.actionbar_back);
        backButton.setOnClickListener(this);
        TextView titleView = (TextView) findViewById(R.id.actionbar_title);
        titleView.setText("修改性别");
        saveButton = (TextView) findViewById(R.id.right_tv_btn);
        saveButton.setVisibility(View.VISIBLE);
        saveButton.setText(R.string.save);
        saveButton.setOnClickListener(this);
        // Save starts disabled, so tapping it does nothing until it is enabled.
        saveButton.setEnabled(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.actionbar_back:
                finish();
                break;
            case R.id.view_sex:
                showSexDialog();
                break;
            case R.id.right_tv_btn:
                saveSex();
                break;
        }
    }

    /**
     * A new dialog is built on every tap, so isShowing is checked on that fresh instance.
     */
    private void showSexDialog(){
        sexDialog = DialogUtils.generateSexDialog(this, "选择性别", new SexOptionClickListener(this));
        if(!sexDialog.isShowing()){
            sexDialog.show();
        }
    }

    private void saveSex(){
        final UserInfo userInfo=new UserInfo();
        // Only the exact text "男" maps to "m". Anything else, including empty text, maps to "f".
        userInfo.gender=sexText.getText().toString().equals("男")?"m":"f";
        showProgressDialog(R.string.handle_loading);
        new UserRequest().updateUserInfo(userInfo, new SexUpdateCallBack(this));
    }
}
