/*
 * Stand-in for the campus server's resource routes of the camera and the story editor: the filter
 * list (home/api/app/v2/resource?filter), one filter (home/api/app/v3/resource?filterdetail&id=),
 * the sticker list (home/api/app/v2/resource?paper) and their files under home/res/: each zip is
 * built from standin.data.Filters when asked (config.json and its frame images), each icon is a
 * square of the resource's colour.
 */
package standin.http;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import standin.data.Filters;

import static standin.http.FriendRoutes.fail;
import static standin.http.FriendRoutes.ok;

public final class FilterRoutes implements Routes {

    private static final int FRAME_SIZE = 64;

    static String resUrl(String path) {
        return System.getProperty("campus.server") + "home/res/" + path;
    }

    static JsonObject filter(Filters.Filter f) {
        JsonObject o = new JsonObject();
        o.addProperty("id", f.id);
        o.addProperty("name", f.name);
        o.addProperty("icon", resUrl("filter/" + f.zipName() + ".png"));
        o.addProperty("res_version", f.version);
        o.addProperty("support_version", 1);
        o.addProperty("res", resUrl("filter/" + f.zipName() + ".zip"));
        o.addProperty("meiyan", 0);
        o.addProperty("have_music", 0);
        o.addProperty("desc", f.name);
        o.addProperty("lock_type", 0);
        return o;
    }

    static byte[] png(int argb, int size) throws IOException {
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(argb, true));
        g.fillRect(0, 0, size, size);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** The effect folder: config.json naming one image a frame, and the frames. */
    static byte[] filterZip(Filters.Filter f) throws IOException {
        JsonObject config = JsonParser.parseString(f.config).getAsJsonObject();
        JsonArray images = new JsonArray();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (int i = 0; i < f.frameColors.length; i++) {
                images.add(i + ".png");
                zip.putNextEntry(new ZipEntry(i + ".png"));
                zip.write(png(f.frameColors[i], FRAME_SIZE));
                zip.closeEntry();
            }
            config.add("image", images);
            zip.putNextEntry(new ZipEntry("config.json"));
            zip.write(config.toString().getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    static byte[] pasterZip(Filters.Paster p) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("bg.png"));
            zip.write(png(p.color, 128));
            zip.closeEntry();
            JsonObject config = new JsonObject();
            config.addProperty("bg", "bg.png");
            config.addProperty("operation", 0);
            zip.putNextEntry(new ZipEntry("config.json"));
            zip.write(config.toString().getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    @Override
    public void register(Router router) {
        router.on("GET", "home/api/app/v2/resource", req -> {
            if (req.params.containsKey("filter")) {
                JsonArray list = new JsonArray();
                for (Filters.Category c : Filters.CATEGORIES) {
                    JsonObject cat = new JsonObject();
                    cat.addProperty("cat_key", c.key);
                    cat.addProperty("new", false);
                    cat.addProperty("name", c.name);
                    cat.addProperty("ver", 1);
                    cat.addProperty("category_id", c.id);
                    cat.addProperty("cat_type", c.type);
                    JsonArray filters = new JsonArray();
                    for (Filters.Filter f : c.filters) {
                        filters.add(filter(f));
                    }
                    cat.add("res_list", filters);
                    list.add(cat);
                }
                JsonObject out = ok();
                out.addProperty("t", Filters.CHANGED);
                out.add("list", list);
                return Reply.json(out);
            }
            if (req.params.containsKey("paper")) {
                JsonArray list = new JsonArray();
                for (Filters.Paster p : Filters.PASTERS) {
                    JsonObject o = new JsonObject();
                    o.addProperty("resid", p.resId);
                    o.addProperty("type", 0);
                    o.addProperty("name", p.name);
                    o.addProperty("icon", resUrl("paster/" + p.zipName() + ".png"));
                    o.addProperty("res_version", p.version);
                    o.addProperty("support_version", 1);
                    o.addProperty("res", resUrl("paster/" + p.zipName() + ".zip"));
                    list.add(o);
                }
                JsonObject out = new JsonObject();
                out.addProperty("time", Filters.CHANGED);
                out.add("list", list);
                return Reply.json(out);
            }
            return fail(40001, "unknown resource");
        });
        router.on("GET", "home/api/app/v3/resource", req -> {
            Filters.Filter f = null;
            try {
                f = req.params.containsKey("filterdetail") ? Filters.byId(Integer.parseInt(req.param("id"))) : null;
            } catch (NumberFormatException e) {
                // no such filter
            }
            if (f == null) return fail(40404, "no such filter");
            JsonObject out = ok();
            out.add("info", filter(f));
            return Reply.json(out);
        });
        router.on("GET", "home/res/{kind}/{file}", req -> {
            String file = req.param("file");
            int dot = file.lastIndexOf('.');
            String name = dot < 0 ? file : file.substring(0, dot), ext = dot < 0 ? "" : file.substring(dot + 1);
            if (req.param("kind").equals("filter")) {
                Filters.Filter f = Filters.byZipName(name);
                if (f != null && ext.equals("zip")) return Reply.bytes("application/zip", filterZip(f));
                if (f != null && ext.equals("png")) return Reply.bytes("image/png", png(f.frameColors[0], FRAME_SIZE));
            } else if (req.param("kind").equals("paster")) {
                Filters.Paster p = Filters.pasterByZipName(name);
                if (p != null && ext.equals("zip")) return Reply.bytes("application/zip", pasterZip(p));
                if (p != null && ext.equals("png")) return Reply.bytes("image/png", png(p.color, FRAME_SIZE));
            }
            return Reply.json(404, "{\"error\":\"no such resource\"}");
        });
    }
}
