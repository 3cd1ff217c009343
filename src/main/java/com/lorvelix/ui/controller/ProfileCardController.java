/*
 * Fills a profile card from a UserInfo and drives its action button and the sliding action panel.
 * The constructor finds the views and attaches one shared ProfileCardClickListener, which calls
 * back into the package-private methods here. bindUserInfo stores the user, fills the texts and
 * calls updateRelationButton to pick the action mode. applyActionMode records the mode that the
 * listener and AddBuddyAnimListener read. Each dialog goes into the shared dialog field, so the
 * dismiss listeners close the one shown last. animatePanel and adjustPanelOffset share positions
 * captured on the first animation.
 */
package com.lorvelix.ui.controller;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.chat.ui.SingleMessageActivity;
import com.lorvelix.entity.FinalPage;
import com.lorvelix.entity.UserInfo;
import com.lorvelix.group.BuddyManager;
import com.lorvelix.group.BuddyListManager;
import com.lorvelix.group.FileManager;
import com.lorvelix.image.RoundedFadeInBitmapDisplayer;
import com.lorvelix.model.UserSession;
import com.lorvelix.ui.activity.ImagePagerActivity;
import com.lorvelix.ui.activity.PickerAlbumActivity;
import com.lorvelix.ui.activity.QDActivity;
import com.lorvelix.ui.tools.ThreadUtils;
import com.lorvelix.ui.tools.UgcLauncher;
import com.lorvelix.ui.view.DialogUtils;
import com.lorvelix.utils.SystemUtils;
import com.lorvelix.utils.TimeUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ProfileCardController {
    private View actionPanel;
    int actionMode;
    TextView addBuddyButton;
    private View buddyLayout;
    private View scoreLayout;
    private View snapLayout;
    private View introLayout;
    private View chatButton;
    private View snapButton;
    private TextView buddyText;
    private TextView scoreText;
    private TextView snapText;
    private TextView jidText;
    TextView nickText;
    private TextView introText;
    private TextView campusText;
    private TextView deptText;
    private TextView introTimeText;
    private ImageView avatarView;
    private View lineView;
    private DisplayImageOptions imageOptions;
    boolean isOwnProfile;
    UserInfo userInfo;
    Context context;

    Dialog dialog;
    private boolean finishOnExit;

    private float anchorY;
    private int shiftStep;
    private float shownY;
    private int shiftDistance;
    private boolean panelVisible = true;

    /**
     * Views come from two roots: the card fields from root, and the snap, chat and line views from
     * actionPanel. clickListener is already set when it is attached below, because field
     * initializers run before the constructor body even though the field is declared further down.
     */
    public ProfileCardController(Context context, View root, View actionPanel, boolean isOwnProfile) {
        this.context = context;
        avatarView = (ImageView) root.findViewById(R.id.iv_pro_avatar);
        buddyLayout = root.findViewById(R.id.layout_pro_buddy);
        scoreLayout = root.findViewById(R.id.layout_pro_score);
        snapLayout = root.findViewById(R.id.layout_pro_snap);
        introLayout = root.findViewById(R.id.layout_intro);
        scoreText = (TextView) root.findViewById(R.id.tv_pro_score);
        snapText = (TextView) root.findViewById(R.id.tv_pro_snap);
        buddyText = (TextView) root.findViewById(R.id.tv_pro_buddy);
        addBuddyButton = (TextView) root.findViewById(R.id.tv_pro_add_buddy);
        jidText = (TextView) root.findViewById(R.id.tv_pro_jid);
        introText = (TextView) root.findViewById(R.id.tv_pro_intro);
        nickText = (TextView) root.findViewById(R.id.tv_pro_nick);
        introTimeText = (TextView) root.findViewById(R.id.tv_pro_intro_time);
        campusText = (TextView) root.findViewById(R.id.tv_campus);
        deptText = (TextView) root.findViewById(R.id.tv_dept);
        // The screen width minus 162 goes through dpToPx to cap how wide the status text may grow.
        introText.setMaxWidth(SystemUtils.dpToPx(this.context, SystemUtils.getScreenWidth(context) - 162));
        this.isOwnProfile = isOwnProfile;
        this.actionPanel = actionPanel;
        snapButton = actionPanel.findViewById(R.id.view_snap);
        chatButton = actionPanel.findViewById(R.id.view_chat);
        lineView = actionPanel.findViewById(R.id.view_line);
        snapButton.setOnClickListener(clickListener);
        chatButton.setOnClickListener(clickListener);
        buddyLayout.setOnClickListener(clickListener);
        scoreLayout.setOnClickListener(clickListener);
        snapLayout.setOnClickListener(clickListener);
        avatarView.setOnClickListener(clickListener);
        addBuddyButton.setOnClickListener(clickListener);
        introText.setOnClickListener(clickListener);
        // Only your own profile is settled here, with mode 7 and the panel hidden. For other
        // profiles the mode waits until bindUserInfo calls updateRelationButton.
        if (this.isOwnProfile) {
            addBuddyButton.setVisibility(View.VISIBLE);
            this.actionPanel.setVisibility(View.GONE);
            applyActionMode(7);
        }
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(null)
                .cacheInMemory(true)
                .considerExifParams(true)
                .displayer(new RoundedFadeInBitmapDisplayer(SystemUtils.dpToPx(this.context, 8.0f), 500))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .cacheOnDisk(true)
                .build();

        // shiftDistance (45dp) is how far the panel travels in animatePanel; shiftStep (48dp) is
        // how far adjustPanelOffset moves its rest position.
        shiftDistance = SystemUtils.dpToPx(this.context, 45.0f);
        shiftStep = SystemUtils.dpToPx(this.context, 48.0f);
    }

    public void updateRelationButton() {
        if (!isOwnProfile) {
            // userInfo must already be set. An empty privacy_msg counts as 7, and text that is not
            // a number makes Integer.valueOf throw NumberFormatException.
            int privacy = TextUtils.isEmpty(userInfo.privacy_msg) ? 7 : Integer.valueOf(userInfo.privacy_msg);
            addBuddyButton.setVisibility(View.VISIBLE);
            actionPanel.setVisibility(View.VISIBLE);
            // Relation 0 or 2 gives mode 8. Relation 1 gives mode 9 after the privacy check, and
            // relation 3 gives mode 9 with no check. Any other value leaves the mode unchanged. A
            // privacy value of 0 skips the check and keeps the panel shown.
            if (userInfo.is_relation == 0 || userInfo.is_relation == 2) {
                if (privacy != 0) {
                    applyPrivacyVisibility(privacy);
                }
                applyActionMode(8);
            } else if (userInfo.is_relation == 1) {
                if (privacy != 0) {
                    applyPrivacyVisibility(privacy);
                }
                applyActionMode(9);
            } else if (userInfo.is_relation == 3) {
                applyActionMode(9);
            }
        }
    }

    private void applyPrivacyVisibility(int privacy) {
        boolean visible = true;
        // The first BuddyManager check that passes decides. This method can only hide the panel,
        // never show it, because updateRelationButton made it visible just before. If the campus
        // check finds no signed-in user, it returns and the panel stays visible.
        if (BuddyManager.isBit0Set(privacy)) {
            visible = true;
        } else if (BuddyManager.isBit1Set(privacy)) {
            if (UserSession.getCurrentUserInfo() == null) {
                return;
            }
            visible = userInfo.campus_id == UserSession.getCurrentUserInfo().campus_id;
        } else if (BuddyManager.isBit2Set(privacy)) {
            visible = false;
        }
        if (!visible) {
            actionPanel.setVisibility(View.GONE);
        }
    }

    public void bindUserInfo(UserInfo userInfo) {
        // The user is stored first because updateRelationButton and the click listener read this
        // field.
        this.userInfo = userInfo;
        loadAvatar(userInfo.avatar, false);
        scoreText.setText(formatCount(userInfo.score));
        snapText.setText(formatCount(this.userInfo.screenshot_num));
        // An empty friends count leaves the previous text in place rather than showing 0.
        if (!TextUtils.isEmpty(this.userInfo.friends_num)) {
            buddyText.setText(formatCount(this.userInfo.friends_num));
        }
        nickText.setText(this.userInfo.name);
        jidText.setText(this.userInfo.jid);
        introLayout.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(this.userInfo.status)) {
            introTimeText.setText(" ");
            if (isOwnProfile) {
                introText.setText(R.string.me_tab_sign_tip);
            } else {
                // INVISIBLE keeps the intro's space in the layout, unlike GONE.
                introLayout.setVisibility(View.INVISIBLE);
            }
        } else {
            introText.setText(this.userInfo.status);
            introTimeText.setText(TimeUtils.formatTimeString(this.context, this.userInfo.status_mtime));
        }
        updateRelationButton();
        // Empty campus or department names leave whatever text was there before.
        if (!TextUtils.isEmpty(this.userInfo.campus_name)) {
            campusText.setText(this.userInfo.campus_name);
        }
        if (!TextUtils.isEmpty(this.userInfo.campus_dept_name)) {
            deptText.setText(this.userInfo.campus_dept_name);
        }
    }

    private String formatCount(String raw) {
        // Empty input counts as 0. Only values above 100000 are shortened, to tens of thousands
        // with one decimal rounded down: 123456 gives 12.3456 × 10 = 123.456, floored to 123, then
        // 12.3, shown as "12.3w". 100000 itself stays unchanged. Non-numeric text makes
        // Integer.valueOf throw.
        String result = TextUtils.isEmpty(raw) ? "0" : raw;
        int num = Integer.valueOf(result);
        if (num > 100000) {
            float rounded = (float) Math.floor((float) num / 10000.0f * 10.0f) / 10.0f;
            result = rounded + "w";
        }
        return result;
    }

    /** Mode 7: edit own info, 8: add buddy, 9: buddy request waiting. */
    void applyActionMode(int mode) {
        // Mode 8 and any unknown mode both keep these default text and background values; they
        // differ only in text color. actionMode is stored before the views change.
        int text = R.string.add_near_buddy_title;
        int bg = R.drawable.pro_add_btn_selector;
        int textColor = 0;
        actionMode = mode;
        switch (mode) {
            case 7:
                bg = R.drawable.home_button_lineedit_selector;
                text = R.string.pro_edit_my_info;
                textColor = context.getResources().getColor(R.color.white);
                break;
            case 8:
                textColor = context.getResources().getColor(R.color.gray_333333);
                break;
            case 9:
                bg = R.drawable.home_button_translucentedit_normal;
                text = R.string.add_buddy_wait_tip;
                textColor = context.getResources().getColor(R.color.color_alpha_40_ffffff);
                break;
            default:
                textColor = context.getResources().getColor(R.color.white);
                break;
        }
        addBuddyButton.setBackgroundResource(bg);
        addBuddyButton.setText(text);
        addBuddyButton.setTextColor(textColor);
    }

    protected void playPressAnimation(TextView btn) {
        PropertyValuesHolder sx = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.9f);
        PropertyValuesHolder sy = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.9f);
        // Shrinks the button to 90% in 150ms. The listener is added just after start but still
        // receives the end callback, which switches to mode 9 and plays the bounce back from 0.9.
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(btn, sx, sy).setDuration(150L);
        animator.start();
        animator.addListener(new AddBuddyAnimListener(this, btn));
    }

    final void showAvatarDialog() {
        List<String> items = Arrays.asList(context.getResources().getStringArray(R.array.profile_avatar_arr));
        // AvatarOptionListener handles the chosen entry. The dialog replaces any earlier one in
        // the shared field.
        dialog = DialogUtils.generateListDialog(context, items, new AvatarOptionListener(this));
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    final void pickAvatar() {
        // Starts the album picker from the host activity with request code 10002; the context must
        // be an Activity.
        PickerAlbumActivity.startPicker((Activity) context, 10002, 12);
    }

    final void showAvatarPreview() {
        // Builds a one-page list for the image pager, where setIsMySelf gets 0 for your own
        // profile and 1 otherwise. The raw ArrayList cast lets the list go in as a parcelable
        // extra.
        List<FinalPage> images = new ArrayList<FinalPage>();
        FinalPage page = new FinalPage();
        page.setMode(0);
        page.setFrom(FinalPage.FROM_AVATAR);
        page.setIsComment(0);
        page.setEnableComment(1);
        page.setUrl(userInfo.avatar);
        page.setIsMySelf(isOwnProfile ? 0 : 1);
        page.setJid(userInfo.jid);
        images.add(page);
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putParcelableArrayListExtra("images", (ArrayList) images);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
    }

    public void loadAvatar(String url, boolean isLocal) {
        String loadUrl = !isLocal ? FileManager.buildDownloadUrl(url, true, "avatar") : "file://" + url;
        ImageLoader.getInstance().displayImage(loadUrl, avatarView, imageOptions);
    }

    public void setFinishOnExit(boolean finish) {
        finishOnExit = finish;
    }

    View.OnClickListener clickListener = new ProfileCardClickListener(this);

    final void requestAddBuddy() {
        if (userInfo != null) {
            BuddyListManager.getInstance().addFriend(userInfo, null);
        }
    }

    final void openChat() {
        // When finishOnExit is set, the chat button only finishes the host activity instead of
        // opening a chat screen. Otherwise userInfo must be set.
        if (finishOnExit) {
            ((QDActivity) context).finish();
        } else {
            SingleMessageActivity.start(context, userInfo.jid);
        }
    }

    final void openProfileShare() {
        if (userInfo != null) {
            UgcLauncher.launchUgc((Activity) context, userInfo.name, userInfo.jid);
        }
    }

    public void showTextDialog(String text) {
        dialog = DialogUtils.generateDialog(context, text, new DialogDismissListener(this));
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void showProDialog(int titleRes, int bodyRes, boolean otherTitle) {
        int resolvedTitle = titleRes;
        // Gender is read only when otherTitle is false. Any value but "f", including null, swaps
        // in the male title, so userInfo must be set in that case.
        if (!otherTitle && !"f".equals(userInfo.gender)) {
            resolvedTitle = R.string.pro_story_title_m_tip;
        }
        dialog = DialogUtils.generateProDialog(context, resolvedTitle, bodyRes, otherTitle,
                new ProDialogDismissListener(this));
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void animatePanel(boolean show) {
        // Runs only while the panel is not GONE and the requested state differs from the current
        // one, so repeated calls with the same value do nothing.
        if (actionPanel.getVisibility() != View.GONE && panelVisible != show) {
            panelVisible = show;

            // A value of 0 means the positions are not yet captured, so they are taken on the
            // first run. A panel that truly sits at y 0 is recaptured on every call.
            if (shownY == 0.0f) {
                shownY = actionPanel.getY();
                anchorY = chatButton.getY();
            }

            // Showing moves the panel from shownY + shiftDistance up to shownY over 500ms, and
            // hiding reverses it. The child views travel between shiftDistance and the captured
            // anchor over 600ms, with overshoot and a 200ms start delay.
            float panelTargetY = show ? shownY + shiftDistance : shownY;
            float panelEndY = show ? shownY : shownY + shiftDistance;
            animateY(actionPanel, panelTargetY, panelEndY, 500L, false);

            float childFrom = show ? shiftDistance : anchorY;
            float childTo = show ? anchorY : shiftDistance;

            animateY(chatButton, childFrom, childTo, 600L, true);
            animateY(snapButton, childFrom, childTo, 600L, true);
            animateY(lineView, childFrom, childTo, 600L, true);
        }
    }

    private void animateY(final View v, final float from, final float to, final long duration, final boolean useOvershoot) {
        // The animator is only built and started when the runnable runs, which is handed to
        // ThreadUtils with zero delay.
        ThreadUtils.postOnMainDelayed(new SlideAnimationRunnable(this, v, from, to, duration, useOvershoot), 0L);
    }

    public void adjustPanelOffset(boolean show) {
        // Does nothing until animatePanel has captured the positions. Each call moves the rest
        // position by one step: with shiftStep at 144px, a shownY of 900 becomes 756 on false and
        // returns to 900 on true.
        if (shownY != 0.0f && anchorY != 0.0f) {
            if (!show) {
                shownY -= shiftStep;
            } else {
                shownY += shiftStep;
            }
        }
    }
}
