/*
 * Maps a tap in the pager's long-press menu to an action, then dismisses the menu. Logo pages use
 * a different item order than other pages. When a scan result is present, one item hands its text
 * to handleScanResult, signals the room handler and closes the pager.
 */
package com.lorvelix.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.lorvelix.dispatch.HandlerRegistry;
import com.lorvelix.entity.FinalPage;
import com.google.zxing.Result;

class ImagePagerMenuItemClickListener implements AdapterView.OnItemClickListener {
    final ImagePagerActivity activity;
    final FinalPage page;
    final Result result;

    ImagePagerMenuItemClickListener(ImagePagerActivity activity, FinalPage page, Result result) {
        this.activity = activity;
        this.page = page;
        this.result = result;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Logo pages use a fixed order: 0 opens the profile, 1 saves, 2 forwards and 3 handles the
        // scan result. Item 3 does nothing when result is null.
        if (this.page.getFrom() == FinalPage.FROM_LOGO) {
            switch (position) {
                case 0: {
                    activity.openProfile();
                    break;
                }
                case 1: {
                    activity.saveImage(0);
                    break;
                }
                case 2: {
                    activity.forwardToSender();
                    break;
                }
                case 3: {
                    if (result != null) {
                        activity.handleScanResult(true, result.toString());
                        HandlerRegistry.getInstance().roomHandler.onScanFinished();
                        activity.finish();
                    }
                    break;
                }
            }
        } else {
            // On other pages the items shift by who owns the image. When isMySelf is nonzero, 0
            // saves and 1 forwards. When it is 0, item 0 does nothing and item 1 saves only for
            // private or public album pages. Item 2 handles the scan result if one exists.
            switch (position) {
                case 0:
                    if (page.isMySelf != 0) {
                        activity.saveImage(0);
                    }
                    break;
                case 1:
                    if (page.isMySelf != 0) {
                        activity.forwardToSender();
                        break;
                    } else {
                        if (page.getFrom() == FinalPage.FROM_PRI_ALBUM || page.getFrom() == FinalPage.FROM_PUB_ALBUM) {
                            activity.saveImage(0);
                        }
                        break;
                    }
                case 2: {
                    if (result != null) {
                        activity.handleScanResult(true, result.toString());
                        HandlerRegistry.getInstance().roomHandler.onScanFinished();
                        activity.finish();
                    }
                    break;
                }
            }
        }

        activity.menuDialog.dismiss();
    }
}
