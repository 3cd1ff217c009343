/*
 * Carries what a page showing one image needs: self and comment flags, local thumbnail and
 * original file paths, message, album and avatar ids, mode values and the source it was opened
 * from. It is Parcelable so it can be passed between Android components; writeToParcel and CREATOR
 * move all nineteen fields in one fixed order, and the getters and setters only read and write
 * fields.
 */
package com.lorvelix.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class FinalPage implements Parcelable {
    public int isMySelf;
    public String jsonStr;//缩略图本地路径
    public int mailType; //邮件类型
    public long id;
    public int mode;
    public long msgRid;
    public String url;
    public int albumMode;
    public int readDestory;//是否阅后即焚,1是阅后即焚,-1否
    public int isComment;
    public String gid;
    public String jid;
    public String jsonStr1;//原始文件
    public String thumbUrl;
    /**
     * 0-1、1:公众号 2、麦信隐私相册 3、麦信头像封面 4、麦信聊天背景 5、麦信logo
     */
    public int from;
    /**
     * isThum and isPrivate have package access, unlike the other fields, so code outside this
     * package reaches them only through their getters and setters.
     */
    public int avatatId; int isThum; int isPrivate;

    /**
     * Values for from; a new instance has from 0, which matches none of these constants.
     */
    public static final int FROM_PUB_ALBUM = 1;
    public static final int FROM_PRI_ALBUM = 2;
    public static final int FROM_AVATAR = 3;
    public static final int FROM_CHATBG = 4;
    public static final int FROM_LOGO = 5;
    public int enableComment;

    /**
     * The accessors below neither validate nor convert values.
     */
    public int getEnableComment() {
        return enableComment;
    }

    public void setEnableComment(int enableComment) {
        this.enableComment = enableComment;
    }

    public int getAvatatId() {
        return avatatId;
    }

    public void setAvatatId(int avatatId) {
        this.avatatId = avatatId;
    }

    public String getJid() {
        return jid;
    }
    public int getIsThum() {
        return isThum;
    }

    public void setIsThum(int isThum) {
        this.isThum = isThum;
    }

    public int getIsPrivate() {
        return isPrivate;
    }

    public void setIsPrivate(int isPrivate) {
        this.isPrivate = isPrivate;
    }
    public String getGid() {
        return gid;
    }

    public int getFrom() {
        return from;
    }

    public int getIsComment() {
        return isComment;
    }

    public void setIsComment(int isComment) {
        this.isComment = isComment;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }
    ///        0      1       2  3  4       5          6
    ///自动分享;封面设置;阅后即焚;无;转发到微信;转发到朋友圈;转发到麦信隐私相册
    public int getAlbumMode() {
        return albumMode;
    }

    public int getReadDestory() {
        return readDestory;
    }

    public void setReadDestory(int readDestory) {
        this.readDestory = readDestory;
    }

    public void setAlbumMode(int albumMode) {
        this.albumMode = albumMode;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getJsonStr() {
        return jsonStr;
    }

    public void setJsonStr(String jsonStr) {
        this.jsonStr = jsonStr;
    }

    public int getMailType() {
        return mailType;
    }

    public void setMailType(int mailType) {
        this.mailType = mailType;
    }

    public long getMsgRid() {
        return msgRid;
    }

    public void setMsgRid(long msgRid) {
        this.msgRid = msgRid;
    }

    public int getIsMySelf() {
        return isMySelf;
    }

    public void setIsMySelf(int isMySelf) {
        this.isMySelf = isMySelf;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getJsonStr1() {
        return jsonStr1;
    }

    public void setJsonStr1(String jsonStr1) {
        this.jsonStr1 = jsonStr1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(isMySelf);
        // A null jsonStr is replaced by the empty string on this object itself, so after writing,
        // and after a round trip, it is never null; the other strings are written as they are and
        // null reads back as null.
        if (jsonStr == null) {
            jsonStr = "";
        }
        out.writeString(jsonStr);
        out.writeInt(mailType);
        out.writeInt(mode);
        out.writeLong(msgRid);
        out.writeString(url);
        out.writeInt(albumMode);
        out.writeLong(id);
        out.writeInt(readDestory);
        out.writeString(jid);
        out.writeString(gid);
        out.writeString(jsonStr1);
        out.writeString(thumbUrl);
        out.writeInt(isComment);
        out.writeInt(from);
        out.writeInt(isThum);
        out.writeInt(isPrivate);
        out.writeInt(avatatId);
        out.writeInt(enableComment);
    }

    /**
     * Rebuilds a FinalPage through the no-arg constructor, then fills fields in writeToParcel's
     * order.
     */
    public static final Creator<FinalPage> CREATOR = new Creator<FinalPage>() {
        @Override
        public FinalPage createFromParcel(Parcel source) {
            FinalPage finalPage = new FinalPage();
            // Each read must match its write: readInt for ints, readLong for msgRid and id,
            // readString for strings.
            finalPage.isMySelf = source.readInt();
            finalPage.jsonStr = source.readString();
            finalPage.mailType = source.readInt();
            finalPage.mode = source.readInt();
            finalPage.msgRid = source.readLong();
            finalPage.url = source.readString();
            finalPage.albumMode = source.readInt();
            finalPage.id = source.readLong();
            finalPage.readDestory = source.readInt();
            finalPage.jid = source.readString();
            finalPage.gid = source.readString();
            finalPage.jsonStr1 = source.readString();
            finalPage.thumbUrl = source.readString();
            finalPage.isComment = source.readInt();
            finalPage.from = source.readInt();
            finalPage.isThum = source.readInt();
            finalPage.isPrivate = source.readInt();
            finalPage.avatatId = source.readInt();
            finalPage.enableComment = source.readInt();
            return finalPage;
        }

        @Override
        public FinalPage[] newArray(int size) {
            return new FinalPage[size];
        }
    };
    
}
