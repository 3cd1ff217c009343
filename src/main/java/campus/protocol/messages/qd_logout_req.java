/*
 * Immutable Wire message for a logout request carrying one optional reason string, encoded through
 * the tag-1 annotation. The Builder has no required fields, so build() always constructs, even
 * when the reason is left null. Equality and the cached hash include the tag map as well as the
 * reason.
 */
package campus.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

public final class qd_logout_req extends Message<qd_logout_req> {
    public static final ProtoAdapter<qd_logout_req> ADAPTER = ProtoAdapter.newMessageAdapter(qd_logout_req.class);

    public static final String DEFAULT_REASON = "";

    private static final long serialVersionUID = 0L;

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String reason;

    public qd_logout_req(String reason) {
        // Supplies an empty tag map. A null reason is kept as null, not replaced by
        // DEFAULT_REASON.
        this(reason, TagMap.EMPTY);
    }

    public qd_logout_req(String reason, TagMap tagMap) {
        super(tagMap);
        this.reason = reason;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof qd_logout_req)) return false;
        qd_logout_req o = (qd_logout_req) other;
        return equals(tagMap(), o.tagMap())
                && equals(reason, o.reason);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = tagMap().hashCode();
            // Example: with a tag-map hash of h and reason "x" ("x".hashCode() is 120), the cached
            // result is h*37+120.
            result = result * 37 + (reason != null ? reason.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<qd_logout_req, Builder> {
        public String reason;

        public Builder() {

        }

        public Builder(qd_logout_req message) {
            super(message);
            if (message == null) return;
            this.reason = message.reason;
        }

        public qd_logout_req.Builder reason(String reason) {
            this.reason = reason;
            return this;
        }

        @Override
        public qd_logout_req build() {
            // No validation is needed because the only field is optional; the tag map comes from
            // buildTagMap().
            return new qd_logout_req(reason, buildTagMap());
        }
    }
}
