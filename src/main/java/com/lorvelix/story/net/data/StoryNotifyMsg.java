/*
 * Story notification parsed from the JSON body of a stored BaseNotifyMsg, holding comment, user
 * and story parts and a link back to the source message.
 */
package com.lorvelix.story.net.data;

import com.lorvelix.components.common.network.data.ComponentUserInfo;
import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.db.bean.BaseNotifyMsg;
import com.lorvelix.db.bean.BaseNotifyMsgWarper;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StoryNotifyMsg extends BaseNotifyMsgWarper implements Serializable {

    @SerializedName("commentinfo")
    public CommentInfo commentInfo;

    @SerializedName("userinfo")
    public ComponentUserInfo userInfo;

    @SerializedName("storyinfo")
    public StoryInfo storyInfo;

    /**
     * Returns null when mMsg is null or its msg_body fails to parse, printing the stack trace in
     * that case. Otherwise the parsed object gets mMsg set, which is where callers read the
     * source's msg_type, msg_id and is_read.
     */
    public static StoryNotifyMsg fromBaseNotifyMsg(BaseNotifyMsg mMsg, Gson gson) {
        StoryNotifyMsg notifyMsg = null;
        if(mMsg!=null) {
            try {
                gson = new Gson();
                // A null msg_body makes fromJson return null rather than throw, which also leads
                // to a null return.
                notifyMsg = gson.fromJson(mMsg.msg_body, StoryNotifyMsg.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if(notifyMsg!=null) {
            notifyMsg.mMsg = mMsg;
        }
        return notifyMsg;
    }

    public class CommentInfo implements Serializable {
        @SerializedName("commentid")
        public int id;

        @SerializedName("comment")
        public String commentContent;

        //审核状态
        public int auditStat;
    }
}
