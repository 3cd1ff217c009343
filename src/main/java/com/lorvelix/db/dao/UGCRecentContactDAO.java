/*
 * Thin access to the UGCRecentContact table: insert one contact and return its row id, clear the
 * table, or list every row without a filter.
 */
package com.lorvelix.db.dao;

import com.lorvelix.db.IMDBHelper;
import com.lorvelix.db.bean.UGCRecentContact;

import java.util.List;

public class UGCRecentContactDAO {
    private static final String TABLE_NAME = UGCRecentContact.class.getSimpleName();

    public static long save(UGCRecentContact contact){
        return IMDBHelper.getInstance().saveBindId(contact);
    }

    /**
     * Returns false when the table was already empty, since nothing was deleted.
     */
    public static boolean delAll(){
        return IMDBHelper.getInstance().delete(TABLE_NAME, null, null) > 0;
    }

    public static List<UGCRecentContact> getLists(){
        return IMDBHelper.getInstance().queryAll(UGCRecentContact.class, null);
    }
}
