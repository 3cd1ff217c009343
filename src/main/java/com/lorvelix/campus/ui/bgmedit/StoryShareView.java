/*
 * Runs a share screen with a text field, removable channel tags and four share targets, of which
 * at most one can be selected. Channels are picked in a StoryChannelDialog, and ChannelAddListener
 * and ChannelRemoveListener keep the channels list and the tag views in step. Send passes the
 * channels, the text and the chosen share operation to the listener and then hides the screen.
 * Showing and hiding slide the bottom bar in or out over 300 ms.
 */
package com.lorvelix.campus.ui.bgmedit;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvelix.campus.R;
import com.lorvelix.common.prefs.ViewAnimations;
import com.lorvelix.components.story.model.net.data.StoryChannel;
import com.lorvelix.callback.ViewControllerListener;
import com.lorvelix.ui.controller.AbsDynamicViewController;
import com.lorvelix.ui.dialog.StoryChannelDialog;
import com.lorvelix.ui.tools.SoftInputUtils;
import com.lorvelix.ui.tools.ThirdPartyShare;
import com.lorvelix.ui.tools.ViewUtils;
import com.lorvelix.ui.view.QdWrapView;
import com.lorvelix.ui.view.StoryShareLayout;
import com.lorvelix.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

public class StoryShareView extends AbsDynamicViewController<StoryShareView.StoryShareListener> {

    private EditText editText;
    QdWrapView channelContainer;
    private View shareQqButton;
    private View shareWeiboButton;
    private View shareMomentsButton;
    private View shareWechatButton;
    View addChannelButton;
    private View blankView;
    private View bottomBar;
    private StoryChannelDialog dialog;

    private String initialText;

    /**
     * The same list object is edited by the add and remove listeners and handed straight to
     * onShare.
     */
    List<StoryChannel> channels = new ArrayList<>(1);
    /**
     * A single instance is shared by every channel tag and works out which channel to drop from
     * the tag's position in the container.
     */
    private View.OnClickListener channelClickListener = new ChannelRemoveListener(this);


    /**
     * Null means no share target is selected.
     */
    private StoryShareLayout.Operation shareOperation;

    public StoryShareView(Context context, ViewGroup container) {
        super(context, container);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.layout_ugc_story, parent, false);
    }

    /**
     * Works before or after initView: the text is stored, and it is applied at once only if the
     * field already exists.
     */
    public void setInitialText(String initialText) {
        this.initialText = initialText;
        if (editText != null) {
            editText.setText(initialText);
        }
    }

    @Override
    protected void initView() {
        editText = (EditText) contentView.findViewById(R.id.et);
        channelContainer = (QdWrapView) contentView.findViewById(R.id.channel_container);

        shareQqButton = contentView.findViewById(R.id.btn_share_qq);
        shareWeiboButton = contentView.findViewById(R.id.btn_share_weibo);
        shareMomentsButton = contentView.findViewById(R.id.btn_share_pyq);
        shareWechatButton = contentView.findViewById(R.id.btn_share_wechat);
        addChannelButton = contentView.findViewById(R.id.btn_add_channel);
        bottomBar = contentView.findViewById(R.id.bottom_bar);
        bottomBar.setOnClickListener(this);
        blankView = contentView.findViewById(R.id.blank);
        blankView.setOnClickListener(this);

        // Converts spacing values from dp to pixels for the channel container (15 dp side padding,
        // 4 dp bottom padding, 5 dp between tags).
        int itemMargin = SystemUtils.dpToPx(context, 15.0F);
        int itemPaddingBottom = SystemUtils.dpToPx(context, 4.0F);
        int runningMargin = SystemUtils.dpToPx(context, 5.0F);
        channelContainer.setPaddingHor(itemMargin);
        channelContainer.setPaddingBottom(itemPaddingBottom);
        channelContainer.setMargin(runningMargin);
        channelContainer.setNeedTopMargin(false);

        contentView.findViewById(R.id.btn_back).setOnClickListener(this);
        contentView.findViewById(R.id.btn_send).setOnClickListener(this);
        addChannelButton.setOnClickListener(this);
        shareWechatButton.setOnClickListener(this);
        shareMomentsButton.setOnClickListener(this);
        shareWeiboButton.setOnClickListener(this);
        shareQqButton.setOnClickListener(this);

        // An empty or null stored text leaves the field as inflated.
        if (!TextUtils.isEmpty(initialText)) {
            editText.setText(initialText);
        }
    }

    /**
     * Does not enforce a limit itself. ChannelAddListener removes the add button at five channels.
     */
    public void addChannel(StoryChannel channel) {
        channels.add(channel);
        TextView channelView = new TextView(context);
        channelView.setBackgroundResource(R.drawable.estory_channel_selector);
        channelView.setTextColor(Color.WHITE);
        channelView.setTextSize(15);
        channelView.setText("#" + channel.title);
        channelView.setOnClickListener(channelClickListener);
        // Inserting at index 0 puts the newest tag first and keeps the add button last.
        // ChannelRemoveListener reverses this order to find the list index, so with 3 channels the
        // tag at child 0 maps to list index 2.
        channelContainer.addView(channelView, 0);
    }

    private void showChannelPicker() {
        // The dialog is created once and reused, and each opening is given the current channels as
        // already selected.
        if (dialog == null) {
            dialog = new StoryChannelDialog(context, new ChannelAddListener(this));
        }
        dialog.showSelected(channels);
    }

    @Override
    protected void refreshView() {
        contentView.setVisibility(View.VISIBLE);
        // Stops any slide still running on the bar before it is reset and slid in again.
        bottomBar.clearAnimation();
        ViewUtils.hide(bottomBar);
        ViewAnimations.slideInFromBottom(bottomBar, 300L, 0);
    }

    @Override
    protected void onHide() {
        ViewAnimations.slideOutToBottom(bottomBar, 300L, 0);
        // The delay matches the 300 ms slide-out, so the view becomes GONE only after the bar has
        // left.
        contentView.postDelayed(new HideViewTask(this), 300L);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                hide();
                break;
            case R.id.btn_send:
                if (listener != null) {
                    listener.onShare(channels, editText.getText().toString(), shareOperation);
                }
                // The screen closes after send even when no listener is set.
                hide();
                break;
            case R.id.btn_add_channel:
                showChannelPicker();
                break;
            // Tapping the bar only dismisses the keyboard, so the tap does not fall through to the
            // blank area, which would close the screen.
            case R.id.bottom_bar:
                if (SoftInputUtils.isKeyboardActive(editText)) {
                    SoftInputUtils.clearFocusAndHideKeyboard(context, editText);
                }
                break;
            case R.id.blank:
                if (SoftInputUtils.isKeyboardActive(editText)) {
                    SoftInputUtils.clearFocusAndHideKeyboard(context, editText);
                } else {
                    hide();
                }
                break;
            case R.id.btn_share_wechat:
                // Tapping the selected target clears the choice. Otherwise the client is checked
                // and any other target is deselected first. For example, with WeChat selected and
                // QQ installed, tapping QQ leaves only QQ selected with ShareToQQKJ.
                if (shareWechatButton.isSelected()) {
                    resetShareSelection();
                    shareOperation = null;
                } else if (!ThirdPartyShare.isWeixinInstalled()) {
                    Toast.makeText(context, "请先安装微信客户端，再分享", Toast.LENGTH_SHORT).show();
                } else {
                    resetShareSelection();
                    shareWechatButton.setSelected(true);
                    shareOperation = StoryShareLayout.Operation.ShareToWX;
                }
                break;
            case R.id.btn_share_pyq:
                // Moments also needs the WeChat client installed.
                if (shareMomentsButton.isSelected()) {
                    resetShareSelection();
                    shareOperation = null;
                } else if (!ThirdPartyShare.isWeixinInstalled()) {
                    Toast.makeText(context, "请先安装微信客户端，再分享", Toast.LENGTH_SHORT).show();
                } else {
                    resetShareSelection();
                    shareMomentsButton.setSelected(true);
                    shareOperation = StoryShareLayout.Operation.ShareToPYQ;
                }
                break;
            case R.id.btn_share_weibo:
                // Weibo is selected without checking for an installed client.
                if (shareWeiboButton.isSelected()) {
                    resetShareSelection();
                    shareOperation = null;
                } else {
                    resetShareSelection();
                    shareWeiboButton.setSelected(true);
                    shareOperation = StoryShareLayout.Operation.ShareToWB;
                }
                break;
            case R.id.btn_share_qq:
                if (shareQqButton.isSelected()) {
                    resetShareSelection();
                    shareOperation = null;
                } else if (!ThirdPartyShare.isQqInstalled(context)) {
                    Toast.makeText(context, "请先安装QQ客户端，再分享", Toast.LENGTH_SHORT).show();
                } else {
                    resetShareSelection();
                    shareQqButton.setSelected(true);
                    shareOperation = StoryShareLayout.Operation.ShareToQQKJ;
                }
                break;
        }
    }

    /**
     * Clears all four buttons so that at most one can be marked selected afterwards.
     */
    private void resetShareSelection() {
        shareQqButton.setSelected(false);
        shareWechatButton.setSelected(false);
        shareWeiboButton.setSelected(false);
        shareMomentsButton.setSelected(false);
    }

    public interface StoryShareListener extends ViewControllerListener {
        /**
         * Receives the live channels list, the field's text and the chosen operation, which is
         * null when no target was picked.
         */
        void onShare(List<StoryChannel> channels, String comment, StoryShareLayout.Operation shareOperation);
    }
}
