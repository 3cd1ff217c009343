/*
 * Sends a captured photo, video or GIF to friends, groups, a story or VIP followers, and downloads
 * received snaps with status tracking. Outgoing content first becomes a Snapshot whose JSON
 * recipient lists and flags decide the route. A single plain recipient is delivered directly.
 * Every other send runs through numbered steps 1 to 6 in dispatchSendStep, and a SnapSendCallback
 * advances send_step after each success. Downloads persist a SnapDownTask and move the message
 * status from 7 to 8 on success or 2 on failure, and retryDownloadTasks can restart them.
 */
package com.lorvelix.group;

import android.text.TextUtils;

import com.lorvelix.campus.R;
import com.lorvelix.callback.ProgressListener;
import com.lorvelix.callback.ResponseCallback;
import com.lorvelix.cleanup.SnapManager;
import com.lorvelix.components.common.network.data.ComponentUserInfo;
import com.lorvelix.components.story.model.net.data.SimpleStoryInfo;
import com.lorvelix.components.story.model.net.data.StoryPublicExtra;
import com.lorvelix.components.story.model.net.data.StoryPublishData;
import com.lorvelix.db.bean.MailBox;
import com.lorvelix.db.bean.QdGroupMsg;
import com.lorvelix.db.bean.QdOneMsg;
import com.lorvelix.db.bean.SnapDownTask;
import com.lorvelix.db.bean.Snapshot;
import com.lorvelix.db.bean.UGCSender;
import com.lorvelix.db.dao.MailBoxDAO;
import com.lorvelix.db.dao.QdGroupMsgDAO;
import com.lorvelix.db.dao.QdOneMsgDAO;
import com.lorvelix.db.dao.SnapDownTaskDAO;
import com.lorvelix.db.dao.SnapRecordDAO;
import com.lorvelix.db.dao.SnapshotDAO;
import com.lorvelix.dispatch.HandlerRegistry;
import com.lorvelix.entity.SnapDownNotify;
import com.lorvelix.mail.MailMessageFactory;
import com.lorvelix.message.content.PathContent;
import com.lorvelix.message.extra.TimedMessageExtra;
import com.lorvelix.model.UserSession;
import com.lorvelix.network.http.data.FansApi;
import com.lorvelix.story.net.CampusStoryApi;
import com.lorvelix.ui.tools.ThreadUtils;
import com.lorvelix.utils.SoundPlayer;
import com.lorvelix.utils.Base64Utils;
import com.lorvelix.utils.FileUtils;
import com.lorvelix.utils.JsonUtils;
import com.lorvelix.utils.LogUtils;
import com.lorvelix.utils.RandomUtil;
import com.lorvelix.utils.VideoUtils;
import com.lorvelix.utils.bitmap.ImageUtils;
import com.tencent.mm.sdk.platformtools.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless apart from the singleton: each send carries its progress in the Snapshot it is given,
 * and each download carries its progress in its SnapDownTask and SnapDownCallback.
 */
public class SnapSender {

    private static final String TAG = SnapSender.class.getSimpleName();
    private static SnapSender instance;

    private SnapSender() {
    }

    /**
     * Lazily creates the single instance while holding the class lock. Every call takes the lock,
     * so two threads racing on the first call still get one object.
     */
    public static SnapSender getInstance() {
        synchronized (SnapSender.class) {
            if (instance == null)
                instance = new SnapSender();
            return instance;
        }
    }

    /**
     * Entry to the multi-step path. The snapshot is saved with is_sending set before any step
     * runs. Non-story sends also get a mailbox entry first, so the SnapSendCallback can later
     * delete it on success or mark it with state 2 on failure. Dispatch starts at whatever
     * send_step the snapshot already holds.
     */
    private void startSending(Snapshot snapshot, ResponseCallback callback) {
        snapshot.is_sending = true;
        SnapshotDAO.saveOrUpdate(snapshot);
        if (!snapshot.is_send_story) {
            MailBox mailBox = MailMessageFactory
                    .createSnapshotMail(snapshot, 0);
            if (mailBox != null) {
                MailBoxDAO.saveOrUpdate(mailBox, 0);
            }
        }
        dispatchSendStep(snapshot, new SnapSendCallback(snapshot, callback));
        HandlerRegistry.getInstance().versionHandler.updateSnapshot(snapshot);
    }

    /**
     * Counts recipients across both JSON lists, treating a missing or unparsable list as zero. For
     * example, jids ["a"] and gids [] give size 1, so a non-story, non-VIP send takes the direct
     * path. jids ["a","b"] give 2 and go through the steps, as does any story or VIP send.
     */
    public void sendSnapshot(Snapshot ss, ResponseCallback callback) {
        JSONArray jidsArray = JsonUtils.parseArray(ss.jids);
        JSONArray gidsArray = JsonUtils.parseArray(ss.gids);
        int size = jidsArray != null ? jidsArray.length() : 0;
        size += (gidsArray != null ? gidsArray.length() : 0);
        if (!ss.is_send_story && size == 1 && !ss.is_send_vip) {//单个用户不需要分步，直接发
            sendToSingleRecipient(ss, jidsArray, gidsArray);
            // On the direct path the caller's callback is not used; the direct messages are
            // created and delivered, then the mailer retry handler is triggered with 1.
            HandlerRegistry.getInstance().mailerRetryHandler.retry(1);
        } else {
            startSending(ss, new SnapshotSaveCallback(this, ss, callback));
        }
    }

    /**
     * Delivers without uploading first. It acts only when a local resource path exists,
     * destroy_time is positive and the type is 0 or 1; otherwise it sends nothing. The jid list is
     * checked before the gid list, so exactly one one-to-one or one group message is built.
     */
    private void sendToSingleRecipient(Snapshot ss, JSONArray jidsArray, JSONArray gidsArray) {
        String saveDir = FileUtils.getImageDir(UserSession.getCurrentUser().jid);
        if (ss.local_res_path != null && ss.destroy_time > 0) {
            if ((ss.type == 0 || ss.type == 1)) {
                if (jidsArray != null && jidsArray.length() == 1) {
                    String jid = jidsArray.optString(0);
                    String jidSet[] = null;
                    QdOneMsg msg = MessageManager.getInstance().createMediaMsg(ss.type, saveDir, ss.local_res_path,
                            ss.local_thumbnail_path, jid, false, ss.destroy_time, false);
                    if (msg != null) {
                        // The delivery target pairs the recipient's jid with the current user's
                        // own jid.
                        jidSet = new String[]{msg.jid, UserSession.getCurrentUser().jid};
                        // Type 0 goes through the image delivery call and type 1 through the file
                        // delivery call, and deliverMsg follows in both cases.
                        if (ss.type == 0) {
                            MessageManager.getInstance().deliverImgMsg(msg, jidSet);
                        } else if (ss.type == 1) {
                            MessageManager.getInstance().deliverFileMsg(msg, jidSet);
                        }
                        MessageManager.getInstance().deliverMsg(msg);
                    }
                } else if (gidsArray != null && gidsArray.length() == 1) {
                    long gid = gidsArray.optLong(0);
                    // The group message is created with the public and random flags false, like
                    // the one-to-one branch, with the destroy time carried over.
                    QdGroupMsg msg = GroupEngine.getInstance().createUgcMsgByType(ss.type, saveDir, ss.local_res_path, ss.local_thumbnail_path, gid, false, ss.destroy_time, false);
                    if (msg != null) {
                        if (ss.type == 0) {
                            GroupEngine.getInstance().deliverImage(msg);
                        } else if (ss.type == 1) {
                            GroupEngine.getInstance().deliverVideo(msg);
                        }
                        GroupEngine.getInstance().deliver(msg);
                    }
                }
            }
        }
    }

    /**
     * Builds a Snapshot from the arguments and hands it to sendSnapshot, so new sends and resent
     * snapshots share one routing path.
     */
    public void sendNewSnapshot(List<UGCSender> senders, boolean isPublic, ArrayList<String> channelNames, ArrayList<String> cids, boolean isSendVip,
                                int destroyTime, String localResPath, String localThumbnailPath, final byte type, boolean not_show_share, String strMusicUrl, SimpleStoryInfo storyInfo, int filterId, String title, ResponseCallback callback) {
        Snapshot ss = buildSnapshot(senders, isPublic, channelNames, cids, filterId, isSendVip, destroyTime, localResPath, localThumbnailPath, type, not_show_share, strMusicUrl, storyInfo, title);
        //用snapshot来统一，这样处理起来更方便
        sendSnapshot(ss, callback);
    }

    /**
     * Turns the picker's output into a Snapshot without saving it. Senders with utype 1 go to the
     * gid list and all others to the jid list. Only jid senders marked is_from_random also enter
     * random_jids. A null sender list still yields the string "[]" for jids, gids and random_jids.
     */
    public Snapshot buildSnapshot(List<UGCSender> senders, boolean isPublic, ArrayList<String> channelNames, ArrayList<String> cids, int filterId, boolean isSendVip,
                                  int destroyTime, String localResPath, String localThumbnailPath, final byte type, boolean not_show_share, String strMusicUrl, SimpleStoryInfo storyInfo, String title) {
        Snapshot ss;
        JSONArray jidJsons = new JSONArray();//发给好友的列表
        JSONArray gidJsons = new JSONArray();//发给群的列表
        JSONArray randomJids = new JSONArray();//临时好友的列表
        if (senders != null) {
            for (int i = 0; i < senders.size(); i++) {
                UGCSender sender = senders.get(i);
                if (sender.utype == 1) {
                    gidJsons.put(sender.uid);
                } else {
                    jidJsons.put(sender.uid);
                    if (sender.is_from_random) {
                        randomJids.put(sender.uid);
                    }
                }
            }
        }

        ss = new Snapshot();
        ss.title = title;
        ss.filter_id = filterId;
        ss.gids = gidJsons.toString();
        ss.jids = jidJsons.toString();
        LogUtils.log("WTEST", "ss.music_extra:" + ss.music_extra);

        ss.music_extra = strMusicUrl;
        ss.not_show_share = not_show_share;

        if (storyInfo != null) {
            ss.splice_res = storyInfo.storyId;
            ss.splice_jid = storyInfo.jid;
        }
        ss.random_jids = randomJids.toString();
        ss.is_public = isPublic;
        if (!ss.is_public && isPublic) {
            throw new RuntimeException("Destorytime is 0 and issendstory is true . It is wrong!");
        }
        // is_send_story mirrors isPublic, so from here a public send is always also a story
        // publish.
        ss.is_send_story = isPublic;

        // A null cids leaves channels_ids unset, and an empty channelNames list leaves
        // channel_names unset; publishStory then treats both as absent.
        if (cids != null) {
            JSONArray cidArray = new JSONArray();
            for (int i = 0; i < cids.size(); ++i) {
                cidArray.put(cids.get(i));
            }
            ss.channels_ids = cidArray.toString();
        }
        if (channelNames != null && channelNames.size() > 0) {
            JSONArray channelNamesArray = new JSONArray();
            for (int i = 0; i < channelNames.size(); ++i) {
                channelNamesArray.put(channelNames.get(i));
            }
            ss.channel_names = channelNamesArray.toString();
        }

        ss.is_send_vip = isSendVip;
        ss.type = type;
        // A missing location is stored as an empty string rather than null.
        ss.lat = LocationEngine.getInstance().latitude == null ? "" : LocationEngine.getInstance().latitude.toString();
        ss.lon = LocationEngine.getInstance().longitude == null ? "" : LocationEngine.getInstance().longitude.toString();
        ss.local_res_path = localResPath;
        // A given thumbnail wins. Otherwise type 1 extracts a frame from the video file. Type 2
        // keeps the empty value it was given. Any other type uses the resource file itself as its
        // thumbnail.
        if (!TextUtils.isEmpty(localThumbnailPath)) {
            ss.local_thumbnail_path = localThumbnailPath;
        } else {
            if (type == 1) {
                ss.local_thumbnail_path = VideoUtils.getVideoThumbnailAt(localResPath, 2, 90);
            } else if (type == 2) {
                ss.local_thumbnail_path = localThumbnailPath;
            } else {
                ss.local_thumbnail_path = localResPath;
            }
        }
        ss.destroy_time = destroyTime;
        return ss;
    }

    /**
     * Runs the step named by send_step. Each step reports success through callback.onResp, and
     * SnapSendCallback then increments send_step and calls back in here. Step 6 calls onResp
     * directly, which ends the chain. A send_step outside 1 to 6 matches no case, so nothing runs
     * and no callback fires.
     */
    private void dispatchSendStep(Snapshot snapshot, ResponseCallback callback) {
        switch (snapshot.send_step) {
            case 1://上传资源
                uploadSnapshotRes(snapshot, callback);
                break;
            case 2://上传视频缩略图
                sendThumbnail(snapshot, callback);
                break;
            case 3://上传故事
                publishStory(snapshot, callback);
                break;
            case 4://发送前阅后焚消息（VIP）
                sendDestroyableMessage(snapshot, callback);
                break;
            case 5://发送消息给好友和群
                sendToRecipients(snapshot, callback);
                break;
            case 6://发送完成
                callback.onResp(true);
                break;
        }
    }

    /**
     * 用于发送朋友圈
     **/
    public String uploadMomentByType(byte type, String url, ResponseCallback callback, ProgressListener progress) {
        // The directory from getSnapLocalPath is passed to the upload as its first argument and
        // returned to the caller. A type other than 0, 1 or 2 uploads nothing but still returns
        // that value.
        String uuid = getSnapLocalPath(type);
        if (type == 0) {
            FileManager.getInstance().uploadPngWithArrays(uuid, url, "moment", null, null, callback, progress);
        } else if (type == 1) {
            FileManager.getInstance().uploadVideoWithArrays(uuid, url, "moment", null, null, callback, progress);
        } else if (type == 2) {
            FileManager.getInstance().uploadGifWithArrays(uuid, url, "moment", null, null, callback, progress);
        }
        return uuid;
    }

    /**
     * Returns true only if the parsed jid list contains the exact string "50000001". An empty,
     * null or unparsable list gives false.
     */
    private boolean hasAllUsersMarker(String jidsStr) {
        boolean hasAllUsers = false;
        if (!TextUtils.isEmpty(jidsStr)) {
            JSONArray jidsArray = JsonUtils.parseArray(jidsStr);
            if (jidsArray != null) {
                for (int i = 0; i < jidsArray.length(); i++) {
                    String jid = jidsArray.optString(i);
                    if ("50000001".equals(jid)) {
                        return true;
                    }
                }
            }
        }
        return hasAllUsers;
    }

    /**
     * Step 1. res_url is only filled when empty, so a snapshot that already has one keeps it.
     * Types 0 and 1 share one routing rule: the marker or a public flag uploads to "moment" with
     * no lists; VIP uploads to "moment" with only the group list; everything else uploads to
     * "message" with both lists.
     */
    private void uploadSnapshotRes(Snapshot snapshot, ResponseCallback callback) {
        if (TextUtils.isEmpty(snapshot.res_url)) {
            snapshot.res_url = getSnapLocalPath(snapshot.type);
        }
        boolean hasAllUsers = hasAllUsersMarker(snapshot.jids);
        if (snapshot.type == 0) {
            if (hasAllUsers || snapshot.is_public) {
                FileManager.getInstance().uploadPngWithArrays(snapshot.res_url, snapshot.local_res_path, "moment", null, null, callback, null);
            } else {
                try {
                    if (snapshot.is_send_vip) {
                        FileManager.getInstance().uploadPngWithArrays(snapshot.res_url, snapshot.local_res_path, "moment", null, new JSONArray(snapshot.gids), callback, null);
                    } else {
                        FileManager.getInstance().uploadPngWithArrays(snapshot.res_url, snapshot.local_res_path, "message", new JSONArray(snapshot.jids), new JSONArray(snapshot.gids), callback, null);
                    }
                } catch (JSONException e) {
                    callback.onError("execption:" + e.getMessage());
                    e.printStackTrace();
                }
            }
        } else if (snapshot.type == 1) {
            if (hasAllUsers || snapshot.is_public) {
                FileManager.getInstance().uploadVideoWithArrays(snapshot.res_url, snapshot.local_res_path, "moment", null, null, callback, null);
            } else {
                try {
                    if (snapshot.is_send_vip) {
                        FileManager.getInstance().uploadVideoWithArrays(snapshot.res_url, snapshot.local_res_path, "moment", null, new JSONArray(snapshot.gids), callback, null);
                    } else {
                        FileManager.getInstance().uploadVideoWithArrays(snapshot.res_url, snapshot.local_res_path, "message", new JSONArray(snapshot.jids), new JSONArray(snapshot.gids), callback, null);
                    }
                } catch (JSONException e) {
                    callback.onError("execption:" + e.getMessage());
                    e.printStackTrace();
                }
            }
        } else if (snapshot.type == 2) {
            // GIFs ignore the marker and VIP flag and never pass recipient lists; only is_public
            // chooses between the "moment" and "gif" targets.
            if (snapshot.is_public) {
                FileManager.getInstance().uploadGifWithArrays(snapshot.res_url, snapshot.local_res_path, "moment", null, null, callback, null);
            } else {
                LogUtils.log(TAG, "uploadRes");
                FileManager.getInstance().uploadGifWithArrays(snapshot.res_url, snapshot.local_res_path, "gif", null, null, callback, null);
            }
        } else {
            // Types above 2 stop here with an exception, so later steps only ever see types 0, 1
            // and 2.
            throw new RuntimeException("unsupport type!");
        }
    }

    /**
     * Always uploads as PNG whatever the type; type only picks the video or image directory used
     * for the returned value.
     */
    public String uploadMomentOnly(byte type, String url, ResponseCallback callback, ProgressListener progress) {
        String uuid = getSnapLocalPath(type);
        FileManager.getInstance().uploadPngWithArrays(uuid, url, "moment", null, null, callback, progress);
        return uuid;
    }


    /**
     * Step 2. Only public video and GIF sends upload a thumbnail to "moment". Images and
     * non-public sends pass through immediately. As with res_url, thumbnail_url is set only when
     * empty.
     */
    private void sendThumbnail(Snapshot snapshot, ResponseCallback callback) {
        switch (snapshot.type) {
            case 0:
                //do nothing
                callback.onResp(true);
                break;
            case 1:
            case 2:
                if (TextUtils.isEmpty(snapshot.thumbnail_url)) {
                    snapshot.thumbnail_url = getSnapLocalPath(snapshot.type);
                }
                if (snapshot.is_public) {
                    FileManager.getInstance().uploadPngWithArrays(snapshot.thumbnail_url, snapshot.local_thumbnail_path, "moment", null, null, callback, null);
                } else {//同样不需要上传缩略图
                    callback.onResp(true);
                }
                break;
        }
    }

    /**
     * Step 3. Non-story sends pass straight through. Otherwise it builds the publish request from
     * the URLs set in steps 1 and 2, adds optional extras, and publishes. The StoryPublishCallback
     * receives the snapshot and the step callback, so the chain resumes from there.
     */
    private void publishStory(Snapshot snapshot, final ResponseCallback callback) {
        if (!snapshot.is_send_story) {
            callback.onResp(true);
        } else {
            StoryPublishData sdata = new StoryPublishData();
            sdata.res = snapshot.res_url;//视频和图片都直接上传res_url即可
            // Images reuse res_url as their thumbnail because step 2 uploads no thumbnail for type
            // 0. Types 1 and 2 both read thumbnail_url.
            if (snapshot.type == 0) {//图片直接用res_url作为缩略图
                sdata.thumbnail = snapshot.res_url;
            } else {
                if (snapshot.type == 2) {
                    sdata.thumbnail = snapshot.thumbnail_url;
                } else {
                    sdata.thumbnail = snapshot.thumbnail_url;
                }
            }
            sdata.title = snapshot.title;

            // A non-empty splice_jid adds an extra of type 4. It carries splice_res as both resId
            // and storyId, together with the spliced story's jid.
            if (!TextUtils.isEmpty(snapshot.splice_jid)) {
                StoryPublicExtra extra = new StoryPublicExtra();
                extra.type = 4;
                extra.resId = snapshot.splice_res;
                extra.storyId = snapshot.splice_res;
                extra.storyJid = snapshot.splice_jid;
                sdata.extras.add(extra);
            }

            LogUtils.log("WTEST", "snapshot.music_extra:" + snapshot.music_extra);
            // A non-empty music_extra adds an extra of type 5 carrying that value as resId.
            if (!TextUtils.isEmpty(snapshot.music_extra)) {
                StoryPublicExtra extra = new StoryPublicExtra();
                extra.type = 5;
                extra.resId = snapshot.music_extra;
                sdata.extras.add(extra);
            }

            // Only videos are published with type 1; images and GIFs are both sent as 0.
            sdata.type = snapshot.type == 1 ? 1 : 0;
            // Missing channel ids become an empty list. A malformed list fails the send and
            // returns before anything is published.
            if (!TextUtils.isEmpty(snapshot.channels_ids)) {
                try {
                    JSONArray channelsArray = new JSONArray(snapshot.channels_ids);
                    List<String> channels = new ArrayList<>();
                    for (int i = 0; i < channelsArray.length(); ++i) {
                        channels.add(channelsArray.getString(i));
                    }
                    sdata.channels = channels;
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onError("channels id " + e.getMessage());
                    return;
                }
            } else {
                sdata.channels = new ArrayList<>();
            }

            // Unlike the ids, missing channel names leave sdata.channelNames as the request's
            // default. A malformed value fails the send the same way.
            if (!TextUtils.isEmpty(snapshot.channel_names)) {
                try {
                    JSONArray channelsArray = new JSONArray(snapshot.channel_names);
                    List<String> channels = new ArrayList<>();
                    for (int i = 0; i < channelsArray.length(); ++i) {
                        channels.add(channelsArray.getString(i));
                    }
                    sdata.channelNames = channels;
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onError("channel names " + e.getMessage());
                    return;
                }
            }
            CampusStoryApi storyApi = new CampusStoryApi();
            storyApi.publishStory(sdata, new StoryPublishCallback(this, snapshot, callback));
        }
    }

    /**
     * Step 4. It only sends for VIP snapshots of type 0 or 1 with a positive destroy time; every
     * other case reports success at once so the chain moves on. The message carries the compressed
     * thumbnail and the uploaded res_url from step 1, Base64-encoded.
     */
    private void sendDestroyableMessage(Snapshot snapshot, ResponseCallback callback) {
        String msgStr;
        int uuid;
        int msgtype = -1, msgsubtype = -1;

        // Non-VIP sends, sends with no destroy time, and types other than 0 or 1, pass straight
        // through this step with onResp(true).
        if (!snapshot.is_send_vip || snapshot.destroy_time <= 0) {
            if (callback != null) callback.onResp(true);
            return;
        }
        if (snapshot.type == 0) {
            msgtype = 1001331;
            msgsubtype = 31;

        } else if (snapshot.type == 1) {
            msgtype = 1001332;
            msgsubtype = 32;
        }
        if (msgtype == -1 || msgsubtype == -1) {
            if (callback != null) callback.onResp(true);
            return;
        }

        // The thumbnail is compressed here from the local file rather than taken from a
        // thumbnail_url, since step 2 uploads nothing for these non-public sends.
        String thumbuuid = ImageUtils.compressImage(snapshot.local_thumbnail_path);
        PathContent pathContent = new PathContent(thumbuuid, null, snapshot.res_url, null);
        msgStr = Base64Utils.encode(pathContent.toDeliverData());
        TimedMessageExtra extra = new TimedMessageExtra(false, snapshot.destroy_time, false, false);
        String extBodyStr = extra.toJson();
        // Each send gets a fresh random UUID inside the extra body, and the numeric subtype (31 or
        // 32) is added to the same JSON.
        extBodyStr = MailMessageFactory.injectMsgUuid(UUID.randomUUID().toString(), extBodyStr);
        JSONObject bodyjson = null;
        try {
            if (!TextUtils.isEmpty(extBodyStr)) {
                bodyjson = new JSONObject(extBodyStr);
            } else {
                bodyjson = new JSONObject();
            }
            bodyjson.put("messagesubtype", msgsubtype);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String bodyStr = bodyjson.toString();
        // The sent type is cut to its five-digit prefix when longer. For example, 1001331 becomes
        // "10013" at the first check, and the 10012 check then no longer matches. So both image
        // and video messages go out as "10013", while the callback still receives the full
        // msgtype.
        String finalTypeStr = String.valueOf(msgtype);
        if (!TextUtils.isEmpty(finalTypeStr)) {
            if (finalTypeStr.startsWith("10013") && !finalTypeStr.equals("10013")) {
                finalTypeStr = String.valueOf(10013);
            }
            if (finalTypeStr.startsWith("10012") && !finalTypeStr.equals("10012")) {
                finalTypeStr = String.valueOf(10012);
            }
        }

        // Integer.parseInt accepts any eight-digit decimal string, since the largest, 99999999, is
        // below Integer.MAX_VALUE.
        uuid = Integer.parseInt(RandomUtil.randomDigits(8));
        FansApi fansApi = new FansApi();
        fansApi.sendFollowerMessage(uuid, msgStr, finalTypeStr, bodyStr, new MessageSendCallback(this, msgtype, pathContent, bodyStr, callback));
    }

    /**
     * Step 5. One-to-one messages are sent only for non-VIP snapshots, while groups are sent in
     * every case. In each loop a story send takes priority over a timed send, and a timed send
     * over a plain thumbnail message. The step always reports success after the loops, whatever
     * the individual deliveries did.
     */
    private void sendToRecipients(Snapshot snapshot, ResponseCallback callback) {
        JSONArray jidsArray = JsonUtils.parseArray(snapshot.jids);
        boolean hasAllUsers = hasAllUsersMarker(snapshot.jids);

        if (!snapshot.is_send_vip && jidsArray != null) {
            for (int i = 0; i < jidsArray.length(); i++) {
                String jid = jidsArray.optString(i);
                // storyInfo is read from the snapshot, and buildSnapshot does not set it. When
                // present, its userInfo is rebuilt from the current session on every iteration
                // before the story message is created.
                if (snapshot.is_send_story) {
                    if (snapshot.storyInfo != null) {
                        ComponentUserInfo userInfo = new ComponentUserInfo();
                        userInfo.jid = UserSession.getCurrentUser().jid;
                        userInfo.avatar = UserSession.getCurrentUserInfo().avatar;
                        userInfo.gender = UserSession.getCurrentUserInfo().gender;
                        userInfo.name = UserSession.getCurrentUserInfo().name;
                        snapshot.storyInfo.userInfo = userInfo;
                    }
                    QdOneMsg msg = MessageManager.getInstance().createStoryMsg(snapshot.storyInfo, snapshot.local_thumbnail_path, jid, containsValue(snapshot.random_jids, jid));
                    if (msg != null) {
                        MessageManager.getInstance().deliverMsg(msg);
                    }
                } else if (snapshot.destroy_time > 0) {//阅后即焚的消息
                    // The message is flagged public when the snapshot is public or the jid list
                    // carries the marker from hasAllUsersMarker.
                    boolean publicFlag = snapshot.is_public;
                    if (hasAllUsers) {
                        publicFlag = true;
                    }
                    publicFlag = snapshot.is_send_vip ? true : publicFlag;
                    QdOneMsg msg = MessageManager.getInstance().createMediaMsg(snapshot.type, snapshot.res_url, snapshot.local_res_path, snapshot.local_thumbnail_path,
                            jid, publicFlag, snapshot.destroy_time, containsValue(snapshot.random_jids, jid));
                    MessageManager.getInstance().deliverMsg(msg);
                } else {//普通一对一朋友圈内容
                    // The first argument is false here; the group branch instead passes
                    // is_send_story to createUgcMsg.
                    QdOneMsg msg = MessageManager.getInstance().createThumbMsg(false, snapshot.type, snapshot.res_url, snapshot.local_res_path, snapshot.local_thumbnail_path, jid);
                    if (msg != null) {
                        MessageManager.getInstance().deliverMsg(msg);
                    }
                }
            }
        }

        JSONArray gidsArray = JsonUtils.parseArray(snapshot.gids);
        if (gidsArray != null) {
            Long gid;
            for (int i = 0; i < gidsArray.length(); i++) {
                // optLong returns 0 for an entry that is not a number, and that 0 is then used as
                // the gid.
                gid = gidsArray.optLong(i);
                if (snapshot.is_send_story) {
                    if (snapshot.storyInfo != null) {
                        ComponentUserInfo userInfo = new ComponentUserInfo();
                        userInfo.jid = UserSession.getCurrentUser().jid;
                        userInfo.avatar = UserSession.getCurrentUserInfo().avatar;
                        userInfo.gender = UserSession.getCurrentUserInfo().gender;
                        userInfo.name = UserSession.getCurrentUserInfo().name;
                        snapshot.storyInfo.userInfo = userInfo;
                    }
                    // Group story and timed messages always pass false for the random-friend flag;
                    // only one-to-one messages check random_jids.
                    QdGroupMsg msg = GroupEngine.getInstance().createStoryMsg(snapshot.storyInfo, snapshot.local_thumbnail_path, gid, false);
                    if (msg != null) {
                        GroupEngine.getInstance().deliver(msg);
                    }
                } else if (snapshot.destroy_time > 0) {//阅后即焚的消息
                    boolean publicFlag = snapshot.is_public;
                    if (hasAllUsers) {
                        publicFlag = true;
                    }
                    publicFlag = snapshot.is_send_vip ? true : publicFlag;
                    QdGroupMsg uMsg = GroupEngine.getInstance().createUgcMsgByType(snapshot.type, snapshot.res_url, snapshot.local_res_path, snapshot.local_thumbnail_path, gid, publicFlag, snapshot.destroy_time, false);
                    if (uMsg != null) {
                        GroupEngine.getInstance().deliver(uMsg);
                    }
                } else {//普通朋友圈内容
                    QdGroupMsg uMsg = GroupEngine.getInstance().createUgcMsg(snapshot.is_send_story, snapshot.type, snapshot.res_url, snapshot.local_res_path, snapshot.local_thumbnail_path, gid);
                    if (uMsg != null) {
                        GroupEngine.getInstance().deliver(uMsg);
                    }
                }
            }
        }
        callback.onResp(true);
    }

    /**
     * Exact string match against the parsed list. A null or unparsable list gives false.
     */
    private boolean containsValue(String jidsStr, String jid) {
        JSONArray jidsArray = JsonUtils.parseArray(jidsStr);
        if (jidsArray != null) {
            for (int i = 0; i < jidsArray.length(); i++) {
                String jj = jidsArray.optString(i);
                if (jj.equals(jid)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void reloadSnapRecords() {
        SnapManager.getInstance().reloadRecords(SnapRecordDAO.queryAll());
    }

    /**
     * Type 1 updates the group message table and type 0 the one-to-one table, and both also update
     * the mailbox row with the same uuid. Other types change nothing.
     */
    public void updateMsgStatus(int type, int state, String uuid, long msgrid) {
        if (type == 1) {
            QdGroupMsgDAO.updateMsgStatus(uuid, state);
            MailBoxDAO.updateState(uuid, state);
        } else if (type == 0) {
            QdOneMsgDAO.updateMsgStatus(uuid, state);
            MailBoxDAO.updateState(uuid, state);
        }
    }

    /**
     * Finishes one download started by downloadSnap. It holds everything needed to set the final
     * status and, when a caller callback was supplied, to post a result task to the main thread.
     */
    class SnapDownCallback implements ResponseCallback {
        private int retryCount = 0;

        private int snapType;

        private String target;

        private String uuid;

        private long msgrid;

        String filename;

        private boolean isPrivate;

        ResponseCallback callback;

        public SnapDownCallback(int snapType, String target, String filename, boolean isPrivate, String uuid, long msgrid, ResponseCallback callback) {
            this.snapType = snapType;
            this.target = target;
            this.uuid = uuid;
            this.msgrid = msgrid;
            this.callback = callback;
            this.filename = filename;
            this.isPrivate = isPrivate;
            retryCount = 0;
        }

        @Override
        public void onResp(Object data) {
            //成功处理
            updateMsgStatus(snapType, 8, uuid, msgrid);
            HandlerRegistry.getInstance().ratingHandler.post(new SnapDownNotify(snapType, msgrid, uuid, 8));
            SnapManager.getInstance().removeDownTask(uuid);

            if (callback != null) {
                ThreadUtils.postOnMain(new FileUrlTask(this));
            }
        }

        @Override
        public void onError(Object data) {
            LogUtils.log("WLTest", "retry times:" + retryCount);
            LogUtils.log("WLTest", "download snap failed. uuid:" + uuid);
            updateMsgStatus(snapType, 2, uuid, msgrid);
            SnapManager.getInstance().updateDownTaskState(uuid, 2);
            HandlerRegistry.getInstance().ratingHandler.post(new SnapDownNotify(snapType, msgrid, uuid, 2));
            if (callback != null) {
                ThreadUtils.postOnMain(new ErrorTask(this));
            }
        }
    }

    public String buildFileUrl(int type, String jid, String filename, boolean isPrivated) {
        String url = "file://";
        url += FileUtils.getFilePath(type, jid) + filename;
        return url;
    }

    /**
     * Restarts every persisted download task not in state 2. The download target is the group id
     * as a string for type 1 and the peer jid for type 0, both looked up through the task's
     * message uuid. Tasks whose message no longer exists, or whose type is neither 0 nor 1, are
     * skipped. A null callback means no main-thread task is posted when a retry finishes.
     */
    public void retryDownloadTasks() {
        List<SnapDownTask> tasks = SnapDownTaskDAO.queryAllTask();
        if (tasks != null) {
            SnapDownTask item;
            for (int i = 0; i < tasks.size(); i++) {
                item = tasks.get(i);
                if (item._state != 2) {
                    if (item.type == 1) {
                        QdGroupMsg msg = QdGroupMsgDAO.queryByUUID(item.uuid);
                        if (msg != null) {
                            downloadSnap(item.type, String.valueOf(msg.gid), item.uuid, item.msgrid, item.filename, item.privacy == 1, null);
                        }
                    } else if (item.type == 0) {
                        QdOneMsg msg = QdOneMsgDAO.queryByUUID(item.uuid);
                        if (msg != null) {
                            downloadSnap(item.type, msg.jid, item.uuid, item.msgrid, item.filename, item.privacy == 1, null);
                        }
                    }
                }
            }
        }
    }

    /**
     * Order matters here. The task is registered with state 1 and the message and notify status
     * set to 7 before the download starts, so a fast success or failure, which writes 8 or 2, is
     * not overwritten by the 7.
     */
    public void downloadSnap(int snapType, String target, String uuid, long msgrid, String filename, boolean isPrivate, ResponseCallback callback) {
        SnapDownTask task = new SnapDownTask();
        task.type = snapType;
        task.uuid = uuid;
        task.msgrid = msgrid;
        task.privacy = isPrivate ? 1 : 0;
        task.filename = filename;
        task._state = 1;
        SnapManager.getInstance().addDownTask(task);
        SnapDownCallback downCallback = new SnapDownCallback(snapType, target, filename, isPrivate, uuid, msgrid, callback);
        updateMsgStatus(snapType, 7, uuid, msgrid);
        HandlerRegistry.getInstance().ratingHandler.post(new SnapDownNotify(snapType, msgrid, uuid, 7));
        startDownload(snapType, target, filename, isPrivate, downCallback);
    }

    /**
     * Private snaps download from "message" and need a filename. With an empty name no download is
     * started and neither callback method runs, so the status 7 set in downloadSnap stays. Public
     * snaps download from "moment".
     */
    private void startDownload(int snapType, String target, String filename, boolean isPrivate, SnapDownCallback downCallback) {
        if (isPrivate) {
            if (!TextUtils.isEmpty(filename)) {
                FileManager.getInstance().downloadFile(snapType, target, filename, "message", downCallback, null);
            }
        } else {
            FileManager.getInstance().downloadMomentPic(snapType, target, filename, "moment", downCallback, null);
        }
    }

    /**
     * Type 1 maps to the user's video directory; types 0 and 2 both map to the image directory.
     */
    private String getSnapLocalPath(byte type) {
        return type == 1 ? FileUtils.getVideoDir(UserSession.getCurrentUser().jid) : FileUtils.getImageDir(UserSession.getCurrentUser().jid);
    }

    /**
     * Drives the step chain for one snapshot and owns the end of the send. Each success below step
     * 6 moves to the next step on the same callback instance. Only the step-6 response closes the
     * send, and any error closes it at the step that failed.
     */
    private class SnapSendCallback implements ResponseCallback {

        private Snapshot snapshot;
        private ResponseCallback callback;

        public SnapSendCallback(Snapshot snapshot, ResponseCallback callback) {
            this.snapshot = snapshot;
            this.callback = callback;
        }

        @Override
        public void onResp(Object data) {
            Log.i(TAG, "onResp:" + snapshot.send_step);
            // Only this line advances send_step. For example, step 5 succeeding makes it 6, and
            // dispatch then calls onResp again, which lands in the completion branch.
            if (snapshot.send_step != 6) {
                snapshot.send_step++;
                dispatchSendStep(snapshot, this);
            } else {//完成
                // The snapshot is saved as no longer sending before the caller hears of success.
                // The caller receives the Snapshot object itself, not the true passed between
                // steps. The mailbox row created in startSending is then deleted for non-story
                // sends.
                snapshot.is_sending = false;
                SnapshotDAO.saveOrUpdate(snapshot);
                callback.onResp(snapshot);
                if (!snapshot.is_send_story) {
                    MailBoxDAO.deleteBySnapshotId(snapshot.rowid);
                }
                SoundPlayer.getInstance().playResource(R.raw.send_success);
                HandlerRegistry.getInstance().versionHandler.updateSnapshot(snapshot);
            }
        }

        @Override
        public void onError(Object data) {
            Log.i(TAG, "onError:" + snapshot.send_step);
            // send_step is left at the step that failed and saved with is_sending cleared. The
            // non-story mailbox entry is marked 2 before the error is forwarded to the caller.
            snapshot.is_sending = false;
            SnapshotDAO.saveOrUpdate(snapshot);
            if (!snapshot.is_send_story) {
                MailBoxDAO.updateSnapStatus(snapshot.rowid, 2);
            }
            callback.onError(data);
            HandlerRegistry.getInstance().versionHandler.updateSnapshot(snapshot);
        }
    }
}
