/*
 * Keeps per-user settings in a string-keyed map that is saved as JSON to the file mSetMap, in a
 * folder named after the current user's jid. The recent and favorite GIF lists live inside that
 * map as JSON strings under HisGifs and FavGifs. Every list operation re-parses the stored string
 * into a list field, changes that list, writes it back as a string and rewrites the whole file.
 * History entries are matched by url. Favorites are matched by id for type 4, and otherwise by an
 * MD5 of the cached GIF file, which fillMd5 computes when it is missing.
 */
package com.lorvelix.model;

import com.lorvelix.group.FileManager;
import com.lorvelix.image.loader.GifImageLoader;
import com.lorvelix.model.gif.QdGif;
import com.lorvelix.utils.CharClassUtil;
import com.lorvelix.utils.FileUtils;
import com.lorvelix.utils.LogUtils;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class GifSettingsStore {

    private Gson gson = new Gson();
    /**
     * Replaced by the parsed file in loadSettings; the lists are stored as strings, so after a
     * reload their toString still yields the JSON.
     */
    private HashMap<String, Object> settings = new HashMap<>();
    /**
     * Static, and set only by initSettingsDir when a user is logged in; every save writes under
     * this path.
     */
    private static String settingsDir;
    /**
     * Working copy of the history, replaced each time HisGifs is parsed, and returned as is by
     * getHistoryGifs.
     */
    private ArrayList<QdGif> historyGifs = new ArrayList<>();
    private ArrayList<QdGif> favoriteGifs = new ArrayList<>();
    private static volatile GifSettingsStore instance;

    /**
     * With no current user the directory stays unset and nothing is loaded; mkdir creates only the
     * last folder, so the setting folder must already exist.
     */
    private void initSettingsDir() {
        if (UserSession.getCurrentUser() != null) {
            settingsDir = FileUtils.getRootDir() + "setting/" + UserSession.getCurrentUser().jid + "/";
            File f = new File(settingsDir);
            if (!f.exists()) {
                f.mkdir();
            }
            loadSettings();
        }
    }

    public static GifSettingsStore getInstance() {
        if (instance == null) {
            synchronized (GifSettingsStore.class) {
                if (instance == null) {
                    // The store is set up and its settings loaded before being published to the
                    // volatile field, so other threads never see a half-built store.
                    GifSettingsStore store = new GifSettingsStore();
                    store.initSettingsDir();
                    instance = store;
                }
            }
        }
        return instance;
    }

    /**
     * Returns false and keeps the empty map when no file exists; otherwise replaces the map with
     * the file's parsed contents.
     */
    private boolean loadSettings() {
        File f = new File(settingsDir + "mSetMap");
        if (!f.exists()) {
            return false;
        }
        byte[] data = FileUtils.readFile(f);
        String json = new String(data);
        settings = gson.fromJson(json, HashMap.class);
        return true;
    }

    public Object getSetting(String key) {
        if (settings != null) {
            return settings.get(key);
        }
        return null;
    }

    /**
     * Returns 1 and keeps the old value when the key exists; returns 0 after storing and saving a
     * new key.
     */
    public int addSetting(String key, Object st) {
        if (settings == null) {
            settings = new HashMap<>();
        }
        if (settings.containsKey(key)) {
            return 1;
        } else {
            settings.put(key, st);
            saveSettings();
            return 0;
        }
    }

    /**
     * The file is rewritten even when the key was absent.
     */
    public void removeSetting(String key) {
        if (settings == null) {
            settings = new HashMap<>();
        }
        if (settings.containsKey(key)) {
            settings.remove(key);
        }
        saveSettings();
    }

    public int removeHistoryGif(QdGif gif) {
        if (settings == null) {
            settings = new HashMap<>();
        }
        // Reloads the list from the stored JSON; without HisGifs the in-memory list is used
        // unchanged.
        if (settings.containsKey("HisGifs")) {
            String json = settings.get("HisGifs").toString();
            Gson gson = new Gson();
            historyGifs = gson.fromJson(json, new RemoveHistoryGifsType(this).getType());
        }
        if (historyGifs != null) {
            // Only the first entry with the same url is removed; breaking right after removal
            // avoids a ConcurrentModificationException from the for-each iterator.
            for (QdGif g : historyGifs) {
                if (g.url.equals(gif.url)) {
                    historyGifs.remove(g);
                    break;
                }
            }
        } else {
            // Gson returns null for stored JSON null, so the key is rewritten as an empty list.
            historyGifs = new ArrayList<>();
        }
        settings.put("HisGifs", gson.toJson(historyGifs));
        saveSettings();
        return 0;
    }

    public int addHistoryGif(QdGif gif) {
        if (settings == null) {
            settings = new HashMap<>();
        }
        boolean copyed = false;
        // Duplicates are found by url; a GIF that is already present keeps its position instead of
        // moving to the front.
        if (settings.containsKey("HisGifs")) {
            String json = settings.get("HisGifs").toString();
            Gson gson = new Gson();
            historyGifs = gson.fromJson(json, new AddHistoryGifsType(this).getType());
        }
        if (historyGifs != null) {
            for (QdGif g : historyGifs) {
                if (g.url.equals(gif.url)) {
                    copyed = true;
                    break;
                }
            }
        } else {
            historyGifs = new ArrayList<>();
        }
        if (copyed == false) {
            // New GIFs go to index 0, so the list runs newest first.
            historyGifs.add(0, gif);
        }
        settings.put("HisGifs", gson.toJson(historyGifs));
        saveSettings();
        return 0;
    }

    /**
     * Returns the field itself, so a caller's changes affect this list until HisGifs is next
     * parsed.
     */
    public ArrayList<QdGif> getHistoryGifs() {
        if (settings == null) {
            settings = new HashMap<>();
        }
        if (settings.containsKey("HisGifs")) {
            String json = settings.get("HisGifs").toString();
            Gson gson = new Gson();
            historyGifs = gson.fromJson(json, new GetHistoryGifsType(this).getType());
        }
        return historyGifs;
    }

    public boolean isFavoriteGif(QdGif gif) {
        boolean isfav = false;
        if (settings == null) {
            settings = new HashMap<>();
        }

        // Clearing first makes an absent FavGifs key yield an empty list, not entries left from an
        // earlier call.
        favoriteGifs.clear();
        try {
            if (settings.containsKey("FavGifs")) {
                String json = settings.get("FavGifs").toString();
                Gson gson = new Gson();
                favoriteGifs = gson.fromJson(json, new IsFavoriteGifsType(this).getType());
            }
        } catch (Exception e) {
            if (settings.containsKey("FavGifs")) {
                settings.remove("FavGifs");
            }

        }

        // Type 4 GIFs are first matched by id; if no id matches, the MD5 comparison below still
        // runs.
        if (gif.type == 4) {
            if (favoriteGifs != null) {
                for (QdGif g : favoriteGifs) {
                    if (g.id == gif.id) {
                        isfav = true;
                        break;
                    }
                }
            }
            if (isfav) {
                return isfav;
            }
        }

        // Both sides get an MD5 from the disk cache when missing; a favorite whose md5 stays null
        // never matches.
        fillMd5(gif);
        if (favoriteGifs != null) {
            for (QdGif g : favoriteGifs) {
                fillMd5(g);
                if (g.md5 != null && g.md5.equals(gif.md5)) {
                    isfav = true;
                    break;
                }
            }
        }
        return isfav;
    }

    public void fillMd5(QdGif gif) {
        // Only a null md5 or one of three characters or fewer is recomputed, so a real hash is
        // worked out at most once per object.
        if (gif.md5 == null || gif.md5.length() <= 3) {
            String path = "";
            // Type 3 uses the url itself as the disk cache key; other types use the download url
            // FileManager builds from the url and "gif".
            if (gif.type != 3) {
                File gifFile = GifImageLoader.getInstance().getDiskCache().get(FileManager.getDownloadUrl(gif.url, "gif"));
                if (gifFile != null) {
                    path = gifFile.getAbsolutePath();
                }
            } else {
                File gifFile = GifImageLoader.getInstance().getDiskCache().get(gif.url);
                if (gifFile != null) {
                    path = gifFile.getAbsolutePath();
                }
            }
            // If the file is not in the disk cache, path stays empty and md5 is left as it was.
            if (!"".equals(path)) {
                gif.md5 = CharClassUtil.getFileMd5(path);
            }
        }
    }

    public int addFavoriteGif(QdGif gif) {
        if (settings == null) {
            settings = new HashMap<>();
        }
        boolean copyed = false;
        favoriteGifs.clear();
        if (settings.containsKey("FavGifs")) {
            String json = settings.get("FavGifs").toString();
            LogUtils.log("CommonSettings", json);
            Gson gson = new Gson();
            try {
                favoriteGifs = gson.fromJson(json, new AddFavoriteGifsType(this).getType());
            } catch (Exception e) {
                settings.remove("FavGifs");
            }
        }
        if (favoriteGifs != null) {
            for (QdGif g : favoriteGifs) {
                // Duplicates are found by MD5 alone and the incoming gif's md5 is not filled here;
                // when it is null nothing matches and the GIF is always added.
                fillMd5(g);
                if (g.md5 != null && g.md5.equals(gif.md5)) {
                    copyed = true;
                    break;
                }
            }
        } else {
            favoriteGifs = new ArrayList<>();
        }
        if (copyed == false) {
            favoriteGifs.add(0, gif);
        }
        settings.put("FavGifs", gson.toJson(favoriteGifs));
        saveSettings();
        return 0;
    }

    public int removeFavoriteGif(QdGif gif) {
        if (settings == null) {
            settings = new HashMap<>();
        }
        favoriteGifs.clear();
        boolean find = false;
        if (settings.containsKey("FavGifs")) {
            String json = settings.get("FavGifs").toString();
            LogUtils.log("CommonSettings", json);
            Gson gson = new Gson();
            try {
                favoriteGifs = gson.fromJson(json, new RemoveFavoriteGifsType(this).getType());
            } catch (Exception e) {
                settings.remove("FavGifs");
            }
        }
        // Filling the target's MD5 first gives the fallback comparison a value whenever its file
        // is cached.
        fillMd5(gif);
        // For type 4 an id match removes the entry, saves and returns; with no match it falls
        // through to MD5 matching.
        if (gif.type == 4) {
            if (favoriteGifs != null) {
                for (QdGif g : favoriteGifs) {
                    if (g.id == gif.id) {
                        find = true;
                        favoriteGifs.remove(g);
                        break;
                    }
                }
            }
            if (find) {
                settings.put("FavGifs", gson.toJson(favoriteGifs));
                saveSettings();
                return 0;
            }
        }
        // The match is removed by index after the loop; if the second favorite has the same MD5,
        // index is 1 and that entry is dropped.
        int index = -1;
        if (favoriteGifs != null) {
            for (int i = 0; i < favoriteGifs.size(); i++) {
                fillMd5(favoriteGifs.get(i));
                if (favoriteGifs.get(i).md5 != null && favoriteGifs.get(i).md5.equals(gif.md5)) {
                    index = i;
                    break;
                }
            }
        }

        if (index >= 0) {
            favoriteGifs.remove(index);
        }
        // The list is saved even when nothing matched.
        settings.put("FavGifs", gson.toJson(favoriteGifs));
        saveSettings();
        return 0;
    }

    /**
     * The whole map is written each time, replacing the previous file; this and loadSettings both
     * use the platform default charset.
     */
    private void saveSettings() {
        String json = gson.toJson(settings);
        FileUtils.deleteFile(settingsDir + "mSetMap");
        FileUtils.writeFile(json.getBytes(), settingsDir, "mSetMap");
    }
}
