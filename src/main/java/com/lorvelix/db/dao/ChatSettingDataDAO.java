/*
 * Reads and writes the top and receive_notify columns of either the GroupInfo table or the
 * UserInfoTable, chosen by mailType. getTableName and getSelection pick the table and its key
 * column, and the key argument fills that column's placeholder. For example, mailType 1 queries
 * GroupInfo on group_id, and any other value queries UserInfoTable on jid.
 */
package com.lorvelix.db.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.lorvelix.common.db.base.EATool;
import com.lorvelix.db.IMDBHelper;
import com.lorvelix.db.bean.ChatSettingData;
import com.lorvelix.db.bean.GroupInfo;
import com.lorvelix.db.bean.UserInfoTable;

import java.lang.reflect.Field;

public class ChatSettingDataDAO {

    public static ChatSettingData getChatSettingData(String key, int mailType){
        Cursor cursor = null;
        ChatSettingData data = null;
        try{
            String[] columns = new String[]{"top", "receive_notify"};
            String[] selectionArgs = new String[]{key};
            // Only the top and receive_notify columns are fetched. The entity is then filled from
            // the first matching row.
            cursor = IMDBHelper.getInstance().query(getTableName(mailType), columns, getSelection(mailType), selectionArgs, null, null, null);
            Field[] colfs = EATool.getField(ChatSettingData.class);
            if(cursor != null && cursor.moveToFirst()){
                data = IMDBHelper.parseToEntity(ChatSettingData.class, cursor, colfs);
            }
            return data;
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }
    }

    public static boolean updateTop(int mailType, String key, boolean isTop){
        ContentValues values = new ContentValues();
        // top is stored as 1 or 0. The method returns false when no row matches the key.
        values.put("top", isTop ? 1 : 0);
        return IMDBHelper.getInstance().update(getTableName(mailType), values, getSelection(mailType), new String[]{key}) > 0;
    }

    public static boolean updateMute(int mailType, String key, int isMute){
        ContentValues values = new ContentValues();
        // The int is written to receive_notify unchanged, and no range is checked.
        values.put("receive_notify", isMute);
        return IMDBHelper.getInstance().update(getTableName(mailType), values, getSelection(mailType), new String[]{key}) > 0;
    }

    // mail type 1 is a group chat
    private static String getTableName(int mailType){
        return mailType == 1 ? GroupInfo.class.getSimpleName() : UserInfoTable.class.getSimpleName();
    }

    private static String getSelection(int mailType){
        return mailType == 1 ? "group_id=?" : "jid=?";
    }

}
