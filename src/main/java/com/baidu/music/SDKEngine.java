package com.baidu.music;

import com.baidu.music.oauth.OAuthHelper;

/**
 * The SDK's global state: the all_resource flag sent with every request and the handler told when a token stops
 * being valid.
 */
public class SDKEngine {

    /** Told when the server refuses a token (-905). */
    public interface TokenInvalidListener {
        void onOrdinaryInvalid();

        void onAccountTokenInvalid();
    }

    private static SDKEngine sInstance;

    private int mAllResource;
    private TokenInvalidListener mInterface = new TokenInvalidListener() {
        public void onOrdinaryInvalid() {
            OAuthHelper.clearToken("public_client_credentials_token");
        }

        public void onAccountTokenInvalid() {
            OAuthHelper.clearToken("user_implicit_grant_token");
        }
    };

    public static synchronized SDKEngine getInstance() {
        if (sInstance == null) {
            sInstance = new SDKEngine();
        }
        return sInstance;
    }

    public int getAllResource() {
        return mAllResource;
    }

    public TokenInvalidListener getInterface() {
        return mInterface;
    }
}
