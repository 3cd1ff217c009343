/*
 * Builds the chat messages and mailbox (conversation) records the mail layer stores, plus the text
 * and byte forms derived from them. Message builders give each QdOneMsg or QdGroupMsg a msg_uuid
 * and write it back into the JSON reserve string under muuid. The same reserve string also carries
 * the receipt, readdestroy, keeptime and push fields that other helpers here read or add. Mailbox
 * builders all funnel into buildMail, which picks an icon and display name through UserInfoCache
 * and GroupInfoCache; for an uncached user it starts a remote fetch whose AvatarUpdateCallback
 * stores the avatar later. Text helpers turn group event JSON into display lines, resolving
 * members to the "you" string, a group card or a nickname. Several builders expect UserSession to
 * hold a current user.
 */
package com.lorvelix.mail;

import android.content.Context;
import android.text.TextUtils;

import com.lorvelix.campus.R;
import com.lorvelix.db.bean.GroupInfo;
import com.lorvelix.db.bean.MailBox;
import com.lorvelix.db.bean.QdBaseMsg;
import com.lorvelix.db.bean.QdGroupMsg;
import com.lorvelix.db.bean.QdOneMsg;
import com.lorvelix.db.bean.Snapshot;
import com.lorvelix.entity.SnapReadInfo;
import com.lorvelix.entity.UserInfo;
import com.lorvelix.group.BuddyManager;
import com.lorvelix.model.GroupInfoCache;
import com.lorvelix.model.UserInfoCache;
import com.lorvelix.model.UserSession;
import com.lorvelix.protocol.codec.Defaults;
import com.lorvelix.protocol.codec.IntHolder;
import com.lorvelix.protocol.codec.MessageDecoder;
import com.lorvelix.utils.FileUtils;
import com.lorvelix.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MailMessageFactory {

    /**
     * 创建聊天消息QdOneMsg, 反回的实例 只缺少 content属性
     * @param is_sender (是否来自自己）
     */
    public static QdOneMsg createOneMsg(String msg_uuid, String to, long msgid, long time, int stat, boolean is_sender, String reserve) {
         // Builds a one-to-one message whose direction is 0 when we sent it and 1 otherwise; the
         // server msgid is stored only for received messages. The given msg_uuid is written into
         // reserve under muuid unless reserve already has that key. If reserve is not valid JSON,
         // injectMsgUuid returns null and msg.reserve is left unassigned rather than copied.
         QdOneMsg msg = new QdOneMsg();
        msg.direct = is_sender ? 0 : 1;
        msg.jid = to;
        msg._time = time;
        msg.stat = stat;
        if(!is_sender) msg.msgid = String.valueOf(msgid);

        msg.msg_uuid = msg_uuid;
        String new_reserve = injectMsgUuid(msg_uuid, reserve);
        if(!TextUtils.isEmpty(new_reserve)) msg.reserve = new_reserve;
        return msg;
    }
    
    /**
     * Unlike createOneMsg, this takes the uuid from reserve when reserve has a non-empty muuid,
     * and only otherwise generates a random one. It then writes that uuid back, so the message
     * field and the stored reserve carry the same id. Example: reserve {"muuid":"m1"} gives
     * msg_uuid "m1"; a null reserve gives a random uuid and a reserve holding only that muuid.
     */
    private static QdOneMsg buildOneMsg(String jid, String msgid, long time, int stat, boolean is_sender, String reserve) {
        QdOneMsg msg = new QdOneMsg();
        msg.direct = is_sender ? 0 : 1;
        msg.jid = jid;
        msg._time = time;
        msg.stat = stat;
        msg.msgid = msgid;
        msg.msg_uuid = resolveMsgUuid(reserve);
        String new_reserve = injectMsgUuid(msg.msg_uuid, reserve);
        if(!TextUtils.isEmpty(new_reserve)) msg.reserve = new_reserve;
        return msg;
    }

    /**
     * Returns the muuid field of a JSON reserve. When reserve is empty, cannot be parsed by
     * JsonUtils.toJsonObject or lacks a non-empty muuid, it returns a fresh random UUID instead,
     * so the result is never empty.
     */
    public static String resolveMsgUuid(String reserve) {
        String uuid = null;
        if(!TextUtils.isEmpty(reserve)) {
            JSONObject jSource = JsonUtils.toJsonObject(reserve);
            if (jSource != null) {
                uuid = jSource.optString("muuid");
            }
        }
        if(TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
        }
        return uuid;
    }

    /**
     * Adds muuid only when the key is missing or JSON null, so an existing id always wins over the
     * argument. Example: ("u2", {"muuid":"u1"}) returns a string still holding u1, while ("u2",
     * null) returns {"muuid":"u2"}. It returns null when reserve is not valid JSON; the message
     * builders here then leave reserve unassigned.
     */
    public static String injectMsgUuid(String uuid, String reserve) {
        String result = null;
        try {
            JSONObject jSource;
            if(TextUtils.isEmpty(reserve)) {
                jSource = new JSONObject();
                jSource.put("muuid", uuid);
            }
            else {
                jSource = new JSONObject(reserve);
                if(jSource.isNull("muuid")) {
                    jSource.put("muuid", uuid);
                }
            }
            result = jSource.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Uses the same merge rule as injectMsgUuid, for the receipt key: the flag is stored as a
     * string, and only when the key is absent or null, so an existing value is never replaced.
     * Example: (1, null) gives {"receipt":"1"}, while (1, {"receipt":"0"}) keeps "0". Invalid JSON
     * yields null.
     */
    public static String injectReceipt(int receipt_flag, String reserve) {
        String result = null;
        try {
            JSONObject jSource;
            if(TextUtils.isEmpty(reserve)) {
                jSource = new JSONObject();
                jSource.put("receipt", String.valueOf(receipt_flag));
            }
            else {
                jSource = new JSONObject(reserve);
                if(jSource.isNull("receipt")) {
                    jSource.put("receipt", String.valueOf(receipt_flag));
                }
            }
            result = jSource.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * optInt converts the string form written by injectReceipt, so {"receipt":"1"} and
     * {"receipt":1} both give true. Any other value, a missing key or an unparseable reserve gives
     * false.
     */
    public static boolean isReceipt(String reserve) {
        boolean result = false;
        JSONObject jSource = JsonUtils.toJsonObject(reserve);
        if (jSource != null) {
            result = (jSource.optInt("receipt") == 1);
        }
        return result;
    }

    /**
     * 创建聊天消息QdOneMsg
     * @param msgtype
     * @param msgid
     * @param content
     * @param is_sender
     * @param to
     * @param stat
     * @param time
     * @param reserve
     */
    public static QdOneMsg createTypedOneMsg(int msgtype,  String msgid, String content, boolean is_sender, String to, int stat, long time, String reserve) {
        // Wraps buildOneMsg, so msg_uuid comes from reserve when present, then fills in content
        // and type. read_destroy is set to 0 here whatever reserve says about readdestroy.
        QdOneMsg msg;
        msg = buildOneMsg(to, msgid, time, stat, is_sender, reserve);
        msg.content = content;
        msg.msgtype = msgtype;
         msg.read_destroy = 0;
        return msg;
    }


    /**
     * 创建聊天消息QdGroupMsg
     * @param gid
     * @param msgid
     * @param is_sender (是否来自自己）
     * @param from
     * @param time
     * @param gstat
     */
    public static QdGroupMsg createTypedGroupMsg(int msgtype, long gid, String msgid, String content, boolean is_sender, String from, int msgstat, long time,  int gstat, String reserve) {
        // Group counterpart of createTypedOneMsg: buildGroupMsg resolves the uuid from reserve,
        // then type and content are filled in. Here jid is the sender; the conversation itself is
        // identified by gid.
        QdGroupMsg msg = buildGroupMsg(gid, msgid, is_sender, from, time, msgstat, gstat, reserve);
        msg.msgtype = msgtype;
        msg.content = content;
        return msg;
    }

    /**
     * Mirrors buildOneMsg, adding gid and gstat, and writes the same reserve-derived uuid back
     * under muuid.
     */
    private static QdGroupMsg buildGroupMsg(long gid, String msgid,  boolean is_sender, String from, long time, int stat, int gstat, String reserve) {
        QdGroupMsg msg = new QdGroupMsg();
        msg.gid = gid;
        msg.direct = is_sender ? 0 : 1;
        msg.jid = from;
        msg._time = time;
        msg.stat = stat;
        msg.msgid = String.valueOf(msgid);
        msg.gstat = gstat;
        msg.msg_uuid = resolveMsgUuid(reserve);
        String new_reserve = injectMsgUuid(msg.msg_uuid, reserve);
        if(!TextUtils.isEmpty(new_reserve)) msg.reserve = new_reserve;
        return msg;
    }

    /**
     * 创建一个会话
     * @param msg
     * @param content
     * @param read
     * @return
     */
    public static MailBox createMailFromOneMsg(QdOneMsg msg, String content, int read) {
        // The conversation key is the peer jid with mail type 0, while from_jid and from_nick are
        // always the current user's, whichever way the message went. Because from_jid equals the
        // current user, buildMail skips its nickname branch and names the entry through
        // getDisplayName. Needs UserSession to hold both a current user and its UserInfo.
        MailBox mailBox = buildMail(msg.jid, 0, null, msg._time, content, msg.rowid,
                msg.msgtype, UserSession.getCurrentUser().jid, UserSession.getCurrentUserInfo().name, read, msg.msg_uuid);
        return mailBox;
    }

    /**
     * Keys the conversation by the group id as a decimal string with mail type 1. A non-empty
     * groupname becomes the entry name, and the message sender's jid and the given nickname are
     * recorded as the last speaker.
     */
    public static MailBox createMailFromGroupMsg(QdGroupMsg msg, String groupname, String content, String nickname, int read) {
        MailBox mailBox = buildMail(String.valueOf(msg.gid), 1, groupname, msg._time, content, msg.rowid,
                msg.msgtype, msg.jid, nickname, read, msg.msg_uuid);
        return mailBox;
    }

    /**
     * Uses the fixed mail_id "0" with type 8, and stores the recipient count in msg_type, with
     * msg_rowid 0. As the type is not 0, getAvatar gives an empty icon; with no gid_name,
     * getDisplayName parses "0" as a group id. The mass read and snapshot counters start at zero.
     */
    public static MailBox createMassMail(long time, String massid, int count, int read) {
        MailBox mailBox = buildMail("0", 8, null, time, "", 0,
                count, UserSession.getCurrentUser().jid, UserSession.getCurrentUserInfo().name, read, null);
        mailBox.massid = massid;
        mailBox.mass_read_count = 0;
        mailBox.mass_snap_count = 0;
        return mailBox;
    }

    /**
     * Returns null unless the snapshot went to more than one jid or gid in total or was sent with
     * is_send_vip; a single plain recipient gets no entry here. Time is in whole seconds. Example:
     * jids ["a","b"], no gids and no vip give the fixed prefix followed by the two display names
     * joined by the separator, with the trailing separator trimmed.
     */
    public static MailBox createSnapshotMail(Snapshot snap, int read) {
        MailBox mailBox = null;
        long time = System.currentTimeMillis() / 1000;
        JSONArray jids = JsonUtils.toJsonArray(snap.jids);
        JSONArray gids = JsonUtils.toJsonArray(snap.gids);

        int jids_count = 0;
        int gids_count = 0;
        if(jids != null) jids_count = jids.length();
        if(gids != null) gids_count = gids.length();

        if(snap.is_send_vip || (jids_count + gids_count) > 1) {
            StringBuilder sb = new StringBuilder();

            sb.append("分别发给");
            if(jids != null) {
                for (int i = 0; i < jids.length(); i++) {
                    String jid = jids.optString(i);
                    // Each jid costs one cache or database lookup. When no UserInfo is found, the
                    // jid itself is shown.
                    UserInfo userInfo = UserInfoCache.getInstance().getUserInfoWithDb(jid, true);
                    String name = (userInfo != null) ? userInfo.getDispalyNick() : jid;
                    sb.append(name).append("、");
                }
            }
            // Groups are not resolved by name: each gid appends the same fixed group label, so two
            // groups show that label twice.
            if(gids != null) {
                for (int i = 0; i < gids.length(); i++) {
                    sb.append("群聊").append("、");
                }
            }
            // In the vip case the final separator stays and the fixed suffix follows it; otherwise
            // the trailing separator is dropped. With no jids, no gids and vip set, the text is
            // just the prefix plus the suffix.
            if (snap.is_send_vip) {
                sb.append("所有加我的好友");
            } else {
                sb.delete(sb.length() - 1, sb.length()); //删掉最后一个'、'
            }

            // The entry is keyed by the snapshot's rowid and named by the built recipient text
            // passed as gid_name. It gets msg_rowid -1 and msg_type 0.
            mailBox = buildMail(String.valueOf(snap.rowid), 9, sb.toString(), time, "", -1,
                    0, UserSession.getCurrentUser().jid, UserSession.getCurrentUserInfo().name, read, null);
            mailBox.snapshot_id = snap.rowid;
        }
        return mailBox;
    }

    /**
     * Convenience form of buildMail with no msg_uuid.
     */
    public static MailBox createMail(String mail_id, int mail_type, String gid_name, long time, String content, long msg_rowid, int msg_type
                                    , String from_jid, String from_nick, int read) {
        return buildMail(mail_id, mail_type, gid_name , time, content, msg_rowid, msg_type, from_jid, from_nick, read, null);
    }

    /**
     * Central mailbox builder used by every create method here. getAvatar may return null for an
     * uncached user and start a background fetch, so the icon can be filled in later through
     * AvatarUpdateCallback. stat holds the read value passed in. The name comes first from a
     * non-empty gid_name, then for type 0 from the sender's nickname when the sender is someone
     * else, and last from a cache lookup that may yield null.
     */
    public static MailBox buildMail(String mail_id, int mail_type, String gid_name, long time, String content, long msg_rowid,
                                    int msg_type, String from_jid, String from_nick, int read, String uuid) {
        MailBox mailBox = new MailBox();
        mailBox.mail_id = mail_id;
        mailBox.mail_type = mail_type;
        mailBox.icon = getAvatar(mail_id, mail_type);
        mailBox._time = time;
        mailBox.body = content;
        mailBox.from_jid = from_jid;
        if(from_nick != null) mailBox.from_nick = from_nick;
        mailBox.msg_type = msg_type;
        mailBox.msg_id = msg_rowid;
        mailBox.stat = read;

        if(!TextUtils.isEmpty(gid_name)) {
            mailBox.name = gid_name;
        } else if(mail_type == 0 && !from_jid.equals(UserSession.getCurrentUser().jid) && !TextUtils.isEmpty(from_nick)) {
            mailBox.name = from_nick;
        } else {
            mailBox.name = getDisplayName(mail_id, mail_type);
        }

        mailBox.msg_uuid = uuid;
        mailBox.shot_snap = 0;
        return mailBox;
    }

    /**
     * Type 0 treats mail_id as a user jid; every other type treats it as a numeric group id, so a
     * non-numeric mail_id throws NumberFormatException. Returns null when the cache has no entry
     * or the group name is empty.
     */
    public static String getDisplayName(String mail_id, int mail_type) {
        String name = null;
        if (mail_type == 0) {
            UserInfo userInfo = UserInfoCache.getInstance().getUserInfoWithDb(mail_id, true);
            if (userInfo != null)
                name = userInfo.getDispalyNick();
        } else {
            GroupInfo groupInfo = GroupInfoCache.getInstance().getGroupInfo(Long.parseLong(mail_id), true);
            if(groupInfo != null && !TextUtils.isEmpty(groupInfo.name))
                name = groupInfo.name;
        }
        return name;
    }

    /**
     * Unlike getDisplayName, this never returns null: an uncached group gets the fixed group
     * label, and otherwise GroupInfo.getDisplayGname decides.
     */
    public static String getGroupDisplayName(long gid) {
        String name = null;
        GroupInfo groupInfo = GroupInfoCache.getInstance().getGroupInfo(gid, true);
        if (groupInfo == null) {
            name = "群聊";
        } else {
            name = groupInfo.getDisplayGname(true);
        }
        return name;
    }

    /**
     * For a cached user, returns the cached avatar. For an unknown user, it returns null at once
     * and asks BuddyManager to fetch the user remotely; AvatarUpdateCallback writes the avatar
     * into storage when it arrives. Every non-zero type gets an empty string rather than null.
     */
    public static String getAvatar(String mail_id, int mail_type) {
        String avatar = null;
        if (mail_type == 0) {
            UserInfo userInfo = UserInfoCache.getInstance().getUserInfoWithDb(mail_id, true);
            if (userInfo != null)
                avatar = userInfo.avatar;
            else {
                BuddyManager.getInstance().fetchUserInfoRemote(mail_id, new AvatarUpdateCallback(mail_id));
            }
        } else {
            avatar = "";
        }
        return avatar;
    }


    /**
     * 获取群组消息的提示内容
     * @param groupMsg
     * @return
     */
    public static String getGroupMsgText(Context context, QdGroupMsg groupMsg) {
        // Builds the display line for a group event message from its JSON content. Names go
        // through getMemberNameInGroup, so the group card from the cached member list wins over
        // the nickname carried in the JSON. Content is parsed before the switch, so invalid JSON
        // gives an empty string even for the types that ignore it. Any exception, such as a
        // missing inviter or members field, is caught and the text built so far is returned.
        // Unknown types give an empty string.
        StringBuilder contentBuffer = new StringBuilder();
        String jSource = groupMsg.content;

        try {
            String myJid = UserSession.getCurrentUser().jid;
            JSONObject jMsg = new JSONObject(jSource);
            switch (groupMsg.msgtype) {
                case 1009:
                    contentBuffer.append(context.getResources().getString(R.string.blackout_propose));
                    break;
                case 1010:
                    contentBuffer.append(context.getResources().getString(R.string.blackout_start));
                    break;
                case 1011:
                    contentBuffer.append(context.getResources().getString(R.string.blackout_end));
                    break;
                case 10010:
                    JSONObject jRemoved = new JSONObject(jSource);
                    jRemoved.optLong("group_id");
                    jRemoved.optString("jid");
                    String operatorNick = jRemoved.optString("nickname");
                    jRemoved.optString("group_name");
                    contentBuffer.append(operatorNick).append(context.getResources().getString(R.string.let))
                            .append(context.getResources().getString(R.string.you)).append("移出该群");
                    break;
                case 20006:
                    JSONObject jInviter = jMsg.optJSONObject("inviter");
                    contentBuffer.append(getMemberNameInGroup(context, jInviter, groupMsg.gid)); //以群昵称优先显示

                    contentBuffer.append(context.getResources().getString(R.string.invite));
                    JSONArray jMembers = jMsg.optJSONArray("members");
                    // Each invited member other than the inviter is named from the message's own
                    // members array, not from the cached group, and is followed by the separator.
                    for (int i = 0; i < jMembers.length(); i++) {
                        JSONObject jMember = jMembers.optJSONObject(i);
                        String member_jid = jMember.optString("jid");
                        // 自己同时邀请别人, 名字 你x2
                        if (!jInviter.optString("jid").equals(member_jid)) {
                            contentBuffer.append(Defaults.stringOrDefault(GroupInfo.getDisplayNick(jMember.optString("jid"), jMembers))).append("、");
                        }
                    }
                    if(jMembers.length() > 0) contentBuffer.delete(contentBuffer.length() - 1, contentBuffer.length()); //删掉最后一个'、'
                    contentBuffer.append(context.getResources().getString(R.string.added_group));
                    break;
                case 20007:
                    contentBuffer.append(getMemberNameInGroup(context, jMsg.optJSONObject("inviter"), groupMsg.gid)).append(context.getResources().getString(R.string.group_handle));

                    JSONArray delMembers = jMsg.optJSONArray("members");
                    for (int i = 0; i < delMembers.length(); i++) {
                        JSONObject bean = delMembers.optJSONObject(i);
                        // Removed members are named by the nickname in their JSON entry, or by the
                        // "you" string for the current user, with no group card lookup.
                        contentBuffer.append(getSenderName(context, bean)).append("、");
                    }
                    if(delMembers.length() > 0) contentBuffer.delete(contentBuffer.length() - 1, contentBuffer.length()); //删掉最后一个'、'
                    contentBuffer.append(context.getResources().getString(R.string.deleted_group));
                    break;
                case 20008:
                    contentBuffer.append(getMemberNameInGroup(context, jMsg, groupMsg.gid)).append(context.getResources().getString(R.string.quit_group));
                    break;
                case 20009:
                    contentBuffer.append(getMemberNameInGroup(context, jMsg, groupMsg.gid)).append(context.getResources().getString(R.string.group_rename_msg)).append("\"").append(jMsg.optString("group_name")).append("\"");
                    break;
                case 20010:
                    // The current user is shown as the "you" string; anyone else is shown by group
                    // card first, then nickname.
                    if (jMsg.optString("jid").equals(myJid))
                        contentBuffer.append(context.getResources().getString(R.string.you));
                     else
                        contentBuffer.append(getMemberNameInGroup(context, jMsg, groupMsg.gid));
                    contentBuffer.append(context.getResources().getString(R.string.group_member_rename_msg)).append("\"").append(jMsg.optString("group_nickname_new")).append("\"");
                    break;
                case 20012:
                    //优先看成员信息群名片, 其次看昵称.
                    if (jMsg.optString("jid").equals(myJid)) contentBuffer.append(context.getResources().getString(R.string.you));
                    else {
                        String nickname = getMemberNameInGroup(context, jMsg, groupMsg.gid);
                        contentBuffer.append(TextUtils.isEmpty(nickname) ? jMsg.optString("nickname") : nickname);
                    }
                    contentBuffer.append("通过扫描二维码加入群聊");
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return contentBuffer.toString();
    }

    /**
     * Same layout as getGroupMsgText, but names come only from the JSON via getSenderName, with no
     * group cache lookup, so no cached GroupInfo is needed. For the member rename type it shows
     * group_nickname_old for others. It has no case for 20012, so that type yields an empty
     * string.
     */
    public static String getGroupMsgTextFromJson(Context context, int msgtype, String jSource) {
        StringBuilder contentBuffer = new StringBuilder();

        try {
            String myJid = UserSession.getCurrentUser().jid;
            JSONObject jMsg = new JSONObject(jSource);
            switch (msgtype) {
                case 1009:
                    contentBuffer.append(context.getResources().getString(R.string.blackout_propose));
                    break;
                case 1010:
                    contentBuffer.append(context.getResources().getString(R.string.blackout_start));
                    break;
                case 1011:
                    contentBuffer.append(context.getResources().getString(R.string.blackout_end));
                    break;
                case 10010:
                    JSONObject jRemoved = new JSONObject(jSource);
                    jRemoved.optLong("group_id");
                    jRemoved.optString("jid");
                    String operatorNick = jRemoved.optString("nickname");
                    jRemoved.optString("group_name");
                    contentBuffer.append(operatorNick).append(context.getResources().getString(R.string.let))
                            .append(context.getResources().getString(R.string.you)).append("移出该群");
                    break;
                case 20006:
                    JSONObject jInviter = jMsg.optJSONObject("inviter");
                    contentBuffer.append(getSenderName(context, jInviter));
                    contentBuffer.append(context.getResources().getString(R.string.invite));
                    JSONArray jMembers = jMsg.optJSONArray("members");
                    for (int i = 0; i < jMembers.length(); i++) {
                        JSONObject jMember = jMembers.optJSONObject(i);
                        String member_jid = jMember.optString("jid");
                        // 自己同时邀请别人, 名字 你x2
                        if (!jInviter.optString("jid").equals(member_jid)) {
                            contentBuffer.append(Defaults.stringOrDefault(GroupInfo.getDisplayNick(jMember.optString("jid"), jMembers))).append("、");
                        }
                    }
                    if(jMembers.length() > 0) contentBuffer.delete(contentBuffer.length() - 1, contentBuffer.length()); //删掉最后一个'、'
                    contentBuffer.append(context.getResources().getString(R.string.added_group));
                    break;
                case 20007:
                    contentBuffer.append(getSenderName(context, jMsg.optJSONObject("inviter"))).append(context.getResources().getString(R.string.group_handle));

                    JSONArray delMembers = jMsg.optJSONArray("members");
                    for (int i = 0; i < delMembers.length(); i++) {
                        JSONObject bean = delMembers.optJSONObject(i);
                        contentBuffer.append(getSenderName(context, bean)).append("、");
                    }
                    if(delMembers.length() > 0) contentBuffer.delete(contentBuffer.length() - 1, contentBuffer.length()); //删掉最后一个'、'
                    contentBuffer.append(context.getResources().getString(R.string.deleted_group));
                    break;
                case 20008:
                    contentBuffer.append(getSenderName(context, jMsg)).append(context.getResources().getString(R.string.quit_group));
                    break;
                case 20009:
                    contentBuffer.append(getSenderName(context, jMsg)).append(context.getResources().getString(R.string.group_rename_msg)).append("\"").append(jMsg.optString("group_name")).append("\"");
                    break;
                case 20010:
                    if (jMsg.optString("jid").equals(myJid))
                        contentBuffer.append(context.getResources().getString(R.string.you));
                     else {
                        contentBuffer.append(jMsg.optString("group_nickname_old"));
                    }
                    contentBuffer.append(context.getResources().getString(R.string.group_member_rename_msg)).append("\"").append(jMsg.optString("group_nickname_new")).append("\"");
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return contentBuffer.toString();
    }

    /**
     * Returns the "you" string when the JSON jid is the current user's, else its nickname field,
     * which optString turns into "" when absent. With no signed-in user, my_jid is null and equals
     * never matches, so the nickname is used.
     */
    public static String getSenderName(Context context, JSONObject jsonDetail) {
        String my_jid = (UserSession.getCurrentUser() != null) ? UserSession.getCurrentUser().jid : null;
        String nickInGroup = null;
        if (jsonDetail.optString("jid").equals(my_jid)) {
            nickInGroup = context.getResources().getString(R.string.you);
        }else{
            nickInGroup = jsonDetail.optString("nickname");
        }

        return nickInGroup;
    }

    /**
     * Checks for the current user first. Otherwise it looks the jid up in the cached group's
     * member_list via GroupInfo.getDisplayNick, falling back to the JSON nickname when that gives
     * an empty name or the group is not cached.
     */
    public static String getMemberNameInGroup(Context context, JSONObject jsonDetail, long gid) {    // 优先群名片 没有再用普通昵称
        String my_jid = (UserSession.getCurrentUser() != null) ? UserSession.getCurrentUser().jid : null;
        String nickInGroup = null;
        if (jsonDetail.optString("jid").equals(my_jid)) {
            nickInGroup = context.getResources().getString(R.string.you);
        }else {
            GroupInfo groupInfo = GroupInfoCache.getInstance().getGroupInfo(gid, true);
            if (groupInfo != null) {
                JSONArray jMembers = null;
                try {
                    jMembers = new JSONArray(groupInfo.member_list);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                nickInGroup = GroupInfo.getDisplayNick(jsonDetail.optString("jid"), jMembers);
                if(TextUtils.isEmpty(nickInGroup)) nickInGroup = jsonDetail.optString("nickname");
            } else {
                nickInGroup = jsonDetail.optString("nickname");
            }
        }
        return nickInGroup;
    }

    /**
     * A null jid returns null at once, and need_you=false resolves the current user like any other
     * member. Unlike getMemberNameInGroup, there is no nickname fallback: an uncached group gives
     * "" and an unknown member gives whatever GroupInfo.getDisplayNick returns.
     */
    public static String getNickInGroup(Context context, String jid, long gid, boolean need_you) {
        String nickInGroup = null;
        if(jid == null) return null;
        String my_jid = (UserSession.getCurrentUser() != null) ? UserSession.getCurrentUser().jid : null;
        if(need_you && jid.equals(my_jid)) {
            nickInGroup = context.getResources().getString(R.string.you);
        } else {
            GroupInfo groupInfo = GroupInfoCache.getInstance().getGroupInfo(gid, true);
            if (groupInfo != null) {
                JSONArray jMembers = null;
                try {
                    jMembers = new JSONArray(groupInfo.member_list);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                nickInGroup = GroupInfo.getDisplayNick(jid, jMembers);
            } else {
                nickInGroup = "";
            }
        }
        return nickInGroup;
    }

    /**
     * The packet is a 4-byte length header for the JSON part, then the JSON bytes, then the raw
     * photo bytes if a path is given. Example: 10 JSON bytes and a 100-byte photo give a 114-byte
     * array, with JSON at offsets 4 to 13 and the photo at 14 to 113. The header counts only the
     * JSON, so the photo length is whatever remains. If readBytes returns null, the photo part is
     * omitted.
     */
    public static byte[] buildPacket(JSONObject jMessage, String photo_path) {
        byte[] bMessage = MessageDecoder.toBytes(jMessage.toString());
        int len_json = bMessage.length;

        byte[] bPhoto = null;
        if(!TextUtils.isEmpty(photo_path)) bPhoto = FileUtils.readBytes(photo_path);
        int len_photo = (bPhoto!=null) ? bPhoto.length : 0;

        byte[] header = new IntHolder(len_json).encode();
        int capacity = 4 + len_json + len_photo;
        byte[] packet = new byte[capacity];
        System.arraycopy(header, 0, packet, 0, 4);
        System.arraycopy(bMessage, 0, packet, 4, len_json);
        if(len_photo > 0) System.arraycopy(bPhoto, 0, packet, 4 + len_json, len_photo);
        return packet;
    }

    public static boolean isBlocked(UserInfo userInfo) {
        return false;
    }

    public static boolean isUserBlocked(String jid) {
        UserInfo userInfo = UserInfoCache.getInstance().getUserInfoWithDb(jid, true);
        return isBlocked(userInfo);
    }


    /**
     * True only when reserve parses as JSON and readdestroy is 1 (optInt also accepts "1"). An
     * empty reserve, a missing key, any other value or invalid JSON gives false.
     */
    public static boolean hasReadDestroy(String reserve) {
        boolean result = false;
        try {
            if (!TextUtils.isEmpty(reserve)) {
                JSONObject obj = new JSONObject(reserve);
                String rd = obj.optInt("readdestroy") == 1 ? "8" : "";

                if (!TextUtils.isEmpty(rd) && rd.equals("8")) {
                    result = true;
                } else {
                    result = false;
                }
            } else {
                result = false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean isReadDestroy(QdBaseMsg msg) {
        return hasReadDestroy(msg.reserve);
    }

    /**
     * Returns null for null or empty content, and for text that is not a JSON object, after
     * printing the parse error.
     */
    public static JSONObject parseJson(String content) {
        JSONObject jSource = null;
        if(!TextUtils.isEmpty(content)) {
            try {
                jSource = new JSONObject(content);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jSource;
    }

    /**
     * Counts unique first fields among ";"-separated "jid,value" records, skipping records without
     * a comma. Example: "a,1;b,2;a,3;c" yields a, b and a, skips c, and returns 2. Each record is
     * compared linearly against those already seen.
     */
    public static int countDistinctJids(String src_str) {
        List<String> snapshot = new ArrayList<String>();
        if(!TextUtils.isEmpty(src_str)) {
            String[] src= src_str.split(";");
            if(src != null) {
                for (int i = 0; i < src.length; i++) {
                    String[] readInfo = src[i].split(",");
                    if (readInfo.length < 2) continue;

                    boolean isSame = false;
                    for (int j = 0; j < snapshot.size(); j++) {
                        if (snapshot.get(j).equals(readInfo[0])) {
                            isSame = true;
                            break;
                        }
                    }
                    if (!isSame ) {
                        snapshot.add(readInfo[0]);
                    }
                }
            }
        }
        return snapshot.size();
    }

    /**
     *
     * @param read_src "jid,readtimes;jid1,readtimes;jid2,readtimes;" //可能存在重复record
     * @param snap_src "jid,readtimes;jid1,readtimes;" //不存在重复record
     * @return
     */
    public static List<SnapReadInfo> parseSnapReadInfo(String read_src, String snap_src) {
        // Builds one entry per distinct jid from read_src, keeping the first readTime seen for
        // duplicates. It then marks entries whose jid appears in snap_src with isSnap and that
        // record's time; snap_src jids absent from read_src are ignored. Example: read
        // "a,5;a,9;b,7" and snap "b,8" give a with time 5, and b with time 7 and snap time 8. A
        // non-numeric time throws NumberFormatException out of this method.
        List<SnapReadInfo> snapList = new ArrayList<SnapReadInfo>();
        if(!TextUtils.isEmpty(read_src)) {
            String[] src= read_src.split(";");
            if(src != null) {
                for (int i = 0; i < src.length; i++) {
                    String[] readInfo = src[i].split(",");
                    if (readInfo.length < 2) continue;

                    boolean isSame = false;
                    for (int j = 0; j < snapList.size(); j++) {
                        if (snapList.get(j).jid.equals(readInfo[0])) {
                            isSame = true;
                            break;
                        }
                    }
                    if (!isSame ) {
                        SnapReadInfo snap = new SnapReadInfo();
                        snap.jid = readInfo[0];
                        snap.readTime = Long.parseLong(readInfo[1]);
                        snapList.add(snap);
                    }
                }
            }
        }

        if(!TextUtils.isEmpty(snap_src)) {
            String[] src_snap= snap_src.split(";");
            if(src_snap != null) {
                for (int i = 0; i < src_snap.length; i++) {
                    String[] readInfo = src_snap[i].split(",");
                    if (readInfo.length < 2) continue;

                    for (int j = 0; j < snapList.size(); j++) {
                        if (snapList.get(j).jid.equals(readInfo[0])) {
                            snapList.get(j).isSnap = true;
                            snapList.get(j).snapTime = Long.parseLong(readInfo[1]);
                        }
                    }

                }
            }
        }
        return snapList;
    }


    /**
     * Joins the decimal digits of main and sub into one int, with -1 meaning no subtype, matching
     * getMessageSubtype's default. Example: (12, 3) gives 123 and (12, -1) gives 12. A result
     * beyond int range, or another negative sub such as (5, -2) parsing "5-2", makes parseInt
     * throw NumberFormatException.
     */
    public static int concatInts(int main, int sub) {
        int result = main;
        if(sub != -1) {
            StringBuilder builder = new StringBuilder();
            builder.append(String.valueOf(main)).append(String.valueOf(sub));
            result = Integer.parseInt(builder.toString());
        }
        return result;
    }

    /**
     * Returns the messagesubtype field as an int, or -1 when the field is missing, empty or
     * non-numeric, or the text is not JSON.
     */
    public static int getMessageSubtype(String jextendContent) {
        int result = -1;
        try {
            JSONObject obj = new JSONObject(jextendContent);
            String value = obj.optString("messagesubtype");
            if(!TextUtils.isEmpty(value)) {
                result = Integer.parseInt(value);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns reserve with a push object added that holds the title, the content's desc and
     * reserve's keeptime, each only when non-empty. The title is the current user's name for
     * one-to-one messages and the cached group's nickname for group messages. Empty content
     * returns reserve unchanged; content that is not JSON still gets a push object, just without
     * title or desc. Example: reserve {"keeptime":"30"} and content {"desc":"hi"} add push
     * {"nickname":name,"desc":"hi","keeptime":"30"}.
     */
    public static String buildPushReserve(QdBaseMsg msg) {
        String result = null;
        JSONObject jContent = null;
        JSONObject jReserve = null;
        if(!TextUtils.isEmpty(msg.content)) {
            String title = null;
            String content = null;
            try {
                jContent = new JSONObject(msg.content);
                if (msg instanceof QdOneMsg) {
                    title = (UserSession.getCurrentUserInfo() != null) ? UserSession.getCurrentUserInfo().name : null;
                } else if (msg instanceof QdGroupMsg) {
                    QdGroupMsg groupMsg = (QdGroupMsg) msg;
                    GroupInfo groupInfo = GroupInfoCache.getInstance().getGroupInfo(groupMsg.gid, false);
                    title = (groupInfo != null) ? groupInfo.nickname : null;
                }

                content = jContent.optString("desc");

            } catch (JSONException e) {
                e.printStackTrace();
            }

            String keeptime = null;

            try {
                if (!TextUtils.isEmpty(msg.reserve)) {
                    jReserve = new JSONObject(msg.reserve);
                    keeptime = jReserve.optString("keeptime");
                } else {
                    jReserve = new JSONObject();
                }

                JSONObject push = new JSONObject();
                if (!TextUtils.isEmpty(title)) push.put("nickname", title);
                if (!TextUtils.isEmpty(content)) push.put("desc", content);
                if (!TextUtils.isEmpty(keeptime)) push.put("keeptime", keeptime);
                jReserve.put("push", push);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // If reserve was not valid JSON, jReserve stays null and the original reserve is
            // returned untouched; otherwise any existing push key is replaced.
            result = (jReserve != null) ? jReserve.toString() : msg.reserve;
        } else result = msg.reserve;

        return result;
    }
}
