/*
 * Stand-in state of the campus server: the stories users post, with their likes, comments,
 * visitors and dislikes, who collected which story, and the story channels (a small catalogue the
 * posts count against), in memory. The story routes change and read it.
 */
package standin.data;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public final class Stories {

    public static final class Comment {
        public final long id;
        public final String jid;
        public final String text;
        public final List<String> atJids;
        public final String ctime = now();

        Comment(long id, String jid, String text, List<String> atJids) {
            this.id = id;
            this.jid = jid;
            this.text = text;
            this.atJids = atJids;
        }
    }

    public static final class Story {
        public final String id;
        public final String jid;
        public final String res;
        public final String thumbnail;
        public final int type;
        public final String title;
        public final List<String> channelIds;
        public final String ctime = now();
        public volatile boolean deleted;
        /** Likers and the time of each like, in order. */
        public final Map<String, String> likes = new LinkedHashMap<>();
        public final List<Comment> comments = new CopyOnWriteArrayList<>();
        /** Viewers other than the author and the time of their first view, in order. */
        public final Map<String, String> visitors = new LinkedHashMap<>();
        public final Set<String> dislikedBy = ConcurrentHashMap.newKeySet();

        Story(String id, String jid, String res, String thumbnail, int type, String title, List<String> channelIds) {
            this.id = id;
            this.jid = jid;
            this.res = res;
            this.thumbnail = thumbnail;
            this.type = type;
            this.title = title;
            this.channelIds = channelIds;
        }

        /** The day of the story, yyyy-MM-dd. */
        public String day() {
            return ctime.substring(0, 10);
        }
    }

    public static final class Channel {
        public final String id;
        public final String type;
        public final String title;
        public final String intro;

        Channel(String id, String type, String title, String intro) {
            this.id = id;
            this.type = type;
            this.title = title;
            this.intro = intro;
        }
    }

    private static final AtomicLong NEXT_STORY = new AtomicLong(1);
    private static final AtomicLong NEXT_COMMENT = new AtomicLong(1);
    private static final List<Story> STORIES = new CopyOnWriteArrayList<>();
    private static final Map<String, Set<String>> COLLECTS = new ConcurrentHashMap<>();
    private static final List<Channel> CHANNELS = new CopyOnWriteArrayList<>();

    static {
        CHANNELS.add(new Channel("1", "0", "Campus life", "Everyday moments on campus"));
        CHANNELS.add(new Channel("2", "0", "Sports", "Games, training and matches"));
        CHANNELS.add(new Channel("3", "0", "Food", "What we eat"));
    }

    private Stories() {
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    public static Story publish(String jid, String res, String thumbnail, int type, String title, List<String> channelIds) {
        Story s = new Story(String.valueOf(NEXT_STORY.getAndIncrement()), jid, res, thumbnail, type, title,
                channelIds == null ? new ArrayList<String>() : channelIds);
        STORIES.add(s);
        return s;
    }

    /** The story with this id, deleted ones too, or null. */
    public static Story byId(String id) {
        for (Story s : STORIES) {
            if (s.id.equals(id)) return s;
        }
        return null;
    }

    /** Stories not deleted, newest first, of the given author (null for everyone's). */
    public static List<Story> live(String jid) {
        List<Story> out = new ArrayList<>();
        for (Story s : STORIES) {
            if (!s.deleted && (jid == null || jid.equals(s.jid))) out.add(0, s);
        }
        return out;
    }

    public static Comment comment(Story s, String jid, String text, List<String> atJids) {
        Comment c = new Comment(NEXT_COMMENT.getAndIncrement(), jid, text, atJids);
        s.comments.add(c);
        return c;
    }

    /** Removes the comment with this id from whichever story holds it; the story, or null. */
    public static Story removeComment(long id) {
        for (Story s : STORIES) {
            for (Comment c : s.comments) {
                if (c.id == id) {
                    s.comments.remove(c);
                    return s;
                }
            }
        }
        return null;
    }

    private static Set<String> collects(String jid) {
        return COLLECTS.computeIfAbsent(jid, k -> new LinkedHashSet<>());
    }

    public static void collect(String jid, String storyId) {
        Set<String> set = collects(jid);
        synchronized (set) {
            set.remove(storyId);
            set.add(storyId);
        }
    }

    public static boolean uncollect(String jid, String storyId) {
        Set<String> set = collects(jid);
        synchronized (set) {
            return set.remove(storyId);
        }
    }

    public static boolean isCollected(String jid, String storyId) {
        Set<String> set = collects(jid);
        synchronized (set) {
            return set.contains(storyId);
        }
    }

    /** The stories jid collected and that still stand, last collected first. */
    public static List<Story> collected(String jid) {
        List<String> ids;
        Set<String> set = collects(jid);
        synchronized (set) {
            ids = new ArrayList<>(set);
        }
        List<Story> out = new ArrayList<>();
        for (String id : ids) {
            Story s = byId(id);
            if (s != null && !s.deleted) out.add(0, s);
        }
        return out;
    }

    public static List<Channel> channels() {
        return new ArrayList<>(CHANNELS);
    }

    public static Channel channel(String id) {
        for (Channel c : CHANNELS) {
            if (c.id.equals(id)) return c;
        }
        return null;
    }
}
