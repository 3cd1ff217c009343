package com.lorvelix.common.prefs;

/**
 * App-wide settings that belong to no user, in the "appconfig" preferences file.
 */
public class AppPrefs extends BasePrefs {
    private static AppPrefs instance;

    private AppPrefs() {
    }

    public static synchronized BasePrefs getInstance() {
        if (instance == null) {
            instance = new AppPrefs();
        }
        return instance;
    }

    @Override
    protected String getPrefsName(String key) {
        return "appconfig";
    }
}
