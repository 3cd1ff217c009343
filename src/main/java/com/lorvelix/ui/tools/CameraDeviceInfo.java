/*
 * Lazily created singleton that reads a persisted bit set from NetworkConfig once and unpacks bits
 * 0 to 2 into three booleans. markFeatureThree sets bit 2 and writes the whole set back.
 */
package com.lorvelix.ui.tools;

import com.lorvelix.common.prefs.NetworkConfig;

public class CameraDeviceInfo {

    public class CameraFlags {
        public int bits;
        public boolean featureOne;
        public boolean featureTwo;
        public boolean featureThree;
    }

    private CameraFlags flags;

    /**
     * volatile is needed for the double-checked locking in getInstance, so other threads never see
     * a partly built instance.
     */
    private static volatile CameraDeviceInfo instance;

    private CameraDeviceInfo() {
        flags = new CameraFlags();
        // The byte cast keeps only the low 8 bits, sign-extended; a stored 0x105 becomes 5, which
        // sets featureOne and featureThree.
        flags.bits = (byte) NetworkConfig.getInstance().getInt("camera_device_info" , 0);
        flags.featureOne = (flags.bits & 0x01) == 0x01;
        flags.featureTwo = (flags.bits & 0x02) == 0x02;
        flags.featureThree = (flags.bits & 0x04) == 0x04;
    }

    public static CameraDeviceInfo getInstance() {
        if (instance == null) {
            synchronized (CameraDeviceInfo.class) {
                if (instance == null) {
                    instance = new CameraDeviceInfo();
                }
            }
        }
        return instance;
    }

    public boolean isFeatureOne() {
        return flags.featureOne;
    }

    public boolean isFeatureThree() {
        return flags.featureThree;
    }

    public void markFeatureThree() {
        flags.featureThree = true;
        flags.bits |= 0x04;
        NetworkConfig.getInstance().setInt("camera_device_info", flags.bits);
    }
}
