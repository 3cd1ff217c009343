/*
 * Stand-in state of the campus server's GIF service, in memory: every registered GIF (as the app
 * sent it, with the id the server gave it) and its uploader, each user's favourites and each
 * user's saved themes.
 */
package standin.data;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class Gifs {

    /** Ids below 100 mean "not registered yet" to the app, so registered GIFs start at 100. */
    private static final AtomicLong NEXT_ID = new AtomicLong(100);
    private static final Map<Long, JsonObject> ALL = new ConcurrentHashMap<>();
    private static final Map<Long, String> OWNERS = new ConcurrentHashMap<>();
    private static final Map<String, Map<Long, JsonObject>> FAVOURITES = new ConcurrentHashMap<>();
    private static final Map<String, Map<String, JsonObject>> THEMES = new ConcurrentHashMap<>();

    private Gifs() {
    }

    /** Registers a GIF that no user uploaded (seeded by a test). */
    public static JsonObject register(JsonObject gif) {
        return register(gif, "");
    }

    /** Registers the uploader's GIF under a new id and returns the stored copy. */
    public static JsonObject register(JsonObject gif, String jid) {
        JsonObject stored = gif.deepCopy();
        stored.addProperty("id", NEXT_ID.getAndIncrement());
        ALL.put(stored.get("id").getAsLong(), stored);
        OWNERS.put(stored.get("id").getAsLong(), jid);
        return stored;
    }

    /** A GIF of type 2 ("only I can see it") is seen by its uploader alone. */
    public static boolean visibleTo(JsonObject gif, String jid) {
        return !gif.has("type") || gif.get("type").getAsInt() != 2 || jid.equals(OWNERS.get(gif.get("id").getAsLong()));
    }

    public static List<JsonObject> all() {
        return new ArrayList<>(ALL.values());
    }

    public static Map<Long, JsonObject> favourites(String jid) {
        return FAVOURITES.computeIfAbsent(jid, k -> java.util.Collections.synchronizedMap(new LinkedHashMap<>()));
    }

    /** The user's saved themes by name. */
    public static Map<String, JsonObject> themes(String jid) {
        return THEMES.computeIfAbsent(jid, k -> java.util.Collections.synchronizedMap(new LinkedHashMap<>()));
    }
}
