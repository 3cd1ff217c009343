package com.lorvelix.utils.router;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.lorvelix.campus.CampusUrls;
import com.lorvelix.common.prefs.ComponentUriHandler;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Routes the app's links. An app url is an http(s) url on the campus server (CampusUrls); one
 * whose path starts with a registered prefix ("/link") is an app link, which its Handler opens as
 * an app screen. Other app urls are the server's own web pages.
 */
public class UrlRouter {

    public interface Handler {
        void handle(Uri uri, Context context);
    }

    private static UrlRouter instance;

    private final Map<String, Handler> handlers = new LinkedHashMap<>();

    public static synchronized UrlRouter getInstance() {
        if (instance == null) {
            instance = new UrlRouter();
        }
        return instance;
    }

    private UrlRouter() {
        handlers.put("/link", new ComponentUriHandler());
    }

    public boolean isWebUri(Uri uri) {
        return uri != null && ("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme()));
    }

    /** True for an http(s) url on the campus server's host and port. */
    public boolean isAppUrl(Uri uri) {
        if (!isWebUri(uri)) {
            return false;
        }
        Uri server = Uri.parse(CampusUrls.getServer());
        return TextUtils.equals(server.getHost(), uri.getHost()) && server.getPort() == uri.getPort();
    }

    /** A page of the campus server that is not an app link. */
    public boolean isStoryUrl(Uri uri) {
        return isAppUrl(uri) && findHandler(uri) == null;
    }

    public boolean canHandle(Uri uri) {
        return isAppUrl(uri) && findHandler(uri) != null;
    }

    public void handle(Uri uri, Context context) {
        Handler handler = isAppUrl(uri) ? findHandler(uri) : null;
        if (handler != null) {
            handler.handle(uri, context);
        }
    }

    public void route(String url, Context context) {
        if (!TextUtils.isEmpty(url)) {
            handle(Uri.parse(url), context);
        }
    }

    private Handler findHandler(Uri uri) {
        String path = uri.getPath();
        if (path != null) {
            for (Map.Entry<String, Handler> e : handlers.entrySet()) {
                if (path.startsWith(e.getKey())) {
                    return e.getValue();
                }
            }
        }
        return null;
    }
}
