/*
 * Key-value row bean for cached text, in which both the key and the value are non-null text
 * columns.
 */
package com.lorvelix.db.bean;

import com.lorvelix.common.db.annotate.EADBField;
import com.lorvelix.common.db.base.BaseBean;

public class CacheTable extends BaseBean {

    public static final String KEY_SY_DATA = "key_sy_data";

    /**
     * Its text starts with the text of KEY_SY_DATA followed by an underscore.
     */
    public static final String KEY_MT_TAG_PRE = "key_sy_data_";

    @EADBField(mode = EADBField.EADBFieldMode.NotNull, type = EADBField.EADBFieldType.Text)
    public String key;

    @EADBField(mode = EADBField.EADBFieldMode.NotNull, type = EADBField.EADBFieldType.Text)
    public String value;

}
