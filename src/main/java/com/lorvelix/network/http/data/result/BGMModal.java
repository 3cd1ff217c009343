/*
 * One background-music item as read from a reply, together with a local state field for caching
 * and playback. The no-argument constructor allows an empty instance, and the three-argument one
 * fills in only the id, name and resource.
 */
package com.lorvelix.network.http.data.result;

import com.google.gson.annotations.SerializedName;

public class BGMModal {
    @SerializedName("music_id")
    public String musicId;
    @SerializedName("name")
    public String name;
    @SerializedName("res")
    public String res;
    @SerializedName("jid")
    public String jid;
    @SerializedName("ctime")
    public String ctime;
    @SerializedName("type")
    public String type;
    /**
     * These are int flags, so each reads 0 when its key is absent from the reply.
     */
    @SerializedName("is_use")
    public int isUse;
    @SerializedName("is_collect")
    public int isCollect;

    @SerializedName("support_appver_android")
    public String support_appver_android;

    @SerializedName("support_appver_ios")
    public String support_appver_ios;

    @SerializedName("to_channels_ids")
    public String toChannelsIds;

    //缓存状态
    public int state;
    /**
     * These are the values for state. An int field defaults to 0, so a new or freshly parsed item
     * starts as STATE_PLAYABLE until state is set.
     */
    public static final int STATE_PLAYABLE = 0;//是否可播放
    public static final int STATE_DOWNLOADING = 1; //正在下载
    public static final int STATE_PLAYING = 2; //正在播放

    public BGMModal() {
    }

    /**
     * Only these three fields are set here; the other Strings stay null and the ints stay 0.
     */
    public BGMModal(String musicId, String name, String res) {
        this.musicId = musicId;
        this.name = name;
        this.res = res;
    }
}
