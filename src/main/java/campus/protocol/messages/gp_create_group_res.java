/*
 * Wire protobuf reply with a required result (tag 1, encoded as uint32 but stored in a signed
 * Integer, so values above 2147483647 read back negative) and an optional id string (tag 2).
 * ADAPTER encodes and decodes it from the annotations. The nested Builder sets both values, and
 * build rejects only a missing result. equals covers both fields and the tag map, and hashCode
 * caches its value after the first computation.
 */
package campus.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

public final class gp_create_group_res extends Message<gp_create_group_res> {
    @WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#UINT32",
        label = WireField.Label.REQUIRED
    )
    public final Integer result;

    @WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String id;

    private static final long serialVersionUID = 0L;

    public static final ProtoAdapter<gp_create_group_res> ADAPTER = ProtoAdapter.newMessageAdapter(gp_create_group_res.class);

    public static final Integer DEFAULT_RESULT = 0;

    /**
     * The Builder does not use this default, so a reply built without id(...) holds a null id, not
     * an empty string.
     */
    public static final String DEFAULT_ID = "";

    public gp_create_group_res(Integer result, String id) {
        this(result, id, TagMap.EMPTY);
    }

    public gp_create_group_res(Integer result, String id, TagMap tagMap) {
        super(tagMap);
        this.result = result;
        this.id = id;
    }

    public boolean equals(Object obj) {
        boolean isEqual;
        if (obj != this) {
            if (obj instanceof gp_create_group_res) {
                gp_create_group_res other = (gp_create_group_res)obj;
                // result and id are both compared, so two replies with the same result but
                // different ids are not equal.
                isEqual = this.equals(this.tagMap(), other.tagMap()) && this.equals(this.result, other.result) && this.equals(this.id, other.id);
            } else {
                isEqual = false;
            }
        } else {
            isEqual = true;
        }

        return isEqual;
    }

    public int hashCode() {
        // A cached 0 means not yet computed, so a hash that is really 0 is recomputed on each
        // call.
        int result = this.hashCode;
        if (result == 0) {
            result = this.tagMap().hashCode();
            result = result * 37 + (this.result != null ? this.result.hashCode() : 0);
            // Example: a tag map hash of 1, result 0 and null id give 1*37+0 = 37, then 37*37+0 =
            // 1369.
            result = result * 37 + (this.id != null ? this.id.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<gp_create_group_res, Builder> {
        public Integer result;

        public String id;

        public Builder() {
        }

        /**
         * When message is null both fields stay null, so build throws until result(...) is called.
         */
        public Builder(gp_create_group_res message) {
            super(message);
            if (message != null) {
                this.result = message.result;
                this.id = message.id;
            }

        }

        public Builder result(Integer result) {
            this.result = result;
            return this;
        }

        public Builder id(String id) {
            this.id = id;
            return this;
        }

        public gp_create_group_res build() {
            // id is never checked, so a reply with a result and no id builds fine.
            if (this.result == null) {
                throw gp_create_group_res.missingRequiredFields(this.result, "result");
            } else {
                return new gp_create_group_res(this.result, this.id, this.buildTagMap());
            }
        }
    }
}
