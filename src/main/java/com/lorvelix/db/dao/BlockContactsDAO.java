/*
 * Keeps one BlockContacts row per phone number through the shared IMDBHelper singleton, and lists
 * the rows whose _state is 2. save passes 2 as the state to insert for each number, so numbers
 * saved there show up in queryBlockeds.
 */
package com.lorvelix.db.dao;

import com.lorvelix.db.IMDBHelper;
import com.lorvelix.db.bean.BlockContacts;

import java.util.List;

public class BlockContactsDAO {
    private static final String TABLE_NAME=BlockContacts.class.getSimpleName();
    public static long insert(String phone, int _state) {
        long result = -1;
        // A null phone writes nothing and returns -1.
        if (phone == null) {
            result = -1;
        } else {
            BlockContacts contacts = queryByPhone(phone);
            if (contacts == null) {
                BlockContacts temp = new BlockContacts();
                temp.phone = phone;
                temp._state = _state;
                result = IMDBHelper.getInstance().saveBindId(temp);
            } else {
                result = contacts.rowid;
            }
        }
        return result;
    }
    /**
     * Always returns true. A null list does nothing, and a repeated phone resolves to the row
     * already stored.
     */
    public static boolean save(List<String> phones){
        if(phones!=null){
            for (int i=0;i<phones.size();i++){
                insert(phones.get(i),2);
            }
        }
        return true;
    }
    public static BlockContacts queryByPhone(String phone) {

        return IMDBHelper.getInstance().queryTopOne(BlockContacts.class,"phone=?",
                new String[]{phone});
    }
    public static boolean deleteByPhone(String phone) {
        boolean result = false;
        int code = IMDBHelper.getInstance().delete(TABLE_NAME, "phone=?",
                new String[]{phone});
        result = code > 0;
        return result;
    }

    public static List<BlockContacts> queryBlockeds(){
      return IMDBHelper.getInstance().queryAll(BlockContacts.class, "_state=2");
    }

    /**
     * Passing a null where clause deletes every row. Returns false when the table was already
     * empty.
     */
    public static boolean delAll(){
        boolean result = false;
        int code = IMDBHelper.getInstance().delete(TABLE_NAME, null,
                null);
        result = code > 0;
        return result;
    }
}
