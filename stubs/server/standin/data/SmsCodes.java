/*
 * Stand-in state of the campus server: the verification code sent by SMS (or voice call) to each
 * phone, in memory. The code is made once per phone and kept until a registration or a password
 * reset uses it; tests read it here as the user would read the message.
 */
package standin.data;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SmsCodes {

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<String, String> BY_PHONE = new ConcurrentHashMap<>();

    private SmsCodes() {
    }

    /** The phone's code, made now if it has none. */
    public static String issue(String phone) {
        return BY_PHONE.computeIfAbsent(phone, p -> String.format("%06d", RANDOM.nextInt(1000000)));
    }

    /** The code last sent to the phone, or null. */
    public static String of(String phone) {
        return phone == null ? null : BY_PHONE.get(phone);
    }

    public static boolean matches(String phone, String code) {
        return code != null && code.equals(of(phone));
    }

    public static void use(String phone) {
        BY_PHONE.remove(phone);
    }
}
