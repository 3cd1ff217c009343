/*
 * Builds a profile tab page, deferring its layout to the lazy hook of the parent class, which runs
 * once per view creation. That hook inflates the layout, binds the annotated fields, registers for
 * change events and asks BuddyManager for the current user's info. updateViews and
 * showQrcodeDialog read the shared userInfo field and do nothing while it is null. Taps on the
 * rows are routed through one onClick switch to other screens, the QR dialog or the update check;
 * a change event from the registry requests the profile again.
 */
package com.lorvelix.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cardinalsolutions.android.arch.autowire.AndroidAutowire;
import com.cardinalsolutions.android.arch.autowire.AndroidView;
import com.lorvelix.campus.CampusUrls;
import com.lorvelix.campus.R;
import com.lorvelix.chat.ui.SingleMessageActivity;
import com.lorvelix.entity.UserInfo;
import com.lorvelix.group.AppUpdateChecker;
import com.lorvelix.group.BuddyManager;
import com.lorvelix.group.FileManager;
import com.lorvelix.image.RoundedFadeInBitmapDisplayer;
import com.lorvelix.listener.ListenerRegistry;
import com.lorvelix.members.activity.ProfileActivity;
import com.lorvelix.model.UserSession;
import com.lorvelix.ui.activity.MyScoreActivity;
import com.lorvelix.ui.activity.PublicStateActivity;
import com.lorvelix.ui.activity.QDActivity;
import com.lorvelix.ui.activity.SettingActivity;
import com.lorvelix.ui.activity.StoryWebViewActivity;
import com.lorvelix.ui.view.DialogUtils;
import com.lorvelix.utils.ActivityTransitions;
import com.lorvelix.utils.SystemUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * 我的tab
 */
public class MeFragment extends LazyFragment implements View.OnClickListener, ListenerRegistry.Listener {

    private static final String TAG = MeFragment.class.getSimpleName();

    @AndroidView(R.id.iv_avatar)
    private ImageView avatarView;
    @AndroidView(R.id.tv_name)
    private TextView nameView;
    @AndroidView(R.id.tv_jid)
    private TextView jidView;
    @AndroidView(R.id.tv_intro)
    private TextView introView;
    @AndroidView(R.id.tv_version)
    private TextView versionView;
    @AndroidView(R.id.view_edit_intro)
    private View editIntroView;
    @AndroidView(R.id.view_info)
    private View infoView;
    @AndroidView(R.id.view_collect)
    private View collectView;
    @AndroidView(R.id.view_qrcode)
    private View qrcodeView;
    @AndroidView(R.id.view_advice)
    private View adviceView;
    @AndroidView(R.id.view_version)
    private View versionItemView;
    @AndroidView(R.id.view_score)
    private View scoreView;

    //ACTIONBAR
    @AndroidView(R.id.actionbar_back)
    private ImageView backButton;
    @AndroidView(R.id.actionbar_title)
    private TextView titleView;
    @AndroidView(R.id.right_btn)
    private ImageView rightButton;

    /**
     * Built in onCreateViewLazy, so it is null before the first lazy load and updateViews must not
     * draw before then.
     */
    private DisplayImageOptions displayOptions;
    /**
     * No code in this class assigns it, and every reader checks it for null first.
     */
    UserInfo userInfo;
    /**
     * Cached after the first build and reused, so it keeps the userInfo it was built with.
     */
    Dialog qrcodeDialog;

    /**
     * The key must match the one LazyFragment reads; passing false makes the view build straight
     * away in onCreateContentView, with no wait for visibility.
     */
    public static MeFragment newInstance(boolean lazyLoad) {
        MeFragment f = new MeFragment();
        Bundle b = new Bundle();
        b.putBoolean("intent_boolean_lazyLoad", lazyLoad);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        // Goes through LazyFragment's override, which puts the layout inside the placeholder
        // container when the fragment was created hidden.
        setContentView(R.layout.fragment_me);

        // Must follow setContentView, because the annotated views are looked up under
        // getContentView().
        AndroidAutowire.autowireFragment(this, this.getClass(), getContentView(), getActivity());

        // Balanced by the removal in onDestroyViewLazy; since onDestroyView resets the lazy flag,
        // a rebuilt view registers again instead of twice on one view.
        ListenerRegistry.getInstance().addListener(this);

        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(null)
                .cacheInMemory(true)
                .considerExifParams(true)
                .displayer(new RoundedFadeInBitmapDisplayer(SystemUtils.dpToPx(getContext(), 8.0F), 500))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .cacheOnDisk(true)
                .build();

        setupActionBar();

        String version = SystemUtils.getVersionName(getHostContext());
        versionView.setText(version);

        infoView.setOnClickListener(this);
        collectView.setOnClickListener(this);
        qrcodeView.setOnClickListener(this);
        adviceView.setOnClickListener(this);
        versionItemView.setOnClickListener(this);
        editIntroView.setOnClickListener(this);
        scoreView.setOnClickListener(this);


        // Runs last, after every view it may later fill has been bound.
        loadProfile();
    }

    private void loadProfile() {
        // Assumes a logged-in session; getCurrentUser() returning null here would throw.
        BuddyManager.getInstance().loadUserInfo(UserSession.getCurrentUser().jid, new UserInfoCallback(this));
    }


    /**
     * Does nothing until userInfo is set, so calling it early is harmless.
     */
    final void updateViews() {
        if (userInfo != null) {
            final String avatarUrl = FileManager.buildDownloadUrl(userInfo.avatar, true, "avatar");
            ImageLoader.getInstance().displayImage(avatarUrl, avatarView, displayOptions);

            nameView.setText(userInfo.name);
            jidView.setText(userInfo.jid);
            // Both null and empty status fall back to the default string resource.
            if (!TextUtils.isEmpty(userInfo.status)) {
                introView.setText(userInfo.status);
            } else {
                introView.setText(R.string.public_state_default);
            }
        }
    }

    /**
     * setup actionbar
     */
    private void setupActionBar() {
        // The right button is the only action bar control wired to a click; it leads to settings.
        backButton.setVisibility(View.GONE);
        titleView.setText(R.string.me);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(this);
        rightButton.setImageResource(R.drawable.tab_button_meedit_selector);
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();

    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        ListenerRegistry.getInstance().removeListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Each branch starts another screen and then applies the slide-in transition, except the
     * collect, QR and version rows.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.right_btn:

                startActivity(new Intent(getActivity(), SettingActivity.class));
                ActivityTransitions.slideInFromRight(getActivity());
                break;

            // Braces give this case its own scope so the intent variable can be declared again in
            // the advice case.
            case R.id.view_info: {

                Intent intent = new Intent(getActivity(), ProfileActivity.class);
                intent.putExtra("jid", UserSession.getCurrentUser().jid);
                startActivity(intent);
                ActivityTransitions.slideInFromRight(getActivity());
                break;
            }

            case R.id.view_edit_intro:
                startActivity(new Intent(getContext(), PublicStateActivity.class));
                ActivityTransitions.slideInFromRight(getActivity());
                break;

            case R.id.view_collect:

                // The current user's jid is appended as the query value; like loadProfile, this
                // needs a logged-in session.
                String url = CampusUrls.getHomeUrl() + "web/collect/story?jid=" + UserSession.getCurrentUser().jid;
                StoryWebViewActivity.open(getActivity(), url);

                break;

            case R.id.view_qrcode:
                showQrcodeDialog();
                break;

            case R.id.view_score:
                startActivity(new Intent(getActivity(), MyScoreActivity.class));
                ActivityTransitions.slideInFromRight(getActivity());
                break;

            case R.id.view_advice: {
                Intent intent = new Intent();
                intent.setClass(getContext(), SingleMessageActivity.class);
                intent.putExtra("jid", "50000001");
                intent.putExtra("nick", "闪拍校园-Eva");
                startActivity(intent);
                ActivityTransitions.slideInFromRight(getActivity());
                break;
            }

            case R.id.view_version:
                // isAdded() guards getActivity() against a detached fragment, and the finishing
                // check avoids starting the version check on a closing activity.
                if (isAdded() && !getActivity().isFinishing()) {
                    // The cast requires the host activity to be a QDActivity; any other host
                    // throws ClassCastException.
                    AppUpdateChecker.getInstance().checkAppVersion((QDActivity) getActivity());
                }
                break;
        }
    }

    private void showQrcodeDialog() {
        // Before the profile has loaded, a tap on the QR row does nothing.
        if (userInfo != null) {
            if (qrcodeDialog == null) {
                qrcodeDialog = DialogUtils.generateQrcodeActDialog(getContext(), userInfo, new DismissPopupClickListener(this));
            }
            // The isShowing check keeps a second tap from showing the cached dialog again.
            if(!qrcodeDialog.isShowing()){
                qrcodeDialog.show();
            }
        }
    }

    @Override
    public void onChanged() {
        loadProfile();
    }
}
