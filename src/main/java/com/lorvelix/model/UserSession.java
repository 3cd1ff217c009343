/*
 * Holds the logged-in user and that user's profile in static fields, loading each from the
 * database on first request. The profile is looked up by the user's jid, so getCurrentUserInfo
 * depends on getCurrentUser. refreshCurrentUserInfo reloads both from the database. logout clears
 * both fields, halts the connection, empties the mailbox cache, deletes the stored current user
 * and closes the database.
 */
package com.lorvelix.model;

import com.lorvelix.db.IMDBHelper;
import com.lorvelix.db.bean.User;
import com.lorvelix.db.dao.UserDAO;
import com.lorvelix.db.dao.UserInfoDAO;
import com.lorvelix.entity.UserInfo;
import com.lorvelix.im.ConnectManager;
import com.lorvelix.utils.LogUtils;

public class UserSession {

    private final static String TAG = UserSession.class.getSimpleName();

    private static User currentUser;
    private static UserInfo currentUserInfo;

    public static User getCurrentUser() {
        // A null result is not kept, so each call queries the database again until a user exists.
        if (currentUser == null) {
            currentUser = UserDAO.getCurUser();
        }
        return currentUser;

    }

    public static void setCurrentUser(User user) {
        currentUser = user;
    }

    public static UserInfo getCurrentUserInfo() {
        if (currentUserInfo == null) {
            if (getCurrentUser() != null) {
                currentUserInfo = UserInfoDAO.queryUserInfoByJid(getCurrentUser().jid);
            }

            if (currentUserInfo != null) {
                LogUtils.log(TAG, "mMyInfo >>> " + currentUserInfo.toString());
            }
        }
        return currentUserInfo;
    }

    public static void setCurrentUserInfo(UserInfo info) {
        currentUserInfo = info;
    }

    /**
     * When no user is held in memory this returns the cached profile, possibly null, without any
     * query; the stored user replaces the held one only if the database still has one.
     */
    public static UserInfo refreshCurrentUserInfo() {
        if (currentUser != null) {
            if (UserDAO.getCurUser() != null) {
                currentUser = UserDAO.getCurUser();
            }

            if (currentUser != null) {
                currentUserInfo = UserInfoDAO.queryUserInfoByJid(currentUser.jid);
            } else {
                return null;
            }
        }

        return currentUserInfo;
    }

    /**
     * Clearing the fields first makes later getters go back to the database, which delCurUser then
     * empties.
     */
    public static void logout() {
        currentUser = null;
        currentUserInfo = null;

        // The shared connection is halted and then set to null on ConnectManager.
        if (ConnectManager.getInstance().connection != null) {
            ConnectManager.getInstance().connection.halt();
            ConnectManager.getInstance().connection = null;
        }

        MailBoxCache.getInstance().clearMailBoxes();
        UserDAO.delCurUser();
        if (IMDBHelper.getInstance() != null) {
            IMDBHelper.getInstance().closeDB();
        }
    }
}
