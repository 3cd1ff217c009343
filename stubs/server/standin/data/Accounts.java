/*
 * Stand-in state of the campus server: the user accounts, in memory. The HTTP routes (login,
 * registration, profiles) and the IM socket server (login, get/update user) share it.
 */
package standin.data;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class Accounts {

    /** One user. imPwd is the IM password the server hands out at login (the IM cipher key). */
    public static final class Account {
        public final String jid;
        public volatile String mobile;
        public volatile String password;
        public final String imPwd;
        public volatile String nickname;
        public volatile int receiveNotify = 1, onDisturb, startTime, endTime, notifyDetail = 1, notifySound = 1, notifyVibrate = 1;
        public volatile String deviceToken;
        public final long created = System.currentTimeMillis() / 1000;
        /** The profile as the app's UserInfo reads it (name, gender, avatar, campus...), and the detail as UserDetail does. */
        public final JsonObject info = new JsonObject(), detail = new JsonObject();
        /** The phone numbers of the user's phone book, as last sent. */
        public final List<String> contacts = new ArrayList<>();

        Account(String jid, String mobile, String password, String imPwd) {
            this.jid = jid;
            this.mobile = mobile;
            this.password = password;
            this.imPwd = imPwd;
        }
    }

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final AtomicLong NEXT_JID = new AtomicLong(20000001);
    private static final Map<String, Account> BY_JID = new ConcurrentHashMap<>();

    private Accounts() {
    }

    /** Creates an account with a new jid and a new IM password. */
    public static Account create(String mobile, String password, String nickname) {
        Account a = new Account(String.valueOf(NEXT_JID.getAndIncrement()), mobile, password, randomHex(16));
        a.nickname = nickname;
        BY_JID.put(a.jid, a);
        return a;
    }

    public static Account byJid(String jid) {
        return jid == null ? null : BY_JID.get(jid);
    }

    /** The account whose mobile or jid is login, or null. */
    public static Account byLogin(String login) {
        if (login == null) return null;
        for (Account a : BY_JID.values()) {
            if (login.equals(a.mobile) || login.equals(a.jid)) return a;
        }
        return null;
    }

    public static List<Account> all() {
        return new ArrayList<>(BY_JID.values());
    }

    public static String randomHex(int length) {
        StringBuilder sb = new StringBuilder();
        while (sb.length() < length) sb.append(Integer.toHexString(RANDOM.nextInt(16)));
        return sb.toString();
    }
}
