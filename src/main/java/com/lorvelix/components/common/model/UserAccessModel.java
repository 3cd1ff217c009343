/*
 * Singleton that checks whether the current user is blocked from a component, using a black list
 * of user, component and expiry-date entries. hasAccessForComponent returns null when access is
 * allowed, or the remaining block time as a day count followed by the 天 suffix.
 */
package com.lorvelix.components.common.model;

import com.lorvelix.components.common.network.data.BlackList;
import com.lorvelix.model.UserSession;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 用户权限管理
 *
 */
public class UserAccessModel {

    private static volatile UserAccessModel mInstance;
    private static final Object sLock = new Object();

    private BlackList mBlackList;
    private static final String USER_ACCESS_MODEL_BLACK_LIST = "UserAccessModel-BlackList";
    private SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Double-checked locking on sLock; the volatile field makes the constructed instance visible
     * to other threads.
     */
    public static UserAccessModel getInstance(){
        if (mInstance == null){
            synchronized (sLock) {
                if (mInstance == null){
                    mInstance = new UserAccessModel();
                }
            }
        }
        return mInstance;
    }

    private UserAccessModel(){
    }

    /**
     * 组件是否可以访问
     * @param appId 组件id
     * @return 剩余天数，可访问返回null
     */
    public String hasAccessForComponent(String appId){
        return mBlackList == null ? null : isComponentAccess(mBlackList, appId);
    }

    private String isComponentAccess(BlackList blacklist, String appId){
        if (blacklist.blackList != null){
            for (int i=0; i<blacklist.blackList.size(); i++){
                BlackList.BlackItem item = blacklist.blackList.get(i);
                // Only the first entry matching both the current user's jid and the app id is
                // considered; an expired or unparsable date then returns null.
                if (item.jid.equals(UserSession.getCurrentUser().jid) && appId.equals(item.appId)){
                    try {
                        Date date = mFormat.parse(item.expireDate);
                        Date today = new Date();
                        if (today.before(date)){
                            // Adds one day and truncates, so 36 hours left gives 1.5 + 1 = 2.5,
                            // shown as 2天.
                            int days = (int) ((date.getTime() - today.getTime()) / 1000.0 / 3600.0 / 24.0 + 1.0);
                            return new String(days + "天");
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    return null;
                }
            }
        }
        return null;
    }

}
