/*
 * Handles a tap on a photo in ScanPhotoGridAdapter by decoding a QR code from that photo's image
 * file, inside onClick before it returns. The adapter's scanning flag lets a scan start only while
 * no other is running. The tapped position is recorded, and the row's holder, taken from the view
 * tag, is passed to startScan before decoding begins.
 */
package com.lorvelix.ui.adapter;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;

import com.lorvelix.entity.LocalAlbum;
import com.lorvelix.utils.LogUtils;
import com.lorvelix.utils.QRCodeUtils;
import com.lorvelix.utils.bitmap.ImageUtils;
import com.google.zxing.Result;

class QrScanClickListener implements View.OnClickListener {
    final ScanPhotoGridAdapter owner;
    final int position;
    final LocalAlbum album;

    QrScanClickListener(ScanPhotoGridAdapter owner, int position, LocalAlbum album) {
        this.owner = owner;
        this.position = position;
        this.album = album;
    }

    public void onClick(View v) {
        if (!owner.scanning) {
            owner.scanning = true;
            owner.selectedPosition = position;
            ScanPhotoGridAdapter.ScanItemHolder tag = (ScanPhotoGridAdapter.ScanItemHolder) v.getTag();
            owner.startScan(tag);
            Bitmap bitmap = ImageUtils.decodeSampledFile(album.path);
            Result result = QRCodeUtils.getInstance().decode(bitmap);
            // On success, the decoded text is stored on the adapter and reported through the
            // callback, and a DeferredRefreshRunnable is posted to the adapter's handler to run
            // 500 ms later. On failure, the stored result is cleared.
            if (result != null) {
                owner.resStr = result.toString();
                LogUtils.log("Test", (new StringBuilder()).append("mResStr:")
                        .append(owner.resStr).toString());
                owner.callback.onScanResult(true, owner.resStr);
                Handler handler = owner.handler;
                Runnable refresh = new DeferredRefreshRunnable(this);
                handler.postDelayed(refresh, 500L);
            } else {
                owner.resStr = null;
            }
        }
    }
}
