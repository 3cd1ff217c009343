/*
 * Holds a uuid, a long mrid, an integer type, a long start_time and an integer keep_time.
 */
package com.lorvelix.db.bean;

import com.lorvelix.common.db.annotate.EADBField;
import com.lorvelix.common.db.base.BaseBean;

public class SnapRecord extends BaseBean {

    @EADBField(type = EADBField.EADBFieldType.Text)
    public String uuid;

    /**
     * Unlike the other fields, this annotation names neither a type nor a mode.
     */
    @EADBField
    public long mrid;

    @EADBField(type = EADBField.EADBFieldType.Integer)
    public int type;

    @EADBField(type = EADBField.EADBFieldType.Integer)
    public long start_time;

    @EADBField(type = EADBField.EADBFieldType.Integer)
    public int keep_time;//保留时长
}
