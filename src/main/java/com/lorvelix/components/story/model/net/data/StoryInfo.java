/*
 * Central story record. Gson fills the server fields, and a block of local fields tracks play,
 * download and cached path state. Helper methods read type, channel and count values, many of
 * which arrive as strings, and fall back to defaults when parsing fails. Identity for equals and
 * hashCode rests on storyId alone. As a Parcelable it carries only a subset of the server fields.
 * Transient fields such as the detail, story user info and play state are dropped by both Java
 * serialization and Gson.
 */
package com.lorvelix.components.story.model.net.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.lorvelix.components.common.network.data.ComponentUserInfo;
import com.lorvelix.db.bean.Snapshot;
import com.lorvelix.story.model.StoryItemContent;
import com.lorvelix.story.net.data.StoryNotifyMsg;
import com.lorvelix.utils.LogUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

public class StoryInfo implements Parcelable, StoryItemContent, Serializable {

    /**
     * Java-serialized stories stay readable only while this value is unchanged.
     */
    private static final long serialVersionUID = -7214327242147426591L;

    @SerializedName("story_id")
    public String storyId;
    @SerializedName("jid")
    public String jid;
    @SerializedName("res")
    public String res;
    /**
     * Likes arrive as an int, while comment and view counts arrive as strings.
     */
    @SerializedName("good_num")
    public int goodnum;
    @SerializedName("comment_num")
    public String commentnum;
    /**
     * hasDeleted parses this value.
     */
    @SerializedName("audit_stat")
    public String auditStat;
    @SerializedName("ctime")
    public String ctime;

    @SerializedName("thumbnail")
    public String thumbnail; // 封面URL
    /**
     * isVideo, isPhoto and isGif all test this value.
     */
    @SerializedName("type")
    public int type;//0图片  1视频
    @SerializedName("duration")
    public int duration; // 视频时长
    @SerializedName("ext_type")
    public String extType;//文件扩展类型（gif==动态图片）
    @SerializedName("splice_info")
    public SpliceInfo spliceInfo; //拼接信息
    @SerializedName("my_good_value")
    public int myGoodValue;
    @SerializedName("user_info")
    public ComponentUserInfo userInfo;
    @SerializedName("view_num")
    public String viewnum;
    @SerializedName("channels")
    public List<StoryChannel> channels;
    @SerializedName("is_collect")
    public int isCollect;
    @SerializedName("music_url")
    public String music_url;

    /**
     * Transient fields are skipped by Java serialization and also by Gson's default exclusion.
     */
    public transient StoryUserInfo mStoryUserInfo;
    public transient StoryDetail mDetail;
    // 废弃的字段
    @Deprecated
    public StoryYamlData yaml_data;

    // 本地字段
    public boolean isSnapShot;
    /**
     * These local fields have no SerializedName, so Gson still maps the non-transient ones by
     * field name. writeToParcel writes none of them.
     */
    public boolean isDeleted;
    public transient boolean isPrised;
    public transient boolean isPlaying;
    public transient boolean isDownloading;
    public transient int idx;
    /**
     * SimpleStoryInfo.valueOfStoryInfo copies this path into its localPath.
     */
    public String localResPath;
    public String proxyPath;
    public String localThumbPath;
    public int indexType;
    public StoryIntro intro1;
    public String title;
    public StoryNotifyMsg mMsg;
    public Snapshot snapshot;
    public long msg_id;
    public int curVideoProgress;

    /**
     * Only the value 1 counts as collected.
     */
    public boolean isCollected() {
        return isCollect == 1;
    }

    /**
     * Returns 0 when no splice info was sent.
     */
    public int getSpliceNum() {
        return spliceInfo != null ? spliceInfo.storyNum : 0;
    }

    public String getSpliceUrl() {
        return spliceInfo != null ? spliceInfo.url : null;
    }

    /**
     * A local deletion mark wins first. Otherwise auditStat is parsed: "-1" gives true, while "2",
     * null or "abc" all give false, because a failed parse leaves 0.
     */
    public boolean hasDeleted() {
        if (isDeleted) {
            return true;
        }
        // 审核状态为负数表示已删除，无法解析时按 0 处理
        int stat = 0;
        try {
            stat = Integer.parseInt(auditStat);
        } catch (Exception e) {
        }
        return stat < 0;
    }

    /**
     * Needs type 0 and extType exactly "gif". A story of type 1 with extType "gif" is a video, not
     * a gif.
     */
    public boolean isGif() {
        return type == 0 && !TextUtils.isEmpty(extType) && extType.equals("gif");
    }

    public boolean isVideo() {
        return type == 1;
    }

    /**
     * Type 0 minus gifs. A type other than 0 or 1 (for example 2) makes isPhoto, isGif and isVideo
     * all false.
     */
    public boolean isPhoto() {
        return type == 0 && !isGif();
    }

    @Deprecated
    public boolean isAd() {
        return yaml_data != null && "1".equals(yaml_data.is_ad);
    }

    /**
     * These yaml_data readers return false or null when yaml_data is null, and only the string "1"
     * counts as true.
     */
    public boolean isPlayAfterStory() {
        return yaml_data != null && "1".equals(yaml_data.isPlayAfterStory);
    }

    public String getHeadIcon() {
        return yaml_data != null ? yaml_data.head_icon : null;
    }

    public String getTipsText() {
        return yaml_data != null ? yaml_data.tips_text : null;
    }

    /**
     * Returns true at the first channel whose parsed type is 2 or 3. An unparsable type counts as
     * 0 and is passed over. This matches getPlayFilterType returning a nonzero value.
     */
    public boolean isPlayFilter() { //需要播放的动画滤镜
        if (channels != null && !channels.isEmpty()) {
            for (StoryChannel channel : channels) {
                int type = getChannelType(channel);
                if (type == 2) {
                    return true;
                } else {
                    if (type == 3) {
                        LogUtils.log("WTEST", "type == 3");
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns the first 2 or 3 in channel order, or 0 if there is none. For channels typed "1",
     * "3", "2" the result is 3.
     */
    public int getPlayFilterType() { //需要播放的动画滤镜
        if (channels != null && !channels.isEmpty()) {
            for (StoryChannel channel : channels) {
                int type = getChannelType(channel);
                if (type == 2 || type == 3) {
                    return type;
                }
            }
        }
        return 0;
    }

    /**
     * Scans the channels for a parsed channel type of 4; a null or empty list gives false.
     */
    public boolean isHasMusicChannel() {
        if (channels != null && !channels.isEmpty()) {
            for (StoryChannel channel : channels) {
                int type = getChannelType(channel);
                if (type == 4) {
                    LogUtils.log("WTEST", "type == 4");
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Any parse failure gives 0, including a null type. A null channel also gives 0, because its
     * NullPointerException is caught in the same block.
     */
    public int getChannelType(StoryChannel channel) {
        int type = 0;
        try {
            type = Integer.parseInt(channel.channelType);
        } catch (Exception e) {
        }
        return type;
    }

    /**
     * Finds the first channel whose raw type string is "2" or "3" and returns its parsed id. It
     * returns -1 when no channel matches or when that id is not a number; after a bad id, later
     * channels are not tried.
     */
    public int getPlayFilterId() { //需要播放的动画滤镜id
        if (channels != null && !channels.isEmpty()) {
            for (StoryChannel channel : channels) {
                if (!"2".equals(channel.channelType) && !"3".equals(channel.channelType)) {
                    continue;
                } else {
                    int channelId = -1;
                    try {
                        channelId = Integer.parseInt(channel.channelId);
                    } catch (Exception e) {
                    }
                    return channelId;
                }
            }
        }
        return -1;
    }

    /**
     * Returns 0 when viewnum is null or not a number.
     */
    public int getViewnum() {
        int view = 0;
        try {
            view = Integer.parseInt(viewnum);
        } catch (Exception e) {
        }
        return view;
    }

    /**
     * Splice count and URL, read through getSpliceNum and getSpliceUrl.
     */
    public static class SpliceInfo implements Serializable {
        @SerializedName("story_num")
        public int storyNum;
        @SerializedName("url")
        public String url;
    }

    /**
     * Only storyId is hashed, which keeps it consistent with equals; a null id gives 31.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + (storyId == null ? 0 : storyId.hashCode());
        return result;
    }

    /**
     * The exact-class check means a subclass instance never equals a plain StoryInfo.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        StoryInfo other = (StoryInfo) obj;
        if (storyId == null) {
            if (other.storyId != null) return false;
        } else if (!storyId.equals(other.storyId)) return false;
        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order must mirror the Parcel constructor field by field. Only these fourteen fields
     * survive a parcel trip, so duration, spliceInfo, isCollect, music_url and every local field
     * come back as defaults.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.storyId);
        dest.writeString(this.jid);
        dest.writeString(this.res);
        dest.writeInt(this.goodnum);
        dest.writeString(this.commentnum);
        dest.writeString(this.auditStat);
        dest.writeString(this.ctime);
        dest.writeString(this.thumbnail);
        dest.writeInt(this.type);
        dest.writeString(this.extType);
        dest.writeInt(this.myGoodValue);
        dest.writeParcelable(this.userInfo, flags);
        dest.writeString(this.viewnum);
        // Each channel uses StoryChannel's own parcel layout, so its isShow and url are lost as
        // well.
        dest.writeTypedList(this.channels);
    }

    public StoryInfo() {
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them.
     */
    protected StoryInfo(Parcel in) {
        this.storyId = in.readString();
        this.jid = in.readString();
        this.res = in.readString();
        this.goodnum = in.readInt();
        this.commentnum = in.readString();
        this.auditStat = in.readString();
        this.ctime = in.readString();
        this.thumbnail = in.readString();
        this.type = in.readInt();
        this.extType = in.readString();
        this.myGoodValue = in.readInt();
        this.userInfo = in.readParcelable(ComponentUserInfo.class.getClassLoader());
        this.viewnum = in.readString();
        // A list written as null comes back as null, not as an empty list.
        this.channels = in.createTypedArrayList(StoryChannel.CREATOR);
    }

    public static final Parcelable.Creator<StoryInfo> CREATOR = new Parcelable.Creator<StoryInfo>() {
        @Override
        public StoryInfo createFromParcel(Parcel source) {
            return new StoryInfo(source);
        }

        @Override
        public StoryInfo[] newArray(int size) {
            return new StoryInfo[size];
        }
    };
}
