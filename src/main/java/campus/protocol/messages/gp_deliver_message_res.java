/*
 * Immutable Wire protobuf reply holding a required result code and an optional timestamp, both
 * UINT32 values kept in Java Integers. The nested Builder collects them, and build() refuses a
 * missing result. The reflective ADAPTER maps the two @WireField tags to the wire, and equals and
 * hashCode also cover the unknown tags held in tagMap.
 */
package campus.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

public final class gp_deliver_message_res extends Message<gp_deliver_message_res> {
    /**
     * This class never fills in the DEFAULT_ values, so an absent timestamp stays null.
     */
    public static final Integer DEFAULT_RESULT = 0;

    public static final Integer DEFAULT_TIMESTAMP = 0;

    public static final ProtoAdapter<gp_deliver_message_res> ADAPTER = ProtoAdapter.newMessageAdapter(gp_deliver_message_res.class);

    private static final long serialVersionUID = 0;

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            label = WireField.Label.REQUIRED
    )
    public final Integer result;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer timestamp;

    public gp_deliver_message_res(Integer result, Integer timestamp) {
        this(result, timestamp, TagMap.EMPTY);
    }

    public gp_deliver_message_res(Integer result, Integer timestamp, TagMap tagMap) {
        super(tagMap);
        this.result = result;
        this.timestamp = timestamp;
    }

    @Override
    public boolean equals(Object object) {
        boolean equals;
        if (object == this) {
            equals = true;
        } else if (!(object instanceof gp_deliver_message_res)) {
            equals = false;
        } else {
            gp_deliver_message_res other = (gp_deliver_message_res)object;
            equals = equals(tagMap(), other.tagMap())
                    && equals(result, other.result)
                    && equals(timestamp, other.timestamp);
        }
        return equals;
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, with 0 meaning not computed. For
        // example, a tagMap hash T, result 5 and no timestamp give (T*37+5)*37.
        int result = hashCode;
        if (result == 0) {
            result = tagMap().hashCode();
            // The local int named result shadows the field, so this.result is needed to reach the
            // message's value.
            result = result * 37 + ((this.result != null) ? this.result.hashCode() : 0);
            result = result * 37 + ((timestamp != null) ? timestamp.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<gp_deliver_message_res, Builder> {
        public Integer result;

        public Integer timestamp;

        public Builder() {
        }

        public Builder(gp_deliver_message_res message) {
            super(message);
            if (message != null) {
                this.result = message.result;
                this.timestamp = message.timestamp;
            }
        }

        public Builder result(Integer result) {
            this.result = result;
            return this;
        }

        public Builder timestamp(Integer timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        @Override
        public gp_deliver_message_res build() {
            // Only result is required; a null timestamp is accepted and stays null in the built
            // message.
            if (result == null) {
                throw missingRequiredFields(result,"result");
            }
            return new gp_deliver_message_res(result, timestamp, buildTagMap());
        }
    }
}
