/*
 * Background music of the campus server stand-in (in memory): the clips that users upload for their
 * stories, and each user's collection of them under the name that user gave.
 */
package standin.data;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Bgms {

    public static final class Bgm {
        public final String id;
        public final String name;
        public final String res;
        public final String jid;
        public final long ctime;

        Bgm(String id, String name, String res, String jid, long ctime) {
            this.id = id;
            this.name = name;
            this.res = res;
            this.jid = jid;
            this.ctime = ctime;
        }
    }

    private static final Map<String, Bgm> ALL = new LinkedHashMap<>();
    /** Per user: the collected music ids, in the order collected, with the user's name for each. */
    private static final Map<String, LinkedHashMap<String, String>> COLLECTED = new LinkedHashMap<>();

    private Bgms() {
    }

    /** A new upload; it also joins its uploader's collection. */
    public static synchronized Bgm add(String jid, String res, String name) {
        Bgm bgm = new Bgm(String.valueOf(ALL.size() + 1), name, res, jid, System.currentTimeMillis() / 1000);
        ALL.put(bgm.id, bgm);
        collection(jid).put(bgm.id, name);
        return bgm;
    }

    public static synchronized Bgm get(String id) {
        return ALL.get(id);
    }

    /** False when there is no such music. */
    public static synchronized boolean collect(String jid, String id, String name) {
        if (!ALL.containsKey(id)) {
            return false;
        }
        collection(jid).put(id, name != null ? name : ALL.get(id).name);
        return true;
    }

    public static synchronized boolean isCollected(String jid, String id) {
        return collection(jid).containsKey(id);
    }

    /** The user's collection, the latest first, under the user's names. */
    public static synchronized List<Bgm> collected(String jid) {
        List<Bgm> out = new ArrayList<>();
        for (Map.Entry<String, String> e : collection(jid).entrySet()) {
            Bgm bgm = ALL.get(e.getKey());
            out.add(0, new Bgm(bgm.id, e.getValue(), bgm.res, bgm.jid, bgm.ctime));
        }
        return out;
    }

    /** All music, the most collected first, then the newest. */
    public static synchronized List<Bgm> hot() {
        final Map<String, Integer> count = new LinkedHashMap<>();
        for (LinkedHashMap<String, String> c : COLLECTED.values()) {
            for (String id : c.keySet()) {
                count.merge(id, 1, Integer::sum);
            }
        }
        List<Bgm> out = new ArrayList<>(ALL.values());
        out.sort(Comparator.comparing((Bgm b) -> -count.getOrDefault(b.id, 0)).thenComparing(b -> -b.ctime));
        return out;
    }

    private static LinkedHashMap<String, String> collection(String jid) {
        return COLLECTED.computeIfAbsent(jid, k -> new LinkedHashMap<>());
    }
}
