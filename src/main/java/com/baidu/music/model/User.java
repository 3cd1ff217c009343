package com.baidu.music.model;

/**
 * The signed-in music account.
 */
public class User extends BaseObject {
    private final String mUid;

    public User(String uid) {
        mUid = uid;
    }

    public String getUid() {
        return mUid;
    }
}
