/*
 * Groups buddy operations around a lazily created singleton: blocking users through the blacklist
 * request, loading user info from cache and server, writing top and mute flags into two tables,
 * and uploading an avatar. Network results go to separate callback classes, which update local
 * state and answer the caller's ResponseCallback. Static helpers pack three booleans into an int
 * and pick a grade label from a string-array resource chosen by school type.
 */
package com.lorvelix.group;

import android.content.Context;
import android.text.TextUtils;

import com.lorvelix.callback.ResponseCallback;
import com.lorvelix.campus.R;
import com.lorvelix.db.dao.ChatSettingDataDAO;
import com.lorvelix.db.dao.MailBoxDAO;
import com.lorvelix.entity.UserInfo;
import com.lorvelix.model.UserInfoCache;
import com.lorvelix.model.UserSession;
import com.lorvelix.network.http.data.BlackListRequest;
import com.lorvelix.network.http.data.UserRequest;
import com.lorvelix.utils.FileUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 好友管理器。
 * 负责删除好友、获取用户信息、置顶/静音会话、上传头像，
 * 以及好友标志位和年级名称的工具方法。
 */
public class BuddyManager {

    private static final String TAG = BuddyManager.class.getSimpleName();

    private static BuddyManager instance;

    /**
     * Synchronized so that two threads calling at the same moment cannot each create an instance;
     * the first call creates it.
     */
    public static synchronized BuddyManager getInstance(){
        if (instance == null){
            instance = new BuddyManager();
        }
        return instance;
    }

    private BuddyManager() {
    }

    @Deprecated
    public void fetchLegacyInfo(String jid, ResponseCallback callback) {
    }

    @Deprecated
    public void fetchLegacyDetail(String jids, String users, String deleteUsers,
                                  String addBuddys, int school, ResponseCallback callback) {
    }

    @Deprecated
    public void fetchLegacyPair(String jid, String userInfoFields,
                                ResponseCallback callback) {
    }

    /**
     * Block these users: they go on the blacklist and stop being buddies.
     */
    public void fetchBuddyInfos(List<String> jids, ResponseCallback callback) {
        new BlackListRequest().addToBlackList(jids, new BuddyRemovalCallback(this, jids, callback));
    }

    /**
     * Load user info: try local cache first, then fetch from remote.
     */
    public void loadUserInfo(String userId, ResponseCallback callback) {
        // A cache hit is answered at once, but the remote fetch below still starts, so the
        // callback may also get a later answer from the remote path.
        UserInfo info = UserInfoCache.getInstance().getUserInfoWithDb(userId, true);
        if (info != null) {
            callback.onResp(info);
        }
        fetchUserInfoRemote(userId, callback);
    }

    /**
     * Fetch user info from remote server.
     */
    public void fetchUserInfoRemote(String userId, ResponseCallback callback) {
        new UserRequest().getUserInfo(userId, new UserInfoFetchCallback(this, callback));
    }

    /**
     * Set top for a mail box.
     */
    public void setTop(String otherId, boolean top) {
        // The chat-setting row and the mailbox row are both updated so they hold the same top
        // state; note the two DAO calls take the 0 and the id in opposite positions.
        ChatSettingDataDAO.updateTop(0, otherId, top);
        MailBoxDAO.updateTop(otherId, 0, top);
    }

    /**
     * Set mute status for a mail box.
     */
    public void setMute(String otherId, int muteStatus) {
        ChatSettingDataDAO.updateMute(0, otherId, muteStatus);
        MailBoxDAO.updateMute(otherId, 0, muteStatus);
    }

    /**
     * Upload avatar.
     */
    public void uploadAvatar(String imagePath, ResponseCallback callback) {
        // The session user is refreshed first so that the jid used to build the file name is
        // current; that name is then handed to the result callback together with the caller's
        // callback.
        UserSession.refreshCurrentUserInfo();
        String currentJid = UserSession.getCurrentUser().jid;
        String fileName = FileUtils.buildFileName(currentJid);
        FileManager.getInstance().uploadPng(fileName, imagePath, "avatar",
                new ForwardResultCallback(this, callback, fileName), null);
    }

    /**
     * Packs three flags into bits 2, 1 and 0.
     */
    public static int buildFlags(boolean bit2, boolean bit1, boolean bit0) {
        // Example: (true, false, true) gives 4 | 0 | 1 = 5.
        return (bit2 ? 4 : 0) | (bit1 ? 2 : 0) | (bit0 ? 1 : 0);
    }

    public static boolean isBit2Set(int bitfield) {
        // Compares the whole value shifted right by two against 1. For example, 5 >> 2 = 1 gives
        // true, and 3 >> 2 = 0 gives false.
        return (bitfield >> 2) == 1;
    }

    public static boolean isBit1Set(int bitfield) {
        // Masks bit 1 and then shifts it down: 6 & 2 = 2, and 2 >> 1 = 1, so the result is true.
        return ((bitfield & 2) >> 1) == 1;
    }

    public static boolean isBit0Set(int bitfield) {
        return (bitfield & 1) == 1;
    }

    /**
     * Get grade name based on school type and grade level.
     */
    public static String getGradeName(Context context, String _schoolType, int grade) {
        int resId = R.array.info_grade_da_list;
        List<String> myStrArr = new ArrayList<>();

        // A null or empty type falls back to "2", which has no case below, so the default list
        // stays selected.
        if (TextUtils.isEmpty(_schoolType)) {
            _schoolType = "2";
        }
        // Types 1, 3 and 4 each pick their own list, and any other number keeps the default. A
        // type that is not numeric makes Integer.valueOf throw NumberFormatException.
        switch (Integer.valueOf(_schoolType)) {
            case 1:
                resId = R.array.info_grade_zhuan_list;
                break;
            case 4:
                resId = R.array.info_grade_bo_list;
                break;
            case 3:
                resId = R.array.info_grade_yan_list;
                break;
        }
        String[] arr = context.getResources().getStringArray(resId);
        myStrArr.addAll(Arrays.asList(arr));
        int index;
        // Grades count from 1. Grade 0 maps to the first entry, and grades above the list size
        // clamp to the last entry; for example, with four entries, grade 6 gives index 3.
        if (grade == 0) {
            index = 0;
        } else {
            index = grade - 1;
            if (grade > myStrArr.size()) {
                index = myStrArr.size() - 1;
            }
        }
        return myStrArr.get(index);
    }
}
