/*
 * Stores editing drafts in the UGCDraft table and reads or prunes them by save_time, a millisecond
 * timestamp. Both save overloads build a bean, insert it and copy the returned row id onto it. The
 * window methods compare save_time with now minus 86,400,000 ms (one day), while getDrafts uses a
 * fixed cutoff one day before V3_2_TIME.
 */
package com.lorvelix.db.dao;

import com.lorvelix.db.IMDBHelper;
import com.lorvelix.db.bean.UGCDraft;
import com.lorvelix.utils.LogUtils;

import java.util.List;

public class UGCDraftDAO {
    private static final String TABLE_NAME = UGCDraft.class.getSimpleName();
    //v3.2 时间点, 只列出此前一天之后保存的草稿
    private static final long V3_2_TIME = 1471932963829L;


    /**
     * Returns the draft whatever the insert result, with rowid set to whatever saveBindId
     * returned, so check rowid before relying on it for delete.
     */
    public static UGCDraft save(String path, String thumbnal_path, String eidt_path, String filter, String senceFilter, int face_filter, long save_time, int type,String extra,String puzzle_story,String music_extra){
        UGCDraft draft = new UGCDraft();
        draft.path = path;
        draft.thumbnal_path = thumbnal_path;
        draft.type = type;
        draft.save_time = save_time;
        draft.eidt_path = eidt_path;
        draft.filter = filter;
        draft.senceFilter = senceFilter;
        draft.face_filter = face_filter;
        draft.extra = extra;
        draft.music_extra = music_extra;
        draft.puzzle_story = puzzle_story;
        long rid = IMDBHelper.getInstance().saveBindId(draft);
        draft.rowid = rid;
        return draft;
    }

    /**
     * Fills only path, thumbnail path, type and save time; every other field keeps the bean's
     * default.
     */
    public static UGCDraft save(String path, String thumbnal_path,long save_time, int type){
        UGCDraft draft = new UGCDraft();
        draft.path = path;
        draft.thumbnal_path = thumbnal_path;
        draft.type = type;
        draft.save_time = save_time;

        long rid = IMDBHelper.getInstance().saveBindId(draft);
        draft.rowid = rid;
        return draft;
    }

    public static boolean deleteAll() {
        return IMDBHelper.getInstance().delete(TABLE_NAME, null, null) > 0;
    }

    public static boolean deleteByRid(long rid){
        return IMDBHelper.getInstance().delete(TABLE_NAME, "_id=?", new String[]{""+rid}) > 0;
    }

    public static boolean deleteOldDraft(){
        // With now = 100,000,000 ms, last24Hour = 13,600,000, and drafts saved before that are
        // deleted; the int product 86,400,000 fits without overflow.
        long last24Hour = System.currentTimeMillis() - 1000 * 60 * 60 * 24;
        return IMDBHelper.getInstance().delete(TABLE_NAME, "save_time<?", new String[]{""+last24Hour}) > 0;
    }


    public static List<UGCDraft> getNearDraft(){
        long last24Hour = System.currentTimeMillis() - 1000 * 60 * 60 * 24;
        // Complement of deleteOldDraft: rows at or after the same cutoff, newest save first.
        return IMDBHelper.getInstance().queryAll(UGCDraft.class, "save_time>=?", new String[]{""+last24Hour},"save_time desc",null);
    }

    public static List<UGCDraft> getDrafts() {
        // The cutoff is fixed at V3_2_TIME minus one day, so unlike getNearDraft the result does
        // not shrink as time passes.
        return IMDBHelper.getInstance().queryAll(UGCDraft.class, "save_time>=?", new String[]{""+(V3_2_TIME - 1000 * 60 * 60 * 24)},"save_time desc",null);
    }

    public static boolean delete(UGCDraft draft){
        return IMDBHelper.getInstance().delete(TABLE_NAME, "_id=?", new String[]{""+draft.rowid}) > 0;
    }

    /**
     * Any exception from the count is logged and reported as no draft.
     */
    public static boolean hasDraft(){
        boolean res = false;
        try{
            long last24Hour = System.currentTimeMillis() - 1000 * 60 * 60 * 24;
            int count = IMDBHelper.getInstance().queryCount(TABLE_NAME, "save_time>=?", new String[]{""+last24Hour});
            if(count > 0)
                res = true;
        }catch (Exception e){
            LogUtils.logException(e);
        }
        return res;
    }
}
