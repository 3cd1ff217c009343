/*
 * Shared click handler for SelectBuddyFragment's send button and action-bar search controls, which
 * dispatches on the clicked view's id. The send button acts according to groupType, and the other
 * ids open or close the search input and swap the action-bar views.
 */
package com.lorvelix.ui.fragment;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.lorvelix.campus.R;

class SelectBarClickListener implements android.view.View.OnClickListener {
    final SelectBuddyFragment fragment;

    SelectBarClickListener(SelectBuddyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_btn_send:
                // Creating a group needs at least one selected sender; createGroup opens a single
                // chat for exactly one sender and creates a group for more.
                if (fragment.groupType.equals("type_creat_group")) {
                    if (fragment.selectedSenders != null && fragment.selectedSenders.size() > 0) {
                        fragment.createGroup(fragment.selectedSenders);
                    } else {
                        Toast.makeText(fragment.getContext(), "请选择发送人", Toast.LENGTH_SHORT).show();
                    }
                } else if (fragment.groupType.equals("type_add_group")) {
                    // Existing members in jids plus new selections may not exceed 50: with 45
                    // members, 5 selections pass and 6 are refused.
                    if (fragment.selectedSenders.size() + fragment.jids.length > 50) {
                        Toast.makeText(fragment.getContext(), fragment.getContext().getResources().getString(R.string.group_no_more), Toast.LENGTH_SHORT).show();
                    } else {
                        fragment.confirmSelection();
                    }
                } else if (fragment.groupType.equals("type_add_single")) {
                    // With exactly one selection and isRelation 1, the limit dialog is shown
                    // instead; otherwise the existing chat partner, if any, is added, so one pick
                    // plus that partner makes two senders and a group is created.
                    if (fragment.selectedSenders.size() == 1 && fragment.isRelation == 1) {
                        fragment.senderAdapter.showLimitDialog(fragment.getContext());
                    } else {
                        if (fragment.singleSender != null) {
                            fragment.selectedSenders.add(fragment.singleSender);
                        }
                        fragment.createGroup(fragment.selectedSenders);
                    }
                }
                break;
            case R.id.search_layout:
                fragment.titleText.setVisibility(View.GONE);
                fragment.searchEditText.setVisibility(View.VISIBLE);
                fragment.searchEditText.requestFocus();
                break;

            case R.id.imbtn_actionbar_right:
                // Opening search moves the right button to the left, shows the input and hides the
                // back button and title; a tap while search is already visible does nothing.
                if (fragment.searchInput.getVisibility() != View.VISIBLE) {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) fragment.rightButton.getLayoutParams();
                    params.gravity = Gravity.LEFT| Gravity.CENTER;
                    fragment.rightActionView.setVisibility(View.VISIBLE);
                    fragment.searchInput.setVisibility(View.VISIBLE);
                    fragment.leftButton.setVisibility(View.GONE);
                    fragment.titleView.setVisibility(View.GONE);
                    fragment.focusSearch();
                }
                break;

            case R.id.btn_actionbar_right:
                // Closing search reverses that layout, hides the keyboard and clears the text,
                // which also resets the filter to an empty query through the text watcher.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) fragment.rightButton.getLayoutParams();
                params.gravity = Gravity.RIGHT| Gravity.CENTER;
                fragment.rightActionView.setVisibility(View.GONE);
                fragment.searchInput.setVisibility(View.GONE);
                fragment.leftButton.setVisibility(View.VISIBLE);
                fragment.titleView.setVisibility(View.VISIBLE);
                fragment.hideSearchKeyboard();
                fragment.searchInput.setText("");

                break;
            default:
                break;
        }
    }
}
