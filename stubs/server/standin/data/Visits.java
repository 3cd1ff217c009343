/*
 * Stand-in state of the campus server: who has looked at each user's profile and when (seconds),
 * newest first, one entry per visitor.
 */
package standin.data;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Visits {

    private static final Map<String, LinkedHashMap<String, Long>> BY_HOST = new ConcurrentHashMap<>();

    private Visits() {
    }

    public static synchronized void visit(String host, String visitor) {
        LinkedHashMap<String, Long> v = BY_HOST.computeIfAbsent(host, k -> new LinkedHashMap<>());
        v.remove(visitor);
        v.put(visitor, System.currentTimeMillis() / 1000);
    }

    /** The host's visitors as {jid, time}, newest first. */
    public static synchronized List<Object[]> of(String host) {
        List<Object[]> out = new ArrayList<>();
        LinkedHashMap<String, Long> v = BY_HOST.get(host);
        if (v != null) {
            for (Map.Entry<String, Long> e : v.entrySet()) {
                out.add(0, new Object[]{e.getKey(), e.getValue()});
            }
        }
        return out;
    }
}
