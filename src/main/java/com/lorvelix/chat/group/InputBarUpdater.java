package com.lorvelix.chat.group;

import com.lorvelix.campus.R;
import com.lorvelix.ui.tools.SoftInputUtils;
import com.lorvelix.ui.tools.ViewUtils;
import com.lorvelix.utils.LogUtils;

/**
 * Runnable that collapses the bottom panel of the chat input bar, but only if it is open.
 */
class InputBarUpdater implements Runnable {

    final ChatInputPanel outer;

    InputBarUpdater(ChatInputPanel outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        SoftInputUtils.setAdjustResize(outer.context);
        LogUtils.log(ChatInputPanel.TAG, "visiable >>> " + ViewUtils.hasZeroHeight(outer.bottomLayout));
        // A non-zero height means the panel is open, so collapsing and clearing focus happen only
        // in that case.
        if (!ViewUtils.hasZeroHeight(outer.bottomLayout)) {
            outer.topLayout.setBackgroundColor(outer.context.getResources().getColor(R.color.color_E5ffffff));
            outer.middleLayout.setBackgroundColor(outer.context.getResources().getColor(R.color.color_E5ffffff));
            outer.setBottomLayoutHeight(0);
            outer.inputField.clearFocus();
        }
        // Logged again so it can be compared with the value logged before the collapse.
        LogUtils.log(ChatInputPanel.TAG, "visiable >>> " + ViewUtils.hasZeroHeight(outer.bottomLayout));
    }
}
