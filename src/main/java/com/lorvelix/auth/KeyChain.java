package com.lorvelix.auth;

import com.lorvelix.common.prefs.AppPrefs;

import java.util.UUID;

/**
 * The salt that signs the app's requests (OkHttpRequestSigner). The app's own key is not in its
 * source, so each install makes one on first use and keeps it in the app settings.
 */
public class KeyChain {

    private static KeyChain instance;

    public static synchronized KeyChain getInstance() {
        if (instance == null) {
            instance = new KeyChain();
        }
        return instance;
    }

    public synchronized String getKey() {
        String key = AppPrefs.getInstance().getString("key_chain");
        if (key == null) {
            key = UUID.randomUUID().toString().replace("-", "");
            AppPrefs.getInstance().setString("key_chain", key);
        }
        return key;
    }
}
