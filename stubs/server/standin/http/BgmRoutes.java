/*
 * Background music routes of the campus server stand-in (storage/api/): the caller's collection
 * (collect/bgm), collecting one under a name (collect/bgm/{music_id}), the hot list (story/res?bgm,
 * the most collected first) and adding an uploaded clip (PUT story/res?bgm with res and name). The
 * caller is named by X-Qudian-Jid; the music lives in standin.data.Bgms.
 */
package standin.http;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;

import standin.data.Bgms;
import standin.data.Files;

public final class BgmRoutes implements Routes {

    @Override
    public void register(Router router) {
        router.on("GET", "storage/api/collect/bgm", req -> list(Bgms.collected(FriendRoutes.caller(req)), FriendRoutes.caller(req)));
        router.on("PUT", "storage/api/collect/bgm/{music_id}", req -> {
            String name = JsonParser.parseString(req.text()).getAsJsonObject().get("name").getAsString();
            return Bgms.collect(FriendRoutes.caller(req), req.param("music_id"), name)
                    ? Reply.json(FriendRoutes.ok()) : FriendRoutes.fail(40404, "no such music");
        });
        router.on("GET", "storage/api/story/res", req -> list(Bgms.hot(), FriendRoutes.caller(req)));
        router.on("PUT", "storage/api/story/res", req -> {
            JsonObject body = JsonParser.parseString(req.text()).getAsJsonObject();
            String res = body.get("res").getAsString();
            if (Files.get(res) == null) {
                return FriendRoutes.fail(40400, "no uploaded file " + res);
            }
            JsonObject out = FriendRoutes.ok();
            out.addProperty("music_id", Bgms.add(FriendRoutes.caller(req), res, body.get("name").getAsString()).id);
            return Reply.json(out);
        });
    }

    private static Reply list(List<Bgms.Bgm> bgms, String viewer) {
        JsonArray list = new JsonArray();
        for (Bgms.Bgm b : bgms) {
            JsonObject o = new JsonObject();
            o.addProperty("music_id", b.id);
            o.addProperty("name", b.name);
            o.addProperty("res", b.res);
            o.addProperty("jid", b.jid);
            o.addProperty("ctime", String.valueOf(b.ctime));
            o.addProperty("type", "bgm");
            o.addProperty("is_collect", viewer != null && Bgms.isCollected(viewer, b.id) ? 1 : 0);
            list.add(o);
        }
        JsonObject out = FriendRoutes.ok();
        out.add("list", list);
        out.addProperty("totalcount", list.size());
        return Reply.json(out);
    }
}
