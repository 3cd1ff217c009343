/*
 * Part of the campus server stand-in: a route's answer (status, content type, body).
 */
package standin.http;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;

/** A handler's answer: a status, a content type and a body. */
public final class Reply {
    private static final Gson GSON = new Gson();

    public final int status;
    public final String contentType;
    public final byte[] body;
    /** Where a redirect points (the Location header), or null. */
    public final String location;

    public Reply(int status, String contentType, byte[] body) {
        this(status, contentType, body, null);
    }

    private Reply(int status, String contentType, byte[] body, String location) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
        this.location = location;
    }

    /** A 302 to url. */
    public static Reply redirect(String url) {
        return new Reply(302, "text/plain", new byte[0], url);
    }

    /** The object as JSON (a String is sent as it is). */
    public static Reply json(int status, Object value) {
        String text = value instanceof String ? (String) value : GSON.toJson(value);
        return new Reply(status, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    public static Reply json(Object value) {
        return json(200, value);
    }

    public static Reply bytes(String contentType, byte[] body) {
        return new Reply(200, contentType, body);
    }
}
