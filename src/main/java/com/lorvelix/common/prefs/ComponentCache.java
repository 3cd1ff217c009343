/*
 * Caches objects as Gson JSON in SharedPreferences, in one preferences file per signed-in user,
 * keyed by class name or by a caller's key. Every read and write first looks up the current user's
 * jid. With nobody signed in, loads return null, and saves and removals by class do nothing.
 */
package com.lorvelix.common.prefs;

import android.content.Context;
import android.text.TextUtils;

import com.lorvelix.campus.QDApplication;
import com.lorvelix.model.UserSession;
import com.google.gson.Gson;

public class ComponentCache {
    private static String cachePrefix = "components_cache";

    private static class InstanceHolder {
        static ComponentCache instance = new ComponentCache();
    }

    public static ComponentCache getInstance() {
        return InstanceHolder.instance;
    }

    public void setCachePrefix(String cachePrefix) {
        ComponentCache.cachePrefix = cachePrefix;
    }

    public <T> T load(Class<T> clz) {
        return load(clz.getName(), clz);
    }

    /**
     * Keys by the runtime class, so a subclass instance saved here is not found by a load with its
     * base class.
     */
    public void save(Object clz) {
        save(clz.getClass().getName(), clz);
    }

    public <T> T load(String key, Class<T> clz) {
        T result = null;
        if (UserSession.getCurrentUser() == null) {
            return result;
        }
        String value = this.readValue(UserSession.getCurrentUser().jid, key);
        if (!TextUtils.isEmpty(value)) {
            // Gson's fromJson throws JsonSyntaxException if the stored text is not valid JSON for
            // clz.
            result = new Gson().fromJson(value, clz);
        }
        return result;
    }

    public void save(String key, Object value) {
        if (value != null) {
            Gson gson = new Gson();
            if (UserSession.getCurrentUser() != null) {
                this.writeValue(UserSession.getCurrentUser().jid, key, gson.toJson(value));
            }
        }
    }

    public void removeObject(Class<?> clz) {
        if (UserSession.getCurrentUser() != null) {
            remove(UserSession.getCurrentUser().jid, clz.getName());
        }
    }

    private String readValue(String jid, String key) {
        // The file name is prefix plus jid and the entry key is jid plus key. For example, prefix
        // components_cache, jid u1 and key com.a.Foo give file components_cacheu1 and entry
        // u1com.a.Foo.
        return QDApplication.getContext().getSharedPreferences(cachePrefix + jid,
                Context.MODE_PRIVATE).getString(jid + key, "");
    }

    public void remove(String jid, String key) {
        QDApplication.getContext().getSharedPreferences(cachePrefix + jid,
                Context.MODE_PRIVATE).edit().remove(jid + key).apply();
    }

    private void writeValue(String jid, String key, String value) {
        QDApplication.getContext().getSharedPreferences(cachePrefix + jid,
                Context.MODE_PRIVATE).edit().putString(jid + key, value).apply();
    }

}
