/*
 * Builds and shows a list dialog for a tapped child of the edit layout, with entries chosen from
 * that child's PasterConfig tag. One entry is added if any config item has type "text", one if any
 * has type "poi", and two fixed entries always follow. The menu-item and cancel listeners receive
 * this instance so they can reach the owning controller.
 */
package com.lorvelix.ui.controller;

import android.view.View;

import com.lorvelix.entity.PasterConfig;
import com.lorvelix.ui.view.DialogUtils;
import com.lorvelix.ui.view.EditViewLayout;

import java.util.ArrayList;
import java.util.List;

class PasterClickListener implements EditViewLayout.OnClickChildListener {
    final StoryPasterController owner;

    PasterClickListener(StoryPasterController controller) {
        this.owner = controller;
    }

    @Override
    public void onClickChild(int index, View child) {
        // A child without a PasterConfig tag is ignored, and no dialog is shown.
        PasterConfig config = (PasterConfig) child.getTag();
        if (config != null) {
            List<String> items = new ArrayList<String>();
            boolean hasText = false, hasPoi = false;
            // When data is null, both flags stay false and the menu holds only the two fixed
            // entries.
            if (config.data != null)
                for (int i = 0; i < config.data.size(); i++) {
                    PasterConfig.PasterItem item = config.data.get(i);
                    if (item.type.equals("poi"))
                        hasPoi = true;
                    else if (item.type.equals("text"))
                        hasText = true;
                }
            if (hasText)
                items.add("\u7f16\u8f91\u6587\u5b57");
            if (hasPoi)
                items.add("\u4fee\u6539\u4f4d\u7f6e");
            items.add("\u79fb\u9664");
            items.add("\u53d6\u6d88");
            if (config.isHeader && owner.editor != null)
                owner.editor.rewind();
            // Any open dialog is closed before listDialog is replaced by the new one.
            owner.dismissDialog();
            //noinspection ConstantConditions
            owner.listDialog = DialogUtils.generateListDialog(owner.getContext(), items, new PasterMenuItemClickListener(this, items, child, config));
            owner.listDialog.setOnCancelListener(new DialogCancelListener(this));
            owner.listDialog.show();
        }
    }
}
