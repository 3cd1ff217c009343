package com.lorvelix.db.bean;

import com.lorvelix.common.db.annotate.EADBField;
import com.lorvelix.common.db.base.BaseBean;

public class UGCRecentContact extends BaseBean {

    /**
     * id is text, and type is a plain int that defaults to 0.
     */
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String id;
    @EADBField(type = EADBField.EADBFieldType.Text)
    public int type;
}
