/*
 * Stand-in for the campus server's HTTP side of the IM login: the dispatch call (which router the
 * app connects its IM socket to: the stand-in's own IM server on loopback) and the account login
 * and logout over standin.data.Accounts.
 */
package standin.http;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;

import standin.CampusServer;
import standin.data.Accounts;

import com.lorvelix.protocol.base.Protocol;
import com.lorvelix.protocol.codec.Rc4;

public final class ImRoutes implements Routes {

    @Override
    public void register(Router router) {
        // body and answer are RC4-ciphered with the default key
        router.on("POST", "comm/1001/im/dispatch", req -> {
            JsonObject in = JsonParser.parseString(new String(Rc4.decrypt(req.body, Protocol.getDefaultKey()),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            JsonObject out = new JsonObject();
            if (!in.has("jid") || Accounts.byJid(in.get("jid").getAsString()) == null) {
                out.addProperty("result", "fail");
                out.addProperty("code", 40402);
            } else {
                JsonObject router1 = new JsonObject();
                router1.addProperty("ip", CampusServer.start().im.host());
                router1.addProperty("port", CampusServer.start().im.port());
                JsonArray routers = new JsonArray();
                routers.add(router1);
                out.addProperty("result", "ok");
                out.add("msgrouter", routers);
            }
            return Reply.bytes("application/json", Rc4.crypt(out.toString().getBytes(StandardCharsets.UTF_8),
                    Protocol.getDefaultKey()));
        });
        router.on("POST", "members/api/login/login", req -> {
            JsonObject in = JsonParser.parseString(req.text()).getAsJsonObject();
            Accounts.Account a = Accounts.byLogin(in.has("login") ? in.get("login").getAsString() : null);
            JsonObject out = new JsonObject();
            if (a == null) {
                out.addProperty("result", "fail");
                out.addProperty("code", 40402);
            } else if (!in.has("pwd") || !in.get("pwd").getAsString().equals(a.password)) {
                out.addProperty("result", "fail");
                out.addProperty("code", 40102);
            } else {
                JsonObject login = new JsonObject();
                login.addProperty("mobile", a.mobile);
                login.addProperty("pwd", a.imPwd);
                login.addProperty("jid", a.jid);
                login.addProperty("ctime", String.valueOf(a.created));
                out.addProperty("result", "ok");
                out.add("login", login);
            }
            return Reply.json(out);
        });
        router.on("POST", "members/api/login/logout", req -> Reply.json("{\"result\":\"ok\"}"));
    }
}
