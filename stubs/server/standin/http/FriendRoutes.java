/*
 * Stand-in for the campus server's buddy routes (members/api/friends/*) over standin.data.Relations:
 * add (the added user gets an IM notice of the request, or of its acceptance), cancel (unfriend)
 * and the list of the caller's buddies, the caller named by X-Qudian-Jid.
 */
package standin.http;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.List;

import standin.CampusServer;
import standin.data.Accounts;
import standin.data.Messages;
import standin.data.Relations;

public final class FriendRoutes implements Routes {

    static String caller(Request req) {
        return req.header("X-Qudian-Jid");
    }

    static JsonObject ok() {
        JsonObject out = new JsonObject();
        out.addProperty("result", "ok");
        out.addProperty("ret", "succ");
        return out;
    }

    static Reply fail(int code, String message) {
        JsonObject out = new JsonObject();
        out.addProperty("result", "fail");
        out.addProperty("ret", "fail");
        out.addProperty("code", code);
        out.addProperty("message", message);
        return Reply.json(out);
    }

    /** A user as the app's UserInfo reads it, with the viewer's relation to them. */
    static JsonObject user(Accounts.Account a, String viewer) {
        JsonObject u = new JsonObject();
        u.addProperty("jid", a.jid);
        u.addProperty("name", a.nickname);
        int relation = viewer == null ? 0 : Relations.relation(viewer, a.jid);
        u.addProperty("is_relation", relation);
        u.addProperty("is_friend", relation == 3 ? 1 : 0);
        return u;
    }

    @Override
    public void register(Router router) {
        router.on("POST", "members/api/friends/add", req -> {
            JsonObject in = JsonParser.parseString(req.text()).getAsJsonObject();
            String me = caller(req);
            String buddy = in.has("fjid") ? in.get("fjid").getAsString() : null;
            if (Accounts.byJid(me) == null || Accounts.byJid(buddy) == null) {
                return fail(40402, "no such user");
            }
            if (me.equals(buddy)) {
                return fail(40001, "cannot add yourself");
            }
            if (!Relations.hasAdded(me, buddy)) {
                Relations.add(me, buddy);
                // the buddy hears of it as the app's notices do: a request (10013 with messagesubtype
                // 36), or an accepted request (10008) when it answers the buddy's own
                boolean accepts = Relations.hasAdded(buddy, me);
                JsonObject body = new JsonObject();
                body.addProperty("text", Accounts.byJid(me).nickname
                        + (accepts ? " accepted your buddy request" : " added you as a buddy"));
                Messages.Message m = Messages.add(buddy, accepts ? 10008 : 10013,
                        body.toString().getBytes(StandardCharsets.UTF_8),
                        accepts ? null : "{\"messagesubtype\":\"36\"}".getBytes(StandardCharsets.UTF_8), me);
                CampusServer.start().im.notifyMessage(buddy, m.id);
            }
            return Reply.json(ok());
        });
        router.on("POST", "members/api/friends/cancel", req -> {
            String me = caller(req);
            if (Accounts.byJid(me) == null) {
                return fail(40402, "no such user");
            }
            int removed = 0;
            for (JsonElement e : JsonParser.parseString(req.text()).getAsJsonArray()) {
                removed += Relations.remove(me, e.getAsString()) ? 1 : 0;
            }
            return removed > 0 ? Reply.json(ok()) : fail(40403, "not a buddy");
        });
        router.on("GET", "members/api/friends/list", req -> {
            String jid = req.param("jid") != null ? req.param("jid") : caller(req);
            if (Accounts.byJid(jid) == null) {
                return fail(40402, "no such user");
            }
            List<String> all = Relations.added(jid);
            int offset = req.param("offset") == null ? 0 : Integer.parseInt(req.param("offset"));
            int limit = req.param("limit") == null ? all.size() : Integer.parseInt(req.param("limit"));
            JsonArray jids = new JsonArray();
            JsonArray friends = new JsonArray();
            for (int i = offset; i < all.size() && i < offset + limit; i++) {
                Accounts.Account a = Accounts.byJid(all.get(i));
                if (a == null) continue;
                jids.add(a.jid);
                friends.add(user(a, caller(req)));
            }
            JsonObject out = ok();
            out.add("friend_jids", jids);
            out.addProperty("friend_count", all.size());
            out.add("friends", friends);
            return Reply.json(out);
        });
    }
}
