package com.lorvelix.common.prefs;

/**
 * App-wide settings that belong to no user, in the "preference_store" preferences file.
 */
public class PreferenceStore extends BasePrefs {
    private static PreferenceStore instance;

    private PreferenceStore() {
    }

    public static synchronized BasePrefs getInstance() {
        if (instance == null) {
            instance = new PreferenceStore();
        }
        return instance;
    }

    @Override
    protected String getPrefsName(String key) {
        return "preference_store";
    }
}
