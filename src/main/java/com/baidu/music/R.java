package com.baidu.music;

/**
 * The music SDK's library R: each field has the value of the app R's field of the same type and name.
 */
public final class R {
    public static final class id {
        public static final int img_tag = com.lorvelix.campus.R.id.img_tag;
    }
}
