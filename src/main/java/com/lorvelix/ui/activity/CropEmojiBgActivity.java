/*
 * Loads the image named by the PATH extra, scaled down to about screen size, and hands it to a
 * CropImage that works on a CropImageView. loadBitmap reads the screen size, decodes only the
 * bounds to pick a sample size, then decodes the bitmap and calls startCrop; a failed decode shows
 * a toast and closes the screen. The confirm and back buttons use listeners built from this
 * activity, and CropImage receives cropHandler.
 */
package com.lorvelix.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvelix.campus.R;
import com.lorvelix.ui.view.cropimage.CropImage;
import com.lorvelix.ui.view.cropimage.CropImageView;

import java.io.File;

public class CropEmojiBgActivity extends QDActivity {



    private CropImageView cropView;
    /**
     * Replaced by the PATH extra in loadBitmap before it is ever used.
     */
    private String imagePath = "CropImageActivity";
    CropImage cropImage;
    private Bitmap bitmap;
    public File cropFile;
    public int screenWidth = 0;
    public int screenHeight = 0;
    /**
     * Folder that holds the source image; it is passed to CropImage.
     */
    private String folderPath;


    private Handler cropHandler = new CropEmojiBgHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_image);
        findViewById(R.id.action_bar_avatercut).setBackgroundResource(R.color.color_album_title);
        ImageView backButton = (ImageView) findViewById(R.id.actionbar_back);
        TextView actionBarTitle = ((TextView) findViewById(R.id.actionbar_title));
        actionBarTitle.setVisibility(View.GONE);
        TextView confirmButton = (TextView) findViewById(R.id.right_tv_btn);
        confirmButton.setText(R.string.ok);
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setOnClickListener(new CropConfirmClickListener(this));
        loadBitmap();
        backButton.setImageResource(R.drawable.global_btn_top_return);
        backButton.setOnClickListener(new CropCancelClickListener(this));
    }

    /**
     * The bitmap is released when the activity is destroyed. loadBitmap runs only from onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
            System.gc();
        }
    }

    private void loadBitmap() {
        readScreenSize();
        imagePath = this.getIntent().getStringExtra("PATH");
        // PATH must contain a separator; otherwise lastIndexOf returns -1 and substring throws,
        // outside the try block.
        folderPath = imagePath.substring(0, imagePath.lastIndexOf(File.separator));
        cropView = (CropImageView) findViewById(R.id.crop_image);
        cropFile = new File(imagePath);
        try {
            Options opt = new Options();
            // A bounds-only decode fills in width and height without allocating pixels.
            opt.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(cropFile.getPath(), opt);
            int bitmapWidth = opt.outWidth;
            int bitmapHeight = opt.outHeight;

            int h = bitmapHeight / screenHeight;//得出图片的高度方向，为了查看一屏大小要放大的比例
            int w = bitmapWidth / screenWidth;//得出图片的宽度方向，为了查看一屏大小要放大的比例
            int scale;
            // The larger integer ratio wins: a 1000x5000 image on a 1080x1920 screen gives h 2 and
            // w 0, so scale is 2.
            if (h > w && h > 1) {
                scale = bitmapHeight / screenHeight;
            } else if (h <= w && w > 1) {
                scale = bitmapWidth / screenWidth;
            } else {
                // An image no larger than about one screen gets 0, which the decoder treats like
                // 1, meaning full size; values above 1 are rounded down to a power of two.
                scale = 0;
            }
            Options options = new Options();
            options.inSampleSize = scale;//这是缩放比
            Bitmap bm = BitmapFactory.decodeFile(cropFile.getPath(), options);
            this.bitmap = bm;
            // A null result, as for a missing or unreadable file, closes the screen with a toast.
            if (this.bitmap == null) {
                Toast.makeText(this, "没有找到图片", Toast.LENGTH_SHORT).show();
                this.finish();
            } else {
                startCrop(bitmap);
            }
        } catch (Exception e) {
            Toast.makeText(this, "没有找到图片", Toast.LENGTH_SHORT).show();
            this.finish();
        }
    }

    private void readScreenSize() {
        DisplayMetrics dm = new DisplayMetrics();
        Display display = this.getWindowManager().getDefaultDisplay();
        // Full display size in pixels, used only as the divisor for the sample size.
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

    }

    private void startCrop(Bitmap bm) {
        // The view is cleared and loaded with the new bitmap before a CropImage is built on it.
        cropView.clear();
        cropView.setImageBitmap(bm);
        cropView.setImageBitmapResetBase(bm, true);
        cropImage = new CropImage(this, folderPath, cropView, cropHandler);
        cropImage.crop(bm);
    }

}
