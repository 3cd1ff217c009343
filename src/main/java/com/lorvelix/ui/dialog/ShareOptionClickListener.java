/*
 * Dispatches clicks in SendDialog by view id. It switches the action bar between title and search
 * modes, confirms the chosen senders, finishes with a story result, expands the burn targets,
 * picks a share target and toggles select-all. Each share target first checks that its app is
 * installed, then reports a code to countListener: 1 for WeChat, 3 for QQ and 2 for Moments. These
 * match the shareTo values BurnDialog uses for those targets.
 */
package com.lorvelix.ui.dialog;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.lorvelix.campus.R;
import com.lorvelix.ui.tools.ThirdPartyShare;

/**
 * 选项点击listener
 */
class ShareOptionClickListener implements View.OnClickListener {

    final SendDialog owner;

    ShareOptionClickListener(SendDialog dialog) {
        owner = dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_actionbar_right:
                // 取消搜索
                ((FrameLayout.LayoutParams) owner.rightButton.getLayoutParams()).gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                owner.rightActionView.setVisibility(View.GONE);
                owner.searchEdit.setVisibility(View.GONE);
                owner.leftButton.setVisibility(View.VISIBLE);
                owner.titleView.setVisibility(View.VISIBLE);
                owner.hideKeyboard();
                owner.listView.addHeaderView(owner.headerView);
                owner.filterSenders("");
                break;
            case R.id.imbtn_actionbar_right:
                // 进入搜索模式
                if (owner.searchEdit.getVisibility() != View.VISIBLE) {
                    ((FrameLayout.LayoutParams) owner.rightButton.getLayoutParams()).gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                    owner.rightActionView.setVisibility(View.VISIBLE);
                    owner.searchEdit.setVisibility(View.VISIBLE);
                    owner.leftButton.setVisibility(View.GONE);
                    owner.titleView.setVisibility(View.GONE);
                    owner.listView.removeHeaderView(owner.headerView);
                    owner.focusSearch();
                }
                break;
            case R.id.select_btn_send:
                // 选择参与人完成
                if ((owner.selectedSenders != null && owner.selectedSenders.size() > 0) || owner.isAllFollowersSelected()) {
                    owner.confirmSelection();
                } else {
                    Toast.makeText(owner.getContext(), "请选择发送人", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.item_story:
                // 限时
                owner.finishWithResult(291);
                break;
            case R.id.item_burn:
                // 阅后即焚
                owner.burnItem.setVisibility(View.GONE);
                owner.pyqItem.setVisibility(View.VISIBLE);
                owner.qqItem.setVisibility(View.VISIBLE);
                owner.wxItem.setVisibility(View.VISIBLE);
                break;
            case R.id.item_wx:
                // 分享到微信
                if (!ThirdPartyShare.isWeixinInstalled()) {
                    Toast.makeText(owner.getContext(), "请安装微信", Toast.LENGTH_SHORT).show();
                } else {
                    // With no countListener, a tap does nothing beyond the install check.
                    if (owner.countListener != null) {
                        owner.countListener.onShareTo((byte) 1);
                    }
                }
                break;
            case R.id.item_qq:
                // 分享到QQ
                if (!ThirdPartyShare.isQqInstalled(owner.getContext())) {
                    Toast.makeText(owner.getContext(), "请安装QQ", Toast.LENGTH_SHORT).show();
                } else {
                    if (owner.countListener != null) {
                        owner.countListener.onShareTo((byte) 3);
                    }
                }
                break;
            case R.id.item_pyq:
                // 分享到朋友圈
                if (!ThirdPartyShare.isWeixinInstalled()) {
                    Toast.makeText(owner.getContext(), "请安装微信", Toast.LENGTH_SHORT).show();
                } else {
                    if (owner.countListener != null) {
                        owner.countListener.onShareTo((byte) 2);
                    }
                }
                break;
            case R.id.item_all:
                // 全选
                if (owner.allCheckIcon.isSelected()) {
                    owner.allCheckIcon.setSelected(false);
                    owner.allItem.setBackgroundColor(Color.TRANSPARENT);
                    owner.allSelectedIcon.setBackgroundColor(Color.TRANSPARENT);
                    owner.removeAllSenders(owner.allSender);
                } else {
                    owner.allItem.setBackgroundResource(R.color.color_fbfbfb);
                    owner.allSelectedIcon.setBackgroundResource(R.color.color_fbfbfb);
                    owner.allCheckIcon.setSelected(true);
                    owner.addAllSenders(owner.allSender);
                }
                break;
        }
    }
}
