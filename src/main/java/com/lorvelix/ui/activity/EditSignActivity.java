/*
 * Edits a single line that starts from the "value" extra, with a counter showing how many of 16
 * characters remain; SignLengthWatcher is attached to the field. The action-bar back button
 * returns the current text as "value" with RESULT_OK.
 */
package com.lorvelix.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.campus.R;

public class EditSignActivity extends QDActivity implements View.OnClickListener {
    private String signature;
    private EditText signEdit;
    TextView countText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_single_line);
        if(getIntent() !=null){
            signature = getIntent().getStringExtra("value");
        }
        setupActionBar();
        findViewById(R.id.alert).setVisibility(View.GONE);
        signEdit = (EditText) findViewById(R.id.main_edit);
        signEdit.setText(signature);
        if(!TextUtils.isEmpty(signature)){
			// The cursor is moved to the end only when there is starting text.
			signEdit.setSelection(signEdit.getText().length());
        }
        signEdit.addTextChangedListener(new SignLengthWatcher(this));
        countText=(TextView) findViewById(R.id.con_num);
        int curCount=signature==null?0:signature.length();
        // For example, a 10-character signature shows 6. A missing extra counts as 0 and shows 16.
        countText.setText(String.valueOf(16-curCount));
    }

    private void setupActionBar(){
        ImageView backButton = (ImageView) findViewById(R.id.actionbar_back);
        backButton.setOnClickListener(this);
        TextView titleView = (TextView) findViewById(R.id.actionbar_title);
        titleView.setText(R.string.edit_signature_title);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Returns RESULT_OK with the text even if it was not changed. No length check is made
            // here.
            case R.id.actionbar_back:
                String text = signEdit.getText().toString();
                Intent intent=new Intent();
                intent.putExtra("value", text);
                setResult(RESULT_OK,intent);
                finish();
                break;
        }
    }
}
