/*
 * Keeps an integer _num, starting at 0, against a text _key whose annotation uses the Unique mode.
 */
package com.lorvelix.db.bean;

import com.lorvelix.common.db.annotate.EADBField;
import com.lorvelix.common.db.base.BaseBean;

public class NotifyNum extends BaseBean {

    @EADBField(mode = EADBField.EADBFieldMode.Unique, type = EADBField.EADBFieldType.Text)
    public String _key;

    @EADBField(type = EADBField.EADBFieldType.Integer)
    public int _num = 0;
}
