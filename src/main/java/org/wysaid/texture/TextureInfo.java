package org.wysaid.texture;

/**
 * A texture with its size. owned marks one that its holder deletes on release.
 */
public class TextureInfo {

    public int textureID;
    public int width;
    public int height;
    public boolean owned;

    public TextureInfo(int textureID, int width, int height) {
        this(textureID, width, height, false);
    }

    public TextureInfo(int textureID, int width, int height, boolean owned) {
        this.textureID = textureID;
        this.width = width;
        this.height = height;
        this.owned = owned;
    }
}
