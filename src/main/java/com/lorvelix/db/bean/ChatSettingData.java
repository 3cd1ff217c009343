/*
 * Per-chat settings bean whose fields map to database columns and, through matching SerializedName
 * keys, to JSON.
 */
package com.lorvelix.db.bean;

import com.lorvelix.common.db.annotate.EADBField;
import com.lorvelix.common.db.base.BaseBean;
import com.google.gson.annotations.SerializedName;

public class ChatSettingData extends BaseBean {

    public static final int TOP = 1;
    public static final int UN_TOP = 0;
   /**
    * receive_notify holds NOTIFY_YES (0), NOTIFY_NO (1) or NOTIFY_NO_NIGHT (2), and its default of
    * 0 is NOTIFY_YES.
    */
   public static final int NOTIFY_YES = 0;
    public static final int NOTIFY_NO = 1;
    public static final int NOTIFY_NO_NIGHT = 2;

    /**
     * The column names reuse the JSON keys. Columns.TOP is a column name, unlike the int TOP
     * above.
     */
    public static class Columns extends BaseBean.Columns {
        public static final String TOP = "top";
        public static final String RECEIVE_NOTIFY = "receive_notify";
    }

    @EADBField(type = EADBField.EADBFieldType.Integer)
    @SerializedName("top")
    public int top = UN_TOP;

    @EADBField(type = EADBField.EADBFieldType.Integer)
    @SerializedName("receive_notify")
    public int receive_notify;
}
