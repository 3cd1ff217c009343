/*
 * Builds the access-control JSON attached to an item according to its type. Types outside
 * FileManager's message-or-album set get allow all. Messages get allow private plus optional jid
 * and gid lists, and albums get allow intimate. buildAcl returns a JSONObject, while
 * buildAclString runs the same branches into an AclJson and returns its text, so the two must be
 * changed together to stay in step. The current user is read from UserSession while the message
 * jid list is built.
 */
package com.lorvelix.network.http.acl;

import com.lorvelix.group.FileManager;
import com.lorvelix.model.UserSession;
import com.lorvelix.utils.AclJson;
import com.lorvelix.utils.Base64Utils;
import com.lorvelix.utils.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AclBuilder {
    private static final String TAG = AclBuilder.class.getSimpleName();

    /**
     * Returns the Base64 encoding of the object's JSON text.
     */
    public static String sign(String verb, JSONObject json) {
        return Base64Utils.encode(json.toString());
    }

    /**
     * On a JSONException the stack trace is printed and the keys set so far are returned, so
     * callers never get null. A type that FileManager counts as message or album but that equals
     * neither string yields an empty object.
     */
    public static JSONObject buildAcl(String type, String[] jids, String[] gids) {
        JSONObject acl = new JSONObject();
        try {
            if (!FileManager.isMessageOrAlbumType(type)) {
                acl.put("allow", "all");
                // for message
            } else if ("message".equals(type)) {
                acl.put("allow", "private");
                JSONArray jArr = new JSONArray();
                // When jids is null or empty, no jids key is written and the current user is not
                // added. For example, jids {"a","b"} with current user "c" gives ["a","b","c"],
                // while {"c","a"} stays ["c","a"]. Duplicates are kept.
                if (jids != null && jids.length > 0) {
                    boolean hasContain = false;
                    for (int i = 0; i < jids.length; i++) {
                        if (jids[i].equals(UserSession.getCurrentUser().jid)) {
                            hasContain = true;
                        }
                        jArr.put(jids[i]);
                    }
                    // the current user is always included
                    if (!hasContain) {
                        jArr.put(UserSession.getCurrentUser().jid);
                    }

                    acl.put("jids", jArr);
                }

                JSONArray gArr = new JSONArray();
                // A null or empty gids array leaves out the gids key instead of writing an empty
                // list.
                if (gids != null && gids.length > 0) {
                    for (int i = 0; i < gids.length; i++) {
                        gArr.put(gids[i]);
                    }
                    acl.put("gids", gArr);
                }
                // for album
            } else if ("album".equals(type)) {
                acl.put("allow", "intimate");
            }
            LogUtils.log(TAG,"acl:"+acl.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return acl;
    }

    /**
     * Follows the same rules as buildAcl, but returns the AclJson text, including after a
     * JSONException, with whatever keys were set before it.
     */
    public static String buildAclString(String type, String[] jids, String[] gids) {
        AclJson aclJson = new AclJson();
        try {
            if (!FileManager.isMessageOrAlbumType(type)) {
                aclJson.put("allow", "all");
                // for message
            } else if ("message".equals(type)) {
                aclJson.put("allow", "private");
                JSONArray jArr = new JSONArray();
                if (jids != null && jids.length > 0) {
                    boolean hasContain = false;
                    for (int i = 0; i < jids.length; i++) {
                        if (jids[i].equals(UserSession.getCurrentUser().jid)) {
                            hasContain = true;
                        }
                        jArr.put(jids[i]);
                    }
                    // the current user is always included
                    if (!hasContain) {
                        jArr.put(UserSession.getCurrentUser().jid);
                    }
                    aclJson.put("jids", jArr);
                }

                JSONArray gArr = new JSONArray();
                if (gids != null && gids.length > 0) {
                    for (int i = 0; i < gids.length; i++) {
                        gArr.put(gids[i]);
                    }
                    aclJson.put("gids", gArr);
                }
                // for album
            } else if ("album".equals(type)) {
                aclJson.put("allow", "intimate");
            }
            LogUtils.log(TAG,"getStringACL:"+aclJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return aclJson.toString();
    }
}
