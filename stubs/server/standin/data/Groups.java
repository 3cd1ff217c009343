/*
 * Stand-in state of the campus server: the chat groups, in memory (members in join order, with
 * their nicknames in the group). The IM socket server and the HTTP group routes share it.
 */
package standin.data;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class Groups {

    public static final class Group {
        public final String id;
        public volatile String name;
        public volatile String owner;
        public volatile int type, maxMemberCount = 500, state, qrCode = 1;
        /** jid -> nickname in the group; guard with synchronized (members). */
        public final Map<String, String> members = new LinkedHashMap<>();
        /** Each member's own chat settings for the group: jid -> top (1 or 0), jid -> receive_notify. */
        public final Map<String, Integer> top = new ConcurrentHashMap<>(), receiveNotify = new ConcurrentHashMap<>();

        Group(String id) {
            this.id = id;
        }

        public boolean isMember(String jid) {
            synchronized (members) {
                return members.containsKey(jid);
            }
        }

        public List<String> memberIds() {
            synchronized (members) {
                return new ArrayList<>(members.keySet());
            }
        }
    }

    private static final AtomicLong NEXT_ID = new AtomicLong(1001);
    private static final Map<String, Group> BY_ID = new ConcurrentHashMap<>();

    private Groups() {
    }

    /** A new group owned by owner, with owner and the given members. */
    public static Group create(String owner, String name, List<String> members) {
        Group g = new Group(String.valueOf(NEXT_ID.getAndIncrement()));
        g.owner = owner;
        g.name = name;
        synchronized (g.members) {
            g.members.put(owner, nickname(owner));
            for (String m : members) {
                if (!g.members.containsKey(m)) g.members.put(m, nickname(m));
            }
        }
        BY_ID.put(g.id, g);
        return g;
    }

    public static Group byId(String id) {
        return id == null ? null : BY_ID.get(id);
    }

    /** The groups that jid belongs to. */
    public static List<Group> of(String jid) {
        List<Group> out = new ArrayList<>();
        for (Group g : BY_ID.values()) {
            if (g.isMember(jid)) out.add(g);
        }
        return out;
    }

    public static String nickname(String jid) {
        Accounts.Account a = Accounts.byJid(jid);
        return a != null && a.nickname != null ? a.nickname : "";
    }
}
