/*
 * Stand-in for the campus server's story routes (home/api/story/*, home/api/user/story/*,
 * home/api/collect/story/*, the collection page home/web/collect/story) over standin.data.Stories:
 * publish and delete stories, the feeds (a user's latest stories, friends' stories, the campus
 * home, the discovery index, story days), likes, comments, visits, dislikes and collects, the
 * channels and the editor's sticker list, the caller named by X-Qudian-Jid. A new story,
 * a like and a comment reach the users concerned as IM notices (type 10013 with a messagesubtype)
 * in their boxes.
 */
package standin.http;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import standin.CampusServer;
import standin.data.Accounts;
import standin.data.Messages;
import standin.data.Relations;
import standin.data.Stories;

public final class StoryRoutes implements Routes {

    static final int PAGE = 20;
    static final String SUB_DELETE = "35", SUB_COMMENT = "38", SUB_LIKE = "39", SUB_NEW = "40";

    static JsonObject userJson(String jid, String viewer) {
        Accounts.Account a = Accounts.byJid(jid);
        if (a != null) {
            return FriendRoutes.user(a, viewer);
        }
        JsonObject u = new JsonObject();
        u.addProperty("jid", jid);
        return u;
    }

    static JsonObject channelJson(Stories.Channel c) {
        int count = 0;
        for (Stories.Story s : Stories.live(null)) {
            if (s.channelIds.contains(c.id)) count++;
        }
        JsonObject o = new JsonObject();
        o.addProperty("channel_id", c.id);
        o.addProperty("channel_type", c.type);
        o.addProperty("title", c.title);
        o.addProperty("intro", c.intro);
        o.addProperty("is_show", 1);
        o.addProperty("storynum", String.valueOf(count));
        return o;
    }

    /** A story as the app's StoryInfo reads it, seen by viewer. */
    static JsonObject storyJson(Stories.Story s, String viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("story_id", s.id);
        o.addProperty("jid", s.jid);
        o.addProperty("res", s.res);
        o.addProperty("thumbnail", s.thumbnail);
        o.addProperty("type", s.type);
        if (s.res != null && s.res.toLowerCase(Locale.US).endsWith(".gif")) {
            o.addProperty("ext_type", "gif");
        }
        o.addProperty("title", s.title);
        o.addProperty("ctime", s.ctime);
        o.addProperty("audit_stat", s.deleted ? "-1" : "0");
        synchronized (s.likes) {
            o.addProperty("good_num", s.likes.size());
            o.addProperty("my_good_value", viewer != null && s.likes.containsKey(viewer) ? 1 : 0);
        }
        o.addProperty("comment_num", String.valueOf(s.comments.size()));
        synchronized (s.visitors) {
            o.addProperty("view_num", String.valueOf(s.visitors.size()));
        }
        o.addProperty("is_collect", viewer != null && Stories.isCollected(viewer, s.id) ? 1 : 0);
        o.add("user_info", userJson(s.jid, viewer));
        JsonArray channels = new JsonArray();
        for (String id : s.channelIds) {
            Stories.Channel c = Stories.channel(id);
            if (c != null) channels.add(channelJson(c));
        }
        o.add("channels", channels);
        return o;
    }

    static JsonArray storiesJson(List<Stories.Story> list, String viewer) {
        JsonArray out = new JsonArray();
        for (Stories.Story s : list) out.add(storyJson(s, viewer));
        return out;
    }

    static JsonObject commentJson(Stories.Comment c, String viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("comment_id", c.id);
        o.addProperty("comment", c.text);
        o.addProperty("ctime", c.ctime);
        o.addProperty("audit_stat", 0);
        o.add("user_info", userJson(c.jid, viewer));
        return o;
    }

    static <T> List<T> page(List<T> list, int page, int size) {
        int from = Math.max(0, (Math.max(page, 1) - 1) * size);
        return from >= list.size() ? new ArrayList<T>() : new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    static int intParam(Request req, String name, int def) {
        try {
            return Integer.parseInt(req.param(name));
        } catch (Exception e) {
            return def;
        }
    }

    /** The live story id of the path, or null. */
    static Stories.Story story(Request req) {
        Stories.Story s = Stories.byId(req.param("story_id"));
        return s == null || s.deleted ? null : s;
    }

    /** The users who added jid as a buddy: they follow jid's stories. */
    static List<String> followers(String jid) {
        List<String> out = new ArrayList<>();
        for (Accounts.Account a : Accounts.all()) {
            if (!a.jid.equals(jid) && Relations.hasAdded(a.jid, jid)) out.add(a.jid);
        }
        return out;
    }

    /** Puts a story notice into the box of to and tells to's online sessions. */
    static void notice(String to, String subType, String from, Stories.Story s, Stories.Comment c) {
        JsonObject body = new JsonObject();
        body.add("userinfo", userJson(from, to));
        body.add("storyinfo", storyJson(s, to));
        if (c != null) {
            JsonObject ci = new JsonObject();
            ci.addProperty("commentid", c.id);
            ci.addProperty("comment", c.text);
            ci.addProperty("auditStat", 0);
            body.add("commentinfo", ci);
        }
        JsonObject extra = new JsonObject();
        extra.addProperty("messagesubtype", subType);
        Messages.Message m = Messages.add(to, 10013, body.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8),
                extra.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8), from);
        CampusServer.start().im.notifyMessage(to, m.id);
    }

    static Reply list(String key, JsonArray items) {
        JsonObject out = FriendRoutes.ok();
        out.add(key, items);
        return Reply.json(out);
    }

    @Override
    public void register(Router router) {
        router.on("PUT", "home/api/story/publish", req -> {
            String me = FriendRoutes.caller(req);
            if (Accounts.byJid(me) == null) return FriendRoutes.fail(40402, "no such user");
            JsonObject in = JsonParser.parseString(req.text()).getAsJsonObject();
            String res = in.has("res") && !in.get("res").isJsonNull() ? in.get("res").getAsString() : null;
            if (res == null || res.isEmpty()) return FriendRoutes.fail(40001, "no story file");
            List<String> channels = new ArrayList<>();
            if (in.has("channel_ids") && in.get("channel_ids").isJsonArray()) {
                for (JsonElement e : in.getAsJsonArray("channel_ids")) channels.add(e.getAsString());
            }
            Stories.Story s = Stories.publish(me, res,
                    in.has("thumbnail") && !in.get("thumbnail").isJsonNull() ? in.get("thumbnail").getAsString() : null,
                    in.has("type") ? in.get("type").getAsInt() : 0,
                    in.has("title") && !in.get("title").isJsonNull() ? in.get("title").getAsString() : null, channels);
            for (String f : followers(me)) notice(f, SUB_NEW, me, s, null);
            JsonObject out = FriendRoutes.ok();
            out.add("info", storyJson(s, me));
            return Reply.json(out);
        });
        router.on("DELETE", "home/api/story/info/{story_id}", req -> {
            String me = FriendRoutes.caller(req);
            Stories.Story s = story(req);
            if (s == null) return FriendRoutes.fail(40404, "no such story");
            if (!s.jid.equals(me)) return FriendRoutes.fail(40300, "not your story");
            s.deleted = true;
            for (String f : followers(me)) notice(f, SUB_DELETE, me, s, null);
            return Reply.json(FriendRoutes.ok());
        });
        // The player fetches a story's detail as it shows it: that is a visit by any viewer but the author.
        router.on("GET", "home/api/story/info/{jid}/{story_id}", req -> {
            String me = FriendRoutes.caller(req);
            Stories.Story s = story(req);
            if (s == null) return FriendRoutes.fail(40404, "no such story");
            synchronized (s.visitors) {
                if (me != null && !me.equals(s.jid) && Accounts.byJid(me) != null) s.visitors.putIfAbsent(me, Stories.now());
            }
            JsonObject out = new JsonObject();
            out.add("info", storyJson(s, me));
            JsonArray goods = new JsonArray();
            synchronized (s.likes) {
                for (String jid : s.likes.keySet()) goods.add(userJson(jid, me));
            }
            out.add("good_list", goods);
            JsonArray comments = new JsonArray();
            List<Stories.Comment> all = new ArrayList<>(s.comments);
            for (int i = all.size() - 1; i >= 0 && comments.size() < PAGE; i--) comments.add(commentJson(all.get(i), me));
            out.add("comment_list", comments);
            out.addProperty("global_talk_priv", 1);
            out.addProperty("talk_priv", 1);
            out.addProperty("post_priv", 1);
            return Reply.json(out);
        });
        // Likes: val 1 likes, -1 takes the like back.
        router.on("POST", "home/api/story/good/{jid}/{story_id}", req -> {
            String me = FriendRoutes.caller(req);
            Stories.Story s = story(req);
            if (s == null || Accounts.byJid(me) == null) return FriendRoutes.fail(40404, "no such story");
            int val = JsonParser.parseString(req.text()).getAsJsonObject().get("val").getAsInt();
            boolean added;
            synchronized (s.likes) {
                added = val > 0 && !s.likes.containsKey(me);
                if (val > 0) {
                    if (added) s.likes.put(me, Stories.now());
                } else {
                    s.likes.remove(me);
                }
            }
            if (added && !s.jid.equals(me)) notice(s.jid, SUB_LIKE, me, s, null);
            return Reply.json(FriendRoutes.ok());
        });
        router.on("GET", "home/api/story/good/{jid}/{story_id}", req -> {
            String me = FriendRoutes.caller(req);
            Stories.Story s = story(req);
            if (s == null) return FriendRoutes.fail(40404, "no such story");
            JsonArray goods = new JsonArray();
            synchronized (s.likes) {
                for (Map.Entry<String, String> e : s.likes.entrySet()) {
                    JsonObject g = new JsonObject();
                    g.add("user_info", userJson(e.getKey(), me));
                    g.addProperty("ctime", e.getValue());
                    goods.add(g);
                }
            }
            JsonObject out = new JsonObject();
            out.add("good_list", goods);
            out.addProperty("totalcount", goods.size());
            return Reply.json(out);
        });
        // Comments, newest first; last_commentid pages to the older ones (0 from the newest).
        router.on("GET", "home/api/story/comment/{jid}/{story_id}", req -> {
            String me = FriendRoutes.caller(req);
            Stories.Story s = story(req);
            if (s == null) return FriendRoutes.fail(40404, "no such story");
            long last = intParam(req, "last_commentid", 0);
            int limit = intParam(req, "limit", PAGE);
            JsonArray items = new JsonArray();
            List<Stories.Comment> all = new ArrayList<>(s.comments);
            for (int i = all.size() - 1; i >= 0 && items.size() < limit; i--) {
                if (last <= 0 || all.get(i).id < last) items.add(commentJson(all.get(i), me));
            }
            JsonObject out = new JsonObject();
            out.add("comment_list", items);
            out.addProperty("priv_msg", 1);
            out.addProperty("priv_comment", 1);
            return Reply.json(out);
        });
        router.on("PUT", "home/api/story/comment/{jid}/{story_id}", req -> {
            String me = FriendRoutes.caller(req);
            Stories.Story s = story(req);
            if (s == null || Accounts.byJid(me) == null) return FriendRoutes.fail(40404, "no such story");
            JsonObject in = JsonParser.parseString(req.text()).getAsJsonObject();
            String text = in.has("comment") ? in.get("comment").getAsString() : "";
            if (text.trim().isEmpty()) return FriendRoutes.fail(40001, "empty comment");
            List<String> at = new ArrayList<>();
            if (in.has("at_jids") && in.get("at_jids").isJsonArray()) {
                for (JsonElement e : in.getAsJsonArray("at_jids")) at.add(e.getAsString());
            }
            Stories.Comment c = Stories.comment(s, me, text, at);
            if (!s.jid.equals(me)) notice(s.jid, SUB_COMMENT, me, s, c);
            for (String jid : at) {
                if (!jid.equals(me) && !jid.equals(s.jid) && Accounts.byJid(jid) != null) notice(jid, SUB_COMMENT, me, s, c);
            }
            JsonObject info = new JsonObject();
            info.addProperty("jid", s.jid);
            info.addProperty("story_id", s.id);
            info.addProperty("comment_id", c.id);
            info.addProperty("comment", c.text);
            info.addProperty("at_jids", String.join(",", at));
            info.addProperty("ctime", c.ctime);
            info.addProperty("fjid", me);
            JsonObject out = FriendRoutes.ok();
            out.add("info", info);
            return Reply.json(out);
        });
        // Deletes a comment: by its author or by the story's author.
        router.on("DELETE", "home/api/story/comment/{story_jid}/{comment_id}", req -> {
            String me = FriendRoutes.caller(req);
            long id = intParam(req, "comment_id", -1);
            for (Stories.Story s : Stories.live(null)) {
                for (Stories.Comment c : s.comments) {
                    if (c.id == id) {
                        if (!me.equals(c.jid) && !me.equals(s.jid)) return FriendRoutes.fail(40300, "not your comment");
                        Stories.removeComment(id);
                        return Reply.json(FriendRoutes.ok());
                    }
                }
            }
            return FriendRoutes.fail(40404, "no such comment");
        });
        // The visitors of a story, friends of its author apart from the others.
        router.on("GET", "home/api/story/visit/{jid}/{story_id}", req -> {
            String me = FriendRoutes.caller(req);
            Stories.Story s = story(req);
            if (s == null) return FriendRoutes.fail(40404, "no such story");
            Map<String, String> visitors;
            synchronized (s.visitors) {
                visitors = new LinkedHashMap<>(s.visitors);
            }
            JsonArray friends = new JsonArray();
            JsonArray others = new JsonArray();
            for (Map.Entry<String, String> v : visitors.entrySet()) {
                JsonObject u = userJson(v.getKey(), me);
                u.addProperty("vtime", v.getValue());
                (Relations.relation(s.jid, v.getKey()) == 3 ? friends : others).add(u);
            }
            JsonObject lists = new JsonObject();
            lists.add("friend", friends);
            lists.add("other", others);
            JsonObject out = new JsonObject();
            out.addProperty("totalcount", String.valueOf(visitors.size()));
            out.add("list", lists);
            return Reply.json(out);
        });
        // A disliked story leaves the caller's feeds.
        router.on("PUT", "home/api/story/v3/res/{jid}/{story_id}", req -> {
            Stories.Story s = story(req);
            if (s == null) return FriendRoutes.fail(40404, "no such story");
            s.dislikedBy.add(FriendRoutes.caller(req));
            return Reply.json(FriendRoutes.ok());
        });
        router.on("PUT", "home/api/collect/story/{jid}/{story_id}", req -> {
            String me = FriendRoutes.caller(req);
            if (story(req) == null || Accounts.byJid(me) == null) return FriendRoutes.fail(40404, "no such story");
            Stories.collect(me, req.param("story_id"));
            return Reply.json(FriendRoutes.ok());
        });
        router.on("DELETE", "home/api/collect/story/{story_id}", req -> {
            return Stories.uncollect(FriendRoutes.caller(req), req.param("story_id"))
                    ? Reply.json(FriendRoutes.ok()) : FriendRoutes.fail(40404, "not collected");
        });
        router.on("GET", "home/api/collect/story", req -> {
            String me = FriendRoutes.caller(req);
            List<Stories.Story> all = Stories.collected(me);
            JsonObject out = new JsonObject();
            out.add("list", storiesJson(page(all, intParam(req, "page", 1), PAGE), me));
            out.addProperty("totalcount", all.size());
            return Reply.json(out);
        });
        // The collection page the app shows in its web view: each collected story of the user as an
        // app link that opens it in the story player.
        router.on("GET", "home/web/collect/story", req -> {
            String jid = req.param("jid");
            if (Accounts.byJid(jid) == null) return Reply.json(404, "{\"error\":\"no such user\"}");
            StringBuilder page = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                    + "<title>My collection</title></head><body>");
            List<Stories.Story> all = Stories.collected(jid);
            for (Stories.Story s : all) {
                String title = s.title == null || s.title.isEmpty() ? "Story " + s.id : s.title;
                page.append("<p><a href=\"").append(System.getProperty("campus.server"))
                        .append("link?qd_type=story_preview&amp;idx=0&amp;story_info=")
                        .append(java.net.URLEncoder.encode(storyJson(s, jid).toString(), "UTF-8")).append("\">")
                        .append(title.replace("&", "&amp;").replace("<", "&lt;")).append("</a></p>");
            }
            page.append(all.isEmpty() ? "<p>No collected stories yet.</p>" : "").append("</body></html>");
            return Reply.bytes("text/html; charset=utf-8",
                    page.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        });
        // A user's stories: ?latest the newest, ?date one day, ?day the days with stories.
        router.on("GET", "home/api/user/story/{jid}", req -> {
            String me = FriendRoutes.caller(req);
            List<Stories.Story> mine = visible(Stories.live(req.param("jid")), me);
            if (req.params.containsKey("day")) {
                String lastday = req.param("lastday");
                int limit = intParam(req, "limit", PAGE);
                Map<String, List<Stories.Story>> days = new LinkedHashMap<>();
                for (Stories.Story s : mine) {
                    if (lastday == null || lastday.isEmpty() || s.day().compareTo(lastday) < 0) {
                        if (!days.containsKey(s.day()) && days.size() >= limit) break;
                        days.computeIfAbsent(s.day(), k -> new ArrayList<>()).add(s);
                    }
                }
                JsonArray list = new JsonArray();
                for (Map.Entry<String, List<Stories.Story>> e : days.entrySet()) {
                    JsonObject d = new JsonObject();
                    d.addProperty("jid", req.param("jid"));
                    d.addProperty("cdate", e.getKey());
                    d.addProperty("story_num", String.valueOf(e.getValue().size()));
                    d.addProperty("cover", e.getValue().get(0).thumbnail);
                    list.add(d);
                }
                JsonObject out = new JsonObject();
                out.addProperty("priv", 1);
                out.add("list", list);
                return Reply.json(out);
            }
            String date = req.param("date");
            List<Stories.Story> out = new ArrayList<>();
            for (Stories.Story s : mine) {
                if (date == null || date.isEmpty() || s.day().equals(date)) out.add(s);
            }
            return list("list", storiesJson(date == null ? page(out, 1, PAGE) : out, me));
        });
        // The same user's stories around one story or day, in either order.
        router.on("GET", "home/api/story/v2/user/{jid}", req -> {
            String me = FriendRoutes.caller(req);
            List<Stories.Story> all = visible(Stories.live(req.param("jid")), me);
            boolean newer = "-1".equals(req.param("order"));
            String date = req.param("date");
            Stories.Story from = Stories.byId(req.param("storyid"));
            List<Stories.Story> out = new ArrayList<>();
            for (Stories.Story s : all) {
                boolean take = date != null ? s.day().compareTo(date) <= 0
                        : from == null || (newer ? Long.parseLong(s.id) > Long.parseLong(from.id) : Long.parseLong(s.id) < Long.parseLong(from.id));
                if (take) out.add(s);
            }
            if (newer) java.util.Collections.reverse(out);
            JsonObject res = new JsonObject();
            res.addProperty("get_priv", 1);
            res.add("user_info", userJson(req.param("jid"), me));
            res.add("list", storiesJson(page(out, 1, intParam(req, "limit", PAGE)), me));
            return Reply.json(res);
        });
        // Stories of the users the caller added, newest first.
        router.on("GET", "home/api/story/friends", req -> {
            String me = FriendRoutes.caller(req);
            List<Stories.Story> out = new ArrayList<>();
            for (Stories.Story s : visible(Stories.live(null), me)) {
                if (me != null && Relations.hasAdded(me, s.jid)) out.add(s);
            }
            return list("list", storiesJson(page(out, intParam(req, "page", 1), PAGE), me));
        });
        // Campus home: the most liked stories, then everyone's newest; ?story pages the newest.
        router.on("GET", "home/api/story/campushome", req -> {
            String me = FriendRoutes.caller(req);
            List<Stories.Story> all = visible(Stories.live(null), me);
            if (req.params.containsKey("story")) {
                return list("story_list", storiesJson(page(all, intParam(req, "page", 1), PAGE), me));
            }
            JsonObject parts = new JsonObject();
            parts.add("part1", storiesJson(hot(all), me));
            parts.add("part2", storiesJson(page(all, 1, PAGE), me));
            JsonObject recommend = new JsonObject();
            recommend.add("part1", new JsonArray());
            recommend.add("default", new JsonArray());
            JsonObject out = new JsonObject();
            out.addProperty("campus_is_open", "1");
            out.add("story_list", parts);
            out.add("recommend_list", recommend);
            return Reply.json(out);
        });
        // Discovery index: the caller's stories, the hot ones, then everyone's newest by page.
        router.on("GET", "home/api/story/v3/index", req -> {
            String me = FriendRoutes.caller(req);
            List<Stories.Story> all = visible(Stories.live(null), me);
            int page = intParam(req, "page", 1);
            JsonObject areas = new JsonObject();
            if (page <= 1) {
                List<Stories.Story> mine = Stories.live(me);
                int views = 0;
                for (Stories.Story s : mine) {
                    synchronized (s.visitors) {
                        views += s.visitors.size();
                    }
                }
                JsonObject my = new JsonObject();
                my.addProperty("viewnum", views);
                my.addProperty("storynum", String.valueOf(mine.size()));
                my.add("user_info", userJson(me, me));
                my.add("story_list", storiesJson(mine, me));
                areas.add("my_story", my);
                areas.add("hot_story_list", storiesJson(hot(all), me));
            }
            areas.add("story_list", storiesJson(page(all, page, PAGE), me));
            JsonObject config = new JsonObject();
            config.addProperty("all_channel_switch", 0);
            config.addProperty("channel_index_url", "");
            JsonObject out = new JsonObject();
            out.add("config", config);
            out.add("page_areas", areas);
            return Reply.json(out);
        });
        // The editor's stickers: the pictures of the paster catalogue (served under home/res/paster/).
        router.on("GET", "home/api/story/icon", req -> {
            JsonArray urls = new JsonArray();
            for (standin.data.Filters.Paster p : standin.data.Filters.PASTERS) {
                urls.add(FilterRoutes.resUrl("paster/" + p.zipName() + ".png"));
            }
            JsonObject out = new JsonObject();
            out.addProperty("b", standin.data.Filters.CHANGED);
            out.add("list", urls);
            return Reply.json(out);
        });
        router.on("GET", "home/api/story/channel", req -> {
            JsonArray list = new JsonArray();
            for (Stories.Channel c : Stories.channels()) list.add(channelJson(c));
            return list("list", list);
        });
        router.on("GET", "home/api/story/channel/{channel_id}", req -> {
            Stories.Channel c = Stories.channel(req.param("channel_id"));
            if (c == null) return FriendRoutes.fail(40404, "no such channel");
            JsonObject info = channelJson(c);
            JsonObject out = new JsonObject();
            out.add("info", info);
            return Reply.json(out);
        });
    }

    /** The stories that viewer didn't dislike. */
    static List<Stories.Story> visible(List<Stories.Story> list, String viewer) {
        List<Stories.Story> out = new ArrayList<>();
        for (Stories.Story s : list) {
            if (viewer == null || !s.dislikedBy.contains(viewer)) out.add(s);
        }
        return out;
    }

    /** Liked stories, most liked first, at most a page. */
    static List<Stories.Story> hot(List<Stories.Story> all) {
        final Map<Stories.Story, Integer> likes = new LinkedHashMap<>();
        for (Stories.Story s : all) {
            synchronized (s.likes) {
                if (!s.likes.isEmpty()) likes.put(s, s.likes.size());
            }
        }
        List<Stories.Story> out = new ArrayList<>(likes.keySet());
        out.sort((a, b) -> likes.get(b) - likes.get(a));
        return page(out, 1, PAGE);
    }
}
