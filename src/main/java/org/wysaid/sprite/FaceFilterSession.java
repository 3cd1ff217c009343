package org.wysaid.sprite;

import org.wysaid.texture.TextureInfo;

/**
 * A sprite placed on a face: moved to a face point, turned with the face and scaled with it.
 */
public class FaceFilterSession extends AnimationSprite {

    protected FaceFilterSession(TextureInfo texture, boolean external) {
        super(texture, external);
    }

    public static FaceFilterSession create(TextureInfo texture, boolean external) {
        return initOrNull(new FaceFilterSession(texture, external));
    }
}
