/*
 * Click handler that passes a stored context and edit field to SoftInputUtils, to clear that
 * field's focus and hide the keyboard.
 */
package com.lorvelix.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.lorvelix.ui.tools.SoftInputUtils;

/**
 * 清除焦点，隐藏键盘
 */
final class ClearFocusClickListener implements View.OnClickListener {

    final Context ctx;
    final EditText editContent;

    ClearFocusClickListener(Context context, EditText editText) {
        this.ctx = context;
        this.editContent = editText;
    }

    @Override
    public void onClick(View v) {
        // The clicked view is ignored. Only the field given at construction is affected, whichever
        // view triggers this.
        SoftInputUtils.clearFocusAndHideKeyboard(ctx, editContent);
    }
}
