package org.wysaid.sprite;

import org.wysaid.texture.TextureInfo;

/**
 * A sprite of one texture, which it deletes on release.
 */
public class TextureFilterSession extends AnimationSprite {

    protected TextureFilterSession(TextureInfo texture, boolean external) {
        super(texture, external);
    }

    public static TextureFilterSession create(int textureId, int width, int height, boolean external) {
        return initOrNull(new TextureFilterSession(new TextureInfo(textureId, width, height, true), external));
    }
}
