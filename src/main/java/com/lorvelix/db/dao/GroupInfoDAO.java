/*
 * Manages GroupInfo rows keyed by group_id and reads member nicknames out of each group's
 * member_list JSON. save inserts new groups and sends existing ones to update. After a row is
 * updated, update forwards the group name to MailBoxDAO.updateGname. The single-column setters
 * each rewrite one field for a group id and report whether any row changed. The nickname lookups
 * parse member_list as an array of objects with jid and nickname keys. When the nickname is empty,
 * one of them falls back to the user cache's name.
 */
package com.lorvelix.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.lorvelix.common.db.base.SqlBuilder;
import com.lorvelix.db.IMDBHelper;
import com.lorvelix.db.bean.GroupInfo;
import com.lorvelix.model.GroupInfoCache;
import com.lorvelix.model.UserInfoCache;
import com.lorvelix.utils.JsonUtils;
import com.lorvelix.utils.LogUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupInfoDAO {

    /**
     * 判断有没插入操作,如果没，就插入
     */
    public static long save(GroupInfo p, boolean saveMemberList){
        // Returns 0 when p is null, and no row is written.
        long id = 0;
        if(p != null){
            GroupInfo groupInfo = queryByGid(p.group_id);
            if(groupInfo == null){
                LogUtils.log(GroupInfo.TABLE_NAME,GroupInfo.TABLE_NAME+" [gid ="+p.group_id+"] execute insert.");
                // A receive_notify of -1 on a new group is stored as 1. update instead leaves the
                // column unchanged in that case.
                if (p.receive_notify == -1) {
                    p.receive_notify = 1;
                }
                id = IMDBHelper.getInstance().saveBindId(p);
            }else{
                update(p, saveMemberList);
                // The stored rowid is returned whether or not update changed anything.
                id = groupInfo.rowid;
            }
        }
        return id;
    }

    public static boolean update(GroupInfo groupInfo, boolean saveMemberList){
        boolean result = true;
        // Builds the values from every field of the object, then removes the columns that must not
        // be overwritten. These are _id and group_id, nickname, receive_notify when it is -1, and
        // member_list unless saveMemberList is true.
        ContentValues contentValues = SqlBuilder.getContentValuesByObj(groupInfo);
        if (groupInfo.receive_notify == -1) {
            contentValues.remove("receive_notify");
        }
        contentValues.remove("_id");
        contentValues.remove("group_id");
        contentValues.remove("nickname");
        if (!saveMemberList) {
            contentValues.remove("member_list");
        }
        int code = IMDBHelper.getInstance().update(GroupInfo.TABLE_NAME,
                contentValues, "group_id=?",
                new String[]{String.valueOf(groupInfo.group_id)});
        // Returns false when no row has this group_id. In that case the name is not forwarded to
        // MailBoxDAO.
        if(code<=0){
            result = false;
        }
        if(result){
            MailBoxDAO.updateGname(groupInfo.group_id, groupInfo.name);
        }
        return result;
    }


    public static boolean updateGname(long gid,String gname){
        ContentValues values = new ContentValues();
        values.put("name", gname);
        int count = IMDBHelper.getInstance().update(GroupInfo.TABLE_NAME,
                values, "group_id=?",
                new String[] { String.valueOf(gid) });
        return count > 0;
    }

    public static boolean updateMemberList(long gid,String member_list){
        ContentValues values = new ContentValues();
        values.put("member_list", member_list);
        int count = IMDBHelper.getInstance().update(GroupInfo.TABLE_NAME,
                values, "group_id=?",
                new String[] { String.valueOf(gid) });
        return count > 0;
    }

    public static boolean updateQrcode(long gid,int qr_code){
        ContentValues values = new ContentValues();
        values.put("qr_code", qr_code);
        int count = IMDBHelper.getInstance().update(GroupInfo.TABLE_NAME,
                values, "group_id=?",
                new String[] { String.valueOf(gid) });
        return count > 0;
    }
    public static boolean updateGState(long gid,int state){
        ContentValues values = new ContentValues();
        values.put("state", state);
        int count = IMDBHelper.getInstance().update(GroupInfo.TABLE_NAME,
                values, "group_id=?",
                new String[] { String.valueOf(gid) });
        return count > 0;
    }

    public static boolean updateDisplayNick(long gid, boolean display) {
        ContentValues values = new ContentValues();
        values.put("nickname", display ? 1 : 0);
        int count = IMDBHelper.getInstance().update(GroupInfo.TABLE_NAME, values, "group_id=?", new String[] { String.valueOf(gid) });
        return count > 0;
    }

    public static int getGroupCount() {
        Cursor cursor = null;
        // Counts rows whose state is anything other than 3. COUNT always returns one row, so
        // moveToFirst has a row to read.
        String sql = "SELECT COUNT(0) FROM " + GroupInfo.TABLE_NAME + " WHERE state!=3";
        try {
            cursor = IMDBHelper.getInstance().rawQuery(sql, null);
            if (cursor != null) {
                cursor.moveToFirst();
                return cursor.getInt(0);
            }
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }


    public static GroupInfo queryByGid(long gid){
        return IMDBHelper.getInstance().queryTopOne(GroupInfo.class,"group_id=?",new String[]{String.valueOf(gid)});
    }

    public static boolean deleteByGid(long gid){
        boolean result = false;
        int code = IMDBHelper.getInstance().delete(GroupInfo.TABLE_NAME, "group_id=?",
                new String[]{String.valueOf(gid)});
        result = code > 0;
        return result;
    }

    public static String queryNick(long gid, String jid){
        String nick = null;
        // Reads the group from GroupInfoCache rather than the table. If the group is missing, or
        // member_list does not parse, the method falls back to returning the jid.
        GroupInfo p = GroupInfoCache.getInstance().getGroupInfo(gid, true);
        if(p!= null){
            try {
                JSONArray array = JsonUtils.toJSONArray(p.member_list);
                if (array != null) {
                    nick = getDisplayNick(jid, array);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // An empty or null nickname makes the jid itself the result.
        return TextUtils.isEmpty(nick) ? jid : nick;
    }

    /**
     * Returns the first member whose jid equals the given jid. The result is null when none match
     * or when reading an element throws. jid must be non-null because equals is called on it.
     */
    public static String getDisplayNick(String jid, JSONArray array) {
        String nick = null;
        if (array != null) {
            try {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    String tmp_jid = object.optString("jid");
                    if(jid.equals(tmp_jid)){
                        return getDisplayNick(object);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return nick;
    }

    public static String getDisplayNick(JSONObject object) {
        // optString returns an empty string for a missing key, which triggers the fallback below.
        String nickname = object.optString("nickname");
        if (TextUtils.isEmpty(nickname)) {
            // Takes the name from UserInfoCache for the member's jid. This assumes the cache
            // returns a non-null entry.
            nickname = UserInfoCache.getInstance().getUserInfo(object.optString("jid")).name;
        }
        return nickname;
    }

    /**
     * Parses member_list directly, with no cache or user fallback. Returns the raw nickname, which
     * is an empty string when the member has none. Returns null when no member matches or the text
     * is not a JSON array.
     */
    public static String queryNick(String member_list, String jid) {
        String nick = null;
        try {
            JSONArray array = new JSONArray(member_list);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                String tmp_jid = object.optString("jid");
                if (jid.equals(tmp_jid)) {
                    return object.optString("nickname");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return nick;
    }

    public static List<GroupInfo> getGroups() {
        return IMDBHelper.getInstance().queryAll(GroupInfo.class, null);
    }
}
