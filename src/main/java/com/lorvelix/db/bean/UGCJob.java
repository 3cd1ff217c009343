package com.lorvelix.db.bean;

import com.lorvelix.common.db.annotate.EADBField;
import com.lorvelix.common.db.base.BaseBean;

public class UGCJob extends BaseBean {
    /**
     * job_type takes one of the TYPE_ values, and a new job starts as TYPE_UGC.
     */
    public final static int TYPE_UGC = 0;
    public final static int TYPE_IMG = 1;

    /**
     * jstate takes one of the STATE_ values. An unset int reads 0, which is STATE_WAITING.
     */
    public final static int STATE_WAITING = 0;
    public final static int STATE_UPLOADING = 1;
    public final static int STATE_UPLOAD_MOMENT = 2;
    public final static int STATE_SEND_MSG = 3;
    public final static int STATE_FINISH = 4;
    public final static int STATE_FAILED = 5;

    /**
     * clientid and publicalbum are boxed Integers, so unlike the int fields they can be null.
     */
    @EADBField(type = EADBField.EADBFieldType.Integer)
    public Integer clientid;
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String jobid;
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String url;
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String tags;
    @EADBField(type = EADBField.EADBFieldType.Integer)
    public Integer publicalbum;
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String jids;
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String gids;
    /**
     * percent carries no EADBField annotation, unlike the fields around it.
     */
    public int percent;

    @EADBField(type = EADBField.EADBFieldType.Text)
    public String lat;
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String lon;
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String ugc_text;
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String img_comment;
    @EADBField(type = EADBField.EADBFieldType.Integer)
    public int jstate;
    @EADBField(type = EADBField.EADBFieldType.Integer)
    public int job_type = TYPE_UGC;
    @EADBField(type = EADBField.EADBFieldType.Integer)
    public int readdestroy;
}
