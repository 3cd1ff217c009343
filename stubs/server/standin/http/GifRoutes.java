/*
 * Stand-in for the campus GIF service (gif/api/gif/index): one path, the op code of the JSON body
 * picks the action: 20001 register GIFs (each also becomes a favourite of its uploader), 20002 save
 * favourites, 20003 remove favourites, 20004 the user's favourites, 20006 save themes, 20008 the
 * theme list of a type (0 all, 1 the user's saved themes, 3 hot: the themes of registered GIFs,
 * most used first), 20009 a theme's GIFs by limit/offset. A GIF of type 2 is seen by its uploader
 * alone. Everything is computed from standin.data.Gifs.
 */
package standin.http;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.data.Accounts;
import standin.data.Gifs;

import static standin.http.FriendRoutes.fail;

public final class GifRoutes implements Routes {

    private static Reply answer(String key, List<JsonObject> items) {
        JsonObject out = new JsonObject();
        out.addProperty("result", "ok");
        JsonArray arr = new JsonArray();
        for (JsonObject o : items) arr.add(o);
        out.add(key, arr);
        return Reply.json(out);
    }

    private static List<JsonObject> list(JsonObject in, String key) {
        List<JsonObject> out = new ArrayList<>();
        if (in.has(key) && in.get(key).isJsonArray()) {
            for (JsonElement e : in.getAsJsonArray(key)) out.add(e.getAsJsonObject());
        }
        return out;
    }

    private static boolean hasTheme(JsonObject gif, String name) {
        if (!gif.has("themes") || !gif.get("themes").isJsonArray()) return false;
        for (JsonElement t : gif.getAsJsonArray("themes")) {
            if (t.isJsonObject() && t.getAsJsonObject().has("name")
                    && name.equals(t.getAsJsonObject().get("name").getAsString())) return true;
        }
        return false;
    }

    /** The themes of the registered GIFs, most used first, each with its first GIF as cover. */
    private static List<JsonObject> hotThemes(String jid) {
        Map<String, JsonObject> themes = new LinkedHashMap<>();
        Map<String, Integer> uses = new LinkedHashMap<>();
        for (JsonObject gif : Gifs.all()) {
            if (!gif.has("themes") || !gif.get("themes").isJsonArray() || !Gifs.visibleTo(gif, jid)) continue;
            for (JsonElement t : gif.getAsJsonArray("themes")) {
                if (!t.isJsonObject() || !t.getAsJsonObject().has("name")) continue;
                String name = t.getAsJsonObject().get("name").getAsString();
                if (!themes.containsKey(name)) {
                    JsonObject theme = new JsonObject();
                    theme.addProperty("name", name);
                    theme.addProperty("type", 3);
                    theme.addProperty("cover_gif_url", gif.has("url") ? gif.get("url").getAsString() : "");
                    theme.addProperty("cover_gif_id", gif.get("id").getAsInt());
                    themes.put(name, theme);
                }
                uses.merge(name, 1, Integer::sum);
            }
        }
        List<JsonObject> out = new ArrayList<>(themes.values());
        out.sort((a, b) -> uses.get(b.get("name").getAsString()) - uses.get(a.get("name").getAsString()));
        return out;
    }

    @Override
    public void register(Router router) {
        router.on("POST", "gif/api/gif/index", req -> {
            JsonObject in = JsonParser.parseString(req.text()).getAsJsonObject();
            String jid = in.has("ujid") ? in.get("ujid").getAsString() : null;
            if (Accounts.byJid(jid) == null) return fail(40402, "no such user");
            int op = in.has("op") ? in.get("op").getAsInt() : 0;
            Map<Long, JsonObject> favourites = Gifs.favourites(jid);
            switch (op) {
                case 20001: {
                    List<JsonObject> out = new ArrayList<>();
                    for (JsonObject gif : list(in, "gifs")) {
                        JsonObject stored = Gifs.register(gif, jid);
                        JsonObject fav = stored.deepCopy();
                        fav.addProperty("fav", 1);
                        favourites.put(stored.get("id").getAsLong(), fav);
                        out.add(stored);
                    }
                    return answer("gifs", out);
                }
                case 20002: {
                    List<JsonObject> out = new ArrayList<>();
                    for (JsonObject gif : list(in, "gifs")) {
                        long id = gif.has("id") ? gif.get("id").getAsLong() : -1;
                        if (id < 100) return fail(40001, "gif not registered");
                        JsonObject fav = gif.deepCopy();
                        fav.addProperty("fav", 1);
                        favourites.put(id, fav);
                        out.add(fav);
                    }
                    return answer("gifs", out);
                }
                case 20003: {
                    List<JsonObject> out = new ArrayList<>();
                    for (JsonObject gif : list(in, "gifs")) {
                        JsonObject removed = favourites.remove(gif.has("id") ? gif.get("id").getAsLong() : -1);
                        if (removed != null) out.add(removed);
                    }
                    return answer("gifs", out);
                }
                case 20004:
                    synchronized (favourites) {
                        return answer("gifs", new ArrayList<>(favourites.values()));
                    }
                case 20006: {
                    for (JsonObject theme : list(in, "themes")) {
                        if (theme.has("name")) Gifs.themes(jid).put(theme.get("name").getAsString(), theme);
                    }
                    return answer("themes", new ArrayList<>(Gifs.themes(jid).values()));
                }
                case 20008: {
                    int type = in.has("type") ? in.get("type").getAsInt() : 0;
                    List<JsonObject> out = new ArrayList<>();
                    if (type == 0 || type == 1) out.addAll(Gifs.themes(jid).values());
                    if (type == 0 || type == 3) out.addAll(hotThemes(jid));
                    return answer("themes", out);
                }
                case 20009: {
                    JsonObject theme = in.has("theme") ? in.getAsJsonObject("theme") : null;
                    if (theme == null || !theme.has("name")) return fail(40001, "no theme");
                    int limit = in.has("limit") ? in.get("limit").getAsInt() : 20;
                    int offset = in.has("offset") ? in.get("offset").getAsInt() : 0;
                    List<JsonObject> matching = new ArrayList<>();
                    for (JsonObject gif : Gifs.all()) {
                        if (hasTheme(gif, theme.get("name").getAsString()) && Gifs.visibleTo(gif, jid)) matching.add(gif);
                    }
                    return answer("gifs", matching.subList(Math.min(offset, matching.size()),
                            Math.min(offset + limit, matching.size())));
                }
                default:
                    return fail(40001, "unknown op " + op);
            }
        });
    }
}
