/*
 * Crop screen for a single image. onCreate decodes the file named by the "path" extra into a
 * CropImageLayout and chooses a bottom bar by mode: mode 13 shows the avatar bar in a
 * non-full-window crop, and any other mode uses the crop bar full-window. Confirming clips the
 * image, shows a progress dialog and hands the bitmap to a SaveBitmapTask, while cancel simply
 * finishes. A handler is registered with roomHandler for the activity's lifetime and removed in
 * onDestroy.
 */
package com.lorvelix.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorvelix.campus.R;
import com.lorvelix.dispatch.HandlerRegistry;
import com.lorvelix.ui.view.crop.CropImageLayout;
import com.lorvelix.utils.SystemUtils;
import com.lorvelix.utils.bitmap.ImageUtils;

public class UGCSelectActivity extends QDActivity implements View.OnClickListener {
    private CropImageLayout cropLayout;
    private ImageView scaleToggleButton;
    private String imagePath;
    private Bitmap sourceBitmap;
    private RelativeLayout cropBottomBar, avatarBottomBar;
    /**
     * Read from the same "mode" extra as mode but with default 4, so with no extra aspectMode is 4
     * while mode is 0.
     */
    private int aspectMode;
    int mode;

    /**
     * Set true in onDestroy, marking that the screen has been torn down.
     */
    boolean finished = false;
    private int chatType;
    private String chatId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ugc_crop);
        if (getIntent() != null) {
            imagePath = getIntent().getStringExtra("path");
            aspectMode = getIntent().getIntExtra("mode", 4);
            mode = getIntent().getIntExtra("mode", 0);
            // Chat type and id are read only in mode 3; otherwise they stay at their field
            // defaults.
            if (mode == 3) {
                chatType = getIntent().getIntExtra("chat_type", -1);
                chatId = getIntent().getStringExtra("chat_id");
            }
        }
        cropLayout = (CropImageLayout) findViewById(R.id.crop_image);
        scaleToggleButton = (ImageView) findViewById(R.id.change_select_btn);
        scaleToggleButton.setImageResource(R.drawable.camera_icon_vertical);
        cropBottomBar = (RelativeLayout) findViewById(R.id.crop_bottom_view);
        avatarBottomBar = (RelativeLayout) findViewById(R.id.avatar_bottom_view);
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.select).setOnClickListener(this);
        findViewById(R.id.canel_avatar).setOnClickListener(this);
        findViewById(R.id.selected_avatar).setOnClickListener(this);

        sourceBitmap = ImageUtils.decodeSampledFile(imagePath);


        cropLayout.setImageBitmap(sourceBitmap);

        // These are the crop bar's params; they are only changed in the non-avatar branch.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cropBottomBar.getLayoutParams();
        if (mode == 13) {
            cropBottomBar.setVisibility(View.GONE);
            avatarBottomBar.setVisibility(View.VISIBLE);
            ((RelativeLayout.LayoutParams) avatarBottomBar.getLayoutParams()).bottomMargin = SystemUtils.dpToPx(this, 15);
            cropLayout.setFullWindow(false);
        } else {
            params.bottomMargin = SystemUtils.dpToPx(UGCSelectActivity.this, 15);
            cropLayout.setFullWindow(true);
        }


        scaleToggleButton.setImageResource(R.drawable.camera_icon_vertical);
        scaleToggleButton.setOnClickListener(this);
        HandlerRegistry.getInstance().roomHandler.addHandler(handler);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        finished = true;
        HandlerRegistry.getInstance().roomHandler.removeHandler(handler);
        super.onDestroy();
    }

    /**
     * Built at construction, so it exists before onCreate registers it with roomHandler.
     */
    private Handler handler = new SelectHandler(this);


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_back:
                finish();

                break;

            case R.id.canel_avatar:
            case R.id.cancel:
                finish();
                break;

            case R.id.selected_avatar:
            case R.id.select:
                cropAndSend();
                break;

            case R.id.change_select_btn:
                toggleScaleEdit();
                break;
        }
    }


    /**
     * A null clip does nothing; otherwise the file is named ugc_<current millis>.jpg and saved by
     * a SaveBitmapTask after the progress dialog is shown.
     */
    private void cropAndSend() {
        Bitmap bitmap = cropLayout.clip();

        if (bitmap != null) {

            String picName = "ugc_" + System.currentTimeMillis() + ".jpg";

            showProgressDialog(R.string.handle_loading);

            new SaveBitmapTask(this, picName, bitmap).start();
        }
    }


    /**
     * Flips scale-edit mode; turning it off shows the square icon and turning it on shows the
     * vertical icon.
     */
    private void toggleScaleEdit() {
        if (cropLayout.getScaleEdit()) {
            cropLayout.setScaleEdit(false);
            scaleToggleButton.setImageResource(R.drawable.camera_icon_square);
        } else {
            cropLayout.setScaleEdit(true);
            scaleToggleButton.setImageResource(R.drawable.camera_icon_vertical);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


}
