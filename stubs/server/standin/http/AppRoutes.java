/*
 * Stand-in for the campus server's app routes: the latest app version (home/api/app/version, from
 * latestVersion), the weather of a city (home/api/app?weather&city=, worked out from the city and
 * the day), the share-card template (campus/QRcode/template/, with its background image), the
 * common report (home/api/common/report, kept in reports) and the share links of stories and of
 * burn-after-reading snaps (home/api/share/index, each kept in burns).
 */
package standin.http;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

import standin.data.Accounts;
import standin.data.Files;

import static standin.http.FriendRoutes.caller;
import static standin.http.FriendRoutes.fail;
import static standin.http.FriendRoutes.ok;

public final class AppRoutes implements Routes {

    /** The newest release the server offers; a test may raise it. */
    public static volatile String latestVersion = "1.0";
    /** Every report received: its JSON body. */
    public static final List<JsonObject> reports = Collections.synchronizedList(new ArrayList<JsonObject>());
    /** Every burn-after-reading share made: its JSON body with the share_url it was given. */
    public static final List<JsonObject> burns = Collections.synchronizedList(new ArrayList<JsonObject>());

    private static final int CARD_WIDTH = 720, CARD_HEIGHT = 1280;

    /** Today's weather of the city: the same city on the same day always gets the same answer. */
    static JsonObject weather(String city, String day) {
        int seed = Math.abs((city + day).hashCode());
        int low = seed % 20 - 2, high = low + 4 + seed % 7, now = low + (seed / 7) % (high - low + 1);
        JsonObject today = new JsonObject();
        today.addProperty("temperature", high + " ~ " + low + "℃");
        today.addProperty("curr_temperature", String.valueOf(now));
        today.addProperty("weather_code", String.valueOf(1 + seed % 25));
        today.addProperty("wind", "Wind force " + (1 + seed % 5));
        JsonArray data = new JsonArray();
        data.add(today);
        JsonObject result = new JsonObject();
        result.addProperty("currentCity", city);
        result.addProperty("pm25", String.valueOf(10 + seed % 190));
        result.add("weather_data", data);
        JsonArray results = new JsonArray();
        results.add(result);
        JsonObject out = new JsonObject();
        out.addProperty("result", "ok");
        out.addProperty("date", day);
        out.add("results", results);
        return out;
    }

    private static JsonObject layer(String type, String text, int x, int y, int width, int height) {
        JsonObject l = new JsonObject();
        l.addProperty("type", type);
        l.addProperty("text", text);
        l.addProperty("width", width);
        l.addProperty("height", height);
        l.addProperty("alpha", 1);
        JsonArray at = new JsonArray();
        at.add(x);
        at.add(y);
        l.add("coordinate", at);
        JsonObject font = new JsonObject();
        font.addProperty("color", "3355443");
        font.addProperty("size", 40);
        font.addProperty("maxlen", 16);
        l.add("font", font);
        return l;
    }

    @Override
    public void register(Router router) {
        router.on("GET", "home/api/app/version", req -> {
            JsonObject app = new JsonObject();
            app.addProperty("app_version", latestVersion);
            app.addProperty("download_url", System.getProperty("campus.server") + "home/download/campus-" + latestVersion + ".apk");
            app.addProperty("description", "Version " + latestVersion + " is available.");
            app.addProperty("force_upgrade", "0");
            JsonObject out = ok();
            out.add("app", app);
            return Reply.json(out);
        });
        router.on("GET", "home/api/app", req -> {
            if (!req.params.containsKey("weather")) return fail(40001, "unknown app request");
            String city = req.param("city");
            if (city == null || city.isEmpty()) return fail(40001, "no city");
            return Reply.json(weather(city, new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
        });
        router.on("GET", "campus/QRcode/template", req -> {
            Accounts.Account me = Accounts.byJid(caller(req));
            JsonObject background = new JsonObject();
            background.addProperty("url", System.getProperty("campus.server") + "campus/QRcode/template/background.png");
            background.addProperty("width", CARD_WIDTH);
            background.addProperty("height", CARD_HEIGHT);
            JsonArray layers = new JsonArray();
            layers.add(layer("text", me == null || me.nickname == null ? "Campus" : me.nickname, 0, 200, CARD_WIDTH, 80));
            layers.add(layer("qrcode", null, 210, 440, 300, 300));
            layers.add(layer("text", "Scan to add me", 0, 800, CARD_WIDTH, 60));
            JsonObject temp = new JsonObject();
            temp.add("background", background);
            temp.add("layer", layers);
            JsonArray list = new JsonArray();
            list.add(temp);
            JsonObject out = new JsonObject();
            out.addProperty("result", "ok");
            out.add("list", list);
            return Reply.json(out);
        });
        router.on("GET", "campus/QRcode/template/background.png", req -> {
            BufferedImage image = new BufferedImage(CARD_WIDTH, CARD_HEIGHT, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(new Color(0xF2F4F7));
            g.fillRect(0, 0, CARD_WIDTH, CARD_HEIGHT);
            g.dispose();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            return Reply.bytes("image/png", png.toByteArray());
        });
        router.on("POST", "home/api/common/report", req -> {
            JsonObject in = JsonParser.parseString(req.text()).getAsJsonObject();
            if (!in.has("fromjid") || Accounts.byJid(in.get("fromjid").getAsString()) == null) {
                return fail(40402, "no such user");
            }
            reports.add(in);
            return Reply.json(ok());
        });
        router.on("PUT", "home/api/share/story/{story_jid}/{story_id}", req -> {
            JsonObject in = JsonParser.parseString(req.text()).getAsJsonObject();
            if (Accounts.byJid(req.param("story_jid")) == null) return fail(40402, "no such user");
            String page = System.getProperty("campus.server") + "campus/share/" + req.param("story_jid") + "/"
                    + req.param("story_id");
            JsonObject out = ok();
            out.addProperty("share_url", page + "?title=" + java.net.URLEncoder.encode(
                    in.has("display_name") ? in.get("display_name").getAsString() : "", "UTF-8"));
            out.addProperty("res_url", page);
            return Reply.json(out);
        });
        // A burn-after-reading share of an uploaded snap (res, with its thumbnail): a link to it
        // that the sharer's friends get, viewable for view_seconds.
        router.on("PUT", "home/api/share/index", req -> {
            JsonObject in = JsonParser.parseString(req.text()).getAsJsonObject();
            if (!in.has("res") || Files.get(in.get("res").getAsString()) == null
                    || !in.has("thumbnail") || Files.get(in.get("thumbnail").getAsString()) == null) {
                return fail(40404, "no such file");
            }
            String url = System.getProperty("campus.server") + "campus/burn/" + in.get("res").getAsString()
                    + "?view_seconds=" + in.get("view_seconds").getAsInt();
            in.addProperty("share_url", url);
            burns.add(in);
            JsonObject out = ok();
            out.addProperty("share_url", url);
            return Reply.json(out);
        });
    }
}
