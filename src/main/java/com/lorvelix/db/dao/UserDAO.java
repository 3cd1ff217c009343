/*
 * Stores the signed-in user in the User table of EADBHelper, a different helper from the
 * IMDBHelper used by the other DAOs. insert clears the table before saving, so it holds at most
 * the user last saved, and getCurUser reads the first row with no filter. The update methods
 * change selected columns, matched either by jid or by row id.
 */
package com.lorvelix.db.dao;

import android.content.ContentValues;

import com.lorvelix.db.EADBHelper;
import com.lorvelix.db.bean.User;
import com.lorvelix.utils.LogUtils;

/**
 * user db
 */
public class UserDAO {
    private static final String TABLE_NAME = User.class.getSimpleName();
    /**
     * save user, replacing any existing one
     */
    public static long insert(User user){
        // The existence check skips the delete on an empty table; afterwards the new user is the
        // only row.
        if(EADBHelper.getInstance().queryTopOne(User.class,null,null)!=null){
            EADBHelper.getInstance().delete(TABLE_NAME, null, null);
        }
        return EADBHelper.getInstance().saveBindId(user);
    }

    /**
     * del cur user
     */
    public static boolean delCurUser(){
        // Returns false when no user was stored.
        return EADBHelper.getInstance().delete(TABLE_NAME, null, null) > 0;
    }

    /**
     * get cur user info
     */
    public static User getCurUser(){
        User user = null;
        // No condition, so this is simply the first row, which insert keeps as the only one.
        user = EADBHelper.getInstance().queryTopOne(User.class, null, null);
        if(user!=null){
            try {
                LogUtils.log(TABLE_NAME, "getCurUser  ");
            }catch (IllegalArgumentException e){
                e.printStackTrace();
                // If logging throws IllegalArgumentException, the user is dropped and null is
                // returned.
                user=null;
            }
        }
        return user;
    }

    /**
     * update user's pwd
     */
    public static boolean updateUserPwd(String jid, String pwd){
        ContentValues cv=new ContentValues();
        cv.put("pwd", pwd);
        // Matches on jid rather than row id; returns false when no stored user has that jid.
        return EADBHelper.getInstance().update(TABLE_NAME, cv, "jid=?", new String[]{jid})>0;
    }

    /**
     * update user's jid
     */
    public static boolean updateUserJid(String jid, long rid){
        ContentValues cv=new ContentValues();
        cv.put("jid", jid);
        return EADBHelper.getInstance().update(TABLE_NAME, cv, "_id=?", new String[]{rid+""})>0;
    }

    /**
     * update session key
     */
    public static boolean updateUserSessionKey(String sessionKey, long rid){
        ContentValues cv=new ContentValues();
        cv.put("sessionKey", sessionKey);
        return EADBHelper.getInstance().update(TABLE_NAME, cv, "_id=?", new String[]{rid+""})>0;
    }

    /**
     * 根据主键更改用户记录
     */
    public static boolean updateUser(User user) {
        ContentValues cv = new ContentValues();
        cv.put("mobile", user.mobile);
        cv.put("pwd", user.pwd);
        cv.put("jid", user.jid);
        cv.put("deviceId", user.deviceId);
        cv.put("sessionKey", user.sessionKey);
        // Overwrites all five columns from the bean, null values included, on the row whose _id
        // equals user.rowid.
        return EADBHelper.getInstance().update(TABLE_NAME, cv, "_id=?", new String[]{user.rowid + ""}) > 0;
    }

}
