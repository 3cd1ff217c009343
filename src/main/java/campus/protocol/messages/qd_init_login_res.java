/*
 * Response message holding two optional strings, client_ram and server_ram, assembled by its
 * Builder and encoded or decoded by the reflective ADAPTER. Because neither field is required,
 * build() never throws for missing data, unlike the matching request.
 */
package campus.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

public final class qd_init_login_res extends Message<qd_init_login_res> {

    public static final ProtoAdapter<qd_init_login_res> ADAPTER = ProtoAdapter.newMessageAdapter(qd_init_login_res.class);

    private static final long serialVersionUID = 0L;

    /**
     * These defaults are not applied here; unset fields stay null.
     */
    public static final String DEFAULT_CLIENT_RAM = "";

    public static final String DEFAULT_SERVER_RAM = "";

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String client_ram;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String server_ram;

    public qd_init_login_res(String client_ram, String server_ram) {
        // Supplies empty unknown tags for messages created directly in code.
        this(client_ram, server_ram, TagMap.EMPTY);
    }

    public qd_init_login_res(String client_ram, String server_ram, TagMap unknownTags) {
        super(unknownTags);
        this.client_ram = client_ram;
        this.server_ram = server_ram;
    }

    /**
     * 是否相等
     *
     * @param other 其它比较对象
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof qd_init_login_res)) return false;
        qd_init_login_res that = (qd_init_login_res) other;
        // Compares tag maps first, then client_ram, then server_ram.
        return (this.equals(tagMap(), that.tagMap())) && (this.equals(client_ram, that.client_ram)) && (this.equals(server_ram, that.server_ram));
    }

    /**
     * hashCode
     */
    @Override
    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            // Folds the tag-map hash, client_ram and server_ram together with multiplier 37, using
            // 0 for null; with both strings null and tag-map hash T the result is 37*37*T.
            int hash = tagMap().hashCode() * 37 + (this.client_ram != null ? this.client_ram.hashCode() : 0);
            hash = hash * 37 + (this.server_ram != null ? this.server_ram.hashCode() : 0);
            result = hash;
            // The cached value is reused until it happens to be 0, in which case it is recomputed.
            this.hashCode = result;
        }
        return result;
    }

    /**
     * builder
     */
    public static final class Builder extends Message.Builder<qd_init_login_res, qd_init_login_res.Builder> {
        /**
         * 初始化登陆协商随机数。
         */
        public String client_ram;

        /**
         * 初始化登陆应答随机数。
         */
        public String server_ram;

        public Builder() {
        }

        public Builder(qd_init_login_res message) {
            super(message);
            if (message != null) {
                // Copies both strings so a received response can be altered and rebuilt.
                this.client_ram = message.client_ram;
                this.server_ram = message.server_ram;
            }
        }

        /**
         * 初始化登陆协商随机数。
         *
         * @param client_ram 初始化登陆协商随机数。
         * @return 当前builder
         */
        public qd_init_login_res.Builder client_ram(String client_ram) {
            this.client_ram = client_ram;
            return this;
        }

        /**
         * 初始化登陆应答随机数。
         *
         * @param server_ram 初始化登陆应答随机数。
         * @return 当前builder
         */
        public qd_init_login_res.Builder server_ram(String server_ram) {
            this.server_ram = server_ram;
            return this;
        }

        /**
         * Message.build 生成message的方法
         *
         * @return qd_init_login_res message
         */
        @Override
        public qd_init_login_res build() {
            // There is no required-field check here: both strings may be null, and the builder's
            // unknown tags are carried into the message.
            return new qd_init_login_res(client_ram, server_ram, this.buildTagMap());
        }
    }
}
