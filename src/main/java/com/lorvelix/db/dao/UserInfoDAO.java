/*
 * Caches user profiles in the UserInfoTable table, read and updated by jid. The content column
 * holds the whole UserInfo serialized by DBHelper, while jid and is_relation are also kept as
 * plain columns for filtering. Writes go through IMDBHelper.replace, and reads deserialize content
 * back into UserInfo objects. Buddies are the rows whose is_relation is 1 or 3, a test shared by
 * queryBuddyInfos and getBuddyCount, so the column has to agree with the serialized copy.
 */
package com.lorvelix.db.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.lorvelix.db.DBHelper;
import com.lorvelix.db.IMDBHelper;
import com.lorvelix.db.bean.UserInfoTable;
import com.lorvelix.entity.UserInfo;
import com.lorvelix.utils.LogUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class UserInfoDAO {
    /**
     * Used only as the log tag; the table name comes from UserInfoTable.TABLE_NAME.
     */
    private final static String TAG = UserInfoTable.class.getSimpleName();

    /**
     * Returns false for null input or when serialization throws IOException, otherwise whether
     * replace reported a positive result.
     */
    public static boolean insertOrUpdateUserInfo(UserInfo userInfo) {
        if (userInfo != null) {
            try {
                LogUtils.log(TAG, "entry >>> " + userInfo.toString());
                ContentValues cv = new ContentValues();
                cv.put("jid", userInfo.jid);
                cv.put("content", DBHelper.serialize(userInfo));
                cv.put("is_relation", userInfo.is_relation);
                // replace is SQLite's insert-or-replace: a row that clashes on a unique key is
                // removed before the new one is written.
                boolean result = IMDBHelper.getInstance().replace(UserInfoTable.TABLE_NAME, cv) > 0;
                LogUtils.log(TAG, "result >>> " + result);
                return result;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Same write without the logging and catch, so the batch methods see the IOException and stop.
     */
    private static boolean insertOrUpdateUserInfoNoCatch(UserInfo userInfo) throws IOException {
        if (userInfo != null) {
            ContentValues cv = new ContentValues();
            cv.put("jid", userInfo.jid);
            cv.put("content", DBHelper.serialize(userInfo));
            cv.put("is_relation", userInfo.is_relation);
            return IMDBHelper.getInstance().replace(UserInfoTable.TABLE_NAME, cv) > 0;
        }
        return false;
    }

    /**
     * Stops at the first item that fails or throws and returns false; items written before it stay
     * written, since no transaction is opened here. A null list, or a null element reaching
     * toString in the log line, is caught and yields false.
     */
    public static boolean batchInsertUserInfos(List<UserInfo> list) {
        boolean isSuccess = true;
        try {
            for (UserInfo userInfo : list) {
                LogUtils.log(TAG, "batch insert entry==>" + userInfo.toString());
                if (!insertOrUpdateUserInfoNoCatch(userInfo)) {
                    isSuccess = false;
                    break;
                }
            }
        } catch (Exception e) {
            isSuccess = false;
        }
        return isSuccess;
    }

    /**
     * Same loop as batchInsertUserInfos, but it logs only the jid instead of the whole object.
     */
    public static boolean batchInsertFriendUserInfos(List<UserInfo> list) {
        boolean isSuccess = true;
        try {
            for (UserInfo userInfo : list) {
                LogUtils.log(TAG, "batch insert entry jid==>" + userInfo.jid);
                if (!insertOrUpdateUserInfoNoCatch(userInfo)) {
                    isSuccess = false;
                    break;
                }
            }
        } catch (Exception e) {
            isSuccess = false;
        }
        return isSuccess;
    }

    /**
     * Returns null when no row matches, when content is null, or when deserialization throws
     * ClassNotFoundException or IOException.
     */
    public static UserInfo queryUserInfoByJid(String jid) {
        try {
            String[] args = {jid};
            UserInfoTable userInfoTable = IMDBHelper.getInstance().queryTopOne(UserInfoTable.class,
                    "jid =? ", args);
            LogUtils.log(TAG, "userInfoTable >>> " + (userInfoTable != null ? userInfoTable.toString() : "is null"));
            if (userInfoTable != null && userInfoTable.content != null) {
                UserInfo userInfo = (UserInfo) DBHelper.deserialize(userInfoTable.content);
                LogUtils.log(TAG, "userInfo >>> " + (userInfo != null ? userInfo.toString() : "is null"));
                return userInfo;
            } else {
                return null;
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The column and the serialized content both take the new relation, so queryUserInfoByJid and
     * queryBuddyInfos return what the filter saw.
     */
    public static boolean updateUserInfoRelationByJid(String jid, int relation) {
        String[] args = { jid };
        ContentValues cv = new ContentValues();
        cv.put("is_relation", relation);
        // Re-serializes the stored profile with the new relation so content agrees with the
        // column.
        UserInfo userInfo = queryUserInfoByJid(jid);
        if (userInfo != null) {
            userInfo.is_relation = relation;
            try {
                cv.put("content", DBHelper.serialize(userInfo));
            } catch (IOException e) {
                // On failure cv keeps only is_relation, so content still carries the old relation.
                e.printStackTrace();
            }
        }
        // With no row for this jid the update matches nothing and returns false.
        int result = IMDBHelper.getInstance().update(UserInfoTable.TABLE_NAME, cv,"jid =? ",args);
        return result > 0;

    }

    public static boolean deleteBuddysByJid(List<String> jids) {
        // One delete per jid, with the counts ignored, so the method returns true even when no row
        // matched.
        for(int i = 0; i < jids.size(); ++i) {
            String[] args = { jids.get(i) };
            IMDBHelper.getInstance().delete(UserInfoTable.TABLE_NAME,
                    "jid =? ", args);
        }
        return true;
    }

    public static List<UserInfo> queryBuddyInfos() {
        // is_relation 1 and 3 are the values counted as buddies, here and in getBuddyCount.
        String[] args = { String.valueOf(1), String.valueOf(3) };
        List<UserInfoTable> userInfoTables = IMDBHelper.getInstance().queryAll(UserInfoTable.class,
                "is_relation =? OR is_relation =? ", args, null, null);

        // Stays null, not an empty list, when no row matches.
        List<UserInfo> list = null;
        if (userInfoTables != null && !userInfoTables.isEmpty()) {
            try {
                list = new ArrayList<>();
                for (UserInfoTable userInfoTable : userInfoTables) {
                    // Rows without content are skipped, so the list can be shorter than the number
                    // getBuddyCount returns.
                    if (userInfoTable.content != null) {
                        list.add((UserInfo) DBHelper.deserialize(userInfoTable.content));
                    }
                }
            } catch (ClassNotFoundException e) {
                // If a row fails to deserialize, the loop ends and the entries added so far are
                // returned.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    public static int getBuddyCount() {
        Cursor cursor = null;
        int count = 0;
        // Same is_relation filter as queryBuddyInfos, written inline; count(0) counts the matching
        // rows.
        String sql_count = "select count(0) from " + UserInfoTable.TABLE_NAME + " where is_relation=1 or is_relation=3";
        try {
            cursor = IMDBHelper.getInstance().rawQuery(sql_count, null);
            // A null cursor or any exception leaves count at 0, and finally closes any cursor that
            // was opened.
            if (null != cursor) {
                cursor.moveToFirst();
                count = cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }

        }
        return count;
    }
}
