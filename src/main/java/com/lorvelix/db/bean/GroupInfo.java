/*
 * Holds one group record as public fields that carry both EADBField annotations and Gson
 * SerializedName keys, and Columns repeats those keys as column names. member_list is JSON array
 * text whose member objects are read by the keys "jid", "nickname" and "avatar". getDisplayGname
 * uses the stored name, or else builds one from up to five members, each resolved by
 * getDisplayNick: the entry's nickname first, then the user name from UserInfoCache. The static
 * queryNick fetches a group from GroupInfoCache, runs the same lookup for one jid, and falls back
 * to the jid itself.
 */
package com.lorvelix.db.bean;

import android.text.TextUtils;

import com.lorvelix.common.db.annotate.EADBField;
import com.lorvelix.entity.UserInfo;
import com.lorvelix.model.GroupInfoCache;
import com.lorvelix.model.UserInfoCache;
import com.lorvelix.protocol.codec.Defaults;
import com.lorvelix.ui.tools.StringUtils;
import com.lorvelix.utils.JsonUtils;
import com.google.gson.annotations.SerializedName;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupInfo extends ChatSettingData {
    public static final String TABLE_NAME = GroupInfo.class.getSimpleName();
    public static final int STAT_NORMAL = 0;
    public static final int STAT_REPORTED = 2;
    public static final int STAT_DESTROYED = 3;

    public static final int QR_CODE_OFF = 0;   // 关闭
    public static final int QR_CODE_ON = 1;    // 打开

    /**
     * Each name equals the matching field name and SerializedName key.
     */
    public static final class Columns extends ChatSettingData.Columns {
        public static final String GROUP_ID = "group_id";
        public static final String JID = "jid";
        public static final String NAME = "name";
        public static final String MEMBER_COUNT = "member_count";
        public static final String MAX_MEMBER_COUNT = "max_member_count";
        public static final String TYPE = "type";
        public static final String STATE = "state";
        public static final String QR_CODE = "qr_code";
        public static final String NICKNAME = "nickname";
        public static final String MEMBER_LIST = "member_list";
    }

    @EADBField(mode = EADBField.EADBFieldMode.NotNull, type =
            EADBField.EADBFieldType.Integer)
    @SerializedName("group_id")
    public long group_id;

    @EADBField(mode = EADBField.EADBFieldMode.NotNull, type =
            EADBField.EADBFieldType.Text)
    @SerializedName("jid")
    public String jid;

    @EADBField(type = EADBField.EADBFieldType.Text)
    @SerializedName("name")
    public String name = "群聊";

    @EADBField(mode = EADBField.EADBFieldMode.NotNull, type =
            EADBField.EADBFieldType.Integer)
    @SerializedName("member_count")
    public int member_count;

    @EADBField(mode = EADBField.EADBFieldMode.NotNull, type =
            EADBField.EADBFieldType.Integer)
    @SerializedName("max_member_count")
    public int max_member_count;

    @EADBField(mode = EADBField.EADBFieldMode.NotNull, type =
            EADBField.EADBFieldType.Integer)
    @SerializedName("type")
    public int type;

    @EADBField(mode = EADBField.EADBFieldMode.NotNull, type =
            EADBField.EADBFieldType.Integer)
    @SerializedName("state")
    public int state;

    @EADBField(type = EADBField.EADBFieldType.Integer)
    @SerializedName("qr_code")
    public int qr_code = QR_CODE_ON;

    @EADBField(type =
            EADBField.EADBFieldType.Text)
    @SerializedName("nickname")
    public String nickname;

    @EADBField(type =
            EADBField.EADBFieldType.Text)
    @SerializedName("member_list")
    public String member_list;             //群成员信息

    /**
     * Has no EADBField or SerializedName annotation, unlike the fields above.
     */
    public long last_message_id;         //最后一条消息的id

    @Override
    public String toString() {
        return "GroupInfo [group_id=" + group_id + ", name=" + name + ", jid=" + jid + ", member_count=" + member_count + ", max_member_count=" + max_member_count
                + ", type=" + type + ", state=" + state + ", qr_code=" + qr_code + ", nickname=" + nickname + ", member_list=" + member_list
                + ", last_message_id=" + last_message_id + ", top=" + top + ", receive_notify=" + receive_notify + "]";
    }

    public String getDisplayGname() {
        return getDisplayGname(false);
    }

    /**
     * The count is appended only to a name built from members. A stored name, or "群聊" for an empty
     * member_list, is returned as is. Example: name empty, seven members with nicknames A to G,
     * showNum true and member_count 7 gives "A、B、C、D、E(7)". Only five names are joined, but the
     * count still comes from member_count.
     */
    public String getDisplayGname(boolean showNum) {
        String gname = null;
        if (!TextUtils.isEmpty(name)) {
            gname = name;
        } else {
            StringBuilder sb = new StringBuilder();
            if (StringUtils.isEmptyOrNull(member_list)) {
                sb.append("群聊");
            } else {
                try {
                    JSONArray arr = new JSONArray(this.member_list);
                    int len = arr.length();
                    // 最多显示前5个成员的昵称
                    len = Math.min(5, len);
                    for (int i = 0; i < len; i++) {
                        // getDisplayNick returns null when an entry has no nickname and
                        // UserInfoCache has no named user, so the result goes through
                        // Defaults.stringOrDefault before it is appended.
                        sb.append(Defaults.stringOrDefault(getDisplayNick(arr.optJSONObject(i))));
                        if (i < len - 1) {
                            sb.append("、");
                        }
                    }
                    if (showNum) {
                        sb.append("(").append(this.member_count).append(")");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            gname = sb.toString();
        }
        return gname;
    }

    /**
     * Uses the entry's "nickname" when it is non-empty. Otherwise it uses the name of the
     * UserInfoCache user for the entry's "jid". It returns null when there is no such user or that
     * user's name is empty.
     */
    public static String getDisplayNick(JSONObject obj) {
        String gname = null;
        String nickName = obj.optString("nickname");
        if (TextUtils.isEmpty(nickName)) {
            String jid = obj.optString("jid");
            UserInfo userInfo = UserInfoCache.getInstance().getUserInfo(jid);

            if (userInfo != null && !TextUtils.isEmpty(userInfo.name)) {
                gname = userInfo.name;
            }
        } else {
            gname = nickName;
        }
        return gname;
    }

    /**
     * Scans in order and returns the "avatar" of the first object whose "jid" equals jid. It
     * returns null when arr is null or nothing matches, and "" when the match has no "avatar" key.
     * jid must be non-null.
     */
    public static String getAvatar(String jid, JSONArray arr) {
        if (arr == null) {
            return null;
        }

        String avatar = null;
        try {
            for (int i = 0; i < arr.length(); i++) {
                JSONObject obj = arr.getJSONObject(i);
                if (jid.equals(obj.optString("jid"))) {
                    avatar = obj.optString("avatar");

                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return avatar;
    }

    /**
     * Parses the memberName argument, not this.member_list. It returns the raw "nickname" of the
     * first match with no UserInfoCache or jid fallback, and null when nothing matches or the text
     * doesn't parse.
     */
    public String queryNick(String memberName, String jid) {
        String nick = null;
        try {
            JSONArray tempGroupInfoArr = new JSONArray(memberName);
            for (int k = 0; k < tempGroupInfoArr.length(); k++) {
                JSONObject obj = tempGroupInfoArr.getJSONObject(k);
                if (jid.equals(obj.optString("jid"))) {
                    nick = obj.optString("nickname");

                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return nick;
    }

    /**
     * For a non-empty jid the result is never empty. A missing group, a member_list that yields no
     * array, an exception while parsing, or a member with no resolvable name all end with jid
     * itself being returned.
     */
    public static String queryNick(long gid, String jid) {
        String displayNick = null;
        GroupInfo groupInfo = GroupInfoCache.getInstance().getGroupInfo(gid, true);
        if (groupInfo != null) {
            try {
                JSONArray infos = JsonUtils.parseArray(groupInfo.member_list);
                if (infos != null) {
                    displayNick = getDisplayNick(jid, infos);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        displayNick = TextUtils.isEmpty(displayNick) ? jid : displayNick;
        return displayNick;
    }

    /**
     * Resolves the first object whose "jid" matches through getDisplayNick(JSONObject), so a match
     * without a nickname still falls back to UserInfoCache. Returns null when infos is null or
     * nothing matches.
     */
    public static String getDisplayNick(String jid, JSONArray infos) {
        if (infos == null) {
            return null;
        }
        String displayNick = null;
        try {
            for (int k = 0; k < infos.length(); k++) {
                JSONObject member = infos.getJSONObject(k);
                if (jid.equals(member.optString("jid"))) {
                    displayNick = getDisplayNick(member);

                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return displayNick;
    }
}
