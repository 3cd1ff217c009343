/*
 * Stores one chat background per pair of chat_id and chat_type in the ChatBg table. saveOrUpdate
 * and updateDefaultAll both write only the chat_bg and bg_owner columns, matched on that pair.
 */
package com.lorvelix.db.dao;

import android.content.ContentValues;

import com.lorvelix.db.IMDBHelper;
import com.lorvelix.db.bean.ChatBg;

import java.util.List;

public class ChatBgDAO {

    private static final String TABLE_NAME = ChatBg.class.getSimpleName();

    /**
     * @return the row ID of the newly inserted row, or of the existing row that was updated
     */
    public static long saveOrUpdate(ChatBg p){
        // There is no null check, so p must be non-null.
        ChatBg target = queryByMailIdType(p.chat_id, p.chat_type);
        long rowId = -1;
        if(target==null){
            rowId = IMDBHelper.getInstance().saveBindId(p);
        }else{
            ContentValues values = new ContentValues();
            values.put("chat_bg", p.chat_bg);
            values.put("bg_owner", p.bg_owner);
            IMDBHelper.getInstance().update(TABLE_NAME, values, "chat_id=? AND chat_type=?",
                    new String[]{p.chat_id, String.valueOf(p.chat_type)});
            // The update's row count is ignored. The rowid comes from the row found by the lookup.
            rowId = target.rowid;
        }
        return rowId;
    }

    public static ChatBg queryByMailIdType(String mail_id,int mail_type){
        return IMDBHelper.getInstance().queryTopOne(ChatBg.class,"chat_id=? AND chat_type=?",
                    new String[]{mail_id, String.valueOf(mail_type)});
    }

    /**
     * Loads every row and rewrites each one whose chat_bg equals the given string. For example,
     * two chats showing "a" both take p's background and owner. The chat_bg argument must be
     * non-null because equals is called on it.
     */
    public static void updateDefaultAll(ChatBg p,String chat_bg){
        List<ChatBg> temps = IMDBHelper.getInstance().queryAll(ChatBg.class, null);
        for(int i=0;i<temps.size();i++){
            ChatBg temp = temps.get(i);
            if(chat_bg.equals(temp.chat_bg)){
                ContentValues values = new ContentValues();
                values.put("chat_bg", p.chat_bg);
                values.put("bg_owner", p.bg_owner);
                IMDBHelper.getInstance().update(TABLE_NAME, values, "chat_id=? AND chat_type=?",
                        new String[]{temp.chat_id, String.valueOf(temp.chat_type)});
            }
        }
    }
}
