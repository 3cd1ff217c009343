/*
 * Renders the burn share card: run encodes the share URL into an 80 dp QR bitmap and decodes and
 * blurs the local thumbnail, then onPostRun fills the card's views with those bitmaps, the
 * countdown seconds and the photo or video artwork. It snapshots the filled container to a cached
 * JPEG, detaches the container from the root view and reports the result through the owning
 * BurnPreviewTask. The builder that inflated and attached the container passes in every view, so
 * this job only fills and removes them.
 */
package com.lorvelix.burn;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.concurrent.ThreadPoolJob;
import com.lorvelix.utils.BlurUtils;
import com.lorvelix.utils.QRCodeUtils;
import com.lorvelix.utils.SystemUtils;
import com.lorvelix.utils.bitmap.ImageUtils;

class BurnImageTask extends ThreadPoolJob {

    final BurnViewBuilder parent;
    final ImageView qrcodeImage;
    final ImageView blurImage;
    final TextView secondsText;
    final TextView qrcodeText;
    final ImageView txtImage;
    final ImageView centerImage;
    final View container;
    final ViewGroup rootView;

    /**
     * Set by run and read by onPostRun. It stays null if encoding throws.
     */
    Bitmap thumbnail;

    Bitmap blurBitmap = null;

    BurnImageTask(BurnViewBuilder parent,
                  ImageView qrcodeImage, ImageView blurImage,
                  TextView secondsText, TextView qrcodeText,
                  ImageView txtImage, ImageView centerImage,
                  View container, ViewGroup rootView) {
        this.parent = parent;
        this.qrcodeImage = qrcodeImage;
        this.blurImage = blurImage;
        this.secondsText = secondsText;
        this.qrcodeText = qrcodeText;
        this.txtImage = txtImage;
        this.centerImage = centerImage;
        this.container = container;
        this.rootView = rootView;
    }

    @Override
    protected void run() {
        try {
            // The QR code is square, and 80 dp is converted for the device density, e.g. 240 px at
            // density 3.
            int sizePixels = SystemUtils.dpToPx(parent.task.view.getContext(), 80.0F);
            thumbnail = QRCodeUtils.getInstance().encodeQr(parent.burnData.url, sizePixels, sizePixels, null, false, -1);

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inScaled = true;
            // A sample size of 8 decodes one eighth of each side, one sixty-fourth of the pixels,
            // which is enough for a backdrop that is blurred anyway.
            options.inSampleSize = 8;
            options.inMutable = true;
            blurBitmap = BitmapFactory.decodeFile(parent.burnData.localThumbnalPath, options);
            blurBitmap = BlurUtils.blur(blurBitmap, 15, true);

        } catch (Exception e) {
            // The failure is only printed, so run returns normally with either bitmap possibly
            // left null.
            e.printStackTrace();
        }
    }

    @Override
    protected void onPostRun() {
        try {
            qrcodeImage.setImageBitmap(thumbnail);
            blurImage.setBackgroundDrawable(new BitmapDrawable(parent.task.view.getResources(), blurBitmap));

            secondsText.setText(String.valueOf(parent.burnData.destoryTime));
            // burnType 0 is photo and 1 is video. Any other value leaves the hint, label and
            // center images as inflated.
            if (parent.task.burnType == 0) {
                parent.task.showHintText(qrcodeText, "照片");
                txtImage.setImageResource(R.drawable.burn_share_photo_w);
                centerImage.setImageResource(R.drawable.burn_share_hand);

            } else if (parent.task.burnType == 1) {
                parent.task.showHintText(qrcodeText, "视频");
                txtImage.setImageResource(R.drawable.burn_share_video_w);
                centerImage.setImageResource(R.drawable.burn_share_video);
            }

            // The snapshot must follow every setter above. On success the container is removed only
            // after it has been drawn.
            String path = ImageUtils.saveViewToCache(container, 100, Bitmap.CompressFormat.JPEG, "jpg");
            rootView.removeView(container);
            parent.burnData.burnPicPath = path;
            parent.task.notifyComplete(true, null);
        } catch (Exception e) {
            e.printStackTrace();
            // The container is detached on failure too, so a failed snapshot does not leave the
            // card in the view tree. The message goes to the task's listener.
            rootView.removeView(container);
            parent.task.notifyComplete(false, e.getMessage());
        }

    }
}
