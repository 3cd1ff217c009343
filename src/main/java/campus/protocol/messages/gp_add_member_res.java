/*
 * Wire protobuf reply holding one required result (tag 1). It is encoded as uint32 but held in a
 * signed Integer, so a wire value above 2147483647 reads back negative. ADAPTER encodes and
 * decodes it from the annotation. The Builder gathers the value, and build throws if it was never
 * set. equals compares result and the tag map, and hashCode caches its value after the first
 * computation.
 */
package campus.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

public final class gp_add_member_res extends Message<gp_add_member_res> {
    @WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#UINT32",
        label = WireField.Label.REQUIRED
    )
    public final Integer result;

    private static final long serialVersionUID = 0L;

    public static final ProtoAdapter<gp_add_member_res> ADAPTER = ProtoAdapter.newMessageAdapter(gp_add_member_res.class);

    /**
     * build does not fall back to this default, so an unset result fails instead of becoming 0.
     */
    public static final Integer DEFAULT_RESULT = 0;

    public gp_add_member_res(Integer result) {
        this(result, TagMap.EMPTY);
    }

    public gp_add_member_res(Integer result, TagMap tagMap) {
        super(tagMap);
        this.result = result;
    }

    public boolean equals(Object obj) {
        boolean isEqual;
        if (obj != this) {
            if (obj instanceof gp_add_member_res) {
                gp_add_member_res other = (gp_add_member_res)obj;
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
        // Zero marks the cache as empty. If the tag map hashes to 0 and result is 0, the hash is
        // 0*37+0 = 0 and is recomputed on each call.
        if (result == 0) {
            result = this.tagMap().hashCode();
            result = result * 37 + (this.result != null ? this.result.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<gp_add_member_res, Builder> {
        public Integer result;

        public Builder() {
        }

        /**
         * A null message leaves result null, so build throws unless result(...) is called
         * afterwards.
         */
        public Builder(gp_add_member_res message) {
            super(message);
            if (message != null) {
                this.result = message.result;
            }

        }

        public Builder result(Integer result) {
            this.result = result;
            return this;
        }

        public gp_add_member_res build() {
            // Any non-null value passes, including 0 and negative numbers decoded from large
            // uint32 values.
            if (this.result == null) {
                throw gp_add_member_res.missingRequiredFields(this.result, "result");
            } else {
                return new gp_add_member_res(this.result, this.buildTagMap());
            }
        }
    }
}
