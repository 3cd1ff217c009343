/*
 * Image menu taps with no scan result involved. Item 0 saves the image with mode 2. Item 1
 * forwards to the sender only when page.isMySelf is nonzero. The dialog closes after any tap.
 */
package com.lorvelix.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.lorvelix.entity.FinalPage;

class ImageMenuSimpleClickListener implements AdapterView.OnItemClickListener {

    final ImagePagerActivity activity;
    final FinalPage page;

    ImageMenuSimpleClickListener(ImagePagerActivity activity, FinalPage page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0:
                activity.saveImage(2);
                break;
            case 1:
                if (page.isMySelf != 0) {
                    activity.forwardToSender();
                }
                break;
        }
        activity.menuDialog.dismiss();
    }
}
