/*
 * Edits a multi-line text that starts from the "value" extra, with a counter showing how many of
 * 140 characters remain; VocationLengthWatcher is attached to the field. The action-bar back
 * button returns the current text as "value" with RESULT_OK.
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

public class EditVocationActivity extends QDActivity implements View.OnClickListener {

    private static final String TAG = EditVocationActivity.class.getSimpleName();
    private String vocation;
    private EditText vocationEdit;
    TextView countText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_content);
        if (getIntent() != null) {
            vocation = getIntent().getStringExtra("value");
        }
        setupActionBar();
        vocationEdit = (EditText) findViewById(R.id.main_edit);
        vocationEdit.setText(vocation);
        if (!TextUtils.isEmpty(vocation)) {
            vocationEdit.setSelection(vocationEdit.getText().length());
        }
        vocationEdit.addTextChangedListener(new VocationLengthWatcher(this));
        findViewById(R.id.alert).setVisibility(View.GONE);
        countText = (TextView) findViewById(R.id.con_num);
        int curCount = vocation == null ? 0 : vocation.length();
        // For example, 20 starting characters show 120. A missing extra counts as 0 and shows 140.
        countText.setText(String.valueOf(140 - curCount));
    }

    private void setupActionBar() {
        ImageView backButton = (ImageView) findViewById(R.id.actionbar_back);
        backButton.setOnClickListener(this);
        TextView titleView = (TextView) findViewById(R.id.actionbar_title);
        titleView.setText(R.string.info_vocation);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Pressing back always returns the text with RESULT_OK, whether or not it was edited.
            case R.id.actionbar_back:
                String text = vocationEdit.getText().toString();
                Intent intent = new Intent();
                intent.putExtra("value", text);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
