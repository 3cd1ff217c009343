/*
 * Holds a task record: a _state drawn from the three STATE_ constants, plus uuid, filename, a long
 * msgrid, a type and a privacy value.
 */
package com.lorvelix.db.bean;

import com.lorvelix.common.db.annotate.EADBField;
import com.lorvelix.common.db.base.BaseBean;

public class SnapDownTask extends BaseBean {
    public static final int STATE_IDEL = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_FAILED = 2;

    /**
     * Its Java default of 0 equals STATE_IDEL, so a newly built task starts in that state.
     */
    @EADBField(type = EADBField.EADBFieldType.Integer)
    public int _state;

    @EADBField(type = EADBField.EADBFieldType.Text)
    public String uuid;

    @EADBField(type = EADBField.EADBFieldType.Text)
    public String filename;

    @EADBField(type = EADBField.EADBFieldType.Integer)
    public long msgrid;

    @EADBField(type = EADBField.EADBFieldType.Integer)
    public int type;

    @EADBField(type = EADBField.EADBFieldType.Integer)
    public int privacy;

}
