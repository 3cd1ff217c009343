package com.lorvelix.entity;

import java.io.Serializable;

/**
 * A piece of music that can become a story's background: its title, artist, cover and local file.
 */
public class MusicInfo implements Serializable {
    private static final long serialVersionUID = 1L;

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
}
