/*
 * Holds a shared link as a url, a title and summary text, plus a local file path. The stored form
 * keeps all four in JSON. The sent form carries only url, title and content as a header, with the
 * file at path attached.
 */
package com.lorvelix.message.content;

import com.lorvelix.mail.MailMessageFactory;
import com.lorvelix.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LinkContent implements MessageContent {

    public String url;
    public String title;
    public String content;
    public String path;

    public LinkContent() {
    }

    /**
     * object must not be null here, because it is read without a check, unlike the other content
     * constructors that take JSON.
     */
    public LinkContent(String path, JSONObject object) {
        url = object.optString("url");
        title = object.optString("title");
        content = object.optString("content");
        this.path = path;
    }

    /**
     * Returns an empty instance, not null, when data is not a JSON object.
     */
    public static LinkContent parse(String data) {
        LinkContent content = new LinkContent();
        JSONObject object = JsonUtils.parseObject(data);
        if (object != null) {
            content.url = object.optString("url");
            content.title = object.optString("title");
            content.content = object.optString("content");
            content.path = object.optString("path");
        }
        return content;
    }

    @Override
    public String toContent() {
        JSONObject object = new JSONObject();
        try {
            object.put("url", url);
            object.put("title", title);
            object.put("content", content);
            // path is written only when it is set, so a link without a local file stores three
            // keys.
            if (path != null)
                object.put("path", path);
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
            object.put("title", title);
            object.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return MailMessageFactory.buildPacket(object, path);
    }

}
