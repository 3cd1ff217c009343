/*
 * Stand-in for the campus server's account routes (members/api/reg/*, resetpwd, campus/*) over
 * standin.data.Accounts, SmsCodes and Campuses: the SMS code for a phone, its check, the
 * registration steps (account with profile, avatar, invite code, phone book, people the user may
 * know), the password reset, and the school and department lists. The caller of a step after the
 * first is named by X-Qudian-Jid.
 */
package standin.http;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import standin.data.Accounts;
import standin.data.Campuses;
import standin.data.SmsCodes;

public final class AccountRoutes implements Routes {

    static String str(JsonObject in, String key) {
        return in.has(key) && !in.get(key).isJsonNull() ? in.get(key).getAsString() : null;
    }

    static JsonObject login(Accounts.Account a) {
        JsonObject login = new JsonObject();
        login.addProperty("mobile", a.mobile);
        login.addProperty("pwd", a.imPwd);
        login.addProperty("jid", a.jid);
        login.addProperty("ctime", String.valueOf(a.created));
        JsonObject out = FriendRoutes.ok();
        out.add("login", login);
        return out;
    }

    static JsonObject campus(Campuses.Campus c) {
        JsonObject o = new JsonObject();
        o.addProperty("_id", c.id);
        o.addProperty("campus_id", c.id);
        o.addProperty("cname", c.name);
        o.addProperty("campus_type", c.type);
        JsonArray loc = new JsonArray();
        loc.add(c.lng);
        loc.add(c.lat);
        o.add("loc", loc);
        return o;
    }

    static Reply campusList(List<Campuses.Campus> list) {
        JsonArray out = new JsonArray();
        for (Campuses.Campus c : list) {
            out.add(campus(c));
        }
        JsonObject o = FriendRoutes.ok();
        o.add("list", out);
        return Reply.json(o);
    }

    static int intParam(Request req, String name) {
        return req.param(name) == null ? 0 : Integer.parseInt(req.param(name));
    }

    @Override
    public void register(Router router) {
        router.on("GET", "members/api/reg/authcode", req -> {
            String mobile = req.param("mobile");
            if (mobile == null || !mobile.matches("\\d{11}")) {
                return FriendRoutes.fail(40001, "invalid mobile");
            }
            boolean known = Accounts.byLogin(mobile) != null;
            if ("reg".equals(req.param("type")) && known) {
                return FriendRoutes.fail(40103, "mobile already registered");
            }
            if ("resetpwd".equals(req.param("type")) && !known) {
                return FriendRoutes.fail(40402, "no such user");
            }
            SmsCodes.issue(mobile);
            return Reply.json(FriendRoutes.ok());
        });
        router.on("POST", "members/api/reg/checkauthcode", req ->
                SmsCodes.matches(req.param("mobile"), req.param("cksn")) ? Reply.json(FriendRoutes.ok())
                        : FriendRoutes.fail(40101, "wrong code"));
        router.on("POST", "members/api/reg/step1", req -> {
            JsonObject in = JsonParser.parseString(req.text()).getAsJsonObject();
            String mobile = str(in, "mobile");
            if (!SmsCodes.matches(mobile, str(in, "cksn"))) {
                return FriendRoutes.fail(40101, "wrong code");
            }
            if (Accounts.byLogin(mobile) != null) {
                return FriendRoutes.fail(40103, "mobile already registered");
            }
            String pwd = str(in, "pwd"), name = str(in, "name");
            if (pwd == null || pwd.isEmpty() || name == null || name.trim().isEmpty()) {
                return FriendRoutes.fail(40001, "name and password needed");
            }
            SmsCodes.use(mobile);
            Accounts.Account a = Accounts.create(mobile, pwd, name);
            UserRoutes.update(a, in);
            return Reply.json(login(a));
        });
        router.on("POST", "members/api/reg/step2", req -> {
            Accounts.Account a = Accounts.byJid(FriendRoutes.caller(req));
            String avatar = str(JsonParser.parseString(req.text()).getAsJsonObject(), "avatar");
            if (a == null || avatar == null) {
                return FriendRoutes.fail(40001, "avatar needed");
            }
            a.info.addProperty("avatar", avatar);
            return Reply.json(FriendRoutes.ok());
        });
        // an invite code is the jid of the user who invited
        router.on("POST", "members/api/reg/step3", req -> {
            String me = FriendRoutes.caller(req);
            String sn = str(JsonParser.parseString(req.text()).getAsJsonObject(), "invite_sn");
            if (Accounts.byJid(me) == null || Accounts.byJid(sn) == null || sn.equals(me)) {
                return FriendRoutes.fail(40401, "no such invite code");
            }
            return Reply.json(FriendRoutes.ok());
        });
        router.on("POST", "members/api/reg/step4", req -> {
            Accounts.Account a = Accounts.byJid(FriendRoutes.caller(req));
            if (a == null) {
                return FriendRoutes.fail(40402, "no such user");
            }
            JsonObject in = JsonParser.parseString(req.text()).getAsJsonObject();
            synchronized (a.contacts) {
                for (String key : new String[]{"contact_add", "contact_del"}) {
                    if (str(in, key) == null) continue;
                    for (JsonElement e : JsonParser.parseString(str(in, key)).getAsJsonArray()) {
                        a.contacts.remove(e.getAsString());
                        if (key.equals("contact_add")) a.contacts.add(e.getAsString());
                    }
                }
            }
            return Reply.json(FriendRoutes.ok());
        });
        // the users whose phone is among the given numbers
        router.on("POST", "members/api/reg/step5", req -> {
            String me = FriendRoutes.caller(req);
            List<String> phones = new ArrayList<>();
            for (JsonElement e : JsonParser.parseString(req.text()).getAsJsonArray()) {
                phones.add(e.getAsString().replace(" ", ""));
            }
            JsonArray list = new JsonArray();
            for (Accounts.Account a : Accounts.all()) {
                if (!a.jid.equals(me) && phones.contains(a.mobile)) {
                    list.add(UserRoutes.user(a, me));
                }
            }
            JsonObject out = FriendRoutes.ok();
            out.add("list", list);
            return Reply.json(out);
        });
        router.on("POST", "members/api/resetpwd/step1", req -> {
            JsonObject in = JsonParser.parseString(req.text()).getAsJsonObject();
            String mobile = str(in, "mobile"), pwd = str(in, "pwd");
            Accounts.Account a = Accounts.byLogin(mobile);
            if (a == null) {
                return FriendRoutes.fail(40402, "no such user");
            }
            if (!SmsCodes.matches(mobile, str(in, "cksn"))) {
                return FriendRoutes.fail(40101, "wrong code");
            }
            if (pwd == null || pwd.isEmpty()) {
                return FriendRoutes.fail(40001, "password needed");
            }
            SmsCodes.use(mobile);
            a.password = pwd;
            return Reply.json(login(a));
        });
        // schools of the given type, nearest first
        router.on("GET", "members/api/campus/near", req -> {
            final double lat = Double.parseDouble(req.param("lat")), lng = Double.parseDouble(req.param("lng"));
            int type = intParam(req, "type");
            List<Campuses.Campus> list = new ArrayList<>();
            for (Campuses.Campus c : Campuses.all()) {
                if (c.type == type) list.add(c);
            }
            list.sort(Comparator.comparingDouble(c -> (c.lat - lat) * (c.lat - lat) + (c.lng - lng) * (c.lng - lng)));
            return campusList(list);
        });
        router.on("GET", "members/api/campus/search", req -> {
            String name = req.param("name") == null ? "" : req.param("name").toLowerCase();
            int type = intParam(req, "type");
            List<Campuses.Campus> list = new ArrayList<>();
            for (Campuses.Campus c : Campuses.all()) {
                if (c.type == type && c.name.toLowerCase().contains(name)) list.add(c);
            }
            return campusList(list);
        });
        router.on("GET", "members/api/campus/dept", req -> {
            Campuses.Campus c = Campuses.byId(req.param("campus_id"));
            if (c == null) {
                return FriendRoutes.fail(40401, "no such campus");
            }
            JsonArray list = new JsonArray();
            for (String[] d : c.depts) {
                JsonObject o = new JsonObject();
                o.addProperty("name", d[1]);
                o.addProperty("campus_id", c.id);
                o.addProperty("dept_id", d[0]);
                o.addProperty("is_selected", "0");
                list.add(o);
            }
            JsonObject out = FriendRoutes.ok();
            out.add("list", list);
            return Reply.json(out);
        });
    }
}
