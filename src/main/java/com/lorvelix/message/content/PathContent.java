/*
 * Describes a message backed by a local file, with its path, a local path, a remote url and an
 * optional comment array. toContent stores those fields as JSON and skips the null ones, except
 * path. toDeliverData sends url and comment as a header, with the file at path attached through
 * buildPacket.
 */
package com.lorvelix.message.content;

import com.lorvelix.mail.MailMessageFactory;
import com.lorvelix.utils.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PathContent implements MessageContent {
    public String path;
    public String localPath;
    public String url;
    public JSONArray comment;
    /**
     * state and progress are not serialized, so a parsed or rebuilt instance starts them at 0.
     */
    public int state = 0;
    public int progress = 0;

    public PathContent() {
    }

    /**
     * Only url and comment come from object; localPath stays null.
     */
    public PathContent(String path, JSONObject object) {
        this.path = path;
        if (object != null) {
            url = object.optString("url");
            comment = object.optJSONArray("comment");
        }
    }

    public PathContent(String path, String localPath, String url, JSONArray comment) {
        this.path = path;
        this.localPath = localPath;
        this.url = url;
        this.comment = comment;
    }

    /**
     * Returns an empty instance instead of null when data cannot be parsed. comment is null when
     * the key is absent or is not an array.
     */
    public static PathContent parse(String data) {
        PathContent pathContent = new PathContent();
        JSONObject object = JsonUtils.parseObject(data);
        if (object != null) {
            pathContent.path = object.optString("path");
            pathContent.localPath = object.optString("local_path");
            pathContent.url = object.optString("url");
            pathContent.comment = object.optJSONArray("comment");
        }
        return pathContent;
    }

    @Override
    public String toContent() {
        JSONObject object = new JSONObject();
        try {
            object.put("path", path);
            if (localPath != null)
                object.put("local_path", localPath);
            if (url != null)
                object.put("url", url);
            if (comment != null)
                object.put("comment", comment);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    public byte[] toDeliverData() {
        JSONObject object = new JSONObject();
        try {
            object.put("url", url);
            if (comment != null)
                object.put("comment", comment);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return MailMessageFactory.buildPacket(object, path);
    }
}
