/*
 * Closes the channel dialog when the view it is attached to is clicked; the dialog attaches it to
 * its back button.
 */
package com.lorvelix.ui.dialog;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final StoryChannelDialog dialog;

    DismissClickListener(StoryChannelDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
