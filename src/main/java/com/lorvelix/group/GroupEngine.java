/*
 * Wraps a group-chat client around the HTTP group API, the message socket sender and the local
 * message and mailbox tables. Outgoing messages are built by the create methods, stored with
 * saveMsg, then sent through deliverMsg and sendMessage. A fetch goes from syncGroupMsgs or
 * getGroupMsg into sendGetMsgReq, and its reply comes back into handleMessages or handleMsgList.
 * From there handleMessage routes each message by type to a decoder and to saveGroupMsg or
 * saveGroupMsgWithUnread. The fetchingGroups map is shared between getGroupMsg and handleMessages
 * and keeps a group from having two un-paged fetches in flight.
 */
package com.lorvelix.group;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import campus.protocol.messages.qd_message;
import campus.protocol.messages.qd_service_envelope;

import com.lorvelix.callback.ResponseCallback;
import com.lorvelix.common.prefs.NetworkConfig;
import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.db.bean.ChatBg;
import com.lorvelix.db.bean.GroupInfo;
import com.lorvelix.db.bean.MailBox;
import com.lorvelix.db.bean.QdGroupMsg;
import com.lorvelix.db.dao.ChatBgDAO;
import com.lorvelix.db.dao.ChatSettingDataDAO;
import com.lorvelix.db.dao.ConfigDataDAO;
import com.lorvelix.db.dao.GroupInfoDAO;
import com.lorvelix.db.dao.MailBoxDAO;
import com.lorvelix.db.dao.QdGroupMsgDAO;
import com.lorvelix.entity.GroupMember;
import com.lorvelix.entity.ImageComment;
import com.lorvelix.entity.SaveRet;
import com.lorvelix.entity.UserInfo;
import com.lorvelix.dispatch.HandlerRegistry;
import com.lorvelix.im.MsgSender;
import com.lorvelix.mail.MailBodyCodec;
import com.lorvelix.mail.MailFormatter;
import com.lorvelix.mail.MailMessageFactory;
import com.lorvelix.message.MessageContentFactory;
import com.lorvelix.mail.SelfMsgIdGenerator;
import com.lorvelix.message.content.FileContent;
import com.lorvelix.message.content.GifContent;
import com.lorvelix.message.content.MessageContent;
import com.lorvelix.message.content.PathContent;
import com.lorvelix.message.content.StoryContent;
import com.lorvelix.message.extra.ChatMessageExtra;
import com.lorvelix.message.extra.MessageExtra;
import com.lorvelix.message.extra.SnapshotExtra;
import com.lorvelix.message.extra.TimedMessageExtra;
import com.lorvelix.message.extra.VideoMessageExtra;
import com.lorvelix.model.GroupInfoCache;
import com.lorvelix.model.NetworkStateManager;
import com.lorvelix.model.UserInfoCache;
import com.lorvelix.model.UserSession;
import com.lorvelix.model.VideoDownloader;
import com.lorvelix.network.http.data.GroupApi;
import com.lorvelix.protocol.base.MsgType;
import com.lorvelix.protocol.model.GetServiceMessagesReq;
import com.lorvelix.protocol.model.GroupDeliverMessageReq;
import com.lorvelix.protocol.codec.Defaults;
import com.lorvelix.protocol.codec.MessageDecoder;
import com.lorvelix.protocol.codec.SerialGenerator;
import com.lorvelix.protocol.codec.DebugLog;
import com.lorvelix.utils.JsonUtils;
import com.lorvelix.utils.LogUtils;
import com.lorvelix.utils.NotificationHelper;
import com.lorvelix.utils.NotificationHelper.NotificationInfo;
import com.lorvelix.utils.VideoUtils;
import com.lorvelix.utils.bitmap.ImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupEngine {

    static final String TAG = GroupEngine.class.getSimpleName();

    /**
     * Marked volatile so that the unlocked first read in getInstance sees a fully built instance.
     */
    private static volatile GroupEngine instance;

    /**
     * Uses double-checked locking: the lock is taken only while no instance exists yet, and the
     * null test is repeated inside the lock so that two racing callers still create just one
     * engine.
     */
    public static GroupEngine getInstance() {
        if (instance != null) {
            return instance;
        } else {
            synchronized (GroupEngine.class) {
                if (instance == null) {
                    instance = new GroupEngine();
                }
            }
        }
        return instance;
    }

    /**
     * Bound to the main looper, so whatever MemberListHandler posts or handles runs on the UI
     * thread.
     */
    Handler mainHandler;
    public volatile boolean enabled = true;
    /**
     * Maps a group id, written as decimal text, to true while an un-paged fetch for that group is
     * running. getGroupMsg sets the entry and handleMessages removes it; clearPending drops all of
     * them.
     */
    HashMap<String, Boolean> fetchingGroups = new HashMap<String, Boolean>();

    private GroupEngine() {
        mainHandler = new MemberListHandler(this, Looper.getMainLooper());
    }

    /**
     * Rejects a null or empty user list by calling onError(null) and returning, so no request is
     * sent. Otherwise the jids are deduplicated in their original order before they go to the API.
     * For example, users with jids a, b, a become ["a","b"]. The callback still gets the full
     * users list, duplicates included.
     */
    public void createGroup(final List<UserInfo> users, final ResponseCallback cb) {
        if (users == null || users.isEmpty()) {
            if (cb != null) {
                cb.onError(null);
            }
            return;
        }

        List<String> members = new ArrayList<String>();
        int memberSize = users.size();
        for (int i = 0; i < memberSize; i++) {
            UserInfo u = users.get(i);
            // List.contains makes this dedup quadratic in the number of users, which is only
            // acceptable for small member lists.
            if (!members.contains(u.jid)) {
                members.add(u.jid);
            }
        }
        JSONArray userJsons = new JSONArray();
        for (int i = 0; i < members.size(); i++) {
            userJsons.put(members.get(i));
        }
        LogUtils.log(TAG, "createGroup >>> ");

        // Sends an empty string as the first argument and a fresh serial from
        // SerialGenerator.nextAltSerial() with each request.
        new GroupApi().createGroup("", String.valueOf(SerialGenerator.nextAltSerial()), userJsons,
                new CreateGroupCallback(this, users, cb));
    }

    /**
     * Both flags are passed unchanged to GroupListCallback, which decides how the returned list is
     * used.
     */
    public void loadGroups(boolean updateCache, boolean needDeclare, ResponseCallback cb) {
        new GroupApi().getGroupList(new GroupListCallback(this, updateCache, needDeclare, cb));
    }

    public void getGroupInfo(final long gid, ResponseCallback cb) {
        new GroupApi().getGroupInfo(String.valueOf(gid), new GroupFetchCallback(this, gid, cb));
    }

    /**
     * The group_qr string is passed straight to getGroupDetail, and the result is handled by
     * GroupSaveCallback.
     */
    public void getGroupQrCode(final String group_qr, ResponseCallback cb) {
        LogUtils.log(TAG, "group_qr >>> " + group_qr);
        new GroupApi().getGroupDetail(group_qr, new GroupSaveCallback(this, cb));
    }

    /**
     * A null or empty members list calls onError(null) and sends nothing. members is turned into
     * the request array, while newMembers is not sent and is only handed to InviteMembersCallback.
     */
    public void addGroupMembers(final long gid, List<String> members, JSONArray newMembers, final ResponseCallback cb) {
        if (members == null || members.isEmpty()) {
            if (cb != null) {
                cb.onError(null);
            }
            return;
        }
        JSONArray memberArr = new JSONArray();
        for (String m : members) {
            memberArr.put(m);
        }

        new GroupApi().addGroupMembers(String.valueOf(gid), memberArr, new InviteMembersCallback(this, newMembers, gid, cb));
    }

    /**
     * Builds a one-element jid array for the request. The same array, plus the jid and nickname,
     * is kept in the callback for use once the server replies.
     */
    public void removeGroupMember(long gid, String jid, String nickname, ResponseCallback cb) {
        JSONArray jids = new JSONArray();
        jids.put(jid);
        new GroupApi().removeGroupMembers(String.valueOf(gid), jids, new AddMemberCallback(this, jid, nickname, gid, jids, cb));
    }

    public void quitGroup(long gid, ResponseCallback cb) {
        new GroupApi().quitGroup(String.valueOf(gid), new DismissGroupCallback(this, gid, cb));
    }

    /**
     * Writes only to the local table; no server call is made here.
     */
    void updateDisplayNick(long group_id, boolean display) {
        GroupInfoDAO.updateDisplayNick(group_id, display);
    }

    /**
     * status is sent as is to the QR-code endpoint, and QrCodeCallback keeps it along with the
     * group id.
     */
    public void setGroupOption(final long group_id, final int status, ResponseCallback cb) {
        new GroupApi().setGroupQrCodeEnabled(String.valueOf(group_id), status, new QrCodeCallback(this, group_id, status, cb));
    }

    /**
     * Updates the chat setting, the mailbox row and the cached GroupInfo before the server request
     * goes out. Local state therefore already shows the new top flag while the request is in
     * flight, whatever the server later answers. The 1 passed to both DAOs is the same value this
     * class uses as mail_type and chat_type for groups.
     */
    public void setTop(final long user_id, boolean isTop, ResponseCallback cb) {

        // update related DB!!!
        ChatSettingDataDAO.updateTop(1, String.valueOf(user_id), isTop);
        MailBoxDAO.updateTop(String.valueOf(user_id), 1, isTop);
        // update cache
        GroupInfo groupInfo = GroupInfoCache.getInstance().getGroupInfo(user_id, true);
        // The boolean is stored as 1 or 0 in the cache, matching the integer sent to setGroupTop.
        groupInfo.top = isTop ? 1 : 0;

        new GroupApi().setGroupTop(String.valueOf(user_id), isTop ? 1 : 0, new BooleanResultCallback(this, cb));
    }

    /**
     * Same order as setTop: the settings table, the mailbox and the cached receive_notify are
     * updated first, then the server is told. status is an int, and it is stored and sent
     * unchanged.
     */
    public void setMute(final long group_id, final int status, ResponseCallback cb) {
        // update related DB!!!
        ChatSettingDataDAO.updateMute(1, String.valueOf(group_id), status);
        MailBoxDAO.updateMute(String.valueOf(group_id), 1, status);
        // update cache
        GroupInfo groupInfo = GroupInfoCache.getInstance().getGroupInfo(group_id, true);
        groupInfo.receive_notify = status;

        new GroupApi().setNotifyEnabled(String.valueOf(group_id), status, new StatusResultCallback(this, cb));
    }


    /**
     * Only sends the rename request; the group id and the new nick are kept in GroupRenameCallback
     * for use after the reply.
     */
    public void setGroupNick(final long group_id, final String nick, ResponseCallback cb) {
        new GroupApi().renameGroup(String.valueOf(group_id), nick, new GroupRenameCallback(this, group_id, nick, cb));
    }

    public void updateGroupInfo(long group_id, String nick, String notice, String icon_path, ResponseCallback cb) {
        // Sends only the nick to setNickname; the result goes to GroupActionCallback.
        new GroupApi().setNickname(String.valueOf(group_id), nick, new GroupActionCallback(this, cb));
    }

    /**
     * The getGroupInfo call runs only for its effect on the cache, since its return value is
     * ignored. The message is built as sent by the current user, with a newly generated local
     * message id, the current time in whole seconds (System.currentTimeMillis() / 1000) and zero
     * in both numeric slots. It is not saved here; callers store it with saveMsg or
     * QdGroupMsgDAO.save.
     */
    public QdGroupMsg createMsg(int msgType, String content, String extraJson, long gid) {
        GroupInfoCache.getInstance().getGroupInfo(gid, true);
        QdGroupMsg msg = MailMessageFactory.createTypedGroupMsg(
                msgType,
                gid,
                SelfMsgIdGenerator.getInstance().generateNewMsgId(),
                content,
                true,
                UserSession.getCurrentUser().jid,
                0,
                System.currentTimeMillis() / 1000,
                0,
                extraJson);
        return msg;
    }

    /**
     * Looks up a stored message by the value passed as gid and does nothing, not even calling cb,
     * when none is found. The message's PathContent gets its comment array replaced by a
     * one-element array holding the comment, or by null when comment is null. It is then
     * re-created as a new outgoing message of the same type and group, saved, and delivered.
     */
    public void sendImageComment(long gid, ImageComment comment, final ResponseCallback cb) {
        QdGroupMsg msg = QdGroupMsgDAO.queryByRid(gid);
        if (msg != null) {
            PathContent pathContent = PathContent.parse(msg.content);
            JSONArray ja = new JSONArray();
            if (comment != null) {
                ja.put(comment.toJson());
            } else {
                ja = null;
            }
            pathContent.comment = ja;
            msg = createMsg(msg.msgtype, pathContent.toContent(), null, msg.gid);
            SaveRet ret = QdGroupMsgDAO.save(msg);
            // deliverMsg uses rowid to report status, so it has to be set from the save result
            // before delivery.
            msg.rowid = ret.rowid;
            deliverMsg(msg, cb);
        }
    }

    /**
     * Maps mediaType 0 to type 20002 with a PathContent, and mediaType 1 to type 20004 with a
     * FileContent. Any other value returns null. A null thumbnail also returns null, so nothing is
     * saved in that case. The ChatMessageExtra and VideoMessageExtra flags take !needWatermask.
     */
    public QdGroupMsg createUgcMsg(boolean needWatermask, byte mediaType, String url, String snapshotPath, String originalPath, long gid) {
        int msgtype = -1;
        if (mediaType == 0) {
            msgtype = 20002;
        } else if (mediaType == 1) {
            msgtype = 20004;
        }

        if (msgtype == -1) {//不支持的消息类型
            LogUtils.log(TAG, "msg type invalid.");
            return null;
        }
        String content = null;
        String extra = null;
        String session = null;
        if (mediaType == 0) {
            String thumbPath = ImageUtils.compressImage(originalPath);
            if (thumbPath == null) {
                LogUtils.log(TAG, "generCommonUGCMsg thumbPath is null.");
                return null;
            }

            PathContent pathContent = new PathContent(thumbPath, originalPath, url, null);
            extra = new ChatMessageExtra(false, !needWatermask, false, null).toJson();
            content = pathContent.toContent();
            // For the PathContent branch the mailbox preview text is the whole content string.
            session = content;
        } else if (mediaType == 1) {
            // The video branch compresses through compressToFile with 500, while the image branch
            // uses compressImage with no size.
            String thumbPath = ImageUtils.compressToFile(originalPath, 500);
            if (thumbPath == null) {
                LogUtils.log(TAG, "generCommonUGCMsg thumbPath is null.");
                return null;
            }

            MessageContent fileContent = new FileContent(thumbPath, snapshotPath, url);
            // The duration is read from snapshotPath, cut down to whole seconds, and used both in
            // the extra and in the mailbox preview built by buildDurationPreview.
            int duration = (int) VideoUtils.getVideoDurationSeconds(snapshotPath);
            MessageExtra messageExtra = new VideoMessageExtra(false, !needWatermask, duration);
            content = fileContent.toContent();
            extra = messageExtra.toJson();
            session = MailFormatter.buildDurationPreview(duration);
        }


        QdGroupMsg msg = createMsg(msgtype, content, extra, gid);
        saveMsg(msg, null, session);
        return msg;
    }

    /**
     * Returns null for a null story or when the thumbnail can't be compressed. The SnapshotExtra
     * JSON is parsed back into an object so that messagesubtype 1031 can be added to it. The
     * message is then created with type MSG_GROUP_STORY and saved, with its content as the mailbox
     * preview. A JSONException is printed and gives null.
     */
    public QdGroupMsg createStoryMsg(StoryInfo storyInfo, String thumb, long gid, boolean canSave) {
        if (storyInfo == null) return null;
        String thumbPath = ImageUtils.compressImage(thumb);
        if (thumbPath == null) {
            return null;
        }

        MessageContent storyContent = new StoryContent(storyInfo, thumbPath);
        String content = storyContent.toContent();
        MessageExtra extra = new SnapshotExtra(false, canSave);
        String extraJson = extra.toJson();
        try {
            JSONObject extraobj = new JSONObject();
            // When the extra JSON is empty, a new empty object is used instead, so the subtype key
            // is always written.
            if (!TextUtils.isEmpty(extraJson))
                extraobj = new JSONObject(extraJson);
            extraobj.put("messagesubtype", 1031);
            QdGroupMsg msg = createMsg(MsgType.MSG_GROUP_STORY, content, extraobj.toString(), gid);
            saveMsg(msg, null, msg.content);
            return msg;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * mediaType 0, 1 and 2 choose subtypes 1023, 1024 and 1029 under base type 20014. The stored
     * type is MailMessageFactory.concatInts of the two. Any other mediaType leaves baseType at -1
     * and returns null before messageContent, which would still be null, is used. needWatermark
     * starts as !canSave, and the GIF branch always sets it to false.
     */
    public QdGroupMsg createUgcMsgByType(byte mediaType, String url, String cryptPath, String fileString
            , long gid, boolean canSave, long duration, boolean inSnapshot) {
        int msgtype = -1;
        int baseType = -1;
        MessageContent messageContent = null;
        boolean needWatermark = !canSave;
        if (mediaType == 0) {
            msgtype = 1023;
            String thumbPath = ImageUtils.compressImage(fileString);
            messageContent = new PathContent(thumbPath, cryptPath, url, null);
            baseType = 20014;
        } else if (mediaType == 1) {
            msgtype = 1024;
            String thumbPath = ImageUtils.compressImage(fileString);
            messageContent = new FileContent(thumbPath, cryptPath, url);
            baseType = 20014;
        } else if (mediaType == 2) {
            msgtype = 1029;
            String thumbPath = ImageUtils.compressImage(fileString);
            needWatermark = false;
            GifContent gifContent = new GifContent();
            // The GIF content is built by hand: id -1, type 4, has-gif false, the compressed
            // thumbnail, and cryptPath as the GIF path.
            gifContent.id = -1L;
            gifContent.type = 4;
            gifContent.url = url;
            gifContent.setHasGif(false);
            gifContent.thumb = thumbPath;
            gifContent.gifPath = cryptPath;
            messageContent = gifContent;

            baseType = 20014;
        }

        if (baseType == -1) {//不支持的消息类型
            LogUtils.log(TAG, "msg type invalid.");
            return null;
        }

        String content = messageContent.toContent();
        // The subtype is stored in the TimedMessageExtra as well as in the combined type, and
        // duration is cast to int here.
        MessageExtra extra = new TimedMessageExtra(false, (int) duration, needWatermark, inSnapshot, msgtype);
        String extraJson = extra.toJson();
        QdGroupMsg msg = createMsg(MailMessageFactory.concatInts(baseType, msgtype), content, extraJson, gid);
        // As with the story message, the content string itself is used as the mailbox preview.
        saveMsg(msg, null, msg.content);
        return msg;
    }

    /**
     * Returns early on a null message, empty content, or a local file that does not exist, and
     * only logs in those cases. Otherwise it uploads the local image under the "message" category,
     * with the group id as the only element of the string array.
     */
    public void deliverImage(QdGroupMsg msg) {
        if (msg == null || TextUtils.isEmpty(msg.content)) {
            LogUtils.debug(TAG, "msg content invalid.");
            return;
        }
        PathContent pathContent = PathContent.parse(msg.content);
        File file = new File(pathContent.localPath);
        if (!file.exists()) {
            LogUtils.debug(TAG, "deliverImgMsg file:" + pathContent.localPath + " not found ");
            return;
        }
        FileManager.getInstance().uploadMsgPic(pathContent.url, pathContent.localPath, "message", null, new String[]{String.valueOf(msg.gid)});
    }

    /**
     * Same checks and upload pattern as deliverImage, but it parses FileContent and calls
     * uploadVideo.
     */
    public void deliverVideo(QdGroupMsg msg) {
        if (msg == null || TextUtils.isEmpty(msg.content)) {
            LogUtils.debug(TAG, "msg content invalid.");
            return;
        }
        FileContent videoContent = FileContent.parse(msg.content);
        File file = new File(videoContent.localPath);
        if (!file.exists()) {
            LogUtils.debug(TAG, "deliverImgMsg file:" + videoContent.localPath + " not found ");
            return;
        }
        FileManager.getInstance().uploadVideo(videoContent.url, videoContent.localPath, "message", null, new String[]{String.valueOf(msg.gid)});
    }

    /**
     * Saves the message and copies the new rowid back onto it before building the mailbox entry,
     * because createMailFromGroupMsg reads that row. session is the preview text, and the mailbox
     * row is written with an unread count of 0.
     */
    public long saveMsg(QdGroupMsg msg, String nick, String session) {
        SaveRet ret = QdGroupMsgDAO.save(msg);
        msg.rowid = ret.rowid;

        MailBox mail = MailMessageFactory.createMailFromGroupMsg(msg, nick, session, null, msg.stat);
        MailBoxDAO.saveOrUpdate(mail, 0);
        return msg.rowid;
    }

    /**
     * A shortcut for deliverMsg with no callback.
     */
    public void deliver(QdGroupMsg msg) {
        this.deliverMsg(msg, null);
    }

    /**
     * When the network is unavailable, markMsgFailed records status 2 and the method returns
     * without sending or calling cb. A type that MessageContentFactory can't build content for
     * also returns silently. Otherwise the content's deliver bytes go to sendMessage.
     */
    public void deliverMsg(QdGroupMsg msg, final ResponseCallback cb) {
        LogUtils.log(TAG, "deliverMsg msg >>> " + msg.toString());
        if (markMsgFailed(msg.rowid, msg.gid))
            return;

        MessageContent content = MessageContentFactory.create(msg.msgtype, msg.content);
        if (content == null) {
            LogUtils.log(TAG, "deliverMsg IMsgContent null error");
            return;
        }

        sendMessage(content.toDeliverData(), msg, cb);
    }


    /**
     * A msgtype whose decimal text starts with "20014" but is longer, such as 200141023, is sent
     * as plain 20014. Before that, its reserve is rebuilt by buildPushReserve, so the subtype
     * travels in the reserve instead. This changes the msgtype and reserve fields of the passed
     * message object itself. The request's mailer serial and the message rowid are given to
     * GroupMsgDeliverTask so it can match the reply.
     */
    private void sendMessage(byte[] data, final QdGroupMsg msg, final ResponseCallback cb) {
        LogUtils.log(TAG, "deliverMsg");
        String typeStr = String.valueOf(msg.msgtype);
        if (!(TextUtils.isEmpty(typeStr)) && typeStr.startsWith("20014")) {
            if (!typeStr.equals("20014")) {
                msg.reserve = MailMessageFactory.buildPushReserve(msg);
                msg.msgtype = 20014;
            }
        }
        GroupDeliverMessageReq req = new GroupDeliverMessageReq(
                String.valueOf(msg.gid),
                msg.msgtype,
                data,
                msg.gstat,
                msg.reserve
        );

        MsgSender.getInstance().sendRequest(req, new GroupMsgDeliverTask(this, req.getMailerSerial(), msg.rowid, msg, cb));
    }

    /**
     * Builds the status JSON for a group mail: mail_type 1, the group id as mail_id, the rowid as
     * msgid, and the given status. With the constant keys used here the JSONException branch would
     * only run for a non-finite value.
     */
    JSONObject buildMailStatusJson(long gid, long rowid, int stat) {
        JSONObject resp = new JSONObject();
        try {
            resp.put("mail_type", 1);
            resp.put("mail_id", gid);
            resp.put("msgid", rowid);
            resp.put("status", stat);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resp;
    }

    /**
     * For each group whose server-side last_message_id is above the locally stored read id, it
     * starts a fetch from that read id with offset 0. For example, server 120 against local 100
     * fetches from 100, while equal ids are skipped. A null list does nothing.
     */
    public void syncGroupMsgs(List<GroupInfo> groups) {
        if (groups != null) {
            for (int i = 0, size = groups.size(); i < size; i++) {
                GroupInfo groupInfo = groups.get(i);
                long lastGroupMsgId = ConfigDataDAO.queryGroupReadId(groupInfo.group_id);
                if (groupInfo.last_message_id > lastGroupMsgId) {
                    LogUtils.log(TAG, ">> get group msg.. group server msg id:" + groupInfo.last_message_id + ", local msg id:" + lastGroupMsgId);
                    getGroupMsg(groupInfo.group_id, lastGroupMsgId, 0, null);
                }
            }
        }
    }

    /**
     * Clears every in-flight mark, so the next un-paged getGroupMsg for any group will send a
     * request again.
     */
    public void clearPending() {
        fetchingGroups.clear();
    }

    /**
     * An offset above zero is a paging request; it skips the in-flight check and tells the reply
     * task that the data is an update. With offset 0, a group already marked in fetchingGroups is
     * skipped with only a log line and cb is not called. Otherwise the group is marked before the
     * request goes out.
     */
    public void getGroupMsg(long gid, long readID, int offset, ResponseCallback cb) {
        boolean needUpdate = offset > 0;

        if (!needUpdate) {
            Boolean pend = fetchingGroups.get(String.valueOf(gid));
            if (pend != null && pend) {
                //正在拉
                LogUtils.log(TAG, "gid:" + gid + ", msgid:" + readID + ", offset:" + offset + " do nothing.");
                return;
            } else {
                fetchingGroups.put(String.valueOf(gid), true);
            }
        }

        // Each request carries one envelope: the group id as refer_to, the read id as the starting
        // message id, and the offset only when it is positive.
        ArrayList<qd_service_envelope> group_msg_envelope = new ArrayList<qd_service_envelope>();
        qd_service_envelope.Builder builder = new qd_service_envelope.Builder();
        builder.refer_to(String.valueOf(gid));
        builder.message_id(readID);
        if (offset > 0) {
            builder.message_offset(offset);
        }
        group_msg_envelope.add(builder.build());
        LogUtils.log(TAG, "getGroupMsg >>> build");
        sendGetMsgReq(gid, group_msg_envelope, needUpdate, cb);
    }

    /**
     * Wraps the envelopes in one GetServiceMessagesReq. The serial it was given is passed to
     * ServiceMessagesTask along with gid and needUpdate, so the reply can be sent back to this
     * group.
     */
    private void sendGetMsgReq(long gid, List<qd_service_envelope> service_envelopes, boolean needUpdate, ResponseCallback cb) {
        LogUtils.log(TAG, "getGroupMsg >>> service_envelopes >>> " + service_envelopes.size());
        GetServiceMessagesReq get_service_msgs = new GetServiceMessagesReq(service_envelopes);
        DebugLog.log("get_service_msgs_req seriid: " + get_service_msgs.getMailerSerial());
        MsgSender.getInstance().sendRequest(get_service_msgs, new ServiceMessagesTask(this, get_service_msgs.getMailerSerial(), needUpdate, gid, cb));
    }

    /**
     * Starts a GroupMsgLoader thread for the given range; results reach cb from that thread.
     */
    public void fetchGroupMsgAsync(long id, int offset, int count, ResponseCallback cb) {
        new GroupMsgLoader(this, id, offset, count, cb).start();
    }

    /**
     * Each message is handled as history, with full false and index 0. That path only calls
     * QdGroupMsgDAO.updateHistory, so no mailbox, notification or push update happens.
     */
    void handleMsgList(long gid, List<qd_message> list) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                qd_message message = list.get(i);
                handleMessage(gid, message, false, 0, true);
            }
        }
    }

    /**
     * When unread is above zero and the first message id is positive, the gap before that id is
     * filled with placeholder text rows. For example, unread 3 and first id 100 give placeholder
     * ids 97, 98 and 99, while first id 2 with unread 3 gives -1, so only a log line is written.
     * An empty or null list stores msgIdEnd as the read id and clears the fetch mark. Otherwise
     * each message is handled in order, and after the last one the read id is saved and the next
     * page is requested from that id.
     */
    void handleMessages(long gid, int unread, List<qd_message> list, long msgIdEnd) {
        int size = 0;
        long msgGetIdStart = 0;
        if (list != null && list.size() > 0) {
            size = list.size();
            msgGetIdStart = list.get(0).message_id;
        }


        if (unread > 0 && msgGetIdStart > 0) {//can not get list honor unread number so insert illegality message to instead
            LogUtils.log(TAG, "execute insert invalid msg. msgGetIdStart:" + msgGetIdStart + ",unread:" + unread);
            long msgendpush = msgGetIdStart - unread;
            if (msgendpush >= 0) {
                for (int i = 0; i < unread; i++) {
                    String msgid = String.valueOf(msgendpush + i);
                    // Placeholders carry the text "invalid", sender "0", -1 in the seventh
                    // argument and time 0, so only their ids matter.
                    QdGroupMsg msg = MailMessageFactory.createTypedGroupMsg(MsgType.MSG_GROUP_TEXT, gid, msgid,
                            "invalid", false, "0", -1, 0L, 0, null);
                    QdGroupMsgDAO.save(msg);
                }
            } else {
                LogUtils.log(TAG, "start < 0 so is error...");
            }
        }

        if (list == null || size == 0) {
            ConfigDataDAO.saveOrUpdate(gid, msgIdEnd);
            fetchingGroups.remove(String.valueOf(gid));
            return;
        }

        boolean upgradeGroup = false;

        String myJid = UserSession.getCurrentUser().jid;
        if (list != null && size > 0) {
            // index starts at unread plus the list size, for example 3 + 5 = 8. It goes down by
            // one for each message sent by the current user and for each one handleMessage finds
            // already stored. The value each message receives is passed on as its unread count for
            // the mailbox and notification.
            int index = unread + size;
            int lastIndex = findLastValidIndex(list);
            for (int i = 0; i < size; i++) {
                qd_message message = list.get(i);
                if (message.sender_jid != null && message.sender_jid.equals(myJid)) {
                    // The decrement comes before handleMessage, so the user's own message already
                    // receives the lowered count.
                    index--;
                }
                int retStatus = handleMessage(gid, message, lastIndex == i, index, false);
                if (retStatus == 1) {
                    upgradeGroup = true;
                } else if (retStatus < 0) {
                    index--;
                }
                if (i == size - 1) {
                    ConfigDataDAO.saveOrUpdate(gid, Defaults.longOrDefault(message.message_id));
                    LogUtils.log("WLTest", "gid:" + gid + " handle finished.");
                    // The mark is removed before the next getGroupMsg call; otherwise that
                    // un-paged call would see the group as busy and stop the chain. Fetching keeps
                    // going page by page until a reply comes back empty.
                    fetchingGroups.remove(String.valueOf(gid));
                    getGroupMsg(gid, Defaults.longOrDefault(message.message_id), 0, null);
                }
            }
        }

        // A group-info refresh is requested once per batch, after all messages are handled, if any
        // of them returned 1.
        if (upgradeGroup) {
            getGroupInfo(gid, null);
        }

    }

    /**
     * Returns the position of the last message that is not a chat-background change, or -1 when
     * the list is empty or every message is one. Only the message at that position is handled with
     * full set, so it alone updates the mailbox and notifies. Example: for [text, text, bg] the
     * result is 1.
     */
    private int findLastValidIndex(List<qd_message> list) {
        if (list != null && list.size() > 0) {
            for (int i = list.size() - 1; i >= 0; i--) {
                qd_message message = list.get(i);
                if (!isChatBgMessage(message)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * A message counts as a chat-background change only when its type is 20014 and its decoded
     * extra JSON has messagesubtype "1028". Extra that is not JSON gives a null object and false.
     */
    private boolean isChatBgMessage(qd_message message) {
        if (message.message_type != 20014) {
            return false;
        }
        JSONObject obj = JsonUtils.parse(MessageDecoder.decode(message.message_extra));
        return obj != null && "1028".equals(obj.optString("messagesubtype"));
    }

    // Returns -1 if the message is already stored, 1 if the group info needs a refresh, else 0.
    private int handleMessage(long gid, qd_message message, boolean full, int index, boolean history) {
        boolean needUpgrade = false;

        boolean fromOthers = !UserSession.getCurrentUser().jid.equals(message.sender_jid);
        QdGroupMsg oldMsg = QdGroupMsgDAO.queryByMsgId(gid, String.valueOf(message.message_id), fromOthers ? 1 : 0);
        if (oldMsg == null || oldMsg.stat == -1) {
            int messageType = message.message_type;
            LogUtils.log(TAG, "messageType >>> " + messageType);
            if (messageType == 20014) {
                String retVal = MessageDecoder.decode(message.message_extra);
                try {
                    JSONObject obj = new JSONObject(retVal);
                    LogUtils.log(TAG, "extraJson >>> " + obj);
                    String messagesubtypeValue = obj.optString("messagesubtype");
                    if (!TextUtils.isEmpty(messagesubtypeValue)) {
                        StringBuilder builder = new StringBuilder();
                        builder.append(String.valueOf(messageType)).append(messagesubtypeValue);
                        return handleSubtypeMessage(needUpgrade, gid, message, Integer.parseInt(builder.toString()), full, index, history);
                    } else {
                        // A 20014 message with no subtype is dropped and counts as a normal
                        // result, 0.
                        return 0;
                    }
                } catch (JSONException e) {
                    // Extra that can't be parsed falls through to the final return, which gives 0
                    // because needUpgrade is still false.
                    e.printStackTrace();
                }
            } else {
                switch (message.message_type) {
                    // These types are matched only so that they are ignored, rather than reaching
                    // handleMailMsg in the default branch.
                    case 1009:
                    case 1010:
                    case 1011:
                    case 1014:
                    case 1015:
                    case 20004:
                        break;
                    case 20001:
                    case 20011:
                        handleCommonMsg(gid, message, history, full, index);
                        break;
                    case 20002:
                        handleImageMsg(gid, message, history, full, index);
                        break;
                    case 20003:
                        handleFileMsg(gid, message, history, full, index);
                        break;
                    case 20005:
                        handleVideoMsg(gid, message, history, full, index);
                        break;
                    case 20006:
                    case 20007:
                    case 20012:
                        // These types change the membership or the group data, so besides being
                        // saved they make handleMessages request fresh group info.
                        needUpgrade = true;
                        handleNoMailMsg(gid, message, history);
                        break;
                    case 20008:
                    case 20010:
                        needUpgrade = true;
                        break;
                    case 20009://群重命名
                        needUpgrade = true;
                        handleGroupRenameMsg(gid, message, history);
                        break;
                    case 20013:
                        // Reloads the whole group list without updating the cache and without
                        // declaring; GroupSyncCallback receives this engine and the group id.
                        GroupEngine.getInstance().loadGroups(false, false, new GroupSyncCallback(this, gid));
                        break;
                    default:
                        // Any type not listed above is stored as a generic mail message of type
                        // 10000.
                        handleMailMsg(gid, message, history, full, index);
                        break;
                }
            }
        } else {
            return -1;
        }
        return needUpgrade ? 1 : 0;
    }

    /**
     * Called only from handleMessage before its switch, so needUpgrade is false and this always
     * returns 0 from there. Subtypes that are not listed are dropped. The combined subtype, not
     * 20014, is what the chosen handler stores as the message type.
     */
    private int handleSubtypeMessage(boolean needUpgrade, long gid, qd_message message, int messageSubtype, boolean full, int index, boolean history) {
        switch (messageSubtype) {
            case 200141019:
                handleUgcMsgOther(gid, message, history, full, index, messageSubtype);
                break;
            case 200141023:
            case 200141024:
            case 200141029:
                handleUgcMsgWithFlag(gid, message, history, full, index, messageSubtype);
                break;
            case 200141028://更换聊天背景消息
                handleChatBg(gid, message, history, messageSubtype);
                break;
            case 200141031:
                handleUgcMsg(gid, message, history, full, index, messageSubtype);
                break;
            default:
                break;
        }
        return needUpgrade ? 1 : 0;
    }

    /**
     * The body is decoded as text and saved with direction value 4, keeping the wire type.
     */
    private void handleCommonMsg(long gid, qd_message message, boolean history, boolean full, int unread) {
        String retVal = MessageDecoder.decode(message.message_body);
        saveGroupMsgWithUnread(gid, null, history, message, retVal, 4, full, unread, message.message_type);
    }

    /**
     * Saves with saveGroupMsg, which has no mailbox or notification step; hence the name.
     */
    private void handleNoMailMsg(long gid, qd_message message, boolean history) {
        LogUtils.log(TAG, "handleNoMailMsg");
        String retVal = MessageDecoder.decode(message.message_body);
        saveGroupMsg(gid, null, history, message, retVal, 4, message.message_type);
    }

    /**
     * Receipts recognised from the decoded extra are dropped. Other messages are stored as type
     * 10000 with empty content and the decoded extra. A history pass only updates the stored row.
     * A live pass saves it, and only when full is set and the row is new does it write the mailbox
     * with the unread count and show a notification. The push handler is told about any new row.
     */
    private void handleMailMsg(long gid, qd_message message, boolean history, boolean full, int unread) {
        String retVal = MessageDecoder.decode(message.message_extra);
        if (MailMessageFactory.isReceipt(retVal)) {
            return;
        }
        String sender_jid = Defaults.stringOrDefault(message.sender_jid);
        boolean direct = UserSession.getCurrentUser().jid.equals(sender_jid);
        QdGroupMsg msg = MailMessageFactory.createTypedGroupMsg(
                10000,
                gid,
                String.valueOf(Defaults.longOrDefault(message.message_id)),
                "",
                direct,
                sender_jid,
                4,
                Defaults.intOrDefault(message.message_time),
                0,
                retVal);
        if (history) {
            QdGroupMsgDAO.updateHistory(msg);
        } else {
            SaveRet ret = QdGroupMsgDAO.save(msg);
            msg.rowid = ret.rowid;
            if (full) {
                String nick = GroupInfo.queryNick(gid, msg.jid);
                String session = MailFormatter.buildPreview(msg);
                MailBox mail = MailMessageFactory.buildMail(
                        String.valueOf(gid),
                        1,
                        null,
                        msg._time,
                        session,
                        ret.rowid,
                        10000,
                        msg.jid,
                        nick,
                        4,
                        msg.msg_uuid);
                if (ret.isNew) {
                    LogUtils.log("NewMsg", ">>>>>> unread :" + unread);
                    MailBoxDAO.saveOrUpdate(mail, unread);
                    NotificationInfo info = new NotificationInfo();
                    info.isGroup = true;
                    info.chatId = String.valueOf(gid);
                    // The notification's content field is given the sender jid, not the message
                    // text.
                    info.content = msg.jid;
                    info.nick = nick;
                    info.msgType = 10000;
                    info.extra = "";
                    info.count = unread;
                    info.isSpecial = false;
                    NotificationHelper.getInstance().showNotification(info);
                }
            }

            if (ret.isNew) {
                HandlerRegistry.getInstance().pushHandler.update(msg);
            }
        }
    }

    /**
     * 处理提取的数据为群名改变
     */
    private void handleGroupRenameMsg(long gid, qd_message message, boolean history) {
        // The body must be JSON with a group_name key. When it parses, the cached group name is
        // changed and likeHandler is told, both before the message is saved. When it doesn't, only
        // the cache update is skipped and the message is still saved.
        String decodeStr = MessageDecoder.decode(message.message_body);
        try {
            JSONObject jsonObject = new JSONObject(decodeStr);
            String name = jsonObject.optString("group_name");
            GroupInfo groupInfo = GroupInfoCache.getInstance().getGroupInfo(gid, true);
            if (groupInfo != null) {
                LogUtils.log(TAG, "handleGroupRenameMsg >>> " + groupInfo.toString());
                groupInfo.name = name;
                HandlerRegistry.getInstance().likeHandler.update(groupInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        saveGroupMsg(gid, null, history, message, decodeStr, 4, message.message_type);
    }

    /**
     * Builds the key handed to the MailBodyCodec decoders from the group id, message id, sender
     * jid and time. For example, gid 7, id 100, sender a and time 500 give "group_7_100_a_500". A
     * null sender is appended as the text "null".
     */
    private String buildMsgKey(long gid, qd_message message) {
        String msgKey = new StringBuilder()
                .append("group_").append(gid)
                .append("_").append(message.message_id)
                .append("_").append(message.sender_jid)
                .append("_").append(message.message_time)
                .toString();
        return msgKey;
    }

    /**
     * The raw body bytes are decoded with the per-message key. A null result means nothing is
     * saved, and the same rule holds in the decoders below.
     */
    private void handleImageMsg(long gid, qd_message message, boolean history, boolean full, int unread) {
        String retVal = MailBodyCodec.decodeImage(message.message_body.toByteArray(), buildMsgKey(gid, message));
        if (retVal != null)
            saveGroupMsgWithUnread(gid, null, history, message, retVal, 3, full, unread, message.message_type);
    }

    private void handleFileMsg(long gid, qd_message message, boolean history, boolean full, int unread) {
        String retVal = MailBodyCodec.decodeFile(message.message_body.toByteArray(), buildMsgKey(gid, message));
        if (retVal != null)
            saveGroupMsgWithUnread(gid, null, history, message, retVal, 3, full, unread, message.message_type);
    }

    private void handleVideoMsg(long gid, qd_message message, boolean history, boolean full, int unread) {
        String retVal = MailBodyCodec.decodeVideo(message.message_body.toByteArray(), buildMsgKey(gid, message));
        if (retVal != null)
            saveGroupMsgWithUnread(gid, null, history, message, retVal, 3, full, unread, message.message_type);
    }

    private void handleUgcMsg(long gid, qd_message message, boolean history, boolean full, int unread, int messageSubtype) {
        String retVal = MailBodyCodec.decodeUgc(message.message_body.toByteArray(), buildMsgKey(gid, message));
        if (retVal != null)
            saveGroupMsgWithUnread(gid, null, history, message, retVal, 3, full, unread, messageSubtype);
    }

    private void handleUgcMsgWithFlag(long gid, qd_message message, boolean history, boolean full, int unread, int messageSubtype) {
        // The flagged decoder is told whether the subtype is 200141029, the subtype that
        // createUgcMsgByType uses for GIF content.
        String retVal = MailBodyCodec.decodeFlagged(message.message_body.toByteArray(), buildMsgKey(gid, message), messageSubtype == 200141029);
        if (retVal != null)
            saveGroupMsgWithUnread(gid, null, history, message, retVal, 3, full, unread, messageSubtype);
    }

    private void handleUgcMsgOther(long gid, qd_message message, boolean history, boolean full, int unread, int messageSubtype) {
        String retVal = MailBodyCodec.decodeOther(message.message_body.toByteArray(), buildMsgKey(gid, message));
        if (retVal != null)
            saveGroupMsgWithUnread(gid, null, history, message, retVal, 3, full, unread, messageSubtype);
    }

    /**
     * Nothing is done when the body is not JSON or has no userinfo object. The background row is
     * written only on a live pass and only when userinfo has a "bg" key, in which case the sender
     * jid is recorded as its owner. The message is saved in either case, with the userinfo jid
     * passed as the sender. bannerHandler is updated only when that save created a new row, and it
     * receives the ChatBg even when no "bg" was set.
     */
    private void handleChatBg(long gid, qd_message message, boolean history, int messageSubtype) {
        String retVal = MessageDecoder.decode(message.message_body);
        JSONObject retJb = JsonUtils.parse(retVal);
        if (retJb != null) {
            LogUtils.log("WLTest", "GroupEngine hanleBg:" + retJb.toString());
            ChatBg chatBg = null;

            JSONObject userjb = retJb.optJSONObject("userinfo");
            if (userjb != null) {
                String sender = userjb.optString("jid");
                chatBg = new ChatBg();
                chatBg.chat_type = 1;
                chatBg.chat_id = String.valueOf(gid);
                if (userjb.has("bg")) {
                    String bg = userjb.optString("bg");
                    chatBg.chat_bg = bg;
                    chatBg.bg_owner = sender;
                    if (!history) {
                        ChatBgDAO.saveOrUpdate(chatBg);
                    }
                }
                SaveRet ret = saveGroupMsg(gid, sender, history, message, retVal, 4, messageSubtype);
                if (ret != null && ret.isNew) {
                    HandlerRegistry.getInstance().bannerHandler.update(chatBg);
                }
            }
        }
    }

    /**
     * A non-null uid replaces the message's sender jid, and self is true when the result equals
     * the current user's jid. For a 20014 message the stored type is the combined subtype passed
     * in, such as 200141023. Every other message keeps its wire type. The content is the decoded
     * text, and the extra is the decoded message_extra.
     */
    private QdGroupMsg buildGroupMsg(long gid, String uid, qd_message message, String retVal, int msgDirection, int messageType) {
        boolean senderNull = uid == null;
        String sender = senderNull ? Defaults.stringOrDefault(message.sender_jid) : uid;
        boolean self = UserSession.getCurrentUser().jid.equals(sender);
        QdGroupMsg msg = null;
        if (message.message_type.intValue() == 20014) {
            msg = MailMessageFactory.createTypedGroupMsg(
                    Defaults.intOrDefault(Integer.valueOf(messageType)),
                    gid,
                    String.valueOf(Defaults.longOrDefault(message.message_id)),
                    retVal,
                    self,
                    sender,
                    msgDirection,
                    Defaults.intOrDefault(message.message_time),
                    0,
                    MessageDecoder.decode(message.message_extra));
            // For a background change, the msgid is set again from the wire message id after
            // creation.
            if (String.valueOf(messageType).endsWith("1028")) {
                msg.msgid = String.valueOf(Defaults.longOrDefault(message.message_id));
            }
        } else {
            msg = MailMessageFactory.createTypedGroupMsg(
                    Defaults.intOrDefault(message.message_type),
                    gid,
                    String.valueOf(Defaults.longOrDefault(message.message_id)),
                    retVal,
                    self,
                    sender,
                    msgDirection,
                    Defaults.intOrDefault(message.message_time),
                    0,
                    MessageDecoder.decode(message.message_extra));
        }
        return msg;
    }

    /**
     * 保存提取好的数据。
     */
    private SaveRet saveGroupMsg(long gid, String uid, boolean history, qd_message message, String retVal, int msgDirection, int messageType) {
        QdGroupMsg msg = buildGroupMsg(gid, uid, message, retVal, msgDirection, messageType);
        int msgtype = msg.msgtype;
        // For type 20002 the group_id field is taken from the ChatMessageExtra parsed out of the
        // reserve.
        if (msgtype == 20002) {
            ChatMessageExtra extra = new ChatMessageExtra(msg.reserve);
            msg.group_id = extra.groupId;
        }
        SaveRet ret = null;

        if (history) {
            QdGroupMsgDAO.updateHistory(msg);
        } else {
            if (msg.direct == 1 || msgtype == 10010 || msgtype == 10008
                    || msgtype == 20012 || msgtype == 200141028) {
                ret = QdGroupMsgDAO.save(msg);
                msg.rowid = ret.rowid;
                if (ret.isNew) {
                    HandlerRegistry.getInstance().pushHandler.update(msg);
                }
            }
        }
        return ret;
    }

    /**
     * Follows saveGroupMsg but with a longer list of types to store and with unread handling. When
     * full is set and the row is new, the mailbox entry is written with the unread count and a
     * notification is shown. A new row also triggers the push handler, a media fetch and a video
     * preload. Note that messageType here may be a combined subtype, which the checks below
     * compare against directly.
     */
    private SaveRet saveGroupMsgWithUnread(long gid, String uid, boolean history, qd_message message, String retVal,
                                   int msgDirection, boolean full, int unread, int messageType) {
        QdGroupMsg msg = buildGroupMsg(gid, uid, message, retVal, msgDirection, messageType);
        if (messageType == 20002) {
            ChatMessageExtra extra = new ChatMessageExtra(msg.reserve);
            msg.group_id = extra.groupId;
        }
        SaveRet ret = null;
        if (history) {
            QdGroupMsgDAO.updateHistory(msg);
        } else {
            if (msg.direct == 1
                    || messageType == 1010
                    || messageType == 10010
                    || messageType == 10008
                    || messageType == 1011
                    || messageType == 1009
                    || messageType == 20012
                    || messageType == 200141028) {
                ret = QdGroupMsgDAO.save(msg);
                msg.rowid = ret.rowid;

                if (full) {
                    String nick = GroupInfo.queryNick(gid, msg.jid);

                    String session = MailFormatter.buildPreview(msg);
                    MailBox mail = MailMessageFactory.buildMail(
                            String.valueOf(gid),
                            1,
                            null,
                            msg._time,
                            session,
                            ret.rowid,
                            msg.msgtype,
                            msg.jid,
                            nick,
                            msgDirection,
                            msg.msg_uuid);
                    if (ret.isNew) {
                        MailBoxDAO.saveOrUpdate(mail, unread);

                        NotificationInfo info = new NotificationInfo();
                        info.isGroup = true;
                        info.chatId = String.valueOf(gid);
                        info.content = msg.jid;
                        info.nick = nick;
                        // The notification gets the wire type, such as 20014, while the mailbox
                        // entry above uses the stored, possibly combined, type.
                        info.msgType = message.message_type;
                        info.extra = retVal;
                        info.count = unread;
                        int flag = 0;
                        // Only these three combined subtypes carry a TimedMessageExtra, so only
                        // they pass its keepTime as the notification flag; every other type gets
                        // 0.
                        if (msg.msgtype == 200141029 ||
                                msg.msgtype == 200141023 ||
                                msg.msgtype == 200141024) {
                            TimedMessageExtra extra = new TimedMessageExtra(msg.reserve);
                            flag = extra.keepTime;
                        }
                        info.flag = flag;
                        NotificationHelper.getInstance().showNotification(info);
                    }
                }
                if (ret.isNew) {
                    HandlerRegistry.getInstance().pushHandler.update(msg);
                    uploadMedia(msg);
                    preloadUrl(msg);
                }
            }
        }
        return ret;
    }

    /**
     * Runs only for messages with direct equal to 1 and one of the three timed subtypes, and only
     * when NetworkConfig allows automatic loading. The url from the JSON content is passed to
     * SnapSender.downloadSnap together with the group id, the message uuid and the rowid. Whether
     * the url is treated as private comes from urlPrivacy in the reserve, except that subtype
     * 200141029 always passes false.
     */
    private void uploadMedia(QdGroupMsg msg) {
        if (msg.direct == 1 && (
                msg.msgtype == 200141023 ||
                        msg.msgtype == 200141024 ||
                        msg.msgtype == 200141029)) {
            JSONObject retCjb = JsonUtils.parse(msg.content);
            if (NetworkConfig.isAutoLoadAllowed()) {
                TimedMessageExtra informationExtra = new TimedMessageExtra(msg.reserve);
                boolean encrypted = informationExtra.urlPrivacy;
                if (msg.msgtype == 200141029) {
                    encrypted = false;
                }
                SnapSender.getInstance().downloadSnap(1, String.valueOf(msg.gid), msg.msg_uuid, msg.rowid, retCjb.optString("url"), encrypted, null);
            }
        }
    }

    /**
     * Only messages of type 20004 are preloaded, and only when automatic loading is allowed; the
     * url comes from the JSON content.
     */
    private void preloadUrl(QdGroupMsg gmsg) {
        if (gmsg.msgtype == 20004 && NetworkConfig.isAutoLoadAllowed()) {
            JSONObject json = JsonUtils.parse(gmsg.content);
            VideoDownloader.getInstance().downloadVideo(json.optString("url"), "message", true);
        }
    }

    /**
     * Missing keys become empty strings through optString; nothing is read from caches here.
     */
    public GroupMember parseMember(JSONObject memberJson) {
        GroupMember member = new GroupMember();
        member.jid = memberJson.optString("jid");
        member.avatar = memberJson.optString("avatar");
        member.nickname = memberJson.optString("nickname");
        return member;
    }

    /**
     * Returns null for a null JSON object; otherwise it resolves the avatar from the jid and the
     * JSON avatar.
     */
    public static String getMemberAvatar(JSONObject memberJson) {
        return memberJson != null ? resolveAvatar(memberJson.optString("jid"), memberJson.optString("avatar")) : null;
    }

    /**
     * Takes the first source that applies. A null jid gives null. The current user's jid gives the
     * session avatar. A jid found in UserInfoCache gives the cached avatar. Otherwise the avatar
     * passed in is returned.
     */
    public static String resolveAvatar(String jid, String avatar) {
        if (jid == null) return null;
        if (UserSession.getCurrentUser() != null && UserSession.getCurrentUser().jid.equals(jid)) {
            return UserSession.getCurrentUserInfo().avatar;
        }
        UserInfo user = UserInfoCache.getInstance().getUserInfo(jid);
        if (user != null) {
            return user.avatar;
        }
        return avatar;
    }

    /**
     * Used only as a guard before sending. When the network is available it returns false and
     * changes nothing. When it isn't, the message row and the group's mailbox row are both set to
     * status 2 and topicHandler receives the same status JSON that buildMailStatusJson would
     * build; true is then returned so the caller skips the send.
     */
    private boolean markMsgFailed(long rowid, long gid) {
        if (!NetworkStateManager.getInstance().isNetworkAvailable()) {
            JSONObject resp = new JSONObject();
            try {
                resp.put("mail_type", 1);
                resp.put("mail_id", gid);
                resp.put("msgid", rowid);
                resp.put("status", 2);
                QdGroupMsgDAO.updateMsgStatus(rowid, 2, 0L);
                MailBoxDAO.updateInfo(String.valueOf(gid), 1, rowid, 0L, 2);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            HandlerRegistry.getInstance().topicHandler.update(resp);
            return true;
        }
        return false;
    }

}
