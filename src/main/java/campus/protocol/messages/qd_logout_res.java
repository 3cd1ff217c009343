/*
 * Immutable Wire message for a logout reply holding a single required unsigned 32-bit result code.
 * Builder.build() refuses a null code, but the public constructors accept one without checking.
 * Equality and the cached hash cover both the tag map and the code.
 */
package campus.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

public final class qd_logout_res extends Message<qd_logout_res> {
    public static final ProtoAdapter<qd_logout_res> ADAPTER = ProtoAdapter.newMessageAdapter(qd_logout_res.class);

    public static final Integer DEFAULT_RESULT_CODE = 0;

    private static final long serialVersionUID = 0L;

    /**
     * Declared UINT32 but stored in a signed Integer, so codes above 2147483647 read as negative
     * unless they are widened with Integer.toUnsignedLong.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            label = WireField.Label.REQUIRED
    )
    public final Integer result_code;

    public qd_logout_res(Integer result_code) {
        this(result_code, TagMap.EMPTY);
    }

    public qd_logout_res(Integer result_code, TagMap tagMap) {
        super(tagMap);
        this.result_code = result_code;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof qd_logout_res)) return false;
        qd_logout_res o = (qd_logout_res) other;
        return equals(tagMap(), o.tagMap())
                && equals(result_code, o.result_code);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = tagMap().hashCode();
            // Example: with a tag-map hash of h and result_code 3, the result is h*37+3. That
            // value is stored, so later calls return it without recomputing.
            result = result * 37 + (result_code != null ? result_code.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<qd_logout_res, Builder> {
        public Integer result_code;

        public Builder() {

        }

        public Builder(qd_logout_res message) {
            super(message);
            if (message == null) return;
            this.result_code = message.result_code;
        }

        public qd_logout_res.Builder result_code(Integer result_code) {
            this.result_code = result_code;
            return this;
        }

        @Override
        public qd_logout_res build() {
            // The only required field. A null code makes build() throw the exception returned by
            // missingRequiredFields, which is given the field's name; no message is constructed.
            if (result_code == null) {
                throw qd_logout_res.missingRequiredFields(result_code, "result_code");
            }
            return new qd_logout_res(result_code, buildTagMap());
        }
    }
}
