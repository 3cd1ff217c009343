/*
 * Immutable Wire protobuf request that wraps one required gp_group as a nested message, with an
 * optional UINT32 verify_jid. The nested Builder fills both, and build() throws when group is
 * null. The reflective ADAPTER encodes group as field 1 through gp_group's own ADAPTER. equals and
 * hashCode also include the unknown tags kept in tagMap.
 */
package campus.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

public final class gp_get_group_req extends Message<gp_get_group_req> {
    /**
     * This constant is never applied here, so an unset verify_jid remains null in the message.
     */
    public static final Integer DEFAULT_VERIFY_JID = 0;

    public static final ProtoAdapter<gp_get_group_req> ADAPTER = ProtoAdapter.newMessageAdapter(gp_get_group_req.class);

    private static final long serialVersionUID = 0;

    @WireField(
            tag = 1,
            adapter = "campus.protocol.messages.gp_group#ADAPTER",
            label = WireField.Label.REQUIRED
    )
    public final gp_group group;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer verify_jid;

    public gp_get_group_req(gp_group group, Integer verify_jid) {
        this(group, verify_jid, TagMap.EMPTY);
    }

    public gp_get_group_req(gp_group group, Integer verify_jid, TagMap tagMap) {
        super(tagMap);
        this.group = group;
        this.verify_jid = verify_jid;
    }

    @Override
    public boolean equals(Object object) {
        boolean equals;
        if (object == this) {
            equals = true;
        } else if (!(object instanceof gp_get_group_req)) {
            equals = false;
        } else {
            gp_get_group_req other = (gp_get_group_req)object;
            equals = equals(tagMap(), other.tagMap())
                    && equals(group, other.group)
                    && equals(verify_jid, other.verify_jid);
        }
        return equals;
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = tagMap().hashCode();
            // The nested message contributes its own hashCode, and the total is cached in the
            // inherited hashCode field, with 0 meaning not computed yet.
            result = result * 37 + ((group != null) ? group.hashCode() : 0);
            result = result * 37 + ((verify_jid != null) ? verify_jid.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<gp_get_group_req, Builder> {
        public gp_group group;

        public Integer verify_jid;

        public Builder() {
        }

        public Builder(gp_get_group_req message) {
            super(message);
            if (message != null) {
                // Only the group reference is copied, so the nested message is shared with the
                // source rather than duplicated.
                this.group = message.group;
                this.verify_jid = message.verify_jid;
            }
        }

        public Builder group(gp_group group) {
            this.group = group;
            return this;
        }

        public Builder verify_jid(Integer verify_jid) {
            this.verify_jid = verify_jid;
            return this;
        }

        @Override
        public gp_get_group_req build() {
            // group must be set but verify_jid may be null; for example, a builder with only group
            // set builds a message whose verify_jid is null.
            if (group == null) {
                throw missingRequiredFields(group,"group");
            }
            return new gp_get_group_req(group, verify_jid, buildTagMap());
        }
    }
}
