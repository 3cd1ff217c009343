/*
 * Describes a file message by its path, a local path and a remote url. toContent keeps all three
 * as JSON for storage. toDeliverData sends only the url as a JSON header plus the file at path,
 * packed by MailMessageFactory.buildPacket.
 */
package com.lorvelix.message.content;

import com.lorvelix.mail.MailMessageFactory;
import com.lorvelix.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class FileContent implements MessageContent {
    public String path;
    public String localPath;
    public String url;
    /**
     * toContent never writes state or count and parse never reads them, so they exist only in
     * memory.
     */
    public int state = 0;
    public int count = 0;

    public FileContent() {
    }

    public FileContent(String path, String localPath, String url) {
        this.path = path;
        this.localPath = localPath;
        this.url = url;
    }

    /**
     * Unlike AudioContent.parse, this returns an empty instance instead of null when data is not
     * valid JSON.
     */
    public static FileContent parse(String data) {
        FileContent fileContent = new FileContent();
        JSONObject object = JsonUtils.parseObject(data);
        if (object != null) {
            fileContent.path = object.optString("path");
            fileContent.localPath = object.optString("local_path");
            fileContent.url = object.optString("url");
        }
        return fileContent;
    }

    @Override
    public String toContent() {
        JSONObject object = new JSONObject();
        try {
            object.put("path", path);
            if (localPath != null) {
                object.put("local_path", localPath);
            }
            if (url != null) {
                object.put("url", url);
            }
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
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return MailMessageFactory.buildPacket(object, path);
    }
}
