package org.wysaid.library;

/**
 * The resources of the camera and effects code; their values are the app R's of the same type
 * and name.
 */
public final class R {

    public static final class drawable {
        public static final int facemask = com.lorvelix.campus.R.drawable.facemask;
        public static final int facemask2 = com.lorvelix.campus.R.drawable.facemask2;
        public static final int facemask3 = com.lorvelix.campus.R.drawable.facemask3;
        public static final int facemesh = com.lorvelix.campus.R.drawable.facemesh;
    }

    public static final class string {
        public static final int app_name = com.lorvelix.campus.R.string.app_name;
    }
}
