/*
 * Builds, stores and sends one-to-one chat messages, and stores and routes the messages that come
 * back from the server. Outgoing media, thumbnail, story and comment messages are created through
 * MailMessageFactory and saved to the message table and, for most of them, the mailbox. They are
 * then sent as a DeliverMessageReq through the MsgSender singleton, and a callback object gets the
 * request's mailer serial. Incoming batches requested by getMessages arrive in handleMessagesResp.
 * That method dispatches each qd_message by message_type and, for 10012 and 10013, by a combined
 * subtype number; it saves the results through DAOs, pushes them to HandlerRegistry handlers and
 * often raises a notification. The one piece of shared mutable state is gettingMessages, which
 * keeps sync requests from overlapping.
 */
package com.lorvelix.group;

import android.text.TextUtils;

import campus.protocol.messages.qd_message;

import com.lorvelix.callback.ResponseCallback;
import com.lorvelix.common.prefs.NetworkConfig;
import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.db.bean.ChatBg;
import com.lorvelix.db.bean.MailBox;
import com.lorvelix.db.bean.QdGroupMsg;
import com.lorvelix.db.bean.QdOneMsg;
import com.lorvelix.db.bean.ReceiptMsg;
import com.lorvelix.db.bean.SnapCaptureMsg;
import com.lorvelix.db.dao.ChatBgDAO;
import com.lorvelix.db.dao.GroupInfoDAO;
import com.lorvelix.db.dao.MailBoxDAO;
import com.lorvelix.db.dao.QdGroupMsgDAO;
import com.lorvelix.db.dao.QdOneMsgDAO;
import com.lorvelix.db.dao.ReceiptMsgDAO;
import com.lorvelix.db.dao.SnapCaptureMsgDAO;
import com.lorvelix.entity.ImageComment;
import com.lorvelix.entity.ReceiptNotify;
import com.lorvelix.entity.SaveRet;
import com.lorvelix.entity.SnapNotify;
import com.lorvelix.entity.UserInfo;
import com.lorvelix.dispatch.HandlerRegistry;
import com.lorvelix.mail.MailMessageFactory;
import com.lorvelix.mail.MailFormatter;
import com.lorvelix.message.MailTextParser;
import com.lorvelix.message.MessageContentFactory;
import com.lorvelix.mail.SelfMsgIdGenerator;
import com.lorvelix.mail.StatusMsgBuilder;
import com.lorvelix.message.content.FileContent;
import com.lorvelix.message.content.MessageContent;
import com.lorvelix.message.content.PathContent;
import com.lorvelix.message.content.StoryContent;
import com.lorvelix.message.extra.AutoDestroyExtra;
import com.lorvelix.message.extra.ChatMessageExtra;
import com.lorvelix.message.extra.MessageExtra;
import com.lorvelix.message.extra.SnapshotExtra;
import com.lorvelix.message.extra.TimedMessageExtra;
import com.lorvelix.message.extra.VideoMessageExtra;
import com.lorvelix.model.GroupInfoCache;
import com.lorvelix.model.NetworkStateManager;
import com.lorvelix.model.UserInfoCache;
import com.lorvelix.model.UserSession;
import com.lorvelix.im.MsgSender;
import com.lorvelix.protocol.base.MsgType;
import com.lorvelix.protocol.codec.MessageDecoder;
import com.lorvelix.protocol.model.DeliverMessageReq;
import com.lorvelix.protocol.model.GetMessagesReq;
import com.lorvelix.protocol.model.GetMessagesResp;
import com.lorvelix.story.controller.StoryNotifyManager;
import com.lorvelix.utils.ByteUtils;
import com.lorvelix.protocol.codec.DebugLog;
import com.lorvelix.utils.JsonUtils;
import com.lorvelix.utils.LogUtils;
import com.lorvelix.utils.NotificationHelper;
import com.lorvelix.utils.VideoUtils;
import com.lorvelix.utils.bitmap.ImageUtils;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageManager {
    static final String TAG = MessageManager.class.getSimpleName();

    /**
     * Set to true by getMessages, and while it is true further getMessages calls send nothing. No
     * method in this class sets it back to false. It is volatile so that a write on one thread is
     * seen by others.
     */
    public volatile boolean gettingMessages = false;

    /**
     * Volatile is needed for the double-checked locking in getInstance, so that a thread that sees
     * a non-null reference also sees a fully constructed object.
     */
    private static volatile MessageManager instance = null;

    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private MessageManager() {
    }

    /**
     * The outer null check avoids taking the lock on every call. The inner check, made under the
     * class lock, stops two threads that both saw null from creating two instances.
     */
    public static MessageManager getInstance() {
        if (instance == null) {
            synchronized (MessageManager.class) {
                if (instance == null) {
                    instance = new MessageManager();
                }
            }
        }

        return instance;
    }

    public void onMsgReceived(final QdOneMsg msg) {
    }

    /**
     * Type 0 builds a PathContent with subtype 21 and type 1 builds a FileContent with subtype 22;
     * both use base type 10013. Any other type logs and returns null without saving anything. On
     * success the message is saved with its content as the mailbox preview, and its rowid is
     * filled in before it is returned.
     */
    public QdOneMsg createMediaMsg(byte type, String url, String name, String path, String jid, boolean destroy, long keep, boolean privacy) {
        String content = null;
        int subType = -1;
        // Narrowed from long to int, so a keep value above Integer.MAX_VALUE wraps around.
        int keepTime = (int) keep;
        // The stored flag is the inverse of the destroy argument; for example, destroy=true gives
        // autoDestroy=false.
        boolean autoDestroy = !destroy;
        int msgType = -1;
        if (type == 0) {
            subType = 21;
            // The compressed path replaces the caller's path, so the stored content points at the
            // compressed copy. This is true for both type 0 and type 1.
            path = ImageUtils.compressImage(path);
            PathContent pathContent = new PathContent(path, name, url, null);
            content = pathContent.toContent();
            msgType = 10013;
        } else if (type == 1) {
            subType = 22;
            path = ImageUtils.compressImage(path);
            FileContent pathContent = new FileContent(path, name, url);
            content = pathContent.toContent();
            msgType = 10013;
        }

        QdOneMsg msg = null;
        // Both stay at -1 together, so this guard fails only when type is neither 0 nor 1.
        if (msgType != -1 && subType != -1) {
            // For this one jid, autoDestroy is forced to false whatever destroy was.
            if ("50000001".equalsIgnoreCase(jid)) {
                autoDestroy = false;
            }
            TimedMessageExtra extra = new TimedMessageExtra(MailMessageFactory.isUserBlocked(jid), keepTime, autoDestroy, privacy, subType);

            String reserve = extra.toJson();
            LogUtils.log(TAG, "reserve >>> " + reserve);
            // The combined type is the value the receiving side matches in handleSubTypeMessage.
            // There, base 10013 and subtype 21 are joined by string concatenation into 1001321.
            int combinedType = MailMessageFactory.concatInts(msgType, subType);
            msg = createOneMsg(combinedType, content, reserve, jid);
            // The content itself is passed as the mailbox preview text.
            saveMsgAndMailBox(msg, msg.content);
        } else {
            LogUtils.log(TAG, "msg type invalid.");
        }
        return msg;
    }

    /**
     * Its parameter order differs from createMediaMsg: destroy comes first, then type, url, path,
     * name. Type 0 gives an image message of type 10002 with a ChatMessageExtra. Type 1 gives a
     * video message of type 10004 with a VideoMessageExtra, whose mailbox preview is built from
     * the duration. A failed thumbnail returns null before anything is saved, and any other type
     * returns null after logging.
     */
    public QdOneMsg createThumbMsg(boolean destroy, byte type, String url, String path, String name, String jid) {
        String content = null;
        String reserve = null;
        String mailContent = null;
        int msgType = -1;


        boolean isBlocked = MailMessageFactory.isUserBlocked(jid);
        boolean autoDestroy = !destroy;
        if (type == 0) {
            String thumbPath = ImageUtils.compressImage(path);
            if (thumbPath != null) {
                PathContent pathContent = new PathContent(thumbPath, name, url, null);
                MessageExtra extra = new ChatMessageExtra(isBlocked, autoDestroy, false, null);
                content = pathContent.toContent();
                reserve = extra.toJson();
                msgType = 10002;
                mailContent = content;
            } else {
                LogUtils.log(TAG, "thumbPath:" + thumbPath);
                return null;
            }
        } else if (type == 1) {
            msgType = 10004;
            // For video the thumbnail is made from the name argument. The path argument becomes
            // the second FileContent field instead.
            String thumbPath = ImageUtils.compressToFile(name, 500);
            if (thumbPath != null) {
                MessageContent pathContent = new FileContent(thumbPath, path, url);
                // The duration in seconds is truncated to an int; for example, 12.9 becomes 12 if
                // the call returns a fractional value.
                int dur = (int) VideoUtils.getVideoDurationSeconds(path);
                MessageExtra extra = new VideoMessageExtra(isBlocked, autoDestroy, dur);
                content = pathContent.toContent();
                reserve = extra.toJson();
                mailContent = MailFormatter.buildDurationPreview(dur);
            } else {
                LogUtils.log(TAG, "thumbPath:" + thumbPath);
                return null;
            }

        }

        QdOneMsg msg = null;
        if (msgType == -1) {
            LogUtils.log(TAG, "msg type invalid.");
        } else {
            msg = createOneMsg(msgType, content, reserve, jid);
            saveMsgAndMailBox(msg, mailContent);
        }
        return msg;
    }

    /**
     * Returns null when info is null, when compression yields null, or when the JSON step throws.
     * In every one of those cases nothing is saved.
     */
    public QdOneMsg createStoryMsg(StoryInfo info, String jpgPath, String jid, boolean isSnapshot) {
        QdOneMsg msg = null;
        if (info != null) {
            jpgPath = ImageUtils.compressImage(jpgPath);
            if (jpgPath != null) {
                StoryContent storyContent = new StoryContent(info, jpgPath);
                String content = storyContent.toContent();
                boolean isBlocked = MailMessageFactory.isUserBlocked(jid);
                SnapshotExtra extra = new SnapshotExtra(isBlocked, isSnapshot);
                String reserve = extra.toJson();
                try {
                    JSONObject obj;
                    // An empty reserve still gets a fresh object, so the messagesubtype key is
                    // always written before saving.
                    if (!TextUtils.isEmpty(reserve)) {
                        obj = new JSONObject(reserve);
                    } else {
                        obj = new JSONObject();
                    }
                    // The subtype is added to the reserve JSON under the same key that
                    // handleMessagesResp reads from incoming extras.
                    obj.put("messagesubtype", 29);
                    msg = createOneMsg(MsgType.MSG_P2P_STORY, content, obj.toString(), jid);
                    saveMsgAndMailBox(msg, msg.content);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return msg;
    }

    /**
     * Builds the message only; nothing is saved here. The id comes from SelfMsgIdGenerator and the
     * chat type passed is 0. The time is in whole seconds: 1700000000123 ms becomes 1700000000.
     */
    public QdOneMsg createOneMsg(int type, String content, String reserve, String jid) {
        QdOneMsg msg = MailMessageFactory.createTypedOneMsg(type, SelfMsgIdGenerator.getInstance().generateNewMsgId(), content,
                true, jid, 0, System.currentTimeMillis() / 1000, reserve);
        return msg;
    }

    /**
     * Loads the stored message by row id and copies its content with the comment list replaced.
     * The new list holds the one comment, or is null when comment is null. A new message of the
     * same type and jid is built from it, saved only to the message table (not the mailbox) and
     * delivered. If no row matches, nothing happens and callback is never called.
     */
    public void addCommentAndDeliver(long rowid, ImageComment comment, final ResponseCallback callback) {
        QdOneMsg msg = QdOneMsgDAO.queryByRid(rowid);
        if (msg != null) {
            PathContent pathContent = PathContent.parse(msg.content);
            JSONArray array = new JSONArray();
            if (comment != null) {
                array.put(comment.toJson());
            } else {
                array = null;
            }
            pathContent.comment = array;

            // The new message takes a fresh AutoDestroyExtra as its reserve instead of the
            // original message's reserve.
            String reserve = new AutoDestroyExtra(MailMessageFactory.isUserBlocked(msg.jid)).toJson();
            String content = pathContent.toContent();
            QdOneMsg commentMsg = createOneMsg(msg.msgtype, content, reserve, msg.jid);
            SaveRet saveRet = QdOneMsgDAO.save(commentMsg);
            // The rowid must be set before delivery, because markSendFailed and DeliverMsgCallback
            // both read msg.rowid.
            commentMsg.rowid = saveRet.rowid;
            deliverMsgWithCallback(commentMsg, callback);
        }
    }

    /**
     * Turns the stored content into bytes and rewrites the object's own _msgtype to its base type.
     * It then sends the request; SnapCaptureDeleteCallback receives the request serial and the
     * same record.
     */
    public void sendSnapCaptureMsg(final SnapCaptureMsg snapCaptureMsg) {
        byte[] deliverData = ByteUtils.toBytes(snapCaptureMsg._content);

        // combined types such as 1001321 are sent under their base type
        String ms = String.valueOf(snapCaptureMsg._msgtype);
        if (!TextUtils.isEmpty(ms)) {
            // ms is captured before any rewrite, so each later check still tests the original
            // value. For example, 1001321 starts with "10013" and becomes 10013, while 10013
            // itself is left as it is.
            if (ms.startsWith("10013")) {
                if (!ms.equals("10013")) {
                    snapCaptureMsg._msgtype = 10013;
                }
            }

            if (ms.startsWith("10012")) {
                if (!ms.equals("10012")) {
                    snapCaptureMsg._msgtype = 10012;
                }
            }

            // This method also maps 20014-prefixed types, which sendReceiptMsg and sendDeliverReq
            // do not do.
            if (ms.startsWith("20014")) {
                if (!ms.equals("20014")) {
                    snapCaptureMsg._msgtype = 20014;
                }
            }

        }
        // UserSession.getCurrentUser() is dereferenced directly, so a current user must exist when
        // this runs.
        DeliverMessageReq req = new DeliverMessageReq(deliverData, snapCaptureMsg._reserve, snapCaptureMsg._msgtype, UserSession.getCurrentUser().jid, snapCaptureMsg._jid);
        MsgSender.getInstance().sendRequest(req, new SnapCaptureDeleteCallback(this, req.getMailerSerial(), snapCaptureMsg));
    }

    /**
     * Saves and sends only when no record with the same msgId and jid is stored yet. A second call
     * with the same pair builds the record but neither saves nor sends it.
     */
    public void saveSnapCaptureMsg(String jid, String msgId, Long during, int type, int msgType) {
        final SnapCaptureMsg snapCaptureMsg = StatusMsgBuilder.buildSnapCaptureMsg(jid, msgId,
                during, type, msgType);
        if (SnapCaptureMsgDAO.queryOne(msgId, jid) == null) {
            SnapCaptureMsgDAO.saveOrUpdate(snapCaptureMsg);
            sendSnapCaptureMsg(snapCaptureMsg);
        }
    }

    /**
     * Saves the receipt before the type rewrite, so the stored row keeps the original type while
     * the in-memory object and the request get the base type. The returned rowid is passed to
     * ReceiptDeleteCallback together with the request serial.
     */
    public void sendReceiptMsg(final ReceiptMsg receiptMsg) {
        final long rowid = ReceiptMsgDAO.saveOrUpdate(receiptMsg);
        LogUtils.log("Receipt", "content:" + receiptMsg._content);
        byte[] deliverData = ByteUtils.toBytes(receiptMsg._content);
        String ms = String.valueOf(receiptMsg._msgtype);
        if (!TextUtils.isEmpty(ms)) {
            if (ms.startsWith("10013")) {
                if (!ms.equals("10013")) {
                    receiptMsg._msgtype = 10013;
                }
            }

            if (ms.startsWith("10012")) {
                if (!ms.equals("10012")) {
                    receiptMsg._msgtype = 10012;
                }
            }
        }

        DeliverMessageReq req = new DeliverMessageReq(deliverData, receiptMsg._reserve, receiptMsg._msgtype, UserSession.getCurrentUser().jid, receiptMsg._jid);
        MsgSender.getInstance().sendRequest(req, new ReceiptDeleteCallback(this, req.getMailerSerial(), rowid, receiptMsg));
    }

    public void deliverMsg(QdOneMsg msg) {
        // Same path as deliverMsgWithCallback, with no caller callback.
        deliverMsgWithCallback(msg, null);
    }

    /**
     * When the network is down, the message is marked failed and the method returns without
     * sending or calling callback. A null content from MessageContentFactory also returns silently
     * without calling callback.
     */
    public void deliverMsgWithCallback(final QdOneMsg msg, final ResponseCallback callback) {
        if (markSendFailed(msg.rowid, msg.jid)) {
            return;
        }
        MessageContent content = MessageContentFactory.create(msg.msgtype, msg.content);
        if (content == null) {
            LogUtils.log(TAG, "deliverMsg IMsgContent null error");
            return;
        }
        byte[] deliverData = content.toDeliverData();
        sendDeliverReq(deliverData, msg, callback);
    }

    private void sendDeliverReq(byte[] deliverData, QdOneMsg msg, ResponseCallback callback) {
        String str = String.valueOf(msg.msgtype);
        if (!TextUtils.isEmpty(str)) {
            // Only the string taken before any change is tested, and the two prefixes cannot both
            // match, so at most one branch rewrites the type. These writes change the msg object
            // the caller passed in, and DeliverMsgCallback gets it in that state.
            if (str.startsWith("10013")) {
                if (!str.equals("10013")) {
                    // The reserve is rebuilt while msg still carries its combined type, because
                    // buildPushReserve receives the whole msg. Only after that is the type reset
                    // to 10013.
                    msg.reserve = MailMessageFactory.buildPushReserve(msg);
                    LogUtils.log(TAG, "reserve >>>> " + msg.reserve);
                    msg.msgtype = 10013;
                }
            }
            if (str.startsWith("10012")) {
                if (!str.equals("10012")) {
                    msg.msgtype = 10012;
                }
            }
        }
        DeliverMessageReq req = new DeliverMessageReq(deliverData, msg.reserve, msg.msgtype, UserSession.getCurrentUser().jid, msg.jid);
        // DeliverMsgCallback gets the serial, the rowid, the possibly rewritten msg and the
        // caller's callback, which may be null.
        MsgSender.getInstance().sendRequest(req, new DeliverMsgCallback(this, req.getMailerSerial(), msg.rowid, msg, callback));
    }

    /**
     * Builds the same shape of status JSON that markSendFailed builds inline, with mail_type fixed
     * at 0. A JSONException is printed and the object is returned with whatever keys were already
     * put.
     */
    JSONObject buildMailJson(String jid, long msgrowId, int state) {
        JSONObject json = new JSONObject();
        try {
            json.put("mail_type", 0);
            json.put("mail_id", jid);
            json.put("msgid", msgrowId);
            json.put("status", state);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Does not send a DeliverMessageReq itself. It uploads the local image through FileManager
     * under the content's url with the "message" category. It returns quietly when the local file
     * no longer exists or the message has no content.
     */
    public void deliverImgMsg(QdOneMsg msg, String[] tags) {
        if (msg != null && !TextUtils.isEmpty(msg.content)) {
            PathContent pathContent = PathContent.parse(msg.content);
            if (!new File(pathContent.localPath).exists()) {
                LogUtils.debug(TAG, "deliverImgMsg file:" + pathContent.localPath + " not found ");
                return;
            }
            FileManager.getInstance().uploadMsgPic(pathContent.url, pathContent.localPath, "message", tags, null);
        } else {
            LogUtils.debug(TAG, "msg content invalid.");
        }
    }

    /**
     * Unlike deliverImgMsg, it does not check that the local file exists before starting the
     * upload.
     */
    public void deliverFileMsg(QdOneMsg msg, String[] tags) {
        if (msg != null && !TextUtils.isEmpty(msg.content)) {
            FileContent pathContent = FileContent.parse(msg.content);
            FileManager.getInstance().uploadVideo(pathContent.url, pathContent.localPath, "message", tags, null);
        } else {
            LogUtils.debug(TAG, "msg content invalid.");
        }
    }

    /**
     * The mailbox entry is written on every call, whether or not the message row was new. It is
     * also recorded with StrangerLimiter. The rowid from the save is written back into msg and
     * returned.
     */
    public long saveMsgAndMailBox(QdOneMsg msg, String mailContent) {
        SaveRet saveRet = QdOneMsgDAO.save(msg);
        msg.rowid = saveRet.rowid;
        MailBox mailBox = MailMessageFactory.createMailFromOneMsg(msg, mailContent, 0);
        MailBoxDAO.saveOrUpdate(mailBox, 0);
        StrangerLimiter.getInstance().recordMailBox(mailBox);
        return msg.rowid;
    }

    /**
     * The mailbox is written only for a newly inserted row, so a redelivered message does not
     * touch the mailbox. The display name is the cached nick when it is non-empty, and otherwise
     * the name argument, which may be null.
     */
    public SaveRet saveMsgWithName(QdOneMsg msg, String mailContent, String name) {
        SaveRet saveRet = QdOneMsgDAO.save(msg);
        msg.rowid = saveRet.rowid;
        if (saveRet.isNew) {
            MailBox mailBox = MailMessageFactory.buildMail(msg.jid, 0, null, msg._time, mailContent, saveRet.rowid, msg.msgtype, msg.jid, name, msg.stat, msg.msg_uuid);
            UserInfo userInfo = UserInfoCache.getInstance().getUserInfoWithDb(msg.jid, true);
            String nick = null;
            if (userInfo != null) {
                nick = userInfo.getDispalyNick();
            }
            if (!android.text.TextUtils.isEmpty(nick)) {
                mailBox.name = nick;
            } else {
                mailBox.name = name;
            }
            MailBoxDAO.saveOrUpdate(mailBox, 1);
            StrangerLimiter.getInstance().recordMailBox(mailBox);
        }

        return saveRet;
    }

    /**
     * While gettingMessages is true the call only logs. Otherwise it sets the flag and sends one
     * GetMessagesReq for msgid and offset, with a MessageSyncTask that holds this manager and the
     * request serial.
     */
    public void getMessages(long msgid, int offset) {
        LogUtils.log("WLTest", "get msg msgid:" + msgid + ", offset:" + offset);
        if (gettingMessages) {
            LogUtils.log("WLTest", "is getting so do nothing.");
        } else {
            this.gettingMessages = true;
            GetMessagesReq req = new GetMessagesReq(msgid, offset);
            DebugLog.log("get_messages_req seriid: " + req.getMailerSerial() + ", msgId:" + msgid);
            MsgSender.getInstance().sendRequest(req, new MessageSyncTask(this, req.getMailerSerial()));
        }
    }

    /**
     * Processes the batch in order; a null list does nothing. Each message is handled on its own,
     * so one stored row is written per handled message.
     */
    void handleMessagesResp(GetMessagesResp resp) {
        List<qd_message> messages = resp.messages;
        if (messages != null) {
            for (int i = 0; i < messages.size(); i++) {
                qd_message msg = messages.get(i);
                LogUtils.log(TAG, "msg.message_type:" + msg.message_type);
                // Skipping null is required: message_type is boxed, and switching on a null
                // Integer would throw a NullPointerException.
                if (msg.message_type == null) {
                    continue;
                }
                switch (msg.message_type) {
                    case 10001:
                        String content = MessageDecoder.decodeString(msg.message_body);
                        // Text-like bodies are decoded to a string and used both as content and as
                        // mailbox preview, with chat type 3.
                        createMsgFromPayload(msg, content, content, 3, msg.message_type);
                        break;

                    case 10002: {
                        handleLocationMsg(msg, msg.message_type);
                        break;
                    }
                    // Types 12, 13, 14 and, below, 10004 are consumed without storing anything.
                    case 12:
                    case 13:
                    case 14:
                        break;

                    case 10005: {
                        handleImageMsg(msg, msg.message_type);
                        break;
                    }
                    case 10003: {
                        handleFileMsg(msg, msg.message_type);
                        break;
                    }
                    case 10004: {
                        break;
                    }
                    case 20: {
                        handleInviteMsg(msg);
                        break;
                    }
                    case 10006: {
                        String ring = MessageDecoder.decodeString(msg.message_body);
                        createMsgFromPayload(msg, ring, ring, 3, msg.message_type);
                        break;
                    }
                    // Nothing is stored for this type. The sender is recorded with StrangerLimiter
                    // using mail type 0, the friend list is fetched again and the group handler
                    // refreshes.
                    case 10008: {
                        StrangerLimiter.getInstance().recordMailId(0, msg.sender_jid);
                        BuddyListManager.getInstance().fetchFriendList(null);
                        HandlerRegistry.getInstance().groupHandler.refresh();
                        break;
                    }
                    // the real type is the base type followed by "messagesubtype" from the extra
                    case 10012:
                    case 10013: {
                        String extraJson = MessageDecoder.decodeString(msg.message_extra);
                        try {
                            JSONObject extraObj = new JSONObject(extraJson);
                            LogUtils.log(TAG, "extraJson >>> " + extraObj);
                            // optString returns "" for a missing key, which fails the isEmpty
                            // check, so a message with no subtype is dropped. For example, type
                            // 10013 with subtype "18" gives "1001318", parsed as 1001318. Type
                            // 10012 with "2003" gives 100122003, which still fits in an int.
                            String subType = extraObj.optString("messagesubtype");
                            if (!TextUtils.isEmpty(subType)) {
                                StringBuilder sb = new StringBuilder();
                                sb.append(String.valueOf(msg.message_type))
                                        .append(subType);
                                int sType = Integer.parseInt(sb.toString());
                                handleSubTypeMessage(msg, sType);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                    case 10007: {
                        handleAddBuddyRequest(msg);
                        break;
                    }
                    case 10009: {
                        // A reload with both flags true; no message row is written for this type.
                        GroupEngine.getInstance().loadGroups(true, true, null);
                        break;
                    }
                    case 10010: {
                        handleGroupStateMsg(msg);
                        break;
                    }

                    default: {
                        // Every type not listed above goes to handleSystemMsg.
                        handleSystemMsg(msg);
                        break;
                    }
                }
            }
        }

    }

    /**
     * Receives the combined number built in handleMessagesResp. Cases 1001327 and 1001328 are
     * consumed without action. Since 1001336 has its own case, the default range check sends only
     * 1001335 and 1001337 to 1001340 to StoryNotifyManager; any other value is dropped.
     */
    private void handleSubTypeMessage(qd_message msg, int subType) {
        LogUtils.log(TAG, "handleSubTypeMessage >>> " + subType);
        switch (subType) {
            case 1001318: {
                handleTextMsg(msg, subType);
                break;
            }
            case 1001329: {
                handleVoiceMsg(msg, subType);
                break;
            }
            case 1001321:
            case 1001322: {
                // Both subtype pairs, 21/22 and 31/32 after base 10013, go to the same attachment
                // handler.
                handleAttachmentMsg(msg, subType);
                break;
            }
            case 1001331:
            case 1001332: {
                handleAttachmentMsg(msg, subType);
                break;
            }
            case 1001327:
            case 1001328:
                break;
            case 1001341: {
                BuddyListManager.getInstance().fetchFriendList(null);
                break;
            }
            case 1001336: {
                // The friend list is refreshed first. The notice is then built in memory and
                // shown, but it is never saved.
                BuddyListManager.getInstance().fetchFriendList(null);
                String content = MessageDecoder.decodeString(msg.message_body);
                handleNotifyMsgContent(msg, content, content, 3, subType);
                break;
            }
            case 100122003: {
                handleReceiptMsg(msg, subType);
                break;
            }
            case 1001324:
            case 1001325: {
                handleSnapNotifyMsg(msg, subType);
                break;
            }
            case 100122004: {
                handleBlackListMsg(msg, subType);
                break;
            }
            case 1001326: {
                handleChatBgMsg(msg, subType);
                break;
            }
            case 1001323: {
                handleNotifyMsg(msg, subType);
                break;
            }
            case 1001330: {
                handleConfigMsg(msg, subType);
                break;
            }
            default: {
                if (subType >= 1001335 && subType <= 1001340) {
                    StoryNotifyManager.getInstance().handleIncomingMessage(msg, subType);
                }
                break;
            }
        }
    }

    /**
     * Only a body that parses as JSON is shown. The object is serialized again before being passed
     * on, and a body that is not JSON is dropped.
     */
    private void handleConfigMsg(qd_message msg, int subType) {
        String content = MessageDecoder.decodeString(msg.message_body);
        JSONObject json = JsonUtils.parse(content);
        if (json != null) {
            NotificationHelper.getInstance().showJsonNotification(json.toString());
        }
    }

    /**
     * The body holds two user objects. The chat partner is whichever jid is not the current user.
     * The background and its owner come from userinfo1 when it has a "bg" key, and from userinfo2
     * otherwise. The ChatBg row is saved on every delivery, but the contact and banner handlers
     * are told only when the message row is new.
     */
    private void handleChatBgMsg(qd_message msg, int subType) {
        String content = MessageDecoder.decodeString(msg.message_body);
        JSONObject json = JsonUtils.parse(content);
        if (json != null) {
            JSONObject info1 = json.optJSONObject("userinfo1");
            JSONObject info2 = json.optJSONObject("userinfo2");
            String chat_id = null;
            // For example, if userinfo1's jid equals the current user's jid, chat_id becomes
            // userinfo2's jid; any other case picks userinfo1's jid.
            if (info1.optString("jid").equals(UserSession.getCurrentUser().jid)) {
                chat_id = info2.optString("jid");
            } else {
                chat_id = info1.optString("jid");
            }
            ChatBg chatBg = new ChatBg();
            chatBg.chat_type = 0;
            chatBg.chat_id = chat_id;
            boolean isSender = false;
            if (info1.has("bg")) {
                // isSender is true only when the owner of the chosen background is the current
                // user. That flag is also passed to createTypedOneMsg.
                if (UserSession.getCurrentUser() != null && UserSession.getCurrentUser().jid.equals(info1.optString("jid"))) {
                    isSender = true;
                }
                chatBg.chat_bg = info1.optString("bg");
                chatBg.bg_owner = info1.optString("jid");
            } else {
                if (UserSession.getCurrentUser() != null && UserSession.getCurrentUser().jid.equals(info2.optString("jid"))) {
                    isSender = true;
                }
                chatBg.chat_bg = info2.optString("bg");
                chatBg.bg_owner = info2.optString("jid");
            }
            ChatBgDAO.saveOrUpdate(chatBg);
            QdOneMsg chat_msg = MailMessageFactory.createTypedOneMsg(subType, String.valueOf(msg.message_id), content, isSender, chat_id, 4, msg.message_time, MessageDecoder.decodeString(msg.message_extra));
            if (isSender) {
                // msgid is overwritten with the server message id only for messages this user
                // sent.
                chat_msg.msgid = String.valueOf(msg.message_id);
            }
            SaveRet saveRet = QdOneMsgDAO.save(chat_msg);
            if (saveRet.isNew) {
                HandlerRegistry.getInstance().contactHandler.dispatch(chat_msg);
                HandlerRegistry.getInstance().bannerHandler.dispatch(chatBg);
            }
        }
    }

    private void handleInviteMsg(qd_message msg) {
        String content = MessageDecoder.decodeString(msg.message_body);
        JSONObject json = JsonUtils.parse(content);
        if (json != null) {
            // the invite text is built here but not used further
            int inviteType = json.optInt("type");
            StringBuilder text = new StringBuilder();
            // The template is picked by the body's type from 1 to 5; any other type leaves the
            // builder empty.
            if (inviteType == 1) {
                text.append(json.optString("nickname")).append(" (").append(json.optString("name"))
                        .append(")\u6765\u95ea\u62cd\u6821\u56ed\u5566");
            } else if (inviteType == 2) {
                text.append(json.optString("nickname")).append(" ")
                        .append("\u5e94\u9080\u6765\u95ea\u62cd\u6821\u56ed\u5566");
            } else if (inviteType == 3) {
                text.append(json.optString("nickname")).append(" ").append("\u5feb\u52a0\u6211\u5427");
            } else if (inviteType == 4) {
                text.append("\u6211\u5e94\u9080\u6765\u95ea\u62cd\u6821\u56ed\u5566\uff0c\u6211\u4eec\u5df2\u7ecf\u662f\u597d\u53cb\u4e86/EM011");
            } else if (inviteType == 5) {
                text.append("\u6211\u4eec\u5df2\u7ecf\u662f\u597d\u53cb\u4e86/EM011");
            }
        }
        String jid = msg.sender_jid;
        // json is null when the body is not JSON; in that case only sender_jid can supply the jid.
        if (TextUtils.isEmpty(jid) && json != null)
            jid = json.optString("jid");

        // The message is saved with its own message_type and chat type 4. No mailbox entry or
        // handler dispatch follows, and a message with no resolvable jid is dropped.
        if (!TextUtils.isEmpty(jid)) {
            String reserve = MessageDecoder.decodeString(msg.message_extra);
            QdOneMsg qdMsg = MailMessageFactory.createTypedOneMsg(msg.message_type, String.valueOf(msg.message_id), content, false, jid, 4, msg.message_time, reserve);
            SaveRet ret = QdOneMsgDAO.save(qdMsg);
            qdMsg.rowid = ret.rowid;
        }
    }

    private void handleNotifyMsg(qd_message msg, int subType) {
        String content = MessageDecoder.decodeString(msg.message_body);
        JSONObject json = JsonUtils.parse(content);
        if (json != null) {
            // The target jid comes from the body's "jid" field, not from sender_jid. The contact
            // handler is told only for a new row.
            QdOneMsg qdMsg = MailMessageFactory.createTypedOneMsg(subType, String.valueOf(msg.message_id), content, false, json.optString("jid"), 4, msg.message_time, MessageDecoder.decodeString(msg.message_extra));
            SaveRet ret = QdOneMsgDAO.save(qdMsg);
            if (ret.isNew) {
                HandlerRegistry.getInstance().contactHandler.dispatch(qdMsg);
            }
        }
    }

    private void handleSnapNotifyMsg(qd_message msg, int subType) {
        String content = MessageDecoder.decodeString(msg.message_body);
        JSONObject json = JsonUtils.parse(content);

        // optLong returns 0 for a missing key, so such a message takes the one-to-one branch.
        Long gid = json.optLong("gid");

        LogUtils.log("WLTest", "handleSnapCaptureMsg >>>" + json.toString());

        SnapNotify info = new SnapNotify();
        info.jid = msg.sender_jid;
        String uuid = json.optString("uuid");
        long rowid;
        if (gid != null && gid > 0) {
            info.gid = gid;
            info.isGroup = true;
            // Each DAO update returns a row id. The code below treats -1 as no matching message
            // and then does nothing further.
            rowid = QdGroupMsgDAO.updateReceivedSnaped(gid, msg.sender_jid, uuid, msg.message_time);
        } else {
            info.isGroup = false;
            rowid = QdOneMsgDAO.updateReceivedSnaped(msg.sender_jid, uuid, msg.message_time);
        }
        info.rowid = rowid;
        info.snapTime = msg.message_time;
        if (info.rowid != -1) {

            String chatId = null;
            if (info.isGroup) {
                // For a group the chat id is the gid as a string; for example, 42 becomes "42".
                chatId = info.gid + "";
            } else {
                chatId = msg.sender_jid;
            }
            // The second argument is 1 for a group and 0 for one-to-one, matching the mail_type 0
            // used elsewhere for one-to-one mail.
            MailBoxDAO.updateShotSnapStatus(chatId, info.isGroup ? 1 : 0, uuid, true);
            HandlerRegistry.getInstance().giftHandler.dispatch(info);

            NotificationHelper.NotificationInfo notification = new NotificationHelper.NotificationInfo();
            notification.isGroup = info.isGroup;
            notification.chatId = chatId;
            // The notification content is the sender's jid; the raw body is passed as extra.
            notification.content = msg.sender_jid;
            notification.msgType = subType;
            notification.extra = content;
            notification.count = 1;
            NotificationHelper.getInstance().showNotification(notification);
        }

    }

    /**
     * There are three paths. A group receipt with type 2 marks group messages read. A one-to-one
     * receipt with type 2 marks them read with a read time. Any other one-to-one type goes through
     * the common send-to-read update without a time. Group receipts of any other type are ignored.
     */
    private void handleReceiptMsg(qd_message msg, int subType) {
        LogUtils.log(TAG, "handleReceiptMsg >>> " + subType);
        String content = MessageDecoder.decodeString(msg.message_body);
        JSONObject json = JsonUtils.parse(content);
        if (json != null) {
            Long gid = json.optLong("gid");
            if (gid != null && gid > 0) {
                int readed = json.optInt("type");
                if (2 == readed) {
                    long lmsgId = QdGroupMsgDAO.updateReceivedReaded(gid, msg.sender_jid, json.optString("uuid"), msg.message_time);
                    // The mailbox entry holding this uuid is set to state 4 on both read paths.
                    MailBoxDAO.updateState(json.optString("uuid"), 4);

                    ReceiptNotify receiptNotify = new ReceiptNotify();
                    receiptNotify.isGroup = true;
                    receiptNotify.gid = gid;
                    // isSingle and readedTime are set only on the type-2 paths. The common path
                    // below leaves them at their defaults.
                    receiptNotify.isSingle = true;
                    receiptNotify.jid = msg.sender_jid;
                    receiptNotify.lastRowid = lmsgId;
                    receiptNotify.readedTime = msg.message_time;
                    HandlerRegistry.getInstance().receiptHandler.dispatch(receiptNotify);
                }
            } else {
                int type = json.optInt("type");
                LogUtils.log(TAG, "handleReceiptMsg type >>> " + type);
                if (2 == type) {
                    long lmsgId = QdOneMsgDAO.updateReceivedReaded(msg.sender_jid, json.optString("uuid"), msg.message_time);
                    MailBoxDAO.updateState(json.optString("uuid"), 4);

                    ReceiptNotify receiptNotify = new ReceiptNotify();
                    receiptNotify.isGroup = false;
                    receiptNotify.isSingle = true;
                    receiptNotify.jid = msg.sender_jid;
                    receiptNotify.lastRowid = lmsgId;
                    receiptNotify.readedTime = msg.message_time;
                    HandlerRegistry.getInstance().receiptHandler.dispatch(receiptNotify);
                } else {
                    long lmsgId = QdOneMsgDAO.updateCommonSend2Read(msg.sender_jid, json.optString("uuid"));
                    MailBoxDAO.updateCommonState(json.optString("uuid"), 4);
                    ReceiptNotify receiptNotify = new ReceiptNotify();
                    receiptNotify.isGroup = false;
                    receiptNotify.jid = msg.sender_jid;
                    receiptNotify.lastRowid = lmsgId;
                    HandlerRegistry.getInstance().receiptHandler.dispatch(receiptNotify);
                }
            }
        }
    }

    /**
     * The body must parse as JSON to be stored, even though the parsed object is only logged. The
     * decoded body string is saved as content with chat type 4, and the contact handler is told
     * only for a new row.
     */
    private void handleBlackListMsg(qd_message msg, int subType) {
        LogUtils.log(TAG, "handleIsBlackListMsg >>> " + subType);
        String content = MessageDecoder.decodeString(msg.message_body);
        JSONObject json = JsonUtils.parse(content);
        if (json != null) {
            LogUtils.log(TAG, "message_body >>> " + json);
            String bodyContent = MessageDecoder.decodeString(msg.message_body);
            QdOneMsg qdMsg = MailMessageFactory.createTypedOneMsg(subType, String.valueOf(msg.message_id), bodyContent, true, msg.sender_jid, 4, msg.message_time, MessageDecoder.decodeString(msg.message_extra));
            SaveRet saveRet = QdOneMsgDAO.save(qdMsg);
            qdMsg.rowid = saveRet.rowid;
            if (saveRet.isNew) {
                HandlerRegistry.getInstance().contactHandler.dispatch(qdMsg);
            }
        }
    }

    private void handleTextMsg(qd_message msg, int subType) {
        // The parser gets the raw body bytes and the id from buildOtherId. A null result drops the
        // message without storing it.
        String content = MailTextParser.parseText(msg.message_body.toByteArray(), buildOtherId(msg));
        if (content != null) {
            createMsgFromPayload(msg, content, content, 3, subType);
        }
    }

    private void handleImageMsg(qd_message msg, int subType) {
        String content = MailTextParser.parseImage(msg.message_body.toByteArray(), buildOtherId(msg));
        if (content != null) {
            createMsgFromPayload(msg, content, content, 3, subType);
        }
    }

    private void handleLocationMsg(qd_message msg, int subType) {
        String content = MailTextParser.parseLocation(msg.message_body.toByteArray(), buildOtherId(msg));
        if (content != null) {
            MessageDecoder.decodeString(msg.message_extra);
            // The mailbox preview passed here is an empty string, so the mailbox entry for a
            // location has no preview text.
            createMsgFromPayload(msg, content, "", 3, subType);
        }
    }

    private void handleVoiceMsg(qd_message msg, int subType) {
        String content = MailTextParser.parseVoice(msg.message_body.toByteArray(), buildOtherId(msg));
        if (content != null) {
            createMsgFromPayload(msg, content, content, 3, subType);
        }
    }

    /**
     * The mailbox preview is built from the content and the extra. When auto-load is allowed and
     * createMsgFromPayload returns a message, a download starts with the parsed url and the
     * extra's urlPrivacy flag. That message is returned for duplicates too, so a redelivered
     * attachment starts a download again.
     */
    private void handleAttachmentMsg(qd_message msg, int subType) {
        String content = MailTextParser.parseAttachment(msg.message_body.toByteArray(), buildOtherId(msg), false);
        if (content != null) {
            LogUtils.log(TAG, "content >>> " + content);
            String reserve = MessageDecoder.decodeString(msg.message_extra);
            LogUtils.log(TAG, "reserve >>> " + reserve);
            QdOneMsg qdMsg = createMsgFromPayload(msg, content, MailFormatter.buildPreview(content, reserve), 3, subType);
            if (NetworkConfig.isAutoLoadAllowed() && qdMsg != null) {
                PathContent parse = PathContent.parse(content);
                TimedMessageExtra extra = new TimedMessageExtra(qdMsg.reserve);
                SnapSender.getInstance().downloadSnap(0, qdMsg.jid, qdMsg.msg_uuid, qdMsg.rowid, parse.url, extra.urlPrivacy, null);
            }
        }
    }

    private void handleFileMsg(qd_message msg, int subType) {
        // Same pattern as the text handler, using the file parser.
        String content = MailTextParser.parseFile(msg.message_body.toByteArray(), buildOtherId(msg));
        if (content != null) {
            createMsgFromPayload(msg, content, content, 3, subType);
        }
    }

    /**
     * Builds a message with a null jid and no reserve, and never saves it. It is always passed to
     * the profile handler. A notification is shown only when the body's "text" field is non-empty;
     * its chat id is the server message id as a string.
     */
    private QdOneMsg handleNotifyMsgContent(qd_message msg, String content, String reserve, int chatType, int subType) {
        LogUtils.log("Notify", "content:" + content);
        JSONObject json = JsonUtils.parse(content);
        String jstr = null;
        if (json != null) {
            jstr = json.optString("text");
        }
        QdOneMsg qdMsg = MailMessageFactory.createTypedOneMsg(subType, String.valueOf(msg.message_id), content, false, null, chatType, msg.message_time, null);
        HandlerRegistry.getInstance().profileHandler.dispatch(qdMsg);
        if (!TextUtils.isEmpty(jstr)) {
            NotificationHelper.NotificationInfo notification = new NotificationHelper.NotificationInfo();
            notification.chatId = String.valueOf(msg.message_id);
            notification.msgType = subType;
            notification.extra = jstr;
            notification.count = 1;
            NotificationHelper.getInstance().showNotification(notification);
        }
        return qdMsg;
    }

    /**
     * The jid comes from sender_jid or, when that is empty, from the body's "jid" field. Null is
     * returned only when neither gives one, and then nothing is stored. On a duplicate the
     * existing row is not reported, but the built message is still returned.
     */
    private QdOneMsg createMsgFromPayload(qd_message msg, String content, String mailContent, int chatType, int subType) {
        String jid = msg.sender_jid;
        if (TextUtils.isEmpty(jid)) {
            JSONObject json = JsonUtils.parse(content);
            if (json != null) {
                jid = json.optString("jid");
            }
        }
        if (TextUtils.isEmpty(jid)) {
            return null;
        }

        String reserve = MessageDecoder.decodeString(msg.message_extra);
        QdOneMsg qdMsg = null;
        // Messages carried as 10012 or 10013 are stored under their combined subtype; for example,
        // 10013 with subtype 1001318 is stored as 1001318. Every other type is stored as
        // message_type.
        if (msg.message_type == 10012 || msg.message_type == 10013) {
            qdMsg = MailMessageFactory.createTypedOneMsg(subType, String.valueOf(msg.message_id), content, false, jid, chatType, msg.message_time, reserve);
        } else {
            qdMsg = MailMessageFactory.createTypedOneMsg(msg.message_type, String.valueOf(msg.message_id), content, false, jid, chatType, msg.message_time, reserve);
        }
        if (msg.message_type == 10002) {
            // Only location messages take a group id, read from their extra.
            ChatMessageExtra extra = new ChatMessageExtra(reserve);
            qdMsg.group_id = extra.groupId;
        }
        // A null name means the mailbox name is the cached nick, or null when none exists.
        SaveRet ret = saveMsgWithName(qdMsg, mailContent, null);
        if (ret.isNew) {
            HandlerRegistry.getInstance().contactHandler.dispatch(qdMsg);
            NotificationHelper.NotificationInfo notification = new NotificationHelper.NotificationInfo();
            notification.chatId = jid;
            notification.content = jid;
            notification.nick = null;
            // The notification carries the raw message_type, such as 10013, not the combined
            // subtype stored on qdMsg.
            notification.msgType = msg.message_type;
            notification.extra = content;
            notification.count = 1;
            // For the three listed combined types the flag is the keep time read from the stored
            // reserve; every other type gets 0.
            notification.flag = qdMsg.msgtype == 1001327 ||
                    qdMsg.msgtype == 1001321 ||
                    qdMsg.msgtype == 1001322
                    ? new TimedMessageExtra(qdMsg.reserve).keepTime : 0;
            NotificationHelper.getInstance().showNotification(notification);
        }
        return qdMsg;
    }

    /**
     * Returns false and writes nothing while the network is up. When it is down, it sets status 2
     * on the message row and the mailbox entry, dispatches the status JSON to the notice handler
     * and returns true. The caller then skips sending.
     */
    private boolean markSendFailed(long rowid, String jid) {
        if (!NetworkStateManager.getInstance().isNetworkAvailable()) {
            //update db
            JSONObject update = new JSONObject();
            try {
                update.put("mail_type", 0);
                update.put("mail_id", jid);
                update.put("msgid", rowid);
                update.put("status", 2);
                QdOneMsgDAO.updateMsgStatus(rowid, 2, -1);
                QdOneMsgDAO.updateMsgStatus(rowid, 2, -1);
                MailBoxDAO.updateInfo(jid, 0, rowid, 0, 2);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            HandlerRegistry.getInstance().noticeHandler.dispatch(update);
            return true;
        }
        return false;
    }

    /**
     * Joins the id parts with underscores; for example, id 77, sender "abc" and time 1500 give
     * "other_77_abc_1500".
     */
    private String buildOtherId(qd_message msg) {
        return "other_" + msg.message_id + "_" + msg.sender_jid + "_" + msg.message_time;
    }

    /**
     * Messages whose extra marks them as a receipt are dropped. Others are stored as MSG_UNKNOWN
     * with empty content and chat type 4. The mailbox entry is built every time but written,
     * recorded and notified only when the message row is new; its name is the cached nick or null.
     */
    private void handleSystemMsg(qd_message msg) {
        if (!MailMessageFactory.isReceipt(MessageDecoder.decodeString(msg.message_extra))) {
            QdOneMsg qdMsg = MailMessageFactory.createTypedOneMsg(MsgType.MSG_UNKNOWN, String.valueOf(msg.message_id), "", false, msg.sender_jid, 4, msg.message_time, MessageDecoder.decodeString(msg.message_extra));
            SaveRet saveRet = QdOneMsgDAO.save(qdMsg);
            qdMsg.rowid = saveRet.rowid;
            MailBox m = MailMessageFactory.buildMail(msg.sender_jid, 0, null, msg.message_time, "", saveRet.rowid, MsgType.MSG_UNKNOWN, msg.sender_jid, null, qdMsg.stat, qdMsg.msg_uuid);
            UserInfo userInfo = UserInfoCache.getInstance().getUserInfoWithDb(msg.sender_jid, true);
            String nick = null;
            if (userInfo != null) {
                nick = userInfo.getDispalyNick();
            }
            if (!android.text.TextUtils.isEmpty(nick)) {
                m.name = nick;
            } else {
                m.name = null;
            }
            if (saveRet.isNew) {
                MailBoxDAO.saveOrUpdate(m, 1);
                StrangerLimiter.getInstance().recordMailBox(m);
                HandlerRegistry.getInstance().contactHandler.dispatch(qdMsg);
                NotificationHelper.NotificationInfo notification = new NotificationHelper.NotificationInfo();
                notification.chatId = msg.sender_jid;
                notification.content = msg.sender_jid;
                notification.nick = null;
                notification.msgType = msg.message_type;
                notification.extra = "";
                notification.count = 1;
                notification.flag = 0;
                NotificationHelper.getInstance().showNotification(notification);
            }
        }
    }


    /**
     * A body that is not JSON is printed and ignored. Otherwise the group's state is set to 3 in
     * the cache, when the group is cached, and in the database. A group message and a mailbox
     * entry are then written without any duplicate check, and the gid is dispatched to the invite
     * handler.
     */
    private void handleGroupStateMsg(qd_message msg) {
        JSONObject jobj = null;
        String data = MessageDecoder.decodeString(msg.message_body);
        try {
            jobj = new JSONObject(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jobj != null) {
            long gid = jobj.optLong("group_id");
            String jid = jobj.optString("jid");
            // The "nickname" field is passed as the mailbox operation text, and "group_name" as
            // the name, or null when empty.
            String operation = jobj.optString("nickname");
            String msgBody = jobj.optString("group_name");
            if (GroupInfoCache.getInstance().getGroupInfo(gid, true) != null) {
                GroupInfoCache.getInstance().getGroupInfo(gid, true).state = 3;
            }
            GroupInfoDAO.updateGState(gid, 3);
            // The stored message id is the negated server id as a string; for example, 77 becomes
            // "-77".
            QdGroupMsg qdMsg = MailMessageFactory.createTypedGroupMsg(msg.message_type, gid, String.valueOf(-msg.message_id), data, false, jid, 4, msg.message_time, 0, null);
            qdMsg.rowid = QdGroupMsgDAO.save(qdMsg).rowid;
            MailBox m = MailMessageFactory.createMailFromGroupMsg(qdMsg, TextUtils.isEmpty(msgBody) ? null : msgBody, MailFormatter.buildPreview(qdMsg), operation, 4);
            MailBoxDAO.saveOrUpdate(m, 1);
            StrangerLimiter.getInstance().recordMailBox(m);
            HandlerRegistry.getInstance().inviteHandler.dispatch(gid);
        }
    }

    /**
     * The message is built first but saved only when no stored buddy request from this sender is
     * found. Repeated requests from one sender therefore keep only the first. The contact handler
     * is told only when the save inserts a new row.
     */
    private void handleAddBuddyRequest(qd_message msg) {
        String extra = MessageDecoder.decodeString(msg.message_body);
        QdOneMsg qdMsg = MailMessageFactory.createTypedOneMsg(MsgType.MSG_P2P_BUDDY_REQUEST, String.valueOf(msg.message_id), extra, false, msg.sender_jid, 4, msg.message_time, MessageDecoder.decodeString(msg.message_extra));
        QdOneMsg haveSenderMsg = QdOneMsgDAO.queryAddBuddyRequestMsg(msg.sender_jid, 1);
        if (haveSenderMsg == null) {
            SaveRet ret = QdOneMsgDAO.save(qdMsg);
            qdMsg.rowid = ret.rowid;
            if (ret.isNew) {
                HandlerRegistry.getInstance().contactHandler.dispatch(qdMsg);
            }
        }
    }
}
