/*
 * Immutable Wire protobuf reply with a required UINT32 result, an optional nested gp_group and an
 * optional UINT32 timestamp. The nested Builder gathers them, and build() requires only result, so
 * a reply may carry no group at all. The reflective ADAPTER maps tags 1 to 3 to the wire. equals
 * and hashCode compare tagMap plus all three fields.
 */
package campus.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

public final class gp_get_group_res extends Message<gp_get_group_res> {
    /**
     * The constructors and build() do not use the DEFAULT_ constants, so absent optional fields
     * stay null.
     */
    public static final Integer DEFAULT_RESULT = 0;

    public static final ProtoAdapter<gp_get_group_res> ADAPTER = ProtoAdapter.newMessageAdapter(gp_get_group_res.class);

    public static final Integer DEFAULT_TIMESTAMP = 0;

    private static final long serialVersionUID = 0;

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            label = WireField.Label.REQUIRED
    )
    public final Integer result;

    /**
     * This field has no REQUIRED label, unlike the group in gp_get_group_req, so readers must
     * allow for a null group.
     */
    @WireField(
            tag = 2,
            adapter = "campus.protocol.messages.gp_group#ADAPTER"
    )
    public final gp_group group;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer timestamp;

    public gp_get_group_res(Integer result, gp_group group, Integer timestamp) {
        this(result, group, timestamp, TagMap.EMPTY);
    }

    public gp_get_group_res(Integer result, gp_group group, Integer timestamp, TagMap tagMap) {
        super(tagMap);
        this.result = result;
        this.group = group;
        this.timestamp = timestamp;
    }

    @Override
    public boolean equals(Object object) {
        boolean equals;
        if (object == this) {
            equals = true;
        } else if (!(object instanceof gp_get_group_res)) {
            equals = false;
        } else {
            gp_get_group_res other = (gp_get_group_res)object;
            equals = equals(tagMap(), other.tagMap())
                    && equals(result, other.result)
                    && equals(group, other.group)
                    && equals(timestamp, other.timestamp);
        }
        return equals;
    }

    @Override
    public int hashCode() {
        // The hash is cached with 0 as the not-computed mark. For example, a tagMap hash T, result
        // 0, no group and no timestamp give ((T*37+0)*37+0)*37 = T*50653.
        int result = hashCode;
        if (result == 0) {
            result = tagMap().hashCode();
            // this.result names the field because the local int result shadows it.
            result = result * 37 + ((this.result != null) ? this.result.hashCode() : 0);
            result = result * 37 + ((group != null) ? group.hashCode() : 0);
            result = result * 37 + ((timestamp != null) ? timestamp.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<gp_get_group_res, Builder> {
        public Integer result;

        public gp_group group;

        public Integer timestamp;

        public Builder() {
        }

        /**
         * With a non-null message, all three fields are copied by reference; a null message leaves
         * them null.
         */
        public Builder(gp_get_group_res message) {
            super(message);
            if (message != null) {
                this.result = message.result;
                this.group = message.group;
                this.timestamp = message.timestamp;
            }
        }

        public Builder result(Integer result) {
            this.result = result;
            return this;
        }

        public Builder group(gp_group group) {
            this.group = group;
            return this;
        }

        public Builder timestamp(Integer timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        @Override
        public gp_get_group_res build() {
            // Only result is checked; for example, a builder with group and timestamp set but no
            // result throws an exception naming result.
            if (result == null) {
                throw missingRequiredFields(result,"result");
            }
            return new gp_get_group_res(result, group, timestamp, buildTagMap());
        }
    }
}
