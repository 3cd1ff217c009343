/*
 * Wire protobuf reply holding a single required result (tag 1). It is encoded as uint32 but held
 * in a signed Integer, so wire values above 2147483647 read back as negative numbers. ADAPTER
 * encodes and decodes it from the annotation. The nested Builder copies or sets the value, and
 * build throws when it is absent. equals compares result and the tag map, and hashCode is worked
 * out once and cached.
 */
package campus.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

public final class gp_delete_member_res extends Message<gp_delete_member_res> {
    @WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#UINT32",
        label = WireField.Label.REQUIRED
    )
    public final Integer result;

    private static final long serialVersionUID = 0L;

    public static final ProtoAdapter<gp_delete_member_res> ADAPTER = ProtoAdapter.newMessageAdapter(gp_delete_member_res.class);

    /**
     * The Builder does not fall back to this value, so an unset result makes build throw instead
     * of giving 0.
     */
    public static final Integer DEFAULT_RESULT = 0;

    public gp_delete_member_res(Integer result) {
        this(result, TagMap.EMPTY);
    }

    public gp_delete_member_res(Integer result, TagMap tagMap) {
        super(tagMap);
        this.result = result;
    }

    public boolean equals(Object obj) {
        boolean isEqual;
        if (obj != this) {
            if (obj instanceof gp_delete_member_res) {
                gp_delete_member_res other = (gp_delete_member_res)obj;
                isEqual = this.equals(this.tagMap(), other.tagMap()) && this.equals(this.result, other.result);
            } else {
                isEqual = false;
            }
        } else {
            isEqual = true;
        }

        return isEqual;
    }

    public int hashCode() {
        int result = this.hashCode;
        // A cached 0 means no hash yet. A tag map hashing to 0 with result 0 gives 0*37+0 = 0,
        // which is recomputed every call.
        if (result == 0) {
            result = this.tagMap().hashCode();
            result = result * 37 + (this.result != null ? this.result.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<gp_delete_member_res, Builder> {
        public Integer result;

        public Builder() {
        }

        /**
         * A null message copies nothing, so result stays null until result(...) is called.
         */
        public Builder(gp_delete_member_res message) {
            super(message);
            if (message != null) {
                this.result = message.result;
            }

        }

        public Builder result(Integer result) {
            this.result = result;
            return this;
        }

        public gp_delete_member_res build() {
            // Only null is refused, so 0 and negative values pass and are built as given.
            if (this.result == null) {
                throw gp_delete_member_res.missingRequiredFields(this.result, "result");
            } else {
                return new gp_delete_member_res(this.result, this.buildTagMap());
            }
        }
    }
}
