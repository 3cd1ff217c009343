/*
 * Part of the campus server stand-in: one HTTP request as a route sees it.
 */
package standin.http;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/** One HTTP request as a handler sees it. */
public final class Request {
    public final String method;
    public final String path;
    /** Query and form fields (application/x-www-form-urlencoded bodies are merged in). */
    public final Map<String, String> params;
    /** Values of {name} segments of the route's pattern. */
    public final Map<String, String> vars;
    public final Map<String, List<String>> headers;
    public final byte[] body;

    Request(String method, String path, Map<String, String> params, Map<String, String> vars,
            Map<String, List<String>> headers, byte[] body) {
        this.method = method;
        this.path = path;
        this.params = params;
        this.vars = vars;
        this.headers = headers;
        this.body = body;
    }

    public String param(String name) {
        String v = params.get(name);
        return v != null ? v : vars.get(name);
    }

    public String header(String name) {
        for (Map.Entry<String, List<String>> e : headers.entrySet()) {
            if (e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) {
                return e.getValue().get(0);
            }
        }
        return null;
    }

    public String text() {
        return new String(body, StandardCharsets.UTF_8);
    }
}
