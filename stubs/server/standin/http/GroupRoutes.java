/*
 * Stand-in for the campus server's group routes (members/api/group/*) over standin.data.Groups:
 * create, list, info, members, update (name, the caller's nickname, top, notify, QR switch), add
 * and delete members, quit, and join by a group QR code. The caller is named by X-Qudian-Jid.
 */
package standin.http;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import standin.data.Accounts;
import standin.data.Groups;

import com.lorvelix.utils.CharClassUtil;
import com.lorvelix.utils.Rc4Cipher;

import static standin.http.FriendRoutes.caller;
import static standin.http.FriendRoutes.fail;
import static standin.http.FriendRoutes.ok;

public final class GroupRoutes implements Routes {

    /** The group as the app's GroupInfo reads it, seen by member jid. */
    static JsonObject info(Groups.Group g, String jid) {
        JsonObject o = new JsonObject();
        o.addProperty("group_id", Long.parseLong(g.id));
        o.addProperty("jid", g.owner);
        o.addProperty("name", g.name == null ? "" : g.name);
        o.addProperty("member_count", g.memberIds().size());
        o.addProperty("max_member_count", g.maxMemberCount);
        o.addProperty("type", g.type);
        o.addProperty("state", g.state);
        o.addProperty("qr_code", g.qrCode);
        synchronized (g.members) {
            o.addProperty("nickname", g.members.get(jid));
        }
        o.addProperty("top", g.top.getOrDefault(jid, 0));
        o.addProperty("receive_notify", g.receiveNotify.getOrDefault(jid, 0));
        return o;
    }

    private static Reply withInfo(Groups.Group g, String jid) {
        JsonObject out = ok();
        out.add("info", info(g, jid));
        return Reply.json(out);
    }

    private static List<String> jids(JsonElement list) {
        List<String> out = new ArrayList<>();
        if (list != null && list.isJsonArray()) {
            for (JsonElement e : list.getAsJsonArray()) out.add(e.getAsString());
        }
        return out;
    }

    /** The group the caller belongs to, or null. */
    private static Groups.Group mine(Request req, String id) {
        Groups.Group g = Groups.byId(id);
        return g != null && g.isMember(caller(req)) ? g : null;
    }

    /**
     * The group of a QR code "[QRCode/privategroup/]{owner}/{time}/{code}": code is the Base64 of "QRCode_{gid}" ciphered
     * with RC4 under md5("{owner}:{time}:{owner's IM password}").
     */
    static Groups.Group fromQr(String qr) throws Exception {
        while (qr.contains("%")) qr = URLDecoder.decode(qr, "UTF-8");
        if (qr.contains("privategroup/")) qr = qr.substring(qr.indexOf("privategroup/") + 13);
        String[] parts = qr.split("/", 3);
        Accounts.Account owner = parts.length == 3 ? Accounts.byJid(parts[0]) : null;
        if (owner == null) return null;
        String key = CharClassUtil.md5(owner.jid + ":" + parts[1] + ":" + owner.imPwd);
        String plain = new String(Rc4Cipher.decrypt(Base64.getDecoder().decode(parts[2]), key), StandardCharsets.UTF_8);
        return plain.startsWith("QRCode_") ? Groups.byId(plain.substring(7)) : null;
    }

    @Override
    public void register(Router router) {
        router.on("PUT", "members/api/group/add", req -> {
            String me = caller(req);
            if (Accounts.byJid(me) == null) return fail(40402, "no such user");
            JsonObject in = JsonParser.parseString(req.text()).getAsJsonObject();
            List<String> members = new ArrayList<>();
            for (String m : jids(in.get("member_list"))) {
                if (Accounts.byJid(m) != null) members.add(m);
            }
            if (members.isEmpty()) return fail(40001, "no members");
            Groups.Group g = Groups.create(me, in.has("name") ? in.get("name").getAsString() : "", members);
            if (in.has("type")) g.type = in.get("type").getAsInt();
            if (in.has("qr_code")) g.qrCode = in.get("qr_code").getAsInt();
            return withInfo(g, me);
        });
        router.on("GET", "members/api/group/list", req -> {
            JsonArray list = new JsonArray();
            for (Groups.Group g : Groups.of(caller(req))) list.add(info(g, caller(req)));
            JsonObject out = ok();
            out.add("list", list);
            return Reply.json(out);
        });
        router.on("GET", "members/api/group/info", req -> {
            Groups.Group g = mine(req, req.param("group_id"));
            return g == null ? fail(40403, "not a member of this group") : withInfo(g, caller(req));
        });
        router.on("GET", "members/api/group/memberlist", req -> {
            Groups.Group g = mine(req, req.param("group_id"));
            if (g == null) return fail(40403, "not a member of this group");
            JsonArray list = new JsonArray();
            synchronized (g.members) {
                for (java.util.Map.Entry<String, String> m : g.members.entrySet()) {
                    JsonObject o = new JsonObject();
                    o.addProperty("group_id", g.id);
                    o.addProperty("jid", m.getKey());
                    o.addProperty("nickname", m.getValue());
                    list.add(o);
                }
            }
            JsonObject out = ok();
            out.add("list", list);
            return Reply.json(out);
        });
        router.on("POST", "members/api/group/update", req -> {
            JsonObject in = JsonParser.parseString(req.text()).getAsJsonObject();
            String me = caller(req);
            Groups.Group g = mine(req, in.has("group_id") ? in.get("group_id").getAsString() : null);
            if (g == null) return fail(40403, "not a member of this group");
            if (in.has("name")) g.name = in.get("name").getAsString();
            if (in.has("qr_code")) g.qrCode = in.get("qr_code").getAsInt();
            if (in.has("top")) g.top.put(me, in.get("top").getAsInt());
            if (in.has("receive_notify")) g.receiveNotify.put(me, in.get("receive_notify").getAsInt());
            if (in.has("nickname")) {
                synchronized (g.members) {
                    g.members.put(me, in.get("nickname").getAsString());
                }
            }
            return Reply.json(ok());
        });
        router.on("PUT", "members/api/group/memberadd", req -> {
            JsonObject in = JsonParser.parseString(req.text()).getAsJsonObject();
            Groups.Group g = mine(req, in.has("group_id") ? in.get("group_id").getAsString() : null);
            if (g == null) return fail(40403, "not a member of this group");
            synchronized (g.members) {
                for (String m : jids(in.get("member_list"))) {
                    if (Accounts.byJid(m) != null && !g.members.containsKey(m)) g.members.put(m, Groups.nickname(m));
                }
            }
            return Reply.json(ok());
        });
        router.on("POST", "members/api/group/memberdelete", req -> {
            JsonObject in = JsonParser.parseString(req.text()).getAsJsonObject();
            Groups.Group g = mine(req, in.has("group_id") ? in.get("group_id").getAsString() : null);
            if (g == null) return fail(40403, "not a member of this group");
            if (!caller(req).equals(g.owner)) return fail(40301, "only the owner removes members");
            synchronized (g.members) {
                for (String m : jids(in.get("member_list"))) {
                    if (!m.equals(g.owner)) g.members.remove(m);
                }
            }
            return Reply.json(ok());
        });
        router.on("POST", "members/api/group/memberquit", req -> {
            JsonObject in = JsonParser.parseString(req.text()).getAsJsonObject();
            String me = caller(req);
            Groups.Group g = mine(req, in.has("group_id") ? in.get("group_id").getAsString() : null);
            if (g == null) return fail(40403, "not a member of this group");
            synchronized (g.members) {
                g.members.remove(me);
                if (me.equals(g.owner) && !g.members.isEmpty()) g.owner = g.members.keySet().iterator().next();
            }
            return Reply.json(ok());
        });
        router.on("GET", "members/api/group/memberjoin", req -> {
            String me = caller(req);
            Groups.Group g = req.param("group_qr") == null ? null : fromQr(req.param("group_qr"));
            if (g == null || Accounts.byJid(me) == null) return fail(40402, "no such group");
            if (g.qrCode == 0) return fail(40301, "the group's QR code is off");
            synchronized (g.members) {
                if (!g.members.containsKey(me)) g.members.put(me, Groups.nickname(me));
            }
            return withInfo(g, me);
        });
    }
}
