/*
 * Represents an image message: server metadata (id, type, url, themes, desc, has_gif) plus two
 * local files, a thumbnail and the full animation. toContent stores everything as JSON, local
 * paths included. toDeliverData sends only the metadata as a header and attaches one local file,
 * chosen by the has_gif flag. Themes are kept as a raw JSONArray and turned into QdThemes objects
 * lazily by getThemes.
 */
package com.lorvelix.message.content;

import com.lorvelix.mail.MailMessageFactory;
import com.lorvelix.model.gif.QdThemes;
import com.lorvelix.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GifContent implements MessageContent {
    public String desc = "";
    public long id;
    public JSONArray themes;
    public int type;
    public String url;
    public String thumb;
    public String gifPath;
    /**
     * Kept as the int 0 or 1 so it round-trips through the has_gif JSON key. setHasGif and
     * isHasGif expose it as a boolean, and any nonzero value counts as true.
     */
    private int hasGif = 0;


    /**
     * Filled on the first getThemes call that finds themes non-null, and returned as is after
     * that.
     */
    private ArrayList<QdThemes> themeCache;

    public GifContent() {

    }

    /**
     * Takes the metadata from a server JSON object and the two local paths from the caller. A null
     * object leaves the metadata at its defaults but still sets the paths.
     */
    public GifContent(String thumb, String gifPath, JSONObject object) {
        if (object != null) {
            id = object.optLong("id");
            type = object.optInt("type");
            url = object.optString("url");
            themes = object.optJSONArray("themes");
            desc = object.optString("desc");
            hasGif = object.optInt("has_gif");
        }
        this.thumb = thumb;
        this.gifPath = gifPath;

    }

    public GifContent(JSONObject object) {
        if (object != null) {
            id = object.optLong("id");
            type = object.optInt("type");
            url = object.optString("url");
            themes = object.optJSONArray("themes");
            desc = object.optString("desc");
            hasGif = object.optInt("has_gif");
        }
    }

    /**
     * Reads the stored form written by toContent, including thumb and gif_path. Returns null when
     * data is not a JSON object.
     */
    public static GifContent parse(String data) {
        JSONObject object = JsonUtils.parseObject(data);
        if (object != null) {
            GifContent content = new GifContent();
            content.id = object.optLong("id");
            content.type = object.optInt("type");
            content.url = object.optString("url");
            content.themes = object.optJSONArray("themes");
            content.desc = object.optString("desc");
            content.hasGif = object.optInt("has_gif");
            content.thumb = object.optString("thumb");
            content.gifPath = object.optString("gif_path");
            return content;
        }
        return null;
    }

    public void setHasGif(boolean hasGif) {
        this.hasGif = hasGif ? 1 : 0;
    }

    public boolean isHasGif() {
        return hasGif != 0;
    }

    /**
     * A null list leaves the current themes untouched. Otherwise each entry becomes a {name, type}
     * object in a new array.
     */
    public void setThemes(List<QdThemes> themes) {
        if (themes != null) {
            this.themes = new JSONArray();
            for (int i = 0; i < themes.size(); i++) {
                JSONObject obj = new JSONObject();
                QdThemes theme = themes.get(i);
                try {
                    obj.put("name", theme.name);
                    obj.put("type", theme.type);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                this.themes.put(obj);
            }
        }
    }

    public ArrayList<QdThemes> getThemes() {
        if (themeCache != null) {
            return themeCache;
        }

        if (themes != null) {
            ArrayList<QdThemes> array = new ArrayList<QdThemes>();
            // Entries that are not JSON objects are skipped. If themes is null and nothing is
            // cached, null is returned.
            for (int i = 0; i < themes.length(); i++) {
                JSONObject theme = themes.optJSONObject(i);
                if (theme != null) {
                    QdThemes t = new QdThemes(theme.optString("name"), theme.optInt("type"));
                    array.add(t);
                }
            }
            themeCache = array;
        }
        return themeCache;
    }

    @Override
    public String toContent() {
        JSONObject object = new JSONObject();
        try {
            object.put("id", id);
            object.put("type", type);
            object.put("url", url);
            object.put("themes", themes);
            object.put("desc", desc);
            object.put("has_gif", hasGif);
            object.put("thumb", thumb);
            object.put("gif_path", gifPath);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    public byte[] toDeliverData() {
        // With has_gif set to 1 the full animation at gifPath is attached, and with 0 the
        // thumbnail is. Neither local path goes into the header.
        String localPath = isHasGif() ? gifPath : thumb;

        JSONObject object = new JSONObject();
        try {
            object.put("id", id);
            object.put("type", type);
            object.put("url", url);
            object.put("themes", themes);
            object.put("desc", desc);
            object.put("has_gif", hasGif);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return MailMessageFactory.buildPacket(object, localPath);
    }

}
