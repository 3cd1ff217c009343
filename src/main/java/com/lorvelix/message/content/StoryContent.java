/*
 * Carries a shared story: its remote resource and thumbnail, a type code, an id, a time, a channel
 * list and the author's jid, name, gender and avatar. It also holds local thumbnail and resource
 * paths. toContent stores every field, the local ones included. toDeliverData sends all but the
 * local ones as a JSON header and attaches the local thumbnail file through buildPacket. Every
 * field is a string, and the channel list is held as a serialized JSON array.
 */
package com.lorvelix.message.content;

import com.lorvelix.components.story.model.net.data.StoryChannel;
import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.mail.MailMessageFactory;
import com.lorvelix.utils.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoryContent implements MessageContent {
    public String url;
    public String thumb;
    public String type;
    public String storyId;
    public String time;
    public String channel;
    public String jid;
    public String nickname;
    public String gender;
    public String avatar;
    /**
     * localThumb and localRes are stored locally but never sent as fields. Only the file at
     * localThumb travels, as the attachment.
     */
    public String localThumb;
    public String localRes;

    public StoryContent() {
    }

    /**
     * A null object leaves every field null, including localThumb, even though localThumb is
     * passed in separately.
     */
    public StoryContent(String localThumb, JSONObject object) {
        if (object != null) {
            url = object.optString("url");
            thumb = object.optString("thumb");
            type = object.optString("type");
            storyId = object.optString("storyid");
            time = object.optString("time");
            channel = object.optString("channel");
            jid = object.optString("jid");
            nickname = object.optString("nickname");
            gender = object.optString("gender");
            avatar = object.optString("avatar");
            this.localThumb = localThumb;
        }
    }

    /**
     * Maps the story to a string type code: a GIF gives "3". Otherwise storyInfo.type 1 gives "2",
     * and any other value gives "1"; for example, type 0 gives "1". storyInfo.userInfo must be
     * non-null, because it is read without a check.
     */
    public StoryContent(StoryInfo storyInfo, String localThumb) {
        this.url = storyInfo.res;
        this.thumb = storyInfo.thumbnail;
        if (storyInfo.isGif()) {
            this.type = "3";
        } else {
            this.type = storyInfo.type==1?"2":"1";
        }
        storyId = storyInfo.storyId;
        time = storyInfo.ctime;
        jid = storyInfo.userInfo.jid;
        nickname = storyInfo.userInfo.name;
        gender = storyInfo.userInfo.gender;
        avatar = storyInfo.userInfo.avatar;
        localRes = storyInfo.localResPath;
        this.localThumb = localThumb;
        // Each channel becomes an object with id, title, intro, coverURL, iconURL and
        // channel_type. The whole array is kept as a string, so one channel gives a one-element
        // array string. channel stays null when the story has no channel list.
        if (storyInfo.channels != null) {
            JSONArray array = new JSONArray();
            for (int i = 0; i < storyInfo.channels.size(); i++) {
                StoryChannel channel = storyInfo.channels.get(i);
                JSONObject object = new JSONObject();
                try {
                    object.put("id", channel.channelId);
                    object.put("title", channel.title);
                    object.put("intro", channel.intro);
                    object.put("coverURL", channel.channelPic);
                    object.put("iconURL", channel.channelIcon);
                    object.put("channel_type", channel.channelType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                array.put(object);
            }
            this.channel = array.toString();
        }
    }

    /**
     * Reads the stored form, including the camel-case local keys. Returns an empty instance
     * instead of null when data is not a JSON object.
     */
    public static StoryContent parse(String data) {
        StoryContent storyContent = new StoryContent();
        JSONObject object = JsonUtils.parseObject(data);
        if (object != null) {
            storyContent.url = object.optString("url");
            storyContent.thumb = object.optString("thumb");
            storyContent.type = object.optString("type");
            storyContent.storyId = object.optString("storyid");
            storyContent.time = object.optString("time");
            storyContent.channel = object.optString("channel");
            storyContent.jid = object.optString("jid");
            storyContent.nickname = object.optString("nickname");
            storyContent.gender = object.optString("gender");
            storyContent.avatar = object.optString("avatar");
            storyContent.localThumb = object.optString("localThumb");
            storyContent.localRes = object.optString("localRes");
        }
        return storyContent;
    }

    @Override
    public String toContent() {
        JSONObject object = new JSONObject();
        try {
            object.put("url", url);
            object.put("thumb", thumb);
            object.put("type", type);
            object.put("storyid", storyId);
            object.put("time", time);
            // channel is put as a string, so it is nested as escaped JSON text rather than as an
            // array.
            object.put("channel", channel);
            object.put("jid", jid);
            object.put("nickname", nickname);
            object.put("gender", gender);
            object.put("avatar", avatar);
            object.put("localThumb", localThumb);
            object.put("localRes", localRes);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    public byte[] toDeliverData() {
        JSONObject object = new JSONObject();
        try {
            object.put("url", url);
            object.put("thumb", thumb);
            object.put("type", type);
            object.put("storyid", storyId);
            object.put("time", time);
            object.put("channel", channel);
            object.put("jid", jid);
            object.put("nickname", nickname);
            object.put("gender", gender);
            object.put("avatar", avatar);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only the thumbnail file is packed; the resource itself travels only as its url in the
        // header.
        return MailMessageFactory.buildPacket(object, localThumb);
    }
}
