/*
 * Wire protobuf reply carrying one required result (tag 1). It is encoded as uint32 but stored in
 * a signed Integer, so wire values above 2147483647 come back negative. ADAPTER handles encoding
 * and decoding from the annotation. The nested Builder copies or sets the value, and build throws
 * when it is missing. equals covers result and the tag map, and hashCode is computed once and
 * cached.
 */
package campus.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

public final class gp_check_in_res extends Message<gp_check_in_res> {
    @WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#UINT32",
        label = WireField.Label.REQUIRED
    )
    public final Integer result;

    private static final long serialVersionUID = 0L;

    public static final ProtoAdapter<gp_check_in_res> ADAPTER = ProtoAdapter.newMessageAdapter(gp_check_in_res.class);

    /**
     * build never substitutes this default, so a missing result is an error and not 0.
     */
    public static final Integer DEFAULT_RESULT = 0;

    public gp_check_in_res(Integer result) {
        this(result, TagMap.EMPTY);
    }

    public gp_check_in_res(Integer result, TagMap tagMap) {
        super(tagMap);
        this.result = result;
    }

    public boolean equals(Object obj) {
        boolean isEqual;
        if (obj != this) {
            if (obj instanceof gp_check_in_res) {
                gp_check_in_res other = (gp_check_in_res)obj;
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
        // Zero doubles as the not-yet-computed marker, so a real hash of 0 is recomputed each
        // time.
        int result = this.hashCode;
        if (result == 0) {
            result = this.tagMap().hashCode();
            // For example, a tag map hash of 2 and result 5 give 2*37+5 = 79.
            result = result * 37 + (this.result != null ? this.result.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<gp_check_in_res, Builder> {
        public Integer result;

        public Builder() {
        }

        /**
         * When message is null nothing is copied, and result stays null.
         */
        public Builder(gp_check_in_res message) {
            super(message);
            if (message != null) {
                this.result = message.result;
            }

        }

        public Builder result(Integer result) {
            this.result = result;
            return this;
        }

        public gp_check_in_res build() {
            // Only null fails; 0 and negative values are accepted as they are.
            if (this.result == null) {
                throw gp_check_in_res.missingRequiredFields(this.result, "result");
            } else {
                return new gp_check_in_res(this.result, this.buildTagMap());
            }
        }
    }
}
