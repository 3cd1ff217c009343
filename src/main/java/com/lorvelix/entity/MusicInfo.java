package com.lorvelix.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A piece of music that can become a story's background: its title, artist, cover and local file.
 * It travels to the clip editor as a Parcelable extra.
 */
public class MusicInfo implements Parcelable {
    public static final Creator<MusicInfo> CREATOR = new Creator<MusicInfo>() {
        @Override
        public MusicInfo createFromParcel(Parcel in) {
            MusicInfo info = new MusicInfo();
            info.title = in.readString();
            info.artist = in.readString();
            info.path = in.readString();
            info.image_path = in.readString();
            return info;
        }

        @Override
        public MusicInfo[] newArray(int size) {
            return new MusicInfo[size];
        }
    };

    private String title;
    private String artist;
    private String path;
    private String image_path;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getImage_path() {
        return image_path;
    }

    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(title);
        out.writeString(artist);
        out.writeString(path);
        out.writeString(image_path);
    }
}
