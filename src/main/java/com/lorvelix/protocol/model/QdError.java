/*
 * Holds an error id and groups the numeric codes that protocol errors and result codes are
 * compared against; the two nested classes only hold constants.
 */
package com.lorvelix.protocol.model;

public class QdError {
    /**
     * Integer rather than int, so an unset id prints as null in toString.
     */
    public Integer errorId;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // super.toString() here is Object's, so the output ends with the class name, an '@' and
        // the hash code in hex.
        sb.append("QdError[").append("errorId:").append(errorId).append("]")
                .append(super.toString());
        return sb.toString();
    }

    /**
     * Codes 1000 to 1018 are each used exactly once, though declared out of order, so a new
     * message error would take 1019. The grouped codes below start at -100, 2000, 3000 and 4000.
     */
    public static final class QdMessageError {
        public static final int ERROR_USER_LOCKED = 1012;
        public static final int ERROR_USER_NOT_EXIST = 1015;
        public static final int ERROR_USER_ABANDON = 1018;
        public static final int ERROR_REQUEST_PACKET_SEQ = 1001;
        public static final int ERROR_LOGIN_FAILED = 1002;
        public static final int ERROR_INVALID_SDK_VERSION = 1016;
        public static final int ERROR_SDK_VERSION_LOWER = 1000;
        public static final int ERROR_INVALID_SENDER = 1003;
        public static final int ERROR_HIGHER_FREQUENCY = 1004;
        public static final int ERROR_UNKNOWN = 1014;
        public static final int ERROR_INVALID_USER_PASSWD = 1005;
        public static final int ERROR_PACKET_TOO_MAX = 1006;
        public static final int ERROR_DB_EXCEPTION = 1007;
        public static final int ERROR_DB_TOO_BUSY = 1008;
        public static final int ERROR_SES_EXCEPTION = 1009;
        public static final int ERROR_SES_REFUSED = 1010;
        public static final int ERROR_SP_EXCEPTION = 1011;
        public static final int ERROR_INVALID_BODY_ID = 1013;
        public static final int ERROR_OTHER_DEVICE_LOGIN = 1017;
        //==============common qd-level error==============
        public static final int ERROR_COMMON_FAILED = -100;
        //==============DB error===========================
        public static final int ERROR_DB_INNER = 2000;
        //==============SES error==========================
        public static final int ERROR_SES_INNER = 2001;
        //==============SP error===========================
        public static final int ERROR_SP_INNER = 2002;
        public static final int ERROR_NO_FOUND_USER = 3000;
        public static final int ERROR_INVALID_MESSAGE_TYPE = 3001;
        public static final int ERROR_INVALID_SERVICE_ID = 3002;
        //==============GROUP error========================
        public static final int ERROR_GROUP_USER_KICKED = 4000;
    }

    /**
     * Separate namespace from QdMessageError. ERROR_UNKNOWN is 1014 there and 1 here, so callers
     * must qualify the class they mean. Zero and ten are the two OK values.
     */
    public static final class QD_RES_CODE {
        public static final int OK = 0;
        public static final int OK_DESTROYED = 10;
        public static final int ERROR_UNKNOWN = 1;
        public static final int ERROR_DB = 2;
        public static final int ERROR_NOT_FOUND = 3;
        public static final int ERROR_ILLEGAL = 4;
        public static final int ERROR_NOT_BUDDY = 5;
        public static final int ERROR_MEMBER = 6;
    }
}
