package com.baidu.music.login;

import android.content.Context;

import com.baidu.music.model.User;
import com.baidu.music.oauth.OAuthHelper;

/**
 * The music account signed in through the user token; the host app signs no one in, so there is only a user
 * while such a token is valid.
 */
public class LoginManager {
    private static LoginManager sInstance;

    public static synchronized LoginManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new LoginManager();
        }
        return sInstance;
    }

    /** The signed-in user (named by the token's session key), or null. */
    public User getUser(Context context) {
        if (OAuthHelper.validate(context, "user_implicit_grant_token") <= 0) {
            return null;
        }
        return new User(OAuthHelper.getToken(context, "user_implicit_grant_token").getSessionKey());
    }
}
