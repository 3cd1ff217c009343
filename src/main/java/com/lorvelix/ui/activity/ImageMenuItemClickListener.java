/*
 * Handles taps in the image menu dialog. Item 0 saves the image. Items 1 and 2 either forward to
 * the sender or act on a decoded QR result, depending on page.isMySelf. After a scan result is
 * handled, the room handler is reset and the activity finishes. The menu dialog is dismissed after
 * every tap, including one on a row that does nothing.
 */
package com.lorvelix.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.lorvelix.dispatch.HandlerRegistry;
import com.lorvelix.entity.FinalPage;
import com.google.zxing.Result;

class ImageMenuItemClickListener implements AdapterView.OnItemClickListener {

    final ImagePagerActivity activity;
    final FinalPage page;
    final Result result;

    ImageMenuItemClickListener(ImagePagerActivity activity, FinalPage page, Result result) {
        this.activity = activity;
        this.page = page;
        this.result = result;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0:
                activity.saveImage(0);
                break;
            case 1:
                // When page.isMySelf is nonzero, item 1 forwards and item 2 handles the scan.
                // Otherwise item 1 handles the scan, so the same action sits on a different row.
                if (page.isMySelf != 0) {
                    activity.forwardToSender();
                } else if (result != null) {
                    activity.handleScanResult(true, result.toString());
                    HandlerRegistry.getInstance().roomHandler.reset();
                    activity.finish();
                }
                break;
            case 2:
                // Item 2 acts only for the page.isMySelf != 0 layout and only when a result is
                // present.
                if (result == null || page.isMySelf == 0) {
                    break;
                }
                activity.handleScanResult(true, result.toString());
                HandlerRegistry.getInstance().roomHandler.reset();
                activity.finish();
                break;
        }
        activity.menuDialog.dismiss();
    }
}
