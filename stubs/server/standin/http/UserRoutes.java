/*
 * Stand-in for the campus server's user routes (members/api/user/*, visit/list, followers/list,
 * blacklist/*) over standin.data.Accounts, Relations, Blacklists and Visits: profiles and details
 * as the caller (X-Qudian-Jid) sees them, their update, the user search, the lookup by id or
 * phone, the password change, the profile's visitors (a details request of another's profile is
 * a visit), the users who added the caller, and the caller's blacklist.
 */
package standin.http;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.data.Accounts;
import standin.data.Blacklists;
import standin.data.Campuses;
import standin.data.Relations;
import standin.data.Visits;

public final class UserRoutes implements Routes {

    private static final String[] DETAIL_FIELDS = {"emotion", "intro", "hobbies", "like_brand", "like_superstar",
            "highschool", "highschool_id"};

    /** The users who have added jid as a buddy. */
    static List<String> followers(String jid) {
        List<String> out = new ArrayList<>();
        for (Accounts.Account a : Accounts.all()) {
            if (Relations.hasAdded(a.jid, jid)) out.add(a.jid);
        }
        return out;
    }

    /** A user as the app's UserInfo reads it, with the viewer's relation to them. */
    static JsonObject user(Accounts.Account a, String viewer) {
        JsonObject u = a.info.deepCopy();
        u.addProperty("jid", a.jid);
        u.addProperty("name", a.nickname);
        int relation = viewer == null ? 0 : Relations.relation(viewer, a.jid);
        u.addProperty("is_relation", relation);
        u.addProperty("is_friend", relation & 1);
        u.addProperty("is_blacklist", viewer != null && Blacklists.has(viewer, a.jid) ? "1" : "0");
        u.addProperty("friends_num", String.valueOf(Relations.added(a.jid).size()));
        u.addProperty("followers_num", String.valueOf(followers(a.jid).size()));
        return u;
    }

    /** Sets the given profile and detail fields; a campus or department id also sets its name. */
    static void update(Accounts.Account a, JsonObject in) {
        for (Map.Entry<String, JsonElement> e : in.entrySet()) {
            String key = e.getKey();
            if (key.equals("jid") || key.equals("mobile") || key.equals("pwd") || key.equals("cksn") || key.equals("deviceid")) {
                continue;
            }
            boolean detail = false;
            for (String d : DETAIL_FIELDS) {
                detail |= d.equals(key);
            }
            (detail ? a.detail : a.info).add(key, e.getValue());
        }
        if (in.has("name")) {
            a.nickname = in.get("name").getAsString();
        }
        if (in.has("campus_id")) {
            String campusId = in.get("campus_id").getAsString();
            Campuses.Campus c = Campuses.byId(campusId);
            a.info.addProperty("campus_name", c == null ? null : c.name);
            String dept = in.has("campus_dept_id") ? in.get("campus_dept_id").getAsString() : null;
            a.info.addProperty("campus_dept_name", Campuses.deptName(campusId, dept));
        }
    }

    static List<Accounts.Account> accounts(String body) {
        List<Accounts.Account> out = new ArrayList<>();
        for (JsonElement e : JsonParser.parseString(body).getAsJsonArray()) {
            Accounts.Account a = Accounts.byJid(e.getAsString());
            if (a != null) out.add(a);
        }
        return out;
    }

    static JsonObject succ() {
        JsonObject out = FriendRoutes.ok();
        out.addProperty("ret", "succ");
        return out;
    }

    static JsonObject visitor(Accounts.Account a) {
        JsonObject v = new JsonObject();
        v.addProperty("jid", a.jid);
        v.addProperty("name", a.nickname);
        v.add("avatar", a.info.get("avatar"));
        v.add("gender", a.info.get("gender"));
        return v;
    }

    @Override
    public void register(Router router) {
        router.on("POST", "members/api/user/infos", req -> {
            JsonArray infos = new JsonArray();
            for (Accounts.Account a : accounts(req.text())) {
                infos.add(user(a, FriendRoutes.caller(req)));
            }
            JsonObject out = FriendRoutes.ok();
            out.add("infos", infos);
            return Reply.json(out);
        });
        router.on("POST", "members/api/user/details", req -> {
            String me = FriendRoutes.caller(req);
            JsonArray details = new JsonArray();
            for (Accounts.Account a : accounts(req.text())) {
                JsonObject d = a.detail.deepCopy();
                d.addProperty("jid", a.jid);
                details.add(d);
                if (Accounts.byJid(me) != null && !a.jid.equals(me)) {
                    Visits.visit(a.jid, me);
                }
            }
            JsonObject out = FriendRoutes.ok();
            out.add("details", details);
            return Reply.json(out);
        });
        router.on("POST", "members/api/user/update", req -> {
            Accounts.Account a = Accounts.byJid(FriendRoutes.caller(req));
            if (a == null) {
                return FriendRoutes.fail(40402, "no such user");
            }
            update(a, JsonParser.parseString(req.text()).getAsJsonObject());
            return Reply.json(succ());
        });
        router.on("GET", "members/api/user/search", req -> {
            String me = FriendRoutes.caller(req);
            List<JsonObject> found = new ArrayList<>();
            for (Accounts.Account a : Accounts.all()) {
                JsonObject u = user(a, me);
                boolean match = !a.jid.equals(me);
                for (String key : new String[]{"campus_id", "campus_dept_id", "gender"}) {
                    match &= req.param(key) == null || (u.has(key) && req.param(key).equals(u.get(key).getAsString()));
                }
                match &= req.param("name") == null || (a.nickname != null && a.nickname.contains(req.param("name")));
                if (match) found.add(u);
            }
            int offset = AccountRoutes.intParam(req, "offset");
            int limit = req.param("limit") == null ? found.size() : AccountRoutes.intParam(req, "limit");
            JsonArray users = new JsonArray();
            for (int i = offset; i < found.size() && i < offset + limit; i++) {
                users.add(found.get(i));
            }
            JsonObject out = FriendRoutes.ok();
            out.addProperty("totalcount", found.size());
            out.add("users", users);
            return Reply.json(out);
        });
        // a user by id or phone
        router.on("GET", "members/api/user/check", req -> {
            Accounts.Account a = Accounts.byLogin(req.param("login") == null ? null : req.param("login").trim());
            if (a == null) {
                return FriendRoutes.fail(40402, "no such user");
            }
            JsonObject out = FriendRoutes.ok();
            out.addProperty("jid", a.jid);
            return Reply.json(out);
        });
        router.on("POST", "members/api/user/changepwd", req -> {
            Accounts.Account a = Accounts.byJid(FriendRoutes.caller(req));
            JsonObject in = JsonParser.parseString(req.text()).getAsJsonObject();
            if (a == null || !a.password.equals(AccountRoutes.str(in, "old_pwd"))) {
                return FriendRoutes.fail(40102, "wrong password");
            }
            String pwd = AccountRoutes.str(in, "pwd");
            if (pwd == null || pwd.isEmpty()) {
                return FriendRoutes.fail(40001, "password needed");
            }
            a.password = pwd;
            // The app keeps the signed-in user the answer hands back, as after a login.
            JsonObject out = succ(), login = new JsonObject();
            login.addProperty("mobile", a.mobile);
            login.addProperty("pwd", a.imPwd);
            login.addProperty("jid", a.jid);
            login.addProperty("ctime", String.valueOf(a.created));
            out.add("login", login);
            return Reply.json(out);
        });
        router.on("GET", "members/api/visit/list", req -> {
            String host = req.param("jid") != null ? req.param("jid") : FriendRoutes.caller(req);
            long today = System.currentTimeMillis() / 1000 / 86400;
            JsonArray visitors = new JsonArray();
            int todayCount = 0;
            for (Object[] v : Visits.of(host)) {
                Accounts.Account a = Accounts.byJid((String) v[0]);
                if (a == null) continue;
                JsonObject o = new JsonObject();
                o.add("user_info", visitor(a));
                o.addProperty("mtime", String.valueOf(v[1]));
                visitors.add(o);
                todayCount += (Long) v[1] / 86400 == today ? 1 : 0;
            }
            JsonObject out = FriendRoutes.ok();
            out.add("visitors", visitors);
            out.addProperty("totalcount", visitors.size());
            out.addProperty("todaycount", todayCount);
            return Reply.json(out);
        });
        router.on("GET", "members/api/followers/list", req -> {
            String me = FriendRoutes.caller(req);
            if (Accounts.byJid(me) == null) {
                return FriendRoutes.fail(40402, "no such user");
            }
            List<String> all = followers(me);
            int offset = AccountRoutes.intParam(req, "offset");
            int limit = req.param("limit") == null ? all.size() : AccountRoutes.intParam(req, "limit");
            JsonArray jids = new JsonArray();
            JsonArray users = new JsonArray();
            for (int i = offset; i < all.size() && i < offset + limit; i++) {
                jids.add(all.get(i));
                users.add(user(Accounts.byJid(all.get(i)), me));
            }
            JsonObject out = FriendRoutes.ok();
            out.add("follower_jids", jids);
            out.addProperty("follower_count", all.size());
            out.add("followers", users);
            return Reply.json(out);
        });
        router.on("GET", "members/api/blacklist/list", req -> {
            String me = FriendRoutes.caller(req);
            JsonArray list = new JsonArray();
            JsonArray jids = new JsonArray();
            for (String jid : Blacklists.blocked(me)) {
                Accounts.Account a = Accounts.byJid(jid);
                if (a == null) continue;
                list.add(visitor(a));
                jids.add(jid);
            }
            JsonObject out = FriendRoutes.ok();
            out.add("blacklists", list);
            out.add("blacklist_jids", jids);
            return Reply.json(out);
        });
        router.on("POST", "members/api/blacklist/add", req -> {
            String me = FriendRoutes.caller(req);
            List<Accounts.Account> others = accounts(req.text());
            if (Accounts.byJid(me) == null || others.isEmpty()) {
                return FriendRoutes.fail(40402, "no such user");
            }
            // a blocked user stops being a buddy, both ways
            for (Accounts.Account a : others) {
                Blacklists.add(me, a.jid);
                Relations.remove(me, a.jid);
                Relations.remove(a.jid, me);
            }
            return Reply.json(succ());
        });
        router.on("POST", "members/api/blacklist/cancel", req -> {
            String me = FriendRoutes.caller(req);
            int removed = 0;
            for (JsonElement e : JsonParser.parseString(req.text()).getAsJsonArray()) {
                removed += Blacklists.remove(me, e.getAsString()) ? 1 : 0;
            }
            return removed > 0 ? Reply.json(succ()) : FriendRoutes.fail(40401, "not in the blacklist");
        });
    }
}
