/*
 * Wire protobuf request with no declared fields, so an instance carries only the unknown tags in
 * its tagMap, and those alone decide equals and hashCode.
 */
package campus.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;

public final class gp_get_group_list_req extends Message<gp_get_group_list_req> {
    public static final ProtoAdapter<gp_get_group_list_req> ADAPTER = ProtoAdapter.newMessageAdapter(gp_get_group_list_req.class);

    private static final long serialVersionUID = 0;

    public gp_get_group_list_req() {
        this(TagMap.EMPTY);
    }

    public gp_get_group_list_req(TagMap tagMap) {
        super(tagMap);
    }

    @Override
    public boolean equals(Object object) {
        // Unknown tags in tagMap take part in equality, as they do in hashCode.
        return object == this || (object instanceof gp_get_group_list_req
                && equals(tagMap(), ((gp_get_group_list_req) object).tagMap()));
    }

    @Override
    public int hashCode() {
        // The hash is not cached here, so the tag map's hash is recomputed on each call.
        return tagMap().hashCode();
    }

    public static final class Builder extends Message.Builder<gp_get_group_list_req, Builder> {
        public Builder() {
        }

        public Builder(gp_get_group_list_req message) {
            super(message);
        }

        @Override
        public gp_get_group_list_req build() {
            // With no fields to check, build() never fails for a missing value.
            return new gp_get_group_list_req(buildTagMap());
        }
    }
}
