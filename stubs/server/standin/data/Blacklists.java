/*
 * Stand-in state of the campus server: whom each user has blocked, in the order blocked.
 */
package standin.data;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class Blacklists {

    private static final Map<String, Set<String>> BLOCKED = new ConcurrentHashMap<>();

    private Blacklists() {
    }

    private static Set<String> of(String jid) {
        return BLOCKED.computeIfAbsent(jid, k -> new LinkedHashSet<>());
    }

    public static synchronized void add(String jid, String other) {
        of(jid).add(other);
    }

    public static synchronized boolean remove(String jid, String other) {
        return of(jid).remove(other);
    }

    public static synchronized List<String> blocked(String jid) {
        return new ArrayList<>(of(jid));
    }

    public static synchronized boolean has(String jid, String other) {
        return of(jid).contains(other);
    }
}
