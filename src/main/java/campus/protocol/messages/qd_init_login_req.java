/*
 * Single-field request message holding the required client_ram string, assembled through its
 * Builder and encoded or decoded by the reflective ADAPTER.
 */
package campus.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

public final class qd_init_login_req extends Message<qd_init_login_req> {
    public static final ProtoAdapter<qd_init_login_req> ADAPTER = ProtoAdapter.newMessageAdapter(qd_init_login_req.class);

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_CLIENT_RAM = "";

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REQUIRED
    )
    public final String client_ram;

    public qd_init_login_req(String client_ram) {
        // Neither constructor checks for null; only Builder.build() requires client_ram to be
        // present.
        this(client_ram, TagMap.EMPTY);
    }

    public qd_init_login_req(String client_ram, TagMap unknownTags) {
        super(unknownTags);
        this.client_ram = client_ram;
    }

    /**
     * 是否相等
     *
     * @param other 其它比较对象
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof qd_init_login_req)) return false;
        qd_init_login_req that = (qd_init_login_req) other;
        // Equal only when both the tag maps and client_ram match.
        return (this.equals(tagMap(), that.tagMap())) && (this.equals(client_ram, that.client_ram));
    }

    /**
     * hashCode
     */
    @Override
    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            // With tag-map hash T and a null client_ram the hash is 37*T; a result of 0 is simply
            // recomputed on later calls.
            result = this.tagMap().hashCode() * 37 + (this.client_ram != null ? this.client_ram.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    /**
     * builder
     */
    public static final class Builder extends Message.Builder<qd_init_login_req,qd_init_login_req.Builder> {
        public String client_ram;

        public Builder() {
        }

        public Builder(qd_init_login_req message) {
            super(message);
            // Copies client_ram only when a source message is given.
            if (message != null) this.client_ram = message.client_ram;
        }

        public qd_init_login_req.Builder client_ram(String client_ram) {
            this.client_ram = client_ram;
            return this;
        }

        /**
         * Message.build 生成message的方法
         *
         * @return qd_init_login_req message
         */
        @Override
        public qd_init_login_req build() {
            // client_ram is required, so build() throws rather than return a message without it.
            if (this.client_ram == null) {
                throw qd_init_login_req.missingRequiredFields(this.client_ram, "client_ram");
            } else {
                return new qd_init_login_req(client_ram, this.buildTagMap());
            }
        }
    }
}
