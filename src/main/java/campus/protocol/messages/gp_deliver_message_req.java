/*
 * Holds one immutable Wire protobuf message with three required fields: a group id, a message type
 * and a body. It also has an optional state number and optional extra bytes. Callers fill the
 * nested Builder and call build(), which rejects a missing required field. The ADAPTER encodes and
 * decodes the message by reading the @WireField tags. Unknown fields travel in the tagMap given to
 * the superclass and count in equals and hashCode, which caches its result in the inherited
 * hashCode field.
 */
package campus.protocol.messages;

import okio.ByteString;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

public final class gp_deliver_message_req extends Message<gp_deliver_message_req> {
    /**
     * The constructors and build() never apply the DEFAULT_ constants, so an optional field left
     * unset stays null and readers must fall back to these values themselves.
     */
    public static final Integer DEFAULT_GROUP_STATE = 0;

    public static final Integer DEFAULT_MESSAGE_TYPE = 0;

    public static final ByteString DEFAULT_MESSAGE_BODY = ByteString.EMPTY;

    public static final ProtoAdapter<gp_deliver_message_req> ADAPTER = ProtoAdapter.newMessageAdapter(gp_deliver_message_req.class);

    public static final ByteString DEFAULT_MESSAGE_EXTRA = ByteString.EMPTY;

    private static final long serialVersionUID = 0;

    public static final String DEFAULT_GROUP_ID = "";

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REQUIRED
    )
    public final String group_id;

    /**
     * This is carried as UINT32 in a Java Integer, so a wire value above Integer.MAX_VALUE reads
     * back as a negative number.
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            label = WireField.Label.REQUIRED
    )
    public final Integer message_type;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#BYTES",
            label = WireField.Label.REQUIRED
    )
    public final ByteString message_body;

    /**
     * This field has no REQUIRED label, so build() accepts null here and in message_extra below,
     * and the encoder writes nothing for a null field.
     */
    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer group_state;

    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#BYTES"
    )
    public final ByteString message_extra;

    public gp_deliver_message_req(String group_id, Integer message_type, ByteString message_body, Integer group_state, ByteString message_extra) {
        this(group_id, message_type, message_body, group_state, message_extra, TagMap.EMPTY);
    }

    public gp_deliver_message_req(String group_id, Integer message_type, ByteString message_body, Integer group_state, ByteString message_extra, TagMap tagMap) {
        super(tagMap);
        this.group_id = group_id;
        this.message_type = message_type;
        this.message_body = message_body;
        this.group_state = group_state;
        this.message_extra = message_extra;
    }

    @Override
    public boolean equals(Object object) {
        boolean equals;
        if (object == this) {
            equals = true;
        } else if (!(object instanceof gp_deliver_message_req)) {
            equals = false;
        } else {
            gp_deliver_message_req other = (gp_deliver_message_req)object;
            equals = equals(tagMap(), other.tagMap())
                    && equals(group_id, other.group_id)
                    && equals(message_type, other.message_type)
                    && equals(message_body, other.message_body)
                    && equals(group_state, other.group_state)
                    && equals(message_extra, other.message_extra);
        }
        return equals;
    }

    @Override
    public int hashCode() {
        // A result of 0 means not yet computed, so a real hash of 0 is recomputed on every call.
        // Each field multiplies the total by 37 and adds its hash, or 0 when null. For example, a
        // tagMap hash T with only group_id set gives (T*37+g)*37^4, where g is the string's hash.
        int result = hashCode;
        if (result == 0) {
            result = tagMap().hashCode();
            result = result * 37 + ((group_id != null) ? group_id.hashCode() : 0);
            result = result * 37 + ((message_type != null) ? message_type.hashCode() : 0);
            result = result * 37 + ((message_body != null) ? message_body.hashCode() : 0);
            result = result * 37 + ((group_state != null) ? group_state.hashCode() : 0);
            result = result * 37 + ((message_extra != null) ? message_extra.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<gp_deliver_message_req, Builder> {
        public Integer group_state;

        public Integer message_type;

        public ByteString message_body;

        public ByteString message_extra;

        public String group_id;

        public Builder() {
        }

        /**
         * This copies every field of an existing message so one can be changed and rebuilt; with a
         * null message the fields stay null and the builder starts empty.
         */
        public Builder(gp_deliver_message_req message) {
            super(message);
            if (message != null) {
                this.group_id = message.group_id;
                this.message_type = message.message_type;
                this.message_body = message.message_body;
                this.group_state = message.group_state;
                this.message_extra = message.message_extra;
            }
        }

        public Builder message_extra(ByteString message_extra) {
            this.message_extra = message_extra;
            return this;
        }

        public Builder group_state(Integer group_state) {
            this.group_state = group_state;
            return this;
        }

        public Builder group_id(String group_id) {
            this.group_id = group_id;
            return this;
        }

        public Builder message_body(ByteString message_body) {
            this.message_body = message_body;
            return this;
        }

        public Builder message_type(Integer message_type) {
            this.message_type = message_type;
            return this;
        }

        @Override
        public gp_deliver_message_req build() {
            // Only the three REQUIRED fields are checked. For example, with only group_id set, the
            // thrown exception names message_type and message_body, and nothing is built.
            if (group_id == null
                    || message_type == null
                    || message_body == null) {
                throw missingRequiredFields(group_id,"group_id",
                        message_type, "message_type",
                        message_body, "message_body");
            }
            // The tag map from buildTagMap() becomes the message's tagMap, which equals and
            // hashCode include.
            return new gp_deliver_message_req(group_id, message_type, message_body, group_state, message_extra, buildTagMap());
        }
    }
}
