/*
 * Wire protobuf message carrying a required name (tag 1), a repeated members list of strings (tag
 * 2), and two optional uint32 values, type (tag 3) and max_member_count (tag 4). The optional
 * values are held in signed Integers, so wire values above 2147483647 read back negative. ADAPTER
 * encodes and decodes the message from the @WireField annotations. The nested Builder gathers the
 * four values and only insists on name. equals and hashCode cover every field plus the tag map,
 * and the hash is cached in the inherited hashCode field.
 */
package campus.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

import java.util.List;

public final class gp_create_group_req extends Message<gp_create_group_req> {
    @WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REQUIRED
    )
    public final String name;

    @WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REPEATED
    )
    public final List<String> members;

    @WireField(
        tag = 3,
        adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer type;

    @WireField(
        tag = 4,
        adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer max_member_count;

    private static final long serialVersionUID = 0L;

    public static final ProtoAdapter<gp_create_group_req> ADAPTER = ProtoAdapter.newMessageAdapter(gp_create_group_req.class);

    public static final String DEFAULT_NAME = "";

    /**
     * Neither this default nor the next is applied by the Builder, so unset type and
     * max_member_count stay null in the built message.
     */
    public static final Integer DEFAULT_TYPE = 0;

    public static final Integer DEFAULT_MAX_MEMBER_COUNT = 0;

    public gp_create_group_req(String name, List<String> members, Integer type, Integer max_member_count) {
        this(name, members, type, max_member_count, TagMap.EMPTY);
    }

    public gp_create_group_req(String name, List<String> members, Integer type, Integer max_member_count, TagMap tagMap) {
        super(tagMap);
        this.name = name;
        this.members = immutableCopyOf(members);
        this.type = type;
        this.max_member_count = max_member_count;
    }

    public boolean equals(Object obj) {
        boolean isEqual;
        if (obj != this) {
            if (obj instanceof gp_create_group_req) {
                gp_create_group_req other = (gp_create_group_req)obj;
                // Fields are compared in declaration order after the tag map, and any mismatch
                // makes the result false.
                isEqual = this.equals(this.tagMap(), other.tagMap()) && this.equals(this.name, other.name) && this.equals(this.members, other.members) && this.equals(this.type, other.type) && this.equals(this.max_member_count, other.max_member_count);
            } else {
                isEqual = false;
            }
        } else {
            isEqual = true;
        }

        return isEqual;
    }

    public int hashCode() {
        // A cached 0 means not yet computed, so a hash that equals 0 is worked out again on every
        // call.
        int result = this.hashCode;
        if (result == 0) {
            result = this.tagMap().hashCode();
            result = result * 37 + (this.name != null ? this.name.hashCode() : 0);
            // A null list adds 1, and an empty list also hashes to 1 under the java.util.List
            // contract. So both give the same term, and equals tells them apart. Null optional
            // integers below add 0.
            result = result * 37 + (this.members != null ? this.members.hashCode() : 1);
            result = result * 37 + (this.type != null ? this.type.hashCode() : 0);
            // Worked example: tag map hash 0, name hash 3, members empty (1), type and
            // max_member_count null gives ((0*37+3)*37+1) = 112, then 112*37+0 = 4144, then
            // 4144*37+0 = 153328.
            result = result * 37 + (this.max_member_count != null ? this.max_member_count.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<gp_create_group_req, Builder> {
        public String name;

        public List<String> members;

        public Integer type;

        public Integer max_member_count;

        /**
         * Starts members as an empty list, so a Builder that never calls members(...) does not
         * pass a null list on to the constructor.
         */
        public Builder() {
            this.members = gp_create_group_req.newMutableList();
        }

        /**
         * A null message leaves all four fields null, members included, unlike the no-arg
         * constructor.
         */
        public Builder(gp_create_group_req message) {
            super(message);
            if (message != null) {
                this.name = message.name;
                this.members = gp_create_group_req.copyOf(message.members);
                this.type = message.type;
                this.max_member_count = message.max_member_count;
            }

        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        /**
         * Element check first, then the caller's list itself is stored, so later edits to it
         * before build are seen.
         */
        public Builder members(List<String> members) {
            gp_create_group_req.checkElementsNotNull(members);
            this.members = members;
            return this;
        }

        public Builder type(Integer type) {
            this.type = type;
            return this;
        }

        public Builder max_member_count(Integer max_member_count) {
            this.max_member_count = max_member_count;
            return this;
        }

        public gp_create_group_req build() {
            // Only name is required; an empty members list and null type or max_member_count still
            // build.
            if (this.name == null) {
                throw gp_create_group_req.missingRequiredFields(this.name, "name");
            } else {
                return new gp_create_group_req(this.name, this.members, this.type, this.max_member_count, this.buildTagMap());
            }
        }
    }
}
