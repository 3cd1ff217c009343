/*
 * Integer codes for message types, in three kinds: small or five-digit codes for one-to-one (P2P),
 * group and component messages; nested classes that hold a parent type (10013, 20014, 10012) with
 * its subtype codes; and flat codes that join the two. A flat code is the parent type's digits
 * followed by the subtype's digits. For example, MSG_P2P_GIF 1001318 is 10013 followed by subtype
 * 18, and MSG_GROUP_GIF 200141019 is 20014 followed by 1019. Some names appear both flat and
 * nested with different values, so the qualified name decides which value is used.
 */
package com.lorvelix.protocol.base;

public class MsgType {
    /**
     * Sits just below the P2P codes, which run from 10001 to 10011.
     */
    public static final int MSG_UNKNOWN = 10000;
    public static final int MSG_P2P_TEXT = 10001;//private text message
    public static final int MSG_P2P_IMAGE = 10002;
    public static final int MSG_P2P_AUDIO = 10003;
    public static final int MSG_P2P_VIDEO = 10004;
    public static final int MSG_P2P_URL = 10005;
    public static final int MSG_P2P_QR_CODE = 10006;
    public static final int MSG_P2P_BUDDY_REQUEST = 10007;
    public static final int MSG_P2P_BUDDY_APPROVE = 10008;
    public static final int MSG_P2P_GROUP_ADD = 10009;
    public static final int MSG_P2P_GROUP_DELETE = 10010;

    /**
     * These small codes (10–17, plus 20 below) fall in the same range as the 10013 subtypes but do
     * not collide with them, because the subtypes use 18, 21–33, 35 and 37–41.
     */
    public static final int MSG_P2P_BUDDY_AVATAR = 10;
    public static final int MSG_P2P_2D_FRIENDS = 11;
    public static final int MSG_P2P_UGC = 12;
    public static final int MSG_P2P_EXPRESSTION = 13;
    public static final int MSG_LIVE_STATE = 10011;
    public static final int MSG_P2P_STRANGER_LIMIT = 14;

    public static final int MSG_P2P_TRUTH = 15;
    public static final int MSG_P2P_FATE_TEST = 16;
    public static final int MSG_P2P_FUNNY = 17;

    /**
     * Flat forms of the MessageType_10013 subtypes: 1001321, for example, is 10013 followed by
     * MSG_P2P_SNAPSHOT_IMAGE = 21.
     */
    public static final int MSG_P2P_GIF = 1001318;
    public static final int MSG_P2P_SNAPSHOT_IMAGE = 1001321;
    public static final int MSG_P2P_SNAPSHOT_VIDEO = 1001322;
    public static final int MSG_P2P_BUDDY_STATUS = 1001323;
    public static final int MSG_P2P_SNAPSHOT_IMAGE_CAPTURE = 1001324;
    public static final int MSG_P2P_SNAPSHOT_VIDEO_CAPTURE = 1001325;
    public static final int MSG_P2P_BACKGROUND_REFRESH = 1001326;
    public static final int MSG_P2P_SNAPSHOT_GIF = 1001327;
    public static final int MSG_P2P_SNAPSHOT_GIF_CAPTURE = 1001328;
    public static final int MSG_P2P_STORY = 1001329;
    public static final int MSG_P2P_AWAKE = 1001330;
    /**
     * Not part of the 10013 block; 20 is not used by any 10013 subtype.
     */
    public static final int MSG_P2P_INVITATION = 20;
    public static final int MASS_SNAPSHORT_IMAGE = 1001331;
    public static final int MASS_SNAPSHORT_VIDEO = 1001332;
    public static final int MASS_SNAPSHORT_GIF = 1001333;

    /**
     * Neither of these two values has a matching nested parent class in this file.
     */
    public static final int MSG_COMPONENTS_STATE = 2002;
    public static final int MSG_COMPONENTS_DRIFT_DIRECT = 1002001;
    /**
     * 1001335 through 1001341 pair with 10013 subtypes 35 and 37–41; 1001336 has no subtype entry
     * in MessageType_10013.
     */
    public static final int MSG_COMPONENTS_STORY_DELETE = 1001335;
    public static final int MSG_FANS_REQUEST = 1001336;
    public static final int MSG_COMPONENTS_STORY_SPLICE = 1001337;
    public static final int MSG_COMPONENTS_STORY_COMMENT = 1001338;
    public static final int MSG_COMPONENTS_STORY_PRISE = 1001339;
    public static final int MSG_COMPONENTS_STORY_NEW_STORY = 1001340;

    public static final int MSG_IS_CANCELED_OR_BLACKED = 1001341;

    /**
     * Flat forms of MessageType_10012: 10012 followed by 2003 and by 2004.
     */
    public static final int MSG_RECEIPT = 100122003;
    public static final int MSG_IS_BLACKLIST = 100122004;

    public static int MSG_COMPONENTS_PHOTO_PRISE = 1004001;
    public static int MSG_COMPONENTS_H5_NEW_MSG = 1006001;

    public static final int MSG_GROUP_ILLEGAL_JID = 1100001;  //非法jid消息

    /**
     * Group codes run from 20001 to 20013, in parallel with the P2P codes that start at 10001;
     * 20014 is used below as a parent type.
     */
    public static final int MSG_GROUP_TEXT = 20001;  //群组文本
    public static final int MSG_GROUP_IMAGE = 20002;
    public static final int MSG_GROUP_AUDIO = 20003;
    public static final int MSG_GROUP_VIDEO = 20004;
    public static final int MSG_GROUP_URL = 20005;
    public static final int MSG_GROUP_MEMBER_ADD = 20006;
    public static final int MSG_GROUP_MEMBER_DELETE = 20007;
    public static final int MSG_GROUP_MEMBER_QUIT = 20008;
    public static final int MSG_GROUP_RENAME = 20009;  //功能群改名
    public static final int MSG_GROUP_MEMBER_RENAME = 20010;  //功能群内用户改名
    public static final int MSG_GROUP_QR_CODE = 20011;
    public static final int MSG_GROUP_MEMBER_JOIN = 20012;
    //功能群二维码开关
    public static final int MSG_GROUP_QR_CODE_SWITCH = 20013;

    /**
     * These four-digit group codes (1009–1030) share a range with the MessageType_20014 subtypes
     * (1019–1031) without matching any of them.
     */
    public static final int MSG_GROUP_BLACKOUT_PROPOSE = 1009;
    public static final int MSG_GROUP_BLACKOUT_ACCEPT = 1010;
    public static final int MSG_GROUP_BLACKOUT_END = 1011;
    public static final int MSG_GROUP_UGC = 1014;
    public static final int MSG_GROUP_EXPRESSION = 1015;
    public static final int MSG_GROUP_TRUTH = 1016;
    public static final int MSG_GROUP_FATE_TEST = 1017;
    public static final int MSG_GROUP_FUNNY = 1018;
    public static final int MSG_GROUP_BG_CHANGE = 1025;
    public static final int MSG_GROUP_SNAPSHOT_IMAGE_CAPTURE = 1026;
    public static final int MSG_GROUP_SNAPSHOT_VIDEO_CAPTURE = 1027;
    public static final int MSG_GROUP_SNAPSHOT_GIF_CAPTURE = 1030;
    /**
     * Flat forms of the MessageType_20014 subtypes; 200141023, for example, is 20014 followed by
     * 1023.
     */
    public static final int MSG_GROUP_GIF = 200141019;
    public static final int MSG_GROUP_SNAPSHOT_IMAGE = 200141023;
    public static final int MSG_GROUP_SNAPSHOT_VIDEO = 200141024;
    public static final int MSG_GROUP_BACKGROUND_REFRESH = 200141028;
    public static final int MSG_GROUP_SNAPSHOT_GIF = 200141029;
    public static final int MSG_GROUP_STORY = 200141031;

    /**
     * Parent type whose subtypes, appended to 20014, give the flat MSG_GROUP_* codes above.
     */
    public static final class MessageType_20014 {
        public static final int MESSAGE_TYPE_20014 = 20014;

        public static final class MessageSubType {
            public static final int MSG_GROUP_GIF = 1019;
            public static final int MSG_GROUP_SNAPSHOT_IMAGE = 1023;
            public static final int MSG_GROUP_SNAPSHOT_VIDEO = 1024;

            public static final int MSG_GROUP_BACKGROUND_REFRESH = 1028;
            public static final int MSG_GROUP_SNAPSHOT_GIF = 1029;
            public static final int MSG_GROUP_STORY = 1031;
        }
    }

    /**
     * Parent type for P2P subtypes. MessageType_10013.MessageSubType.MSG_P2P_GIF is 18, while the
     * flat MsgType.MSG_P2P_GIF is 1001318.
     */
    public static final class MessageType_10013 {
        public static final int MESSAGE_TYPE_10013 = 10013;

        public static final class MessageSubType {

            public static final int MSG_P2P_GIF = 18;
            public static final int MSG_P2P_SNAPSHOT_IMAGE = 21;
            public static final int MSG_P2P_SNAPSHOT_VIDEO = 22;
            public static final int MSG_P2P_BUDDY_STATUS = 23;
            public static final int MSG_P2P_SNAPSHOT_IMAGE_CAPTURE = 24;
            public static final int MSG_P2P_SNAPSHOT_VIDEO_CAPTURE = 25;
            public static final int MSG_P2P_BACKGROUND_REFRESH = 26;
            public static final int MSG_P2P_SNAPSHOT_GIF = 27;
            public static final int MSG_P2P_SNAPSHOT_GIF_CAPTURE = 28;
            public static final int MSG_P2P_STORY = 29;
            public static final int MSG_P2P_AWAKE = 30;

            public static final int MASS_SNAPSHORT_IMAGE = 31;
            public static final int MASS_SNAPSHORT_VIDEO = 32;
            public static final int MASS_SNAPSHORT_GIF = 33;


            public static final int MSG_COMPONENTS_STORY_SPLICE = 37;
            public static final int MSG_COMPONENTS_STORY_COMMENT = 38;
            public static final int MSG_COMPONENTS_STORY_PRISE = 39;
            public static final int MSG_COMPONENTS_STORY_NEW_STORY = 40;
            public static final int MSG_COMPONENTS_STORY_DELETE = 35;

            public static final int MSG_IS_CANCELED_OR_BLACKED = 41;
        }
    }

    /**
     * Parent type for the receipt and blacklist subtypes, which appear flat as 100122003 and
     * 100122004.
     */
    public static final class MessageType_10012 {
        public static final int MESSAGE_TYPE_10012 = 10012;

        public static final class MessageSubType {

            public static final int MSG_RECEIPT = 2003;
            public static final int MSG_IS_BLACKLIST = 2004;
        }
    }

}
