/*
 * Collapses the input area completely: restores the translucent backgrounds, resets the panel
 * flags and icons, sets the bottom height to 0, clears focus, hides the keyboard and drops any
 * image selection. ChatInputPanel.resetLayout posts it.
 */
package com.lorvelix.chat.group;

import com.lorvelix.campus.R;
import com.lorvelix.chat.ui.view.ImageStubView;
import com.lorvelix.ui.tools.SoftInputUtils;

class ResetLayoutTask implements Runnable {
    final ChatInputPanel panel;

    ResetLayoutTask(ChatInputPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        panel.topLayout.setBackgroundColor(panel.context.getResources().getColor(R.color.color_E5ffffff));
        panel.middleLayout.setBackgroundColor(panel.context.getResources().getColor(R.color.color_E5ffffff));
        panel.resetButtons();
        panel.setBottomLayoutHeight(0);
        SoftInputUtils.clearFocusAndHideKeyboard(panel.context, panel.inputField);
        if (panel.imageView != null)
            ((ImageStubView) panel.imageView).clearSelection();
    }
}
