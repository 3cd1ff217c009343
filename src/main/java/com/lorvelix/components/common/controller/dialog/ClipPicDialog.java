/*
 * Full-screen dialog that shows an image in a crop view, lets the user clip it, and writes the
 * clipped bitmap as a PNG into the avatar directory. setPic decodes the source on a ThreadPoolJob,
 * downscaling large images, and posts the bitmap to the crop view. The select button clips and
 * saves on another job and dismisses the dialog when a bitmap was produced. mPath is the shared
 * result: empty after construction or cancel, and the saved file's absolute path after a
 * successful write. The progress bar doubles as a busy flag, so cancel and select are ignored
 * while a save runs.
 */
package com.lorvelix.components.common.controller.dialog;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.lorvelix.campus.R;
import com.lorvelix.concurrent.ThreadPoolJob;
import com.lorvelix.ui.activity.QDActivity;
import com.lorvelix.ui.view.crop.CropImageLayout;
import com.lorvelix.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class ClipPicDialog extends Dialog {


    /**
     * Longest allowed side in pixels before setPic subsamples; kept as a float so the scale ratio
     * divides without integer truncation.
     */
    private static final float MaxSize = 1024;
    CropImageLayout mCropView;
    private ImageView mBtnSelectMode;
    ProgressBar mLoadingProgressBar;
    public String mPath;
    static final String AVATAR_PATH = FileUtils.getAvatarPath();

    static {
        // Runs once at class load so later saves have an existing parent folder.
        File file = new File(AVATAR_PATH);
        if(!file.exists()) file.mkdirs();
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.cancel) {
                if(mLoadingProgressBar.getVisibility() != View.VISIBLE){
                    mPath = "";
                    dismiss();
                }
            } else if (v.getId() == R.id.select) {
                if(mLoadingProgressBar.getVisibility() != View.VISIBLE){
                    mLoadingProgressBar.setVisibility(View.VISIBLE);
                    new ThreadPoolJob() {

                        @Override
                        protected void run() {
                            final Bitmap bitmap = mCropView.clip();
                            if(bitmap != null){
                                // A random UUID name keeps each save in a new file; the delete
                                // only matters on a name collision.
                                File file = new File(AVATAR_PATH + UUID.randomUUID());
                                if(file.exists()) file.delete();
                                try {
                                    file.createNewFile();
                                    FileOutputStream fos = new FileOutputStream(file);
                                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                                    fos.close();
                                    mPath = file.getAbsolutePath();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            // UI changes are posted back through the crop view because this code
                            // runs on a pool thread; the dialog closes only when a bitmap was
                            // clipped, otherwise it stays open with the spinner hidden.
                            mCropView.post(new Runnable() {
                                public void run() {
                                    if (bitmap != null) {
                                        dismiss();
                                    }
                                    mLoadingProgressBar.setVisibility(View.GONE);
                                }
                            });
                        }
                    }.start();
                }
            }
        }
    };

    public ClipPicDialog(QDActivity activity) {
        super(activity, R.style.FullScreenDialog_FadeIn);
        setContentView(R.layout.dialog_clip_pic);
        mCropView = (CropImageLayout) findViewById(R.id.view_crop);
        mBtnSelectMode = (ImageView) findViewById(R.id.change_select_btn);
        mBtnSelectMode.setImageResource(R.drawable.camera_icon_vertical);
        mLoadingProgressBar = (ProgressBar) findViewById(R.id.loading_progress);
        mLoadingProgressBar.setVisibility(View.GONE);
        mBtnSelectMode.setVisibility(View.INVISIBLE);
        findViewById(R.id.cancel).setOnClickListener(mClickListener);
        findViewById(R.id.select).setOnClickListener(mClickListener);
        mCropView.setFullWindow(false);
        mPath = "";
    }

    public void setPic(final String path) {
        new ThreadPoolJob() {
            @Override
            protected void run() {
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // First pass reads only the dimensions without allocating pixels.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(path, options);
                    // A 3000x2000 image gives max = 3000/1024 ≈ 2.93, so inSampleSize becomes 2
                    // and the decode is about 1500x1000; an image within 1024 on both sides
                    // decodes at full size.
                    if (options.outHeight > MaxSize || options.outWidth > MaxSize) {
                        float max = Math.max(options.outHeight / MaxSize, options.outWidth / MaxSize);
                        options.outHeight = (int) (options.outHeight / max);
                        options.outWidth = (int) (options.outWidth / max);
                        options.inScaled = true;
                        options.inSampleSize = (int) max;
                    }
                    options.inJustDecodeBounds = false;
                    final Bitmap decoded = BitmapFactory.decodeFile(path, options);
                    mCropView.post(new Runnable() {
                        @Override
                        public void run() {
                            mCropView.setImageBitmap(decoded);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
