/*
 * Wire protobuf message with a single required cause string (tag 1), encoded and decoded by
 * ADAPTER according to the @WireField annotation. Values reach the constructor either directly or
 * through the nested Builder, whose build refuses a null cause. equals compares cause and the tag
 * map, and hashCode caches its result in the inherited hashCode field.
 */
package campus.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

public final class gp_check_in_req extends Message<gp_check_in_req> {
    @WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REQUIRED
    )
    public final String cause;

    private static final long serialVersionUID = 0L;

    public static final ProtoAdapter<gp_check_in_req> ADAPTER = ProtoAdapter.newMessageAdapter(gp_check_in_req.class);

    /**
     * The Builder does not apply this default: an unset cause makes build throw instead of using
     * it.
     */
    public static final String DEFAULT_CAUSE = "";

    public gp_check_in_req(String cause) {
        this(cause, TagMap.EMPTY);
    }

    public gp_check_in_req(String cause, TagMap tagMap) {
        super(tagMap);
        this.cause = cause;
    }

    public boolean equals(Object obj) {
        boolean isEqual;
        if (obj != this) {
            if (obj instanceof gp_check_in_req) {
                gp_check_in_req other = (gp_check_in_req)obj;
                isEqual = this.equals(this.tagMap(), other.tagMap()) && this.equals(this.cause, other.cause);
            } else {
                isEqual = false;
            }
        } else {
            isEqual = true;
        }

        return isEqual;
    }

    public int hashCode() {
        // A cached 0 means not computed, so a hash that truly equals 0 is recomputed on every
        // call.
        int result = this.hashCode;
        if (result == 0) {
            result = this.tagMap().hashCode();
            // A null cause contributes 0. With a tag map hashing to 0, that gives 0*37+0 = 0.
            result = result * 37 + (this.cause != null ? this.cause.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<gp_check_in_req, Builder> {
        public String cause;

        public Builder() {
        }

        /**
         * With a null message, cause stays null until cause(...) is called.
         */
        public Builder(gp_check_in_req message) {
            super(message);
            if (message != null) {
                this.cause = message.cause;
            }

        }

        public Builder cause(String cause) {
            this.cause = cause;
            return this;
        }

        public gp_check_in_req build() {
            // Only null is rejected, so an empty string passes this check and builds.
            if (this.cause == null) {
                throw gp_check_in_req.missingRequiredFields(this.cause, "cause");
            } else {
                return new gp_check_in_req(this.cause, this.buildTagMap());
            }
        }
    }
}
