package com.lorvelix.db.bean;

import com.lorvelix.common.db.annotate.EADBField;
import com.lorvelix.common.db.base.BaseBean;

public class UGCDraft extends BaseBean {

    @EADBField(type = EADBField.EADBFieldType.Text)
    public String path;
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String thumbnal_path;
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String eidt_path;
    /**
     * save_time is a long even though its column is declared Integer.
     */
    @EADBField(type = EADBField.EADBFieldType.Integer)
    public long save_time;
    @EADBField(type = EADBField.EADBFieldType.Integer)
    public int type;
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String puzzle_story;


    @EADBField(type = EADBField.EADBFieldType.Text)
    public String music_extra;
    /**
     * face_filter is an int, while the other filter fields are kept as text.
     */
    @EADBField(type = EADBField.EADBFieldType.Integer)
    public int face_filter;
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String filter;
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String senceFilter;
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String extra;
}
