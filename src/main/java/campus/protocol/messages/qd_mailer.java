/*
 * Immutable Wire message envelope with a required type number and unsigned 64-bit serial, an
 * optional sender string, and four optional nested messages of types qd_request, qd_response,
 * qd_notify and qd_ack. Each nested message is encoded through that type's own ADAPTER.
 * Builder.build() insists only on the type and serial and accepts any combination of nested
 * fields, including none or several at once. equals and hashCode descend into the nested messages
 * through their own equals and hashCode.
 */
package campus.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

/**
 * 封送器
 */
public final class qd_mailer extends Message<qd_mailer> {
    /**
     * The adapter is built reflectively from the annotations, so it also depends on the ADAPTER
     * fields of the four nested message classes named below.
     */
    public static final ProtoAdapter<qd_mailer> ADAPTER = ProtoAdapter.newMessageAdapter(qd_mailer.class);

    public static final Integer DEFAULT_MAILER_TYPE = 0;

    public static final Long DEFAULT_MAILER_SERIAL = 0L;

    public static final String DEFAULT_SENDER_JID = "";

    private static final long serialVersionUID = 0L;

    /**
     * UINT32 is carried in a signed Integer; unsigned values above 2147483647 appear negative in
     * Java.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            label = WireField.Label.REQUIRED
    )
    public final Integer mailer_type;

    /**
     * UINT64 is carried in a signed Long, so serials above Long.MAX_VALUE read as negative.
     * Compare or order them with Long.compareUnsigned.
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REQUIRED
    )
    public final Long mailer_serial;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String sender_jid;

    /**
     * Tag numbers jump from 3 to 5 here. This field's bytes are produced by qd_request's own
     * ADAPTER, so its layout is defined in that class.
     */
    @WireField(
            tag = 5,
            adapter = "campus.protocol.messages.qd_request#ADAPTER"
    )
    public final qd_request request_set;

    @WireField(
            tag = 6,
            adapter = "campus.protocol.messages.qd_response#ADAPTER"
    )
    public final qd_response response_set;

    @WireField(
            tag = 7,
            adapter = "campus.protocol.messages.qd_notify#ADAPTER"
    )
    public final qd_notify notify_set;

    @WireField(
            tag = 8,
            adapter = "campus.protocol.messages.qd_ack#ADAPTER"
    )
    public final qd_ack ack_set;

    /**
     * Uses an empty tag map and checks nothing, so it accepts a null type or serial that build()
     * would reject.
     */
    public qd_mailer(Integer mailer_type, Long mailer_serial, String sender_jid, qd_request request_set, qd_response response_set, qd_notify notify_set, qd_ack ack_set) {
        this(mailer_type, mailer_serial, sender_jid, request_set, response_set, notify_set, ack_set, TagMap.EMPTY);
    }

    public qd_mailer(Integer mailer_type, Long mailer_serial, String sender_jid, qd_request request_set, qd_response response_set, qd_notify notify_set, qd_ack ack_set, TagMap tagMap) {
        super(tagMap);
        this.mailer_type = mailer_type;
        this.mailer_serial = mailer_serial;
        this.sender_jid = sender_jid;
        this.request_set = request_set;
        this.response_set = response_set;
        this.notify_set = notify_set;
        this.ack_set = ack_set;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof qd_mailer)) return false;
        qd_mailer o = (qd_mailer) other;
        // Nested fields are compared with their own equals, giving deep equality across the whole
        // message tree. A null nested field equals only another null.
        return equals(tagMap(), o.tagMap())
                && equals(mailer_type, o.mailer_type)
                && equals(mailer_serial, o.mailer_serial)
                && equals(sender_jid, o.sender_jid)
                && equals(request_set, o.request_set)
                && equals(response_set, o.response_set)
                && equals(notify_set, o.notify_set)
                && equals(ack_set, o.ack_set);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // Example: with tag-map hash h, mailer_type 1, mailer_serial 2L (Long.hashCode gives
            // 2) and every other field null, the result is ((h*37+1)*37+2)*37^5. Each null
            // contributes 0 before its multiply by 37.
            result = tagMap().hashCode();
            result = result * 37 + (mailer_type != null ? mailer_type.hashCode() : 0);
            result = result * 37 + (mailer_serial != null ? mailer_serial.hashCode() : 0);
            result = result * 37 + (sender_jid != null ? sender_jid.hashCode() : 0);
            result = result * 37 + (request_set != null ? request_set.hashCode() : 0);
            result = result * 37 + (response_set != null ? response_set.hashCode() : 0);
            result = result * 37 + (notify_set != null ? notify_set.hashCode() : 0);
            result = result * 37 + (ack_set != null ? ack_set.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<qd_mailer, Builder> {
        public Integer mailer_type;

        public Long mailer_serial;

        public String sender_jid;

        public qd_request request_set;

        public qd_response response_set;

        public qd_notify notify_set;

        public qd_ack ack_set;

        public Builder() {

        }

        /**
         * Nested messages are assigned by reference, so the builder and the source message point
         * at the same nested instances.
         */
        public Builder(qd_mailer message) {
            super(message);
            if (message == null) return;
            this.mailer_type = message.mailer_type;
            this.mailer_serial = message.mailer_serial;
            this.sender_jid = message.sender_jid;
            this.request_set = message.request_set;
            this.response_set = message.response_set;
            this.notify_set = message.notify_set;
            this.ack_set = message.ack_set;
        }

        public qd_mailer.Builder mailer_type(Integer mailer_type) {
            this.mailer_type = mailer_type;
            return this;
        }

        public qd_mailer.Builder mailer_serial(Long mailer_serial) {
            this.mailer_serial = mailer_serial;
            return this;
        }

        public qd_mailer.Builder sender_jid(String sender_jid) {
            this.sender_jid = sender_jid;
            return this;
        }

        public qd_mailer.Builder request_set(qd_request request_set) {
            this.request_set = request_set;
            return this;
        }

        public qd_mailer.Builder response_set(qd_response response_set) {
            this.response_set = response_set;
            return this;
        }

        public qd_mailer.Builder notify_set(qd_notify notify_set) {
            this.notify_set = notify_set;
            return this;
        }

        public qd_mailer.Builder ack_set(qd_ack ack_set) {
            this.ack_set = ack_set;
            return this;
        }

        @Override
        public qd_mailer build() {
            // Only the type and serial are required. The nested fields are not examined, so an
            // envelope with no payload, or with several, still builds.
            if (mailer_type == null || mailer_serial == null) {
                throw qd_mailer.missingRequiredFields(mailer_type, "mailer_type",
                        mailer_serial, "mailer_serial");
            }
            return new qd_mailer(mailer_type, mailer_serial, sender_jid, request_set, response_set, notify_set, ack_set, buildTagMap());
        }
    }
}
