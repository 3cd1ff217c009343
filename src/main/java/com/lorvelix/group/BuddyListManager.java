package com.lorvelix.group;

import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.entity.UserInfo;
import com.lorvelix.callback.ResponseCallback;
import com.lorvelix.model.UserSession;
import com.lorvelix.network.http.data.FriendApi;

public class BuddyListManager {
    private static volatile BuddyListManager instance;
    static final String tag = BuddyListManager.class.getSimpleName();

    public static BuddyListManager getInstance() {
        if(instance != null) {
            return instance;
        } else {
            synchronized(BuddyListManager.class) {
                if(instance == null) {
                    instance = new BuddyListManager();
                }

                return instance;
            }
        }
    }

    /**
     * The callback can receive onResp twice: first with buddies from the local database, if any
     * exist, then with the server list.
     */
    public void loadLocalBuddies(ResponseCallback callback) {
        (new BuddyInfoLoadJob(this, callback)).start();
    }

    public void fetchFriendList(ResponseCallback callback) {
        FriendApi api = new FriendApi();
        // Requires a signed-in user, because the current user's jid is read without a null check.
        api.getFriendListPage(UserSession.getCurrentUser().jid, 1, 0, 1024, new FriendListCallback(this, callback));
    }

    public void addFriend(UserInfo info, UICallBack<Boolean> back) {
        (new FriendApi()).addFriend(info.jid, new RelationAddCallback(this, info, back));
    }

    public void removeFriend(UserInfo info, UICallBack<Boolean> back) {
        (new FriendApi()).removeFriend(info.jid, new RelationRemoveCallback(this, info, back));
    }

}
