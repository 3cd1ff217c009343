package com.lorvelix.db.bean;

import com.lorvelix.common.db.annotate.EADBField;
import com.lorvelix.common.db.annotate.EADBField.EADBFieldMode;
import com.lorvelix.common.db.annotate.EADBField.EADBFieldType;
import com.lorvelix.common.db.base.BaseBean;

public class UploadedContacts extends BaseBean {
    /**
     * phone is Unique, so the table keeps at most one row per phone number.
     */
    @EADBField(type = EADBFieldType.Text, mode = EADBFieldMode.Unique)
    public String phone;
    @EADBField(type = EADBFieldType.Integer)
    public String name;

}
