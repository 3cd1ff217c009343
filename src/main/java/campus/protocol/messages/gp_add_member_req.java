/*
 * Wire protobuf message that carries a required group_id string (tag 1) and a repeated member_ids
 * list of strings (tag 2). ADAPTER is built from this class and encodes and decodes it by the
 * @WireField annotations. The nested Builder collects values and refuses to build without
 * group_id. equals and hashCode cover both fields plus the tag map, and the hash is cached in the
 * inherited hashCode field after it is first worked out.
 */
package campus.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

import java.util.List;

public final class gp_add_member_req extends Message<gp_add_member_req> {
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

    public static final ProtoAdapter<gp_add_member_req> ADAPTER = ProtoAdapter.newMessageAdapter(gp_add_member_req.class);

    public static final String DEFAULT_GROUP_ID = "";

    public gp_add_member_req(String group_id, List<String> member_ids) {
        this(group_id, member_ids, TagMap.EMPTY);
    }

    public gp_add_member_req(String group_id, List<String> member_ids, TagMap tagMap) {
        super(tagMap);
        this.group_id = group_id;
        this.member_ids = immutableCopyOf(member_ids);
    }

    public boolean equals(Object obj) {
        boolean isEqual;
        if (obj != this) {
            if (obj instanceof gp_add_member_req) {
                gp_add_member_req other = (gp_add_member_req)obj;
                // Compares the tag map first and then each field through the inherited equals
                // helper, so equal fields with different tag maps still give false.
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
        // A cached 0 means not yet computed, so a hash that really works out to 0 is recomputed on
        // every call.
        int result = this.hashCode;
        if (result == 0) {
            result = this.tagMap().hashCode();
            result = result * 37 + (this.group_id != null ? this.group_id.hashCode() : 0);
            // A null list adds 1, not 0. For example, a tag map hashing to 0 with both fields null
            // gives 0*37+0 = 0, then 0*37+1 = 1.
            result = result * 37 + (this.member_ids != null ? this.member_ids.hashCode() : 1);
            this.hashCode = result;
        }

        return result;
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<gp_add_member_req, Builder> {
        public String group_id;

        public List<String> member_ids;

        public Builder() {
            this.member_ids = gp_add_member_req.newMutableList();
        }

        /**
         * A null message leaves both fields null, so member_ids is not the empty list that the
         * no-arg constructor starts with.
         */
        public Builder(gp_add_member_req message) {
            super(message);
            if (message != null) {
                this.group_id = message.group_id;
                this.member_ids = gp_add_member_req.copyOf(message.member_ids);
            }

        }

        public Builder group_id(String group_id) {
            this.group_id = group_id;
            return this;
        }

        public Builder member_ids(List<String> member_ids) {
            gp_add_member_req.checkElementsNotNull(member_ids);
            // Keeps the caller's list reference, so changes to that list before build show up in
            // the built message.
            this.member_ids = member_ids;
            return this;
        }

        public gp_add_member_req build() {
            // Only group_id is checked, so an empty member list still builds.
            if (this.group_id == null) {
                throw gp_add_member_req.missingRequiredFields(this.group_id, "group_id");
            } else {
                return new gp_add_member_req(this.group_id, this.member_ids, this.buildTagMap());
            }
        }
    }
}
