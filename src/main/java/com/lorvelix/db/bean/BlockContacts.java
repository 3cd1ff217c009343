/*
 * Row bean for the block state of a phone number. phone is marked Unique, so one number maps to
 * one row.
 */
package com.lorvelix.db.bean;

import com.lorvelix.common.db.annotate.EADBField;
import com.lorvelix.common.db.base.BaseBean;

public class BlockContacts extends BaseBean {

    @EADBField(mode = EADBField.EADBFieldMode.Unique, type = EADBField.EADBFieldType.Text)
    public String phone;

    public static final int STATE_NORMAL = 0;
    public static final int STATE_BLOCKED= 2;

    /**
     * New rows start as STATE_NORMAL, which is 0, and 2 marks a blocked number.
     */
    @EADBField(type = EADBField.EADBFieldType.Integer)
    public int _state = STATE_NORMAL;

}
