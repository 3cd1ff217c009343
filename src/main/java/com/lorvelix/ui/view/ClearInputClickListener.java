/*
 * Click handler that empties the stored edit field when clicked.
 */
package com.lorvelix.ui.view;

import android.view.View;
import android.widget.EditText;

/**
 * 清空输入内容
 */
final class ClearInputClickListener implements View.OnClickListener {

    final EditText inputEdit;

    ClearInputClickListener(EditText inputEdit) {
        this.inputEdit = inputEdit;
    }

    @Override
    public void onClick(View v) {
        // The clicked view is not used. The field must be non-null.
        inputEdit.setText("");
    }
}
