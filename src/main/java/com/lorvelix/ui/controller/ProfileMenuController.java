/*
 * Drives the profile screen's popup menu and the dialogs and requests behind it. The constructor
 * builds the popup once; showMenu must run before any menu action, because it stores the userInfo
 * and inBlacklist values that the listener and callback classes read back through this
 * controller's fields. Menu taps lead to sharing, a blacklist confirm dialog, a report list or a
 * delete-friend dialog, and the callbacks of the resulting requests act on the ProfileActivity
 * held as context.
 */
package com.lorvelix.ui.controller;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.lorvelix.campus.R;
import com.lorvelix.entity.TransitMsgContent;
import com.lorvelix.entity.UserInfo;
import com.lorvelix.group.BuddyManager;
import com.lorvelix.group.RelationManager;
import com.lorvelix.network.http.data.BlackListRequest;
import com.lorvelix.ui.activity.TransitMsgActivity;
import com.lorvelix.ui.view.DialogUtils;
import com.lorvelix.ui.view.PopWindowUtils;
import com.lorvelix.utils.SystemUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ProfileMenuController {

    Context context;
    UserInfo userInfo;
    /**
     * This flag is overwritten only when is_blacklist is non-empty, so a later user with an empty
     * value keeps the previous user's flag.
     */
    boolean inBlacklist = false;
    private PopWindowUtils popWindowUtils;
    private View anchorView;

    AdapterView.OnItemClickListener menuItemClickListener = new PopMenuItemClickListener(this);

    public ProfileMenuController(Context context, View anchor){
        this.context = context;
        this.anchorView = anchor;

        popWindowUtils = new PopWindowUtils();
        // The item listener is bound here, before any user is set, so it reads userInfo from this
        // controller at tap time.
        popWindowUtils.getPopupWindow(context, anchorView, 540.0, 1, menuItemClickListener);
    }

    public void showMenu(UserInfo user){
        if(user == null){
            return;
        }
        this.userInfo = user;
        if(!TextUtils.isEmpty(user.is_blacklist)){
            // Any non-zero integer means blacklisted, e.g. "1" gives true and "0" false; a
            // non-numeric string throws NumberFormatException.
            inBlacklist = Integer.parseInt(user.is_blacklist) != 0;
        }
        List<String> popMenu = new ArrayList<>();
        String ta = UserInfo.isGirl(userInfo.gender) ? "她" : "他";
        if (userInfo.is_relation == 0 || userInfo.is_relation == 2) {
            popMenu = Arrays.asList(context.getResources().getStringArray(inBlacklist ? R.array.profile_stranger_black_arr : R.array.profile_stranger_arr));
            // Arrays.asList returns a fixed-size list backed by the array, so set works here; add
            // or remove would throw.
            popMenu.set(0, String.format(popMenu.get(0), ta));
        } else {
            popMenu = Arrays.asList(context.getResources().getStringArray(R.array.profile_buddy_arr));
            popMenu.set(0, String.format(popMenu.get(0), ta));
        }
        popWindowUtils.setPopList(popMenu);
        // Shown only when not already visible; the dp offsets are converted to pixels for the
        // current display.
        if (getPopupWindow() != null && !getPopupWindow().isShowing()) {
            getPopupWindow().showAsDropDown(anchorView, SystemUtils.dpToPx(context, -140.0F), SystemUtils.dpToPx(context, -40.0F));
        }
    }

    protected PopupWindow getPopupWindow(){
        return popWindowUtils.getPopView();
    }

    final void toggleBlacklist() {
        String msg;
        Resources resources = context.getResources();
        if (!inBlacklist) {
            msg = resources.getString(R.string.add_ban_alert);
        } else {
            msg = String.format(resources.getString(R.string.delete_ban_alert), userInfo.name);
        }

        // A new dialog is built on each call, so its message and confirm action follow the current
        // inBlacklist value.
        blacklistDialog = DialogUtils.generateDialog(context, msg, new BlacklistConfirmListener(this), new DismissDialogListener(this));
        if (!blacklistDialog.isShowing()) {
            blacklistDialog.show();
        }
    }

    final void shareProfile() {
        TransitMsgContent content = new TransitMsgContent();
        content.msgtype = 7;
        content.jid = userInfo.jid;
        Gson gson = new Gson();
        // The whole UserInfo is serialized with Gson and becomes the message body passed to
        // TransitMsgActivity.
        content.content = gson.toJson(userInfo);
        TransitMsgActivity.start(context, content);
    }

    void addToBlacklist(List<String> userIds) {
        BuddyManager.getInstance().fetchBuddyInfos(userIds, new AddBlacklistCallback(this));
    }

    final void removeFromBlacklist(List<String> userIds) {
        new BlackListRequest().removeFromBlackList(userIds, new DeleteBlacklistCallback(this));
    }

    Dialog blacklistDialog,reportDialog;
    final void showReportMenu() {
        // The report dialog is built once and reused, because its items do not depend on the shown
        // user.
        if (reportDialog == null) {
            List<String> popMenu = Arrays.asList(context.getResources().getStringArray(R.array.black_report_menus_arr));
            reportDialog = DialogUtils.generateListDialog(context, popMenu, new ReportMenuItemClickListener(this));
        }
        reportDialog.show();
    }

    public void reportUser(int type) {
        RelationManager.getInstance().updateRelationStatus(userInfo.jid, type, new ComplainCallback(this));
    }

    Dialog deleteBuddyDialog = null;
    final void showDeleteBuddyDialog() {
        deleteBuddyDialog = DialogUtils.generateDialog(context, R.string.delete_buddy_alert, new ReleaseBuddyClickListener(this), new CancelDialogListener(this));
        deleteBuddyDialog.show();
    }

    private String emptyText = "";


}
