package org.wysaid.sprite;

import org.wysaid.texture.TextureInfo;

/**
 * A sprite placed on an eye.
 */
public class EyeFilterSession extends AnimationSprite {

    protected EyeFilterSession(TextureInfo texture, boolean external) {
        super(texture, external);
    }

    public static EyeFilterSession create(TextureInfo texture, boolean external) {
        return initOrNull(new EyeFilterSession(texture, external));
    }
}
