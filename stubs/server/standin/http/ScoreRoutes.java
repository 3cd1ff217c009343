/*
 * Stand-in for the campus server's score route (members/api/friends/score, read by MyScoreActivity):
 * a user's score is worked out from what they did here, 10 points for each story they have up and
 * 2 for each like other users gave those stories. The answer holds the caller's score, the share
 * of the other users whose score is lower (a whole percent), and the caller's buddies with their
 * scores, highest first.
 */
package standin.http;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import standin.data.Accounts;
import standin.data.Relations;
import standin.data.Stories;

public final class ScoreRoutes implements Routes {

    static int score(String jid) {
        int score = 0;
        for (Stories.Story s : Stories.live(jid)) {
            score += 10;
            synchronized (s.likes) {
                for (String liker : s.likes.keySet()) {
                    score += liker.equals(jid) ? 0 : 2;
                }
            }
        }
        return score;
    }

    @Override
    public void register(Router router) {
        router.on("GET", "members/api/friends/score", req -> {
            String me = FriendRoutes.caller(req);
            if (Accounts.byJid(me) == null) {
                return FriendRoutes.fail(40402, "no such user");
            }
            int mine = score(me);
            int others = 0, below = 0;
            for (Accounts.Account a : Accounts.all()) {
                if (a.jid.equals(me)) continue;
                others++;
                below += score(a.jid) < mine ? 1 : 0;
            }
            List<JsonObject> ranked = new ArrayList<>();
            for (String jid : Relations.added(me)) {
                if (Accounts.byJid(jid) == null) continue;
                JsonObject f = new JsonObject();
                f.addProperty("jid", jid);
                f.addProperty("score", score(jid));
                ranked.add(f);
            }
            ranked.sort((a, b) -> b.get("score").getAsInt() - a.get("score").getAsInt());
            JsonArray list = new JsonArray();
            ranked.forEach(list::add);
            JsonObject out = FriendRoutes.ok();
            out.addProperty("user_score", mine);
            out.addProperty("user_percent", others == 0 ? 0 : below * 100 / others);
            out.add("list", list);
            return Reply.json(out);
        });
    }
}
