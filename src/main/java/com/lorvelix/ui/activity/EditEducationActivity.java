/*
 * Edits the education field of a profile as free text and returns it to the caller. The "value"
 * extra is prefilled with the cursor at its end, a hint line is set from edit_education_alert, and
 * a counter starts at 140 minus the prefilled length. Pressing the title-bar back button sends the
 * current text as "value" with RESULT_OK.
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

public class EditEducationActivity extends QDActivity implements View.OnClickListener {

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
        // The cursor moves to the end for any non-empty value, whatever its length.
        if(!TextUtils.isEmpty(initialValue)) {
            editText.setSelection(editText.getText().length());
        }
        editText.addTextChangedListener(new EditEducationTextWatcher(EditEducationActivity.this));
        ((TextView)findViewById(R.id.alert)).setText(R.string.edit_education_alert);
        countView = (TextView) findViewById(R.id.con_num);
        // A null value counts as length 0, so the counter shows 140.
        int length = initialValue == null ? 0 : initialValue.length();
        countView.setText(String.valueOf(140 - length));
    }

    private void initTitleBar() {
        ImageView backButton= (ImageView) findViewById(R.id.actionbar_back);
        backButton.setOnClickListener(this);
        TextView titleView= (TextView) findViewById(R.id.actionbar_title);
        titleView.setText(R.string.info_education);
    }

    @Override
    public void onClick(View v) {
        // There is no separate save button: leaving by the title-bar back button delivers the
        // result, even when nothing changed.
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
