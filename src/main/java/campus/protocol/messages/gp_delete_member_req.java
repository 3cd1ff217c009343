/*
 * Wire protobuf message carrying a required group_id string (tag 1) and a repeated member_ids list
 * of strings (tag 2). ADAPTER is built from this class and encodes and decodes it according to the
 * @WireField annotations. The nested Builder collects both values and refuses to build while
 * group_id is null. equals and hashCode cover both fields and the tag map, and the hash is cached
 * in the inherited hashCode field.
 */
package campus.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

import java.util.List;

public final class gp_delete_member_req extends Message<gp_delete_member_req> {
    @WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REQUIRED
    )
    public final String group_id;

    @WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REPEATED
    )
    public final List<String> member_ids;

    private static final long serialVersionUID = 0L;

    public static final ProtoAdapter<gp_delete_member_req> ADAPTER = ProtoAdapter.newMessageAdapter(gp_delete_member_req.class);

    public static final String DEFAULT_GROUP_ID = "";

    public gp_delete_member_req(String group_id, List<String> member_ids) {
        this(group_id, member_ids, TagMap.EMPTY);
    }

    public gp_delete_member_req(String group_id, List<String> member_ids, TagMap tagMap) {
        super(tagMap);
        this.group_id = group_id;
        this.member_ids = immutableCopyOf(member_ids);
    }

    public boolean equals(Object obj) {
        boolean isEqual;
        if (obj != this) {
            if (obj instanceof gp_delete_member_req) {
                gp_delete_member_req other = (gp_delete_member_req)obj;
                // The tag map is compared before the fields, so identical fields with different
                // tag maps give false.
                isEqual = this.equals(this.tagMap(), other.tagMap()) && this.equals(this.group_id, other.group_id) && this.equals(this.member_ids, other.member_ids);
            } else {
                isEqual = false;
            }
        } else {
            isEqual = true;
        }

        return isEqual;
    }

    public int hashCode() {
        // Zero is the not-yet-computed marker, so a hash that really equals 0 is recomputed on
        // every call.
        int result = this.hashCode;
        if (result == 0) {
            result = this.tagMap().hashCode();
            result = result * 37 + (this.group_id != null ? this.group_id.hashCode() : 0);
            // A null list adds 1 rather than 0. For example, a tag map hash of 0, a null group_id
            // and a null list give 0*37+0 = 0, then 0*37+1 = 1.
            result = result * 37 + (this.member_ids != null ? this.member_ids.hashCode() : 1);
            this.hashCode = result;
        }

        return result;
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<gp_delete_member_req, Builder> {
        public String group_id;

        public List<String> member_ids;

        public Builder() {
            // Starts with an empty list, so member_ids is not null unless a null is set later.
            this.member_ids = gp_delete_member_req.newMutableList();
        }

        /**
         * A null message leaves both fields null, including member_ids, unlike the no-arg
         * constructor.
         */
        public Builder(gp_delete_member_req message) {
            super(message);
            if (message != null) {
                this.group_id = message.group_id;
                this.member_ids = gp_delete_member_req.copyOf(message.member_ids);
            }

        }

        public Builder group_id(String group_id) {
            this.group_id = group_id;
            return this;
        }

        public Builder member_ids(List<String> member_ids) {
            // Elements are checked first, then the caller's own list is stored, so edits to it
            // before build reach the message.
            gp_delete_member_req.checkElementsNotNull(member_ids);
            this.member_ids = member_ids;
            return this;
        }

        public gp_delete_member_req build() {
            // Only group_id is checked; an empty member_ids list still builds.
            if (this.group_id == null) {
                throw gp_delete_member_req.missingRequiredFields(this.group_id, "group_id");
            } else {
                return new gp_delete_member_req(this.group_id, this.member_ids, this.buildTagMap());
            }
        }
    }
}
