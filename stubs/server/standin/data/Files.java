/*
 * File storage of the campus server stand-in (in memory): what the app uploads under a key, with its
 * content type and owner, for later downloads.
 */
package standin.data;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Files {

    public static final class StoredFile {
        public final byte[] data;
        public final String contentType;
        public final String owner;

        StoredFile(byte[] data, String contentType, String owner) {
            this.data = data;
            this.contentType = contentType;
            this.owner = owner;
        }
    }

    private static final Map<String, StoredFile> FILES = new LinkedHashMap<>();

    private Files() {
    }

    public static synchronized void put(String key, byte[] data, String contentType, String owner) {
        FILES.put(key, new StoredFile(data, contentType, owner));
    }

    public static synchronized StoredFile get(String key) {
        return FILES.get(key);
    }
}
