/*
 * Keeps one row per phone number in UploadedContacts. insert looks for an existing row by phone
 * and either inserts the record or renames the stored entry, returning the row id in both cases.
 */
package com.lorvelix.db.dao;

import android.content.ContentValues;

import com.lorvelix.db.IMDBHelper;
import com.lorvelix.db.bean.UploadedContacts;

import java.util.List;

public class UploadedContactsDAO {
    private static final String TABLE_NAME = UploadedContacts.class.getSimpleName();

    public static long insert(UploadedContacts record){
        // -1 is what a null record gets back.
        long res = -1;
        if(record == null)
            return res;
        // A null phone makes queryByPhone return null, so such a record is always inserted as a
        // new row.
        UploadedContacts contacts = queryByPhone(record.phone);
        if(contacts == null){
            res = IMDBHelper.getInstance().saveBindId(record);
        }else{
            // Only the name is refreshed; the stored contact's other fields keep their values.
            ContentValues cv = new ContentValues();
            cv.put("name", record.name);
            IMDBHelper.getInstance().update(TABLE_NAME, cv, "phone=?", new String[]{record.phone});
            res = contacts.rowid;
        }

        return res;
    }

    public static UploadedContacts queryByPhone(String phone){
        if(phone == null)
            return null;
        String cond = "phone=?";
        return IMDBHelper.getInstance().queryTopOne(UploadedContacts.class, cond, new String[]{phone});
    }

    public static List<UploadedContacts> queryAll(){
        return IMDBHelper.getInstance().queryAll(UploadedContacts.class, null);
    }

    public static boolean delContacts(String phone){
        return IMDBHelper.getInstance().delete(TABLE_NAME, "phone=?", new String[]{phone}) > 0;
    }
}
