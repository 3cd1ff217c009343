/*
 * Immutable Wire message for one message record. It has a required unsigned 64-bit id, an unsigned
 * 32-bit type and raw body bytes, plus an optional sender string, an unsigned 32-bit time and
 * extra bytes. Body and extra are okio ByteString values, which are immutable byte sequences
 * compared by content. Builder.build() rejects any of the three required fields left null, while
 * the constructors do not check. Equality and the cached hash cover the tag map and all six
 * fields.
 */
package campus.protocol.messages;

import okio.ByteString;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

public final class qd_message extends Message<qd_message> {
    public static final ProtoAdapter<qd_message> ADAPTER = ProtoAdapter.newMessageAdapter(qd_message.class);

    public static final Long DEFAULT_MESSAGE_ID = 0L;

    public static final Integer DEFAULT_MESSAGE_TYPE = 0;

    /**
     * Neither the constructors nor build() apply these DEFAULT_ values; unset optional fields stay
     * null.
     */
    public static final ByteString DEFAULT_MESSAGE_BODY = ByteString.EMPTY;

    public static final String DEFAULT_SENDER_JID = "";

    public static final Integer DEFAULT_MESSAGE_TIME = 0;

    public static final ByteString DEFAULT_MESSAGE_EXTRA = ByteString.EMPTY;

    private static final long serialVersionUID = 0L;

    /**
     * UINT64 is carried in a signed Long, so ids above Long.MAX_VALUE appear negative. Use
     * Long.compareUnsigned or Long.toUnsignedString to handle them.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REQUIRED
    )
    public final Long message_id;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            label = WireField.Label.REQUIRED
    )
    public final Integer message_type;

    /**
     * Required, but only a null body fails build(). A present, zero-length ByteString counts as
     * set.
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#BYTES",
            label = WireField.Label.REQUIRED
    )
    public final ByteString message_body;

    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String sender_jid;

    /**
     * Unsigned 32-bit value in a signed Integer: values from 2147483648 to 4294967295 read as
     * negative unless widened with Integer.toUnsignedLong.
     */
    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer message_time;

    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#BYTES"
    )
    public final ByteString message_extra;

    public qd_message(Long message_id, Integer message_type, ByteString message_body, String sender_jid, Integer message_time, ByteString message_extra) {
        this(message_id, message_type, message_body, sender_jid, message_time, message_extra, TagMap.EMPTY);
    }

    /**
     * Takes the ByteString references as given. Because ByteString is immutable, later changes
     * elsewhere cannot alter these fields.
     */
    public qd_message(Long message_id, Integer message_type, ByteString message_body, String sender_jid, Integer message_time, ByteString message_extra, TagMap tagMap) {
        super(tagMap);
        this.message_id = message_id;
        this.message_type = message_type;
        this.message_body = message_body;
        this.sender_jid = sender_jid;
        this.message_time = message_time;
        this.message_extra = message_extra;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof qd_message)) return false;
        qd_message o = (qd_message) other;
        // ByteString.equals compares contents, so two messages whose bodies hold the same bytes
        // are equal even when they are different objects.
        return equals(tagMap(), o.tagMap())
                && equals(message_id, o.message_id)
                && equals(message_type, o.message_type)
                && equals(message_body, o.message_body)
                && equals(sender_jid, o.sender_jid)
                && equals(message_time, o.message_time)
                && equals(message_extra, o.message_extra);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = tagMap().hashCode();
            result = result * 37 + (message_id != null ? message_id.hashCode() : 0);
            result = result * 37 + (message_type != null ? message_type.hashCode() : 0);
            // ByteString's hash depends on its bytes, so equal bodies contribute equal terms. A
            // null body contributes 0 before the next multiply by 37.
            result = result * 37 + (message_body != null ? message_body.hashCode() : 0);
            result = result * 37 + (sender_jid != null ? sender_jid.hashCode() : 0);
            result = result * 37 + (message_time != null ? message_time.hashCode() : 0);
            result = result * 37 + (message_extra != null ? message_extra.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<qd_message, Builder> {
        public Long message_id;

        public Integer message_type;

        public ByteString message_body;

        public String sender_jid;

        public Integer message_time;

        public ByteString message_extra;

        public Builder() {

        }

        /**
         * A null source leaves all six builder fields null, so build() would then fail on the
         * required ones.
         */
        public Builder(qd_message message) {
            super(message);
            if (message == null) return;
            this.message_id = message.message_id;
            this.message_type = message.message_type;
            this.message_body = message.message_body;
            this.sender_jid = message.sender_jid;
            this.message_time = message.message_time;
            this.message_extra = message.message_extra;
        }

        public qd_message.Builder message_id(Long message_id) {
            this.message_id = message_id;
            return this;
        }

        public qd_message.Builder message_type(Integer message_type) {
            this.message_type = message_type;
            return this;
        }

        public qd_message.Builder message_body(ByteString message_body) {
            this.message_body = message_body;
            return this;
        }

        public qd_message.Builder sender_jid(String sender_jid) {
            this.sender_jid = sender_jid;
            return this;
        }

        public qd_message.Builder message_time(Integer message_time) {
            this.message_time = message_time;
            return this;
        }

        public qd_message.Builder message_extra(ByteString message_extra) {
            this.message_extra = message_extra;
            return this;
        }

        @Override
        public qd_message build() {
            // The three required values are passed with their names, so the thrown exception can
            // name whichever are null. The sender, time and extra bytes may stay null.
            if (message_id == null || message_type == null || message_body == null) {
                throw qd_message.missingRequiredFields(message_id, "message_id",
                        message_type, "message_type", message_body, "message_body");
            }
            return new qd_message(message_id, message_type, message_body, sender_jid, message_time, message_extra, buildTagMap());
        }
    }
}
