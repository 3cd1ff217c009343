/*
 * Stand-in state of the campus server: IM messages, in memory. Each user has an inbox of the
 * messages delivered to them, and each group a history; each box counts its own ids from 1, so a
 * box's ids follow one another without gaps.
 */
package standin.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Messages {

    public static final class Message {
        public final long id;
        public final int type;
        public final byte[] body;
        public final byte[] extra;
        public final String sender;
        public final int time;

        Message(long id, int type, byte[] body, byte[] extra, String sender) {
            this.id = id;
            this.type = type;
            this.body = body;
            this.extra = extra;
            this.sender = sender;
            this.time = (int) (System.currentTimeMillis() / 1000);
        }
    }

    private static final Map<String, List<Message>> BOXES = new ConcurrentHashMap<>();

    private Messages() {
    }

    /** Adds a message to the box (a user's jid, or "group:" + group id) and returns it. */
    public static Message add(String box, int type, byte[] body, byte[] extra, String sender) {
        List<Message> list = BOXES.computeIfAbsent(box, k -> new ArrayList<>());
        synchronized (list) {
            Message m = new Message(list.size() + 1, type, body, extra, sender);
            list.add(m);
            return m;
        }
    }

    /** Up to max messages of the box whose id is above afterId, oldest first. */
    public static List<Message> after(String box, long afterId, int max) {
        List<Message> out = new ArrayList<>();
        List<Message> list = BOXES.get(box);
        if (list == null) return out;
        synchronized (list) {
            for (Message m : list) {
                if (m.id > afterId && out.size() < max) out.add(m);
            }
        }
        return out;
    }

    /** The newest id in the box, 0 when empty. */
    public static long lastId(String box) {
        List<Message> list = BOXES.get(box);
        if (list == null) return 0;
        synchronized (list) {
            return list.isEmpty() ? 0 : list.get(list.size() - 1).id;
        }
    }
}
