/*
 * Builds a group's display title. It uses the group name when one is set. Otherwise it joins the
 * display nicknames of the members from the JSON array in member_list with "、".
 */
package com.lorvelix.utils;

import com.lorvelix.db.bean.GroupInfo;
import com.lorvelix.protocol.codec.Defaults;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupNameUtils {

    public static String buildGroupName(GroupInfo info) {
        String dstr = "";
        if (info.name == null || "".equals(info.name)) {
            try {
                JSONArray array = new JSONArray(info.member_list);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject memberObj = array.optJSONObject(i);
                    // Each element yields one nickname passed through Defaults.stringOrDefault,
                    // and the separator is appended after every one.
                    dstr += Defaults.stringOrDefault(GroupInfo.getDisplayNick(memberObj)) + "、";
                }
                // Removes the trailing separator: two members "A" and "B" build "A、B、" and end as
                // "A、B". If member_list is not a JSON array, the result stays empty.
                if (dstr.length() > 1) {
                    dstr = dstr.substring(0, dstr.length() - 1);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            dstr = info.name;
        }
        return dstr;
    }
}
