/*
 * Channel record shared by the story responses. Gson fills it from JSON, it passes between Android
 * components as a Parcelable, and it converts to and from a JSON string. Identity rests on
 * channelId alone, so two channels with the same id are equal and hash alike even when their
 * titles or counts differ. The parcel carries nine string fields in a fixed order; isShow and url
 * are not written to it.
 */
package com.lorvelix.components.story.model.net.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;

/**
 * 频道
 */
public class StoryChannel implements Parcelable, Serializable {

	/**
	 * Java serialization of stored channels stays compatible only while this value is unchanged.
	 */
	private static final long serialVersionUID = 3379647855500551208L;

	@SerializedName("channel_id")
	public String channelId;
	@SerializedName("channel_type")
	public String channelType;
	@SerializedName("title")
	public String title;
	@SerializedName("intro")
	public String intro;
	@SerializedName("is_show")
	public int isShow;
	@SerializedName("url")
	public String url;

	@SerializedName("channel_icon")
	public String channelIcon;
	@SerializedName("channel_pic")
	public String channelPic;

	/**
	 * All three counts arrive as strings, not numbers.
	 */
	@SerializedName("storynum")
	public String storynum;
	@SerializedName("goodnum")
	public String goodnum;
	@SerializedName("viewnum")
	public String viewnum;

	// channel_type类型

	//默认频道
	public static final String TYPE_NORMAL = "0";
	//学校
	public static final String TYPE_SCHOOL = "1";
	//院系
	public static final String TYPE_DEPT = "2";
	//滤镜
	public static final String TYPE_FILTER = "3";
	//拼接
	public static final String TYPE_SPLICE = "4";
	// 背景音乐
	public static final String TYPE_BGM = "5";

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The write order must match the Parcel constructor exactly: id, type, title, intro, the three
	 * counts, then picture before icon. Reordering only one side would shift every later field.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.channelId);
		dest.writeString(this.channelType);
		dest.writeString(this.title);
		dest.writeString(this.intro);
		dest.writeString(this.storynum);
		dest.writeString(this.goodnum);
		dest.writeString(this.viewnum);
		dest.writeString(this.channelPic);
		dest.writeString(this.channelIcon);
	}

	public StoryChannel() {
	}

	/**
	 * Reads the same nine strings in the order writeToParcel wrote them, so unwritten fields such
	 * as isShow and url come back as defaults.
	 */
	protected StoryChannel(Parcel in) {
		this.channelId = in.readString();
		this.channelType = in.readString();
		this.title = in.readString();
		this.intro = in.readString();
		this.storynum = in.readString();
		this.goodnum = in.readString();
		this.viewnum = in.readString();
		this.channelPic = in.readString();
		this.channelIcon = in.readString();
	}

	public static final Creator<StoryChannel> CREATOR = new Creator<StoryChannel>() {
		@Override
		public StoryChannel createFromParcel(Parcel source) {
			return new StoryChannel(source);
		}

		@Override
		public StoryChannel[] newArray(int size) {
			return new StoryChannel[size];
		}
	};

	/**
	 * Each call builds a new default Gson, and the JSON uses the SerializedName keys such as
	 * channel_id.
	 */
	public static String toGson(StoryChannel channelInfo) {
		Gson gson = new Gson();
		return gson.toJson(channelInfo);
	}

	/**
	 * Any exception from Gson is swallowed and the method returns null, so callers must check for
	 * null.
	 */
	public static StoryChannel fromGson(String gsonString) {
		StoryChannel channelInfo = null;
		try {
			Gson gson = new Gson();
			Type type = new TypeToken<StoryChannel>() {
			}.getType();
			channelInfo = gson.fromJson(gsonString, type);
		} catch (Exception e) {
		}
		return channelInfo;
	}

	/**
	 * Hashes only channelId, which keeps it consistent with equals. A null id gives 31 * 1 + 0 =
	 * 31.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((channelId == null) ? 0 : channelId.hashCode());
		return result;
	}

	/**
	 * Two objects are equal only when both are exactly StoryChannel (not a subclass) and their
	 * channelIds are equal or both null.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		StoryChannel other = (StoryChannel) obj;
		if (channelId == null) {
			if (other.channelId != null)
				return false;
		} else if (!channelId.equals(other.channelId))
			return false;
		return true;
	}
}
