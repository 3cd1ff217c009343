/*
 * Stand-in for the WeChat sign-in service: the OAuth token calls of WeChatTokenRequest (its address
 * is the setting "wechat.api", pointed here by CampusServer). There is no WeChat here: the sign-in
 * code that the WeChat client hands the app (see the WXAPIFactory stand-in) names the user, and
 * gives an access token and a refresh token of that user; a refresh token known here gives a new
 * access token. Answers are in WeChat's form, errors as errcode and errmsg.
 */
package standin.http;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import standin.data.Accounts;

public final class WeChatRoutes implements Routes {

    private static final int EXPIRES_IN = 7200;
    /** The user of each refresh token handed out. */
    private static final Map<String, String> REFRESH_TOKENS = new ConcurrentHashMap<>();

    @Override
    public void register(Router router) {
        router.on("GET", "wechat/sns/oauth2/access_token", req -> {
            String user = req.param("code");
            if (user == null || user.isEmpty()) {
                return error(40029, "invalid code");
            }
            String refresh = Accounts.randomHex(32);
            REFRESH_TOKENS.put(refresh, user);
            JsonObject out = token(user, refresh);
            out.addProperty("unionid", "union-" + user);
            return Reply.json(out);
        });
        router.on("GET", "wechat/sns/oauth2/refresh_token", req -> {
            String refresh = req.param("refresh_token");
            String user = refresh == null ? null : REFRESH_TOKENS.get(refresh);
            return user == null ? error(40030, "invalid refresh_token") : Reply.json(token(user, refresh));
        });
    }

    private static JsonObject token(String user, String refresh) {
        JsonObject out = new JsonObject();
        out.addProperty("access_token", Accounts.randomHex(32));
        out.addProperty("expires_in", EXPIRES_IN);
        out.addProperty("refresh_token", refresh);
        out.addProperty("openid", "openid-" + user);
        out.addProperty("scope", "snsapi_userinfo");
        return out;
    }

    private static Reply error(int code, String message) {
        JsonObject out = new JsonObject();
        out.addProperty("errcode", code);
        out.addProperty("errmsg", message);
        return Reply.json(out);
    }
}
