package com.baidu.music.oauth;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's OAuth tokens, one per type ("public_client_credentials_token", "user_implicit_grant_token"), kept in
 * the "baidu_music_oauth" preferences. A type with no stored token gives an empty token, never null.
 */
public class OAuthHelper {
    private static final String PREFS = "baidu_music_oauth";
    private static final Map<String, Token> sTokens = new HashMap<String, Token>();
    private static SharedPreferences sPrefs;

    public static class Token {
        String mAccessToken = "";
        String mSessionKey = "";
        String mSessionSecret = "";
        String mClientId = "";
        long mExpiresAt;

        public String getAccessToken() {
            return mAccessToken;
        }

        public String getSessionKey() {
            return mSessionKey;
        }

        public String getSessionSecret() {
            return mSessionSecret;
        }

        public String getClientId() {
            return mClientId;
        }
    }

    public static synchronized Token getToken(Context context, String type) {
        Token token = sTokens.get(type);
        if (token == null) {
            if (sPrefs == null && context != null) {
                sPrefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            }
            token = new Token();
            if (sPrefs != null) {
                token.mAccessToken = sPrefs.getString(type + ".access_token", "");
                token.mSessionKey = sPrefs.getString(type + ".session_key", "");
                token.mSessionSecret = sPrefs.getString(type + ".session_secret", "");
                token.mClientId = sPrefs.getString(type + ".client_id", "");
                token.mExpiresAt = sPrefs.getLong(type + ".expires_at", 0);
            }
            sTokens.put(type, token);
        }
        return token;
    }

    /**
     * Seconds the type's token stays valid; 0 or less when there is none or it has expired.
     */
    public static long validate(Context context, String type) {
        Token token = getToken(context, type);
        return token.mAccessToken.length() == 0 ? 0 : (token.mExpiresAt - System.currentTimeMillis()) / 1000;
    }

    /**
     * Forgets the type's token, in memory and in the preferences.
     */
    public static synchronized void clearToken(String type) {
        sTokens.remove(type);
        if (sPrefs != null) {
            sPrefs.edit().remove(type + ".access_token").remove(type + ".session_key")
                    .remove(type + ".session_secret").remove(type + ".client_id").remove(type + ".expires_at").apply();
        }
    }
}
