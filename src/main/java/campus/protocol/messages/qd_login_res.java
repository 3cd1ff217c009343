/*
 * Immutable protocol-buffer message for a login reply, encoded and decoded by Wire through an
 * adapter built from the @WireField annotations on its four fields. The server timestamp and
 * session key are required, while the two IP strings are optional and may be null. Instances come
 * from the constructors or from the nested Builder. The Builder's build() refuses to construct
 * when a required field is missing. equals and hashCode cover the tag map and every field, and the
 * hash is computed once and then cached.
 */
package campus.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

public final class qd_login_res extends Message<qd_login_res> {
    /**
     * Serializes and parses this class by reading the tag numbers and adapters in the annotations
     * below, so changing a tag number changes the wire format.
     */
    public static final ProtoAdapter<qd_login_res> ADAPTER = ProtoAdapter.newMessageAdapter(qd_login_res.class);

    /**
     * No shown code substitutes these DEFAULT_ values: the constructors and build() keep a null
     * field as null.
     */
    public static final Integer DEFAULT_SERVER_TIMESTAMP = 0;

    public static final String DEFAULT_SESSION_KEY = "";

    public static final String DEFAULT_CLIENT_LOGIN_IP = "";

    public static final String DEFAULT_SERVER_IP = "";

    private static final long serialVersionUID = 0L;

    /**
     * UINT32 is held in a signed Integer, so an unsigned value above 2147483647 reads as negative
     * in Java; use Integer.toUnsignedLong when the full range matters.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            label = WireField.Label.REQUIRED
    )
    public final Integer server_timestamp;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REQUIRED
    )
    public final String session_key;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String client_login_ip;

    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String server_ip;

    /**
     * Uses an empty tag map and performs no required-field check, so unlike Builder.build() it
     * accepts a null timestamp or session key.
     */
    public qd_login_res(Integer server_timestamp, String session_key, String client_login_ip, String server_ip) {
        this(server_timestamp, session_key, client_login_ip, server_ip, TagMap.EMPTY);
    }

    public qd_login_res(Integer server_timestamp, String session_key, String client_login_ip, String server_ip, TagMap tagMap) {
        super(tagMap);
        this.server_timestamp = server_timestamp;
        this.session_key = session_key;
        this.client_login_ip = client_login_ip;
        this.server_ip = server_ip;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof qd_login_res)) return false;
        qd_login_res o = (qd_login_res) other;
        return equals(tagMap(), o.tagMap())
                && equals(server_timestamp, o.server_timestamp)
                && equals(session_key, o.session_key)
                && equals(client_login_ip, o.client_login_ip)
                && equals(server_ip, o.server_ip);
    }

    @Override
    public int hashCode() {
        // hashCode is the field inherited from Message; 0 means "not yet computed". Caching is
        // consistent because every field is final. A hash that happens to work out to 0 is simply
        // recomputed on each call.
        int result = hashCode;
        if (result == 0) {
            result = tagMap().hashCode();
            result = result * 37 + (server_timestamp != null ? server_timestamp.hashCode() : 0);
            result = result * 37 + (session_key != null ? session_key.hashCode() : 0);
            result = result * 37 + (client_login_ip != null ? client_login_ip.hashCode() : 0);
            result = result * 37 + (server_ip != null ? server_ip.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<qd_login_res, Builder> {
        public Integer server_timestamp;

        public String session_key;

        public String client_login_ip;

        public String server_ip;

        public Builder() {

        }

        public Builder(qd_login_res message) {
            super(message);
            // After super(message), a null source leaves every field null, the same as the
            // no-argument constructor.
            if (message == null) return;
            this.server_timestamp = message.server_timestamp;
            this.session_key = message.session_key;
            this.client_login_ip = message.client_login_ip;
            this.server_ip = message.server_ip;
        }

        public qd_login_res.Builder server_timestamp(Integer server_timestamp) {
            this.server_timestamp = server_timestamp;
            return this;
        }

        public qd_login_res.Builder session_key(String session_key) {
            this.session_key = session_key;
            return this;
        }

        public qd_login_res.Builder client_login_ip(String client_login_ip) {
            this.client_login_ip = client_login_ip;
            return this;
        }

        public qd_login_res.Builder server_ip(String server_ip) {
            this.server_ip = server_ip;
            return this;
        }

        @Override
        public qd_login_res build() {
            // Both required fields are checked in one condition and passed with their names, so
            // the thrown exception can report each missing one. The optional IP fields may stay
            // null.
            if (server_timestamp == null || session_key == null) {
                throw qd_login_res.missingRequiredFields(server_timestamp, "server_timestamp",
                        session_key, "session_key");
            }
            return new qd_login_res(server_timestamp, session_key, client_login_ip, server_ip, buildTagMap());
        }
    }
}
