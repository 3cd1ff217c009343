/*
 * Keeps a record per required jid, with is_friend and is_first integer flags starting at 0 and two
 * long times, happy_time and end_time. first_time is initialised when an instance is constructed,
 * and the extra text fields start with preset values.
 */
package com.lorvelix.db.bean;

import com.lorvelix.common.db.annotate.EADBField;
import com.lorvelix.common.db.base.BaseBean;

public class SeduceInfo extends BaseBean {

    @EADBField(mode = EADBField.EADBFieldMode.NotNull, type = EADBField.EADBFieldType.Text)
    public String jid;

    @EADBField(type = EADBField.EADBFieldType.Integer)
    public int is_friend = 0;

    @EADBField(type = EADBField.EADBFieldType.Integer)
    public int is_first = 0;

    @EADBField(type = EADBField.EADBFieldType.Integer)
    public long happy_time;

    @EADBField(type = EADBField.EADBFieldType.Integer)
    public long end_time;

    /**
     * Holds the construction time in epoch milliseconds until something overwrites it.
     */
    @EADBField(type = EADBField.EADBFieldType.Integer)
    public long first_time = System.currentTimeMillis();

    /**
     * The three extras start as "n", "n" and "0", never null.
     */
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String extra_1 = "n";//扩展字段1

    @EADBField(type = EADBField.EADBFieldType.Text)
    public String extra_2 = "n";//扩展字段2

    @EADBField(type = EADBField.EADBFieldType.Text)
    public String extra_3 = "0";//扩展字段3

}
