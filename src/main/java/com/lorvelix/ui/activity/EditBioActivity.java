/*
 * Edits a free-text bio of up to 140 characters and returns it to the caller. The "value" extra is
 * prefilled, a counter shows how many characters are left, and the back button sends the current
 * text back with RESULT_OK.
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

public class EditBioActivity extends QDActivity implements View.OnClickListener {

    private EditText editText;
    private String initialValue;
    TextView countView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_content);
        if(getIntent() != null){
            initialValue = getIntent().getStringExtra("value");
        }
        initTitleBar();
        editText = (EditText)findViewById(R.id.main_edit);
        editText.setText(initialValue);
        // The cursor moves to the end only for a non-empty value of at most 140 characters.
        if(!TextUtils.isEmpty(initialValue) && initialValue.length() <= 140) {
            editText.setSelection(editText.getText().length());
        }
        editText.addTextChangedListener(new EditBioTextWatcher(EditBioActivity.this));
        // The remaining count starts at 140 minus the current length: "Hello" shows 135, and a
        // null value shows 140.
        int length = initialValue == null ? 0 : initialValue.length();
        countView = (TextView) findViewById(R.id.con_num);
        countView.setText(String.valueOf(140 - length));
    }

    private void initTitleBar() {
        ImageView backButton= (ImageView) findViewById(R.id.actionbar_back);
        backButton.setOnClickListener(this);
        TextView titleView= (TextView) findViewById(R.id.actionbar_title);
        titleView.setText(R.string.info_bio);
    }

    @Override
    public void onClick(View v) {
        // Back is the only way to save: the text, changed or not, goes back as "value" with
        // RESULT_OK.
        switch (v.getId()) {
            case R.id.actionbar_back:
                String value = editText.getText().toString();
                Intent intent = new Intent();
                intent.putExtra("value", value);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
