/*
 * Stand-in for the campus server's follower routes (members/api/followers/*): the new-follower count,
 * a mass message sent to the caller's followers (delivered over the IM stand-in), its read and
 * screenshot marks and their counts.
 */
package standin.http;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import standin.CampusServer;
import standin.data.Accounts;
import standin.data.Messages;
import standin.data.Relations;

/**
 * Stand-in for the follower routes (members/api/followers/...): the count of new followers, a
 * message sent to all of one's followers (delivered to each over IM with its mass id in the extra),
 * the read and screenshot marks that followers send back, and the counts the sender asks for.
 */
public final class FollowerRoutes implements Routes {

    /** Mass message id to the followers who read it and those who took a screenshot. */
    private static final Map<String, Set<String>> READ = new ConcurrentHashMap<>();
    private static final Map<String, Set<String>> SHOT = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT_ID = new AtomicLong(1);

    @Override
    public void register(Router router) {
        // New followers: users who added the caller and whom the caller has not added back.
        router.on("GET", "members/api/followers/count", req -> {
            String me = FriendRoutes.caller(req);
            int count = 0;
            for (String f : UserRoutes.followers(me)) {
                if (!Relations.hasAdded(me, f)) count++;
            }
            JsonObject out = FriendRoutes.ok();
            out.addProperty("new_followers_count", count);
            return Reply.json(out);
        });
        router.on("PUT", "members/api/followers/sendmsg", req -> {
            String me = FriendRoutes.caller(req);
            if (Accounts.byJid(me) == null) {
                return FriendRoutes.fail(40402, "no such user");
            }
            JsonObject in = JsonParser.parseString(req.text()).getAsJsonObject();
            String msgid = "mass" + NEXT_ID.getAndIncrement();
            READ.put(msgid, ConcurrentHashMap.newKeySet());
            SHOT.put(msgid, ConcurrentHashMap.newKeySet());
            String text = in.get("message_body").getAsString();
            byte[] body = in.has("bin_body") && in.get("bin_body").getAsInt() == 1
                    ? Base64.getMimeDecoder().decode(text) : text.getBytes(StandardCharsets.UTF_8);
            JsonObject extra = in.has("message_extra")
                    ? JsonParser.parseString(in.get("message_extra").getAsString()).getAsJsonObject() : new JsonObject();
            extra.addProperty("msgid", msgid);
            int type = Integer.parseInt(in.get("message_type").getAsString());
            for (String f : UserRoutes.followers(me)) {
                Messages.Message m = Messages.add(f, type, body,
                        extra.toString().getBytes(StandardCharsets.UTF_8), me);
                CampusServer.start().im.notifyMessage(f, m.id);
            }
            JsonObject out = FriendRoutes.ok();
            out.addProperty("msgid", msgid);
            return Reply.json(out);
        });
        // type 1 marks a read, 2 a screenshot.
        router.on("POST", "members/api/followers/msgread", req -> {
            Set<String> marks = ("2".equals(req.param("type")) ? SHOT : READ).get(req.param("msgid"));
            if (marks == null) {
                return FriendRoutes.fail(40404, "no such message");
            }
            marks.add(FriendRoutes.caller(req));
            return Reply.json(FriendRoutes.ok());
        });
        router.on("POST", "members/api/followers/msgstat", req -> {
            JsonArray list = new JsonArray();
            for (JsonElement id : JsonParser.parseString(req.text()).getAsJsonArray()) {
                String msgid = id.getAsString();
                if (!READ.containsKey(msgid)) continue;
                JsonObject stat = new JsonObject();
                stat.addProperty("msgid", msgid);
                stat.addProperty("read_num", READ.get(msgid).size());
                stat.addProperty("screenshot_num", SHOT.get(msgid).size());
                list.add(stat);
            }
            JsonObject out = FriendRoutes.ok();
            out.add("list", list);
            return Reply.json(out);
        });
    }
}
