/*
 * Shows the detail panel for one conversation, either a one-to-one chat or a group, as a grid of
 * icon actions plus, for groups, a member list. The caller sets the callback with
 * setOnDetailCallBack, then calls initSinglePanel or initGroupPanel. Those methods adjust the icon
 * arrays from the stored mute and top flags before calling initSetView. Grid clicks and icon
 * animations go to the group handlers when getState() returns 1, otherwise to the single-chat
 * handlers. The group member list is loaded on an AsyncTask into the shared list field, which is
 * later read or changed by adding members, nickname refresh and member deletion.
 */
package com.lorvelix.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.lorvelix.callback.ResponseCallback;
import com.lorvelix.campus.R;
import com.lorvelix.db.bean.GroupInfo;
import com.lorvelix.db.bean.UGCSender;
import com.lorvelix.db.dao.GroupInfoDAO;
import com.lorvelix.db.dao.MailBoxDAO;
import com.lorvelix.db.dao.QdGroupMsgDAO;
import com.lorvelix.db.dao.QdOneMsgDAO;
import com.lorvelix.dispatch.HandlerRegistry;
import com.lorvelix.entity.GroupMember;
import com.lorvelix.entity.UserInfo;
import com.lorvelix.group.BuddyManager;
import com.lorvelix.group.GroupEngine;
import com.lorvelix.members.activity.ProfileActivity;
import com.lorvelix.model.UserSession;
import com.lorvelix.ui.activity.ChatDetailAlertNameActivity;
import com.lorvelix.ui.activity.QDActivity;
import com.lorvelix.ui.fragment.BaseSelectBuddyDialog;
import com.lorvelix.ui.fragment.SelectBuddyFragment;
import com.lorvelix.ui.tools.ThreadUtils;
import com.lorvelix.utils.LogUtils;
import com.lorvelix.utils.TcLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds both a UserInfo and a GroupInfo, but only the one matching the panel that was initialised
 * is set; the other stays null and must not be used in that mode.
 */
public class SingleMsgDetailPanelView extends MsgDetailPanelView {
    public static final String TAG = SingleMsgDetailPanelView.class.getSimpleName();

    /**
     * Used when mute or notify is toggled and when close is clicked, so it must be set before the
     * user can act on the panel.
     */
    private OnDetailCallBack mCallBack;
    /**
     * Each dialog is built the first time it is needed and reused afterwards; only the QR code
     * dialog is reset to null on close, so it is rebuilt on its next open.
     */
    Dialog mClearHisDialog;
    Dialog mQuitDialog;
    Dialog mQrCodeDialog;

    /**
     * Set only by initSinglePanel; getUserInfo returns null for a group panel.
     */
    UserInfo mInfo;
    GroupInfo mGroupInfo;
    QrCodeView mCodeView;
    // 单聊
    int[] textIds = new int[]{R.string.msg_detail_check_profile, R.string.msg_detail_add_group, R.string.msg_detail_clear_chat,
                                    R.string.msg_detail_msg_alert, R.string.msg_detail_msg_top};
    /**
     * Parallel to textIds, so index 3 is the alert icon and index 4 the top icon; initSingleState
     * overwrites those two entries in this instance's array.
     */
    int[] drawableIds = new int[]{R.drawable.global_icon_my_home, R.drawable.global_icon_add_people, R.drawable.global_icon_clear_history,
                                    R.drawable.global_icon_message_alerts, R.drawable.global_icon_top};
    // 群
    int[] textGroupIds = new int[]{R.string.msg_detail_add_group, R.string.msg_detail_qrcode, R.string.msg_detail_group_name, R.string.msg_detail_msg_alert,
                                    R.string.msg_detail_msg_top, R.string.group_detail_mynick, R.string.msg_detail_clear_chat};
    /**
     * Parallel to textGroupIds: the seven positions match the cases 0 to 6 in handleGroup, with
     * index 3 the alert icon and 4 the top icon.
     */
    int[] drawableGroupIds = new int[]{R.drawable.global_icon_add_people, R.drawable.global_icon_pr_code, R.drawable.global_icon_group_name,
                                        R.drawable.global_icon_message_alerts, R.drawable.global_icon_top, R.drawable.global_icon_my_nickname,
                                        R.drawable.global_icon_clear_history};
    /**
     * Written by getMembers on the worker thread and read on the UI thread in onPostExecute and
     * addGroupMembers, so it reflects the most recent member load.
     */
    boolean isMyGroup = false;
    /**
     * Member list shown in the group view. onPostExecute replaces it, addGroupMembers appends to
     * it, refreshGroupNick edits a nickname and onDeteleMember removes an entry; gotoSelectBuddy
     * reads its jids.
     */
    List<GroupMember> list = new ArrayList<>();

    public SingleMsgDetailPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The first label is reset to the "his" profile text before the gender check. A second call
     * for a different contact therefore does not keep the "her" text.
     */
    public void initSinglePanel(UserInfo info) {
        this.mInfo = info;
        initSingleState();
        textIds[0] = R.string.chat_detail_go_his_profile;
        if(UserInfo.isGirl(this.mInfo.gender)){
            textIds[0] = R.string.chat_detail_go_her_profile;
        }
        initSetView(0,textIds,drawableIds);
    }

    public UserInfo getUserInfo() {
        return mInfo;
    }

    /**
     * A mute value of 1 means muted, so the alert-off icon is used; a top value of 1 pins the
     * chat, so the top-on icon is used.
     */
    private void initSingleState() {
        if (mInfo.mute == 1) {
            drawableIds[3] = R.drawable.global_icon_message_alerts_off;
        }
        if (mInfo.top == 1) {
            drawableIds[4] = R.drawable.global_icon_top_on;
        }
    }

    /**
     * The grid is drawn at once, while members come later when GetGroupMemTask finishes and
     * onPostExecute calls initGroupView.
     */
    public void initGroupPanel(GroupInfo groupInfo) {
        this.mGroupInfo = groupInfo;
        doGroupState();
        initSetView(1,textGroupIds,drawableGroupIds);
        new GetGroupMemTask().execute(groupInfo);
    }

    /**
     * For groups the sense is reversed from the single chat: receive_notify 0 means notifications
     * are off, so it selects the alert-off icon.
     */
    private void doGroupState() {
        if (mGroupInfo.receive_notify == 0) {
            drawableGroupIds[3] = R.drawable.global_icon_message_alerts_off;
        }
        if (mGroupInfo.top == 1) {
            drawableGroupIds[4] = R.drawable.global_icon_top_on;
        }
    }

    /**
     * Runs on the AsyncTask worker thread. It builds a new member list, which onPostExecute stores
     * in the list field, and sets isMyGroup, which onPostExecute reads afterwards. The parameter
     * shadows the UserInfo field mInfo, so here mInfo is the group.
     */
    private List<GroupMember> getMembers(GroupInfo mInfo) {
        // This local list shadows the field; the field is only replaced later, on the UI thread,
        // by onPostExecute.
        List<GroupMember> list = new ArrayList<>();
        try {
            String jid = UserSession.getCurrentUser().jid;
            // The group counts as the user's own when its jid equals the current user's jid. The
            // same group jid is matched against member jids below to find the owner's entry.
            isMyGroup = mInfo.jid.equals(jid);

            LogUtils.log(TAG, "getMembers mInfo.member_list >>> " + mInfo.member_list);
            // If member_list does not parse, the catch returns an empty list. If an element fails
            // midway, the members added so far are returned.
            JSONArray array = new JSONArray(mInfo.member_list);

            GroupMember myMember = null;
            GroupMember gMember = null;
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                GroupMember member = GroupEngine.getInstance().parseMember(o);
                member.avatar = GroupEngine.getMemberAvatar(o);
                // There is no break, so when the user is the owner the same member object is
                // stored in both myMember and gMember.
                if (member.jid.equals(jid)) {
                    myMember = member;
                }
                if (member.jid.equals(mInfo.jid)) {
                    gMember = member;
                }
                list.add(member);
            }
            // the group owner comes first, the current user right after (or first if owner)
            if (list.size() >= 2) {
                if (isMyGroup) {
                    if (myMember != null) {
                        list.remove(myMember);
                        list.add(0, myMember);
                    }
                } else {
                    if (gMember != null) {
                        list.remove(gMember);
                        list.add(0, gMember);
                    }
                    if (myMember != null) {
                        list.remove(myMember);
                        list.add(1, myMember);
                    }
                }
            } else if (list.size() == 0) {
                // This reads the field mGroupInfo rather than the parameter; both refer to the
                // same group when the task is started from initGroupPanel.
                TcLog.log(TAG + ": GroupMember Exception: Size==0,GroupId:" + mGroupInfo.group_id);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }


    /**
     * doInBackground expects a GroupInfo as its first argument and runs getMembers off the UI
     * thread; onPostExecute runs on the UI thread, so the list field and the view are only updated
     * there.
     */
    class GetGroupMemTask extends AsyncTask<Object, Integer, Object> {


        @Override
        protected Object doInBackground(Object... params) {
            GroupInfo mInfo = (GroupInfo) params[0];
            return getMembers(mInfo);
        }


        @Override
        protected void onPostExecute(Object o) {
            // getMembers returns a list even on a parse error, so this cast receives a list that
            // may be empty but is not null.
            list = (List<GroupMember>) o;
            initGroupView(list,isMyGroup,mGroupInfo.group_id);
            super.onPostExecute(o);
        }
    }

    @Override
    protected void onSetGridItemClik(int position) {
        if(getState() == 1){
            handleGroup(position);
        }else {
            handleSingle(position);
        }
    }

    private void handleSingle(int position) {
        switch (position) {
            case 0:
                // Position 0 opens the contact's profile, passing the jid, the avatar and a flag
                // marking that it was opened from the chat.
                Intent intent = new Intent(mContext, ProfileActivity.class);
                intent.putExtra("jid", mInfo.jid);
                intent.putExtra("isChatWith", true);
                intent.putExtra("extra_avatar", mInfo.avatar);
                mContext.startActivity(intent);
                break;
            case 1:
                // Position 1 opens the buddy selector in add-single mode, seeded with this
                // contact's jid and relation value.
                Bundle b = new Bundle();
                b.putString("type_group", "type_add_single");
                b.putInt("is_relation", mInfo.is_relation);
                b.putString("jids", mInfo.jid);
                mGroupSelectFragment = new SelectBuddyFragment(mContext, b);
                mGroupSelectFragment.show();
                break;
            case 2:
                showClearHisDialog();
                break;
            case 3:
                // Flips mute between 0 and 1 and saves it through BuddyManager. The callback gets
                // true when the chat is now muted; for example, mute 0 becomes 1 and the callback
                // receives true.
                mInfo.mute = mInfo.mute == 0 ? 1 : 0;
                BuddyManager.getInstance().setMute(mInfo.jid,mInfo.mute);
                mCallBack.onNotifyTop(TYPE_NOTIFY_ALERT, mInfo.mute == 1);
                break;
            case 4:
                // The top flag is flipped and saved, but no callback is sent for it.
                mInfo.top = mInfo.top == 0 ? 1 : 0;
                BuddyManager.getInstance().setTop(mInfo.jid,mInfo.top != 0);
                break;
        }
    }

    private void handleGroup(int position) {
        switch (position) {
            case 0:
                gotoSelectBuddy();
                break;
            case 1:
                showQrCodeDialog();
                break;
            case 2:
                doNameOrNick(0);
                break;
            case 3:
                // Flips receive_notify and saves it for the group with no response callback.
                // isCheck is true when notifications are now off, matching the single-chat meaning
                // of muted; for example, 1 becomes 0 and true is sent.
                mGroupInfo.receive_notify = mGroupInfo.receive_notify == 1 ? 0 : 1;
                GroupEngine.getInstance().setMute(mGroupInfo.group_id,mGroupInfo.receive_notify,null);
                mCallBack.onNotifyTop(TYPE_NOTIFY_ALERT, mGroupInfo.receive_notify == 0);
                break;
            case 4:
                mGroupInfo.top = mGroupInfo.top == 0 ? 1 : 0;
                GroupEngine.getInstance().setTop(mGroupInfo.group_id,
                        mGroupInfo.top != 0, null);
                break;
            case 5:
                doNameOrNick(1);
                break;
            case 6:
                showClearHisDialog();
                break;
        }
    }

    /**
     * k selects what is edited: 0 the group name, 1 the user's own nickname in the group, anything
     * else the single contact's name. The request code follows k (0 gives REQ_ALERT_GROUP_NAME, 1
     * REQ_ALERT_GROUP_NICK, else REQ_ALERT_SINGLE_ALIAS), and the result goes to the QDActivity
     * that hosts this view.
     */
    private void doNameOrNick(int k) {
        String value;
        if(k == 0){
            value = mGroupInfo.name;
        } else if(k == 1){
            // The nickname is looked up in the group's member JSON; if it is empty, the user's
            // profile name is prefilled instead.
            value = GroupInfoDAO.queryNick(mGroupInfo.member_list, UserSession.getCurrentUser().jid);
            if(TextUtils.isEmpty(value)){
                value = UserSession.getCurrentUserInfo().name;
            }
        } else{
            value = mInfo.name;
        }
        Intent intent = new Intent(mContext, ChatDetailAlertNameActivity.class);
        intent.putExtra("type", k);
        intent.putExtra("value", value);
        if(k == 2){
            intent.putExtra("gid", mInfo.jid);
        }else{
            intent.putExtra("gid", "" + mGroupInfo.group_id);
        }
        int reqId = REQ_ALERT_SINGLE_ALIAS;
        if(k == 0){
            reqId = REQ_ALERT_GROUP_NAME;
        }else if(k == 1){
            reqId =REQ_ALERT_GROUP_NICK;
        }
        ((QDActivity) mContext).startActivityForResult(intent, reqId);
    }

    private void showQrCodeDialog() {
        if(mQrCodeDialog == null){
            // Only onQRcode in the callback does anything: it stores the QR view for getQrView.
            // The close listener dismisses the dialog and clears the field, so the next open
            // builds a new dialog from the current mGroupInfo.
            mQrCodeDialog = DialogUtils.generateGroupQrcodeActDialog(mContext, mGroupInfo, new OnClickListener() {

                @Override
                public void onClick(View v) {
                    mQrCodeDialog.dismiss();
                    mQrCodeDialog = null;

                }
            }, new OnDetailCallBack() {

                @Override
                public void onNotifyTop(int type, boolean isCheck) {
                }

                @Override
                public void onClose() {
                }

                @Override
                public void onQRcode(QrCodeView codeView) {
                    mCodeView = codeView;
                }
            });
        }

        // The dialog may be cached from an earlier open, so it is only shown when it is not
        // already visible.
        if(!mQrCodeDialog.isShowing()){
            mQrCodeDialog.show();
        }
    }

    /**
     * Returns null until the QR dialog has reported its view through onQRcode.
     */
    public QrCodeView getQrView(){
        return mCodeView;
    }


    private void showClearHisDialog() {
        if(mClearHisDialog == null){
            // On confirm, deletes the stored messages and the mailbox entry for this conversation,
            // with type 1 for a group keyed by group id and 0 for a single chat keyed by jid. It
            // then asks the registry's questHandler to refresh. Cancel only dismisses.
            mClearHisDialog = DialogUtils.generateDialog(mContext, R.string.clear_history_dialog, new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (getState() == 1) {
                        QdGroupMsgDAO.deleteMsgByGid(mGroupInfo.group_id);
                        MailBoxDAO.deleteMailBox("" + mGroupInfo.group_id, 1);
                    } else {
                        QdOneMsgDAO.deleteMsgByJid(mInfo.jid);
                        MailBoxDAO.deleteMailBox(mInfo.jid, 0);
                    }
                    mClearHisDialog.dismiss();
                    HandlerRegistry.getInstance().questHandler.refresh();
                }
            }, new OnClickListener() {

                @Override
                public void onClick(View v) {
                    mClearHisDialog.dismiss();
                }
            });
        }
        mClearHisDialog.show();
    }

    private void gotoSelectBuddy() {
        // Builds a comma-separated list of current member jids with a trailing comma, for example
        // "a,b,", so the selector knows who is already in the group; an empty list gives "".
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            builder.append(list.get(i).jid).append(",");
        }
        Bundle b = new Bundle();
        b.putString("type_group", "type_add_group");
        b.putString("jids", builder.toString());
        mGroupSelectFragment = new SelectBuddyFragment(mContext, b);
        mGroupSelectFragment.setOnResultListener(new BaseSelectBuddyDialog.OnResultListener() {

            // This parameter shadows the member field. Each selected sender becomes a JSON object
            // with jid, nickname and avatar, plus a matching entry in jidList; a sender whose put
            // throws is left out of both.
            @Override
            public void onResult(int result, List<UGCSender> list) {
                if (list != null) {
                    JSONArray array = new JSONArray();
                    List<String> jidList = new ArrayList<String>();
                    for (int i = 0; i < list.size(); i++) {
                        UGCSender sender = list.get(i);
                        JSONObject o = new JSONObject();
                        try {
                            o.put("jid", sender.uid);
                            o.put("nickname", sender.uname);
                            o.put("avatar", sender.uicon);
                            array.put(o);
                            jidList.add(sender.uid);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    addGroupMembers(array, jidList);
                }
            }
        });
        mGroupSelectFragment.markNotLoaded();
        mGroupSelectFragment.show();
    }


    /**
     * Sends the new members to GroupEngine. Both response paths switch to the UI thread before
     * touching the view, and mContext must be a QDActivity for the toasts.
     */
    public void addGroupMembers(final JSONArray array, List<String> list) {
        GroupEngine.getInstance().addGroupMembers(mGroupInfo.group_id, list, array, new ResponseCallback() {
            @Override
            public void onResp(final Object obj) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Each added member in the response is appended to the end of the field
                        // list, without the owner-first ordering that getMembers applies, and the
                        // group view is redrawn with the last known isMyGroup.
                        JSONArray resultArray = (JSONArray) obj;
                        for (int i = 0; i < resultArray.length(); i++) {
                            JSONObject o = resultArray.optJSONObject(i);
                            GroupMember member = new GroupMember();
                            member.jid = o.optString("jid");
                            member.nickname = o.optString("nickname");
                            member.avatar = o.optString("avatar");
                            SingleMsgDetailPanelView.this.list.add(member);
                        }
                        initGroupView(SingleMsgDetailPanelView.this.list, isMyGroup, mGroupInfo.group_id);
                        ((QDActivity) mContext).showToast(R.string.operate_suc);
                    }
                });
            }

            @Override
            public void onError(final Object error) {
                ((QDActivity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (error != null) {
                            // Each known error code selects its own message string; any other
                            // code, or a null error, shows the generic failure message.
                            int code = (Integer) error;
                            if (code == 6) {
                                ((QDActivity) mContext).showToast(R.string.group_no_more);
                            } else if (code == 5) {
                                ((QDActivity) mContext).showToast(R.string.it_is_not_friend);
                            } else if (code == -2) {
                                ((QDActivity) mContext).showToast(R.string.net_disconected);
                            } else {
                                ((QDActivity) mContext).showToast(R.string.operate_failed);
                            }
                        } else {
                            ((QDActivity) mContext).showToast(R.string.operate_failed);
                        }
                    }
                });
            }
        });
    }


    /**
     * Reached only through onExitOnClik. Confirming starts quitGroup and dismisses the dialog at
     * once without waiting. On success the hosting activity is finished on the main thread; on
     * error a default message is shown.
     */
    private void showQuitDialog() {
        if(mQuitDialog == null){
            mQuitDialog = DialogUtils.generateDialog(mContext, "确认退出该群聊？", R.string.group_detail_btn_quit,
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            GroupEngine.getInstance().quitGroup(mGroupInfo.group_id, new ResponseCallback() {
                                @Override
                                public void onResp(Object obj) {
                                    ThreadUtils.postOnMain(new Runnable() {
                                        @Override
                                        public void run() {
                                            ((Activity) mContext).finish();
                                        }
                                    });
                                }

                                @Override
                                public void onError(Object error) {
                                    ((Activity) mContext).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ((QDActivity) mContext).showToast(R.string.error_default);
                                        }
                                    });
                                }
                            });
                            if (mQuitDialog != null) {
                                mQuitDialog.dismiss();
                            }
                        }
                    },
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mQuitDialog != null) {
                                mQuitDialog.dismiss();
                            }
                        }
                    });
        }
        mQuitDialog.show();
    }

    /**
     * Intentionally left empty: a new alias has no effect on this panel.
     */
    public void updateAlias(String name) {
    }

    @Override
    protected void onExitOnClik() {
        showQuitDialog();
    }

    /**
     * Updates only the first entry whose jid is the current user's, then redraws with
     * notifyDataChanged, which runs even when no entry matched.
     */
    public void refreshGroupNick(String myNick){
        for(int i=0;i<list.size();i++){
            GroupMember member = list.get(i);
            if(member.jid.equals(UserSession.getCurrentUser().jid)){
                member.nickname =  myNick;
                break;
            }
        }
        notifyDataChanged(list);
    }

    /**
     * Index 3 is treated as the alert icon and every other index as the top icon; the image shown
     * reflects the flag as already toggled by the click handler.
     */
    @Override
    protected void onAnimRepeat(int index,ImageView anim) {
        if(getState() == 1){
            onGroupAnimClik(index,anim);
        }else {
            onSingleAnimClik(index,anim);
        }
    }

    @Override
    protected void onCloseClik() {
        mCallBack.onClose();
    }

    /**
     * Example: after a click sets mute to 1, index 3 shows the alert-off icon; after top becomes
     * 0, the plain top icon is shown.
     */
    private void onSingleAnimClik(int pos, ImageView img){
        if (pos == 3) {
            int id = mInfo.mute == 0 ? R.drawable.global_icon_message_alerts : R.drawable.global_icon_message_alerts_off;
            img.setImageResource(id);
        } else {
            int id = mInfo.top == 0 ? R.drawable.global_icon_top : R.drawable.global_icon_top_on;
            img.setImageResource(id);
        }
    }

    private void onGroupAnimClik(int pos,ImageView img){
        if (pos == 3) {
            // Here receive_notify 1 selects the normal alert icon and 0 the off icon, the reverse
            // of the single chat's mute field.
            int id = mGroupInfo.receive_notify == 1 ? R.drawable.global_icon_message_alerts : R.drawable.global_icon_message_alerts_off;
            img.setImageResource(id);
        } else {
            int id = mGroupInfo.top == 0 ? R.drawable.global_icon_top : R.drawable.global_icon_top_on;
            img.setImageResource(id);
        }
    }

    /**
     * Must be called before the panel is used, since the mute, notify and close handlers call the
     * callback without a null check.
     */
    public void setOnDetailCallBack(OnDetailCallBack l) {
        this.mCallBack = l;
    }

    /**
     * onNotifyTop receives a TYPE_ constant and the new checked state, onClose is sent when the
     * panel's close is clicked, and onQRcode passes the view created by the QR code dialog.
     */
    public interface OnDetailCallBack {
        void onNotifyTop(int type, boolean isCheck);

        void onClose();

        void onQRcode(QrCodeView codeView);
    }


    /**
     * Reassigned each time a buddy selector is opened, for either the single add or the group add.
     */
    private SelectBuddyFragment mGroupSelectFragment;
    public static final int REQ_ADD_GROUP = 11001;
    /**
     * doNameOrNick passes these request codes so the hosting activity can tell which edit
     * returned; TYPE_NOTIFY_ALERT is the type sent with onNotifyTop.
     */
    public static final int REQ_ALERT_GROUP_NAME = 11002;
    public static final int REQ_ALERT_GROUP_NICK = 11003;
    public static final int REQ_ALERT_SINGLE_ALIAS = 11004;
    public static final int TYPE_NOTIFY_DESTPRY = 11005;
    public static final int TYPE_NOTIFY_ALERT = 11006;


    /**
     * Removes the member by equals from the shared list only; this method does not redraw the
     * view.
     */
    @Override
    protected void onDeteleMember(GroupMember member) {
        list.remove(member);
    }
}
