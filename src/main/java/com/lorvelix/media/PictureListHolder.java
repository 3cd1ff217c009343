package com.lorvelix.media;

/**
 * Holds the picture paths of the draft being reopened, for the screen that edits it.
 */
public class PictureListHolder {

    private static final PictureListHolder instance = new PictureListHolder();

    private String[] paths;

    public static PictureListHolder getInstance() {
        return instance;
    }

    public void setPaths(String[] paths) {
        this.paths = paths;
    }
}
