package com.lorvelix.db.bean;

import com.lorvelix.common.db.annotate.EADBField;
import com.lorvelix.common.db.annotate.EADBField.EADBFieldType;
import com.lorvelix.common.db.base.BaseBean;
import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.ui.view.StoryShareLayout;

public class Snapshot extends BaseBean {

	/**
	 * send_step holds one of these values. The numbers, not the names, set the order: the VIP
	 * publish step is 4 and message sending is 5.
	 */
	public static final byte STEP_ONE_UPLOAD_RES = 1;
	public static final byte STEP_TWO_UPLOAD_THUM = 2;
	public static final byte STEP_THREE_PUBLISH_STORY = 3;
	public static final byte STEP_THREE_PUBLISH_VIP = 4;
	public static final byte STEP_FOUR_SEND_MSG = 5;
	public static final byte STEP_SUCCESS = 6;
	@EADBField(type = EADBFieldType.Integer)
	public int id;
	@EADBField(type = EADBFieldType.Text)
	public String local_res_path;
	@EADBField(type = EADBFieldType.Text)
	public String local_thumbnail_path;
	@EADBField(type = EADBFieldType.Text)
	public String channels_ids;
	@EADBField(type = EADBFieldType.Text)
	public String channel_names;
	@EADBField(type = EADBFieldType.Text)
	public String lat;
	@EADBField(type = EADBFieldType.Text)
	public String lon;
	@EADBField(type = EADBFieldType.Default)
	public boolean is_sending;
	@EADBField(type = EADBFieldType.Default)
	public boolean is_send_story;
	@EADBField(type = EADBFieldType.Default)
	public boolean not_show_share;
	@EADBField(type = EADBFieldType.Text)
	public String res_url;
	@EADBField(type = EADBFieldType.Text)
	public String thumbnail_url;
	@EADBField(type = EADBFieldType.Text)
	public String splice_res;
	@EADBField(type = EADBFieldType.Text)
	public String splice_jid;
	@EADBField(type = EADBFieldType.Text)
	public String title;
	@EADBField(type = EADBFieldType.Text)
	public String jids;
	@EADBField(type = EADBFieldType.Text)
	public String gids;
	@EADBField(type = EADBFieldType.Text)
	public String random_jids;
	@EADBField(type = EADBFieldType.Default)
	public boolean is_public;
	@EADBField(type = EADBFieldType.Integer)
	public int destroy_time;
	@EADBField(type = EADBFieldType.Default)
	public boolean is_send_vip;
	@EADBField(type = EADBFieldType.Integer)
	public byte send_step = STEP_ONE_UPLOAD_RES;
	@EADBField(type = EADBFieldType.Integer)
	public byte type;
	@EADBField(type = EADBFieldType.Text)
	public String music_extra;
    @EADBField(type = EADBFieldType.Integer)
    public int filter_id;
	

	/**
	 * Unlike the fields above, shareTo has no EADBField annotation. Being transient, it is also
	 * skipped by Java serialization.
	 */
	public transient StoryShareLayout.Operation shareTo;
	/**
	 * storyInfo has no EADBField annotation either, but it is not transient.
	 */
	public StoryInfo storyInfo;
}
