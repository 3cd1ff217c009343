package com.lorvelix.db.bean;

import com.lorvelix.common.db.annotate.EADBField;
import com.lorvelix.common.db.annotate.EADBField.EADBFieldMode;
import com.lorvelix.common.db.annotate.EADBField.EADBFieldType;
import com.lorvelix.common.db.base.BaseBean;

public class UploadSession extends BaseBean {
    /**
     * The first six columns are NotNull, so the five text fields need values before saving.
     * status, being an int, always has one.
     */
    @EADBField(type = EADBFieldType.Text, mode = EADBFieldMode.NotNull)
    public String source_path;
    @EADBField(type = EADBFieldType.Text, mode = EADBFieldMode.NotNull)
    public String checksum;
    @EADBField(type = EADBFieldType.Text, mode = EADBFieldMode.NotNull)
    public String filename;
    @EADBField(type = EADBFieldType.Text, mode = EADBFieldMode.NotNull)
    public String content_type;
    @EADBField(type = EADBFieldType.Text, mode = EADBFieldMode.NotNull)
    public String file_type;
    @EADBField(type = EADBFieldType.Integer, mode = EADBFieldMode.NotNull)
    public int status;

    /**
     * jids and gids have no mode, so they may be left null.
     */
    @EADBField(type = EADBFieldType.Text)
    public String jids;
    @EADBField(type = EADBFieldType.Text)
    public String gids;
}
