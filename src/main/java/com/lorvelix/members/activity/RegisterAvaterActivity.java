/*
 * Registration step where the user chooses an avatar. Tapping the placeholder icon, the pick
 * button or the preview opens the album picker as request 1002. A picked path goes to
 * UGCSelectActivity in mode 13 as request 1003, and the returned path is previewed with rounded
 * corners and stored in avatarPath. The finish button uploads that file through
 * ContactsSyncManager under a name built from the current user's jid, with AvatarUploadCallback
 * receiving the result. updateAvatar sends a path through a lazily created AccountRequest,
 * reporting to AvatarPostCallback.
 */
package com.lorvelix.members.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.campus.contacts.ContactsSyncManager;
import com.lorvelix.image.RoundedFadeInBitmapDisplayer;
import com.lorvelix.model.UserSession;
import com.lorvelix.network.http.data.AccountRequest;
import com.lorvelix.ui.activity.PickerAlbumActivity;
import com.lorvelix.ui.activity.QDActivity;
import com.lorvelix.ui.activity.UGCSelectActivity;
import com.lorvelix.utils.FileUtils;
import com.lorvelix.utils.SystemUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class RegisterAvaterActivity extends QDActivity implements View.OnClickListener {

    TextView rightButton;
    private ImageView backButton;
    private TextView titleView;
    private ImageView headIcon;
    private Button getHeadButton;
    ImageView showHeadView;

    private AccountRequest request;
    /**
     * 记录进入选择图片界面
     */
    private int pickStage;
    private String avatarPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.campus_layout_activity_register_avater);
        mTintManager.setStatusBarTintResource(R.color.white_80_transparent);
        setStatusBarWhiteMode(this);
        initViews();
    }

    private void initViews() {
        rightButton = (TextView) findViewById(R.id.campus_title_right_btn);
        rightButton.setOnClickListener(this);
        rightButton.setText(getString(R.string.finish));
        backButton = (ImageView) findViewById(R.id.campus_title_back);
        // With the back button hidden, the title bar offers only the finish action.
        backButton.setVisibility(View.GONE);
        titleView = (TextView) findViewById(R.id.campus_title);

        titleView.setText(getString(R.string.your_real_avater));

        headIcon = (ImageView) findViewById(R.id.iv_get_head);
        headIcon.setOnClickListener(this);
        getHeadButton = (Button) findViewById(R.id.btn_get_head);
        getHeadButton.setOnClickListener(this);
        showHeadView = (ImageView) findViewById(R.id.iv_show_head);
        showHeadView.setOnClickListener(this);


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.campus_title_back:
                finish();
                break;
            case R.id.campus_title_right_btn:
                submitAvatar();
                break;
            case R.id.iv_get_head:
            case R.id.btn_get_head:
            case R.id.iv_show_head:
                PickerAlbumActivity.startPicker(this, 1002, 12);
                break;

        }

    }

    private void submitAvatar() {
        // Shown before the upload starts, with an empty message.
        showProgressDialog("");

        // The upload target name comes from the current user's jid plus a .jpg suffix.
        String destPath = FileUtils.buildFileName(UserSession.getCurrentUser().jid, ".jpg");

        ContactsSyncManager.getInstance().uploadAvatar(destPath, this.avatarPath, new AvatarUploadCallback(this, destPath));
    }

    final void updateAvatar(String path) {
        // Created on first use and reused by later calls.
        if (request == null) {
            request = new AccountRequest();
        }
        request.updateAvatar(path, new AvatarPostCallback(this));
    }

    /**
     * Built once and shared by every preview load.
     */
    private ImageLoadingListener loadingListener = new AvatarLoadingListener(this);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (1002 == requestCode) {
            pickStage = requestCode;
            // A cancelled pick has no data and leaves the screen unchanged.
            if (intent == null) {
                return;
            }
            String path = intent.getStringExtra("path");
            if (!TextUtils.isEmpty(path)) {
                Intent imgIntent = new Intent(this, UGCSelectActivity.class);
                imgIntent.putExtra("path", path);
                imgIntent.putExtra("mode", 13);
                startActivityForResult(imgIntent, 1003);
                overridePendingTransition(R.anim.ani_right_in, R.anim.ani_left_out);
            }
        }

        if (1003 == requestCode) {
            // Backing out of the crop screen returns the user to the album picker rather than to
            // this screen.
            if (intent == null) {
                if (pickStage == 1002) {
                    PickerAlbumActivity.startPicker(this, 1002, 12);
                }
                return;
            }
            String path = intent.getStringExtra("path");
            // avatarPath changes only with a non-empty result, so the earlier choice stays
            // otherwise.
            if (!TextUtils.isEmpty(path)) {
                showAvatar(path);
                avatarPath = path;
            }
        }

    }

    private void showAvatar(String avatar) {

        // RGB_565 stores each pixel in 2 bytes instead of the 4 used by ARGB_8888, halving the
        // memory for the preview.
        DisplayImageOptions dio = new DisplayImageOptions.Builder().cacheInMemory(true).considerExifParams(true)
                .displayer(new RoundedFadeInBitmapDisplayer(SystemUtils.dpToPx(this, 20), 500))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .cacheOnDisk(true).build();
        DisplayImageOptions options = dio;
        ImageLoader.getInstance().displayImage("file://" + avatar, showHeadView, options, loadingListener);
    }

}
