/*
 * Stand-in state of the campus server: who has added whom as a buddy, in memory. A buddy added by
 * both sides is a mutual friend. The friend routes change it; user answers read it.
 */
package standin.data;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class Relations {

    private static final Map<String, Set<String>> ADDED = new ConcurrentHashMap<>();

    private Relations() {
    }

    private static Set<String> of(String jid) {
        return ADDED.computeIfAbsent(jid, k -> new LinkedHashSet<>());
    }

    public static void add(String jid, String buddy) {
        Set<String> s = of(jid);
        synchronized (s) {
            s.add(buddy);
        }
    }

    public static boolean remove(String jid, String buddy) {
        Set<String> s = of(jid);
        synchronized (s) {
            return s.remove(buddy);
        }
    }

    /** The buddies that jid has added, in the order added. */
    public static List<String> added(String jid) {
        Set<String> s = of(jid);
        synchronized (s) {
            return new ArrayList<>(s);
        }
    }

    public static boolean hasAdded(String jid, String buddy) {
        Set<String> s = of(jid);
        synchronized (s) {
            return s.contains(buddy);
        }
    }

    /** The relation of viewer to other: 0 none, 1 viewer added other, 2 other added viewer, 3 both. */
    public static int relation(String viewer, String other) {
        return (hasAdded(viewer, other) ? 1 : 0) | (hasAdded(other, viewer) ? 2 : 0);
    }
}
