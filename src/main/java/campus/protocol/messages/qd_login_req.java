/*
 * Login request message with four required fields (server_ram, secret_ram as raw bytes, device_id
 * and app_id) and seven optional device and session fields. Callers fill the nested Builder and
 * call build(), which refuses to produce a message while any required field is null. build() then
 * passes all eleven values and the builder's unknown tags to the twelve-argument constructor. The
 * reflective ADAPTER encodes and decodes the same fields by their @WireField tags, while equals
 * and hashCode cover the tag map and every field, with hashCode caching its result.
 */
package campus.protocol.messages;

import okio.ByteString;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

public final class qd_login_req extends Message<qd_login_req> {

    /**
     * static属性，ADAPTER 用于return byte[]/ Message
     */
    public static final ProtoAdapter<qd_login_req> ADAPTER = ProtoAdapter.newMessageAdapter(qd_login_req.class);

    private static final long serialVersionUID = 0L;


    /**
     * secret_ram defaults to an empty ByteString rather than null; like the other defaults it is
     * not applied by this class, so unset fields still reach the constructor as null.
     */
    public static final ByteString DEFAULT_SECRET_RAM = ByteString.EMPTY;

    public static final String DEFAULT_DEVICE_ID = "";

    public static final String DEFAULT_APP_ID = "";

    public static final Integer DEFAULT_NET_TYPE = 0;

    public static final Integer DEFAULT_HEART_FEQ = 0;

    public static final String DEFAULT_PLATFORM = "";

    public static final String DEFAULT_DEVICE_TYPE = "";

    public static final String DEFAULT_SDK_VERSION = "";

    public static final Boolean DEFAULT_AUTO_LOGIN = false;

    public static final String DEFAULT_BRAND = "";

    public static final String DEFAULT_SERVER_RAM = "";

    /**
     * 服务端随机数。
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REQUIRED
    )
    public final String server_ram;

    /**
     * secret_ram uses the BYTES adapter and an immutable okio ByteString, so tag 2 carries
     * arbitrary binary data rather than text.
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#BYTES",
            label = WireField.Label.REQUIRED
    )
    public final ByteString secret_ram;

    /**
     * device_id and app_id are required strings; build() rejects the message if either is missing.
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REQUIRED
    )
    public final String device_id;

    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REQUIRED
    )
    public final String app_id;

    /**
     * 网络类型。
     */
    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer net_type;

    /**
     * 心跳时间间隔。
     */
    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer heart_feq;

    /**
     * 设备平台。
     */
    @WireField(
            tag = 7,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String platform;

    /**
     * device_type is optional and, like the other optional fields, may be null in a built message.
     */
    @WireField(
            tag = 8,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String device_type;

    /**
     * SDK 版本号。
     */
    @WireField(
            tag = 9,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String sdk_version;

    /**
     * 是否标记为自动登录
     */
    @WireField(
            tag = 10,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean auto_login;

    /**
     * 手机品牌
     */
    @WireField(
            tag = 11,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String brand;

    /**
     * Message构造函数
     *
     * @param server_ram  服务端随机数。
     * @param net_type    网络类型。
     * @param heart_feq   心跳时间间隔。
     * @param platform    设备平台。
     * @param sdk_version SDK 版本号。
     * @param auto_login  是否标记为自动登录
     * @param brand       手机品牌
     */
    public qd_login_req(String server_ram, ByteString secret_ram, String device_id, String app_id, Integer net_type, Integer heart_feq, String platform, String device_type, String sdk_version, Boolean auto_login, String brand) {
        // Passes empty unknown tags; neither constructor checks the required fields, so a message
        // created this way can hold nulls that build() would reject.
        this(server_ram, secret_ram, device_id, app_id, net_type, heart_feq, platform, device_type, sdk_version, auto_login, brand, TagMap.EMPTY);
    }

    /**
     * Argument order must match the field order: server_ram, secret_ram, device_id and app_id,
     * then the seven optional fields; swapping two String arguments still compiles and silently
     * mislabels the data.
     */
    public qd_login_req(String server_ram, ByteString secret_ram, String device_id, String app_id, Integer net_type, Integer heart_feq, String platform, String device_type, String sdk_version, Boolean auto_login, String brand, TagMap unknownTags) {
        super(unknownTags);
        this.server_ram = server_ram;
        this.secret_ram = secret_ram;
        this.device_id = device_id;
        this.app_id = app_id;
        this.net_type = net_type;
        this.heart_feq = heart_feq;
        this.platform = platform;
        this.device_type = device_type;
        this.sdk_version = sdk_version;
        this.auto_login = auto_login;
        this.brand = brand;
    }

    /**
     * 是否相等
     *
     * @param other 其它比较对象
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof qd_login_req)) return false;
        qd_login_req other_r = (qd_login_req) other;
        // Compares tag maps and then the eleven fields in declaration order; ByteString equality
        // compares contents, so two distinct secret_ram objects with the same bytes count as
        // equal.
        return (this.equals(tagMap(), other_r.tagMap())) && (this.equals(server_ram, other_r.server_ram)) && (this.equals(secret_ram, other_r.secret_ram)) && (this.equals(device_id, other_r.device_id)) && (this.equals(app_id, other_r.app_id)) && (this.equals(net_type, other_r.net_type)) && (this.equals(heart_feq, other_r.heart_feq)) && (this.equals(platform, other_r.platform)) && (this.equals(device_type, other_r.device_type)) && (this.equals(sdk_version, other_r.sdk_version)) && (this.equals(auto_login, other_r.auto_login)) && (this.equals(brand, other_r.brand));
    }

    /**
     * hashCode
     */
    @Override
    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            // Chains all eleven field hashes after the tag-map hash with multiplier 37, using 0
            // for null; for example, auto_login adds 1231 at its step when true and 1237 when
            // false, the standard Boolean hashes.
            int hash = tagMap().hashCode() * 37 + (this.server_ram != null ? this.server_ram.hashCode() : 0);
            hash = hash * 37 + (this.secret_ram != null ? this.secret_ram.hashCode() : 0);
            hash = hash * 37 + (this.device_id != null ? this.device_id.hashCode() : 0);
            hash = hash * 37 + (this.app_id != null ? this.app_id.hashCode() : 0);
            hash = hash * 37 + (this.net_type != null ? this.net_type.hashCode() : 0);
            hash = hash * 37 + (this.heart_feq != null ? this.heart_feq.hashCode() : 0);
            hash = hash * 37 + (this.platform != null ? this.platform.hashCode() : 0);
            hash = hash * 37 + (this.device_type != null ? this.device_type.hashCode() : 0);
            hash = hash * 37 + (this.sdk_version != null ? this.sdk_version.hashCode() : 0);
            hash = hash * 37 + (this.auto_login != null ? this.auto_login.hashCode() : 0);
            hash = hash * 37 + (this.brand != null ? this.brand.hashCode() : 0);
            result = hash;
            // Caches the result; a computed 0 leads to recomputation on the next call.
            this.hashCode = result;
        }
        return result;
    }

    /**
     * builder
     */
    public static final class Builder extends Message.Builder<qd_login_req, qd_login_req.Builder> {
        /**
         * 服务端随机数。
         */
        public String server_ram;
        /**
         * The builder fields for the four required values start null, and all four must be set
         * before build().
         */
        public ByteString secret_ram;
        public String device_id;
        public String app_id;
        /**
         * 网络类型。
         */
        public Integer net_type;
        /**
         * 心跳时间间隔。
         */
        public Integer heart_feq;
        /**
         * 设备平台。
         */
        public String platform;
        public String device_type;
        /**
         * SDK 版本号。
         */
        public String sdk_version;
        /**
         * 是否标记为自动登录
         */
        public Boolean auto_login;
        /**
         * 手机品牌
         */
        public String brand;

        public Builder() {
        }

        /**
         * Copies all eleven fields from an existing message so that one value, such as net_type,
         * can be changed before rebuilding.
         */
        public Builder(qd_login_req message) {
            super(message);
            if (message != null) {
                this.server_ram = message.server_ram;
                this.secret_ram = message.secret_ram;
                this.device_id = message.device_id;
                this.app_id = message.app_id;
                this.net_type = message.net_type;
                this.heart_feq = message.heart_feq;
                this.platform = message.platform;
                this.device_type = message.device_type;
                this.sdk_version = message.sdk_version;
                this.auto_login = message.auto_login;
                this.brand = message.brand;
            }
        }

        /**
         * 服务端随机数。
         *
         * @param server_ram 服务端随机数。
         * @return 当前builder
         */
        public qd_login_req.Builder server_ram(String server_ram) {
            this.server_ram = server_ram;
            return this;
        }

        /**
         * Setters assign the value and return this for chaining; setting a required field to null
         * makes the next build() throw.
         */
        public qd_login_req.Builder secret_ram(ByteString secret_ram) {
            this.secret_ram = secret_ram;
            return this;
        }

        public qd_login_req.Builder device_id(String device_id) {
            this.device_id = device_id;
            return this;
        }

        public qd_login_req.Builder app_id(String app_id) {
            this.app_id = app_id;
            return this;
        }

        /**
         * 网络类型。
         *
         * @param net_type 网络类型。
         * @return 当前builder
         */
        public qd_login_req.Builder net_type(Integer net_type) {
            this.net_type = net_type;
            return this;
        }

        /**
         * 心跳时间间隔。
         *
         * @param heart_feq 心跳时间间隔。
         * @return 当前builder
         */
        public qd_login_req.Builder heart_feq(Integer heart_feq) {
            this.heart_feq = heart_feq;
            return this;
        }

        /**
         * 设备平台。
         *
         * @param platform 设备平台。
         * @return 当前builder
         */
        public qd_login_req.Builder platform(String platform) {
            this.platform = platform;
            return this;
        }

        public qd_login_req.Builder device_type(String device_type) {
            this.device_type = device_type;
            return this;
        }

        /**
         * SDK 版本号。
         *
         * @param sdk_version SDK 版本号。
         * @return 当前builder
         */
        public qd_login_req.Builder sdk_version(String sdk_version) {
            this.sdk_version = sdk_version;
            return this;
        }

        /**
         * 是否标记为自动登录
         *
         * @param auto_login 是否标记为自动登录
         * @return 当前builder
         */
        public qd_login_req.Builder auto_login(Boolean auto_login) {
            this.auto_login = auto_login;
            return this;
        }

        /**
         * 手机品牌
         *
         * @param brand 手机品牌
         * @return 当前builder
         */
        public qd_login_req.Builder brand(String brand) {
            this.brand = brand;
            return this;
        }

        /**
         * Message.build 生成message的方法
         *
         * @return qd_login_req message
         */
        @Override
        public qd_login_req build() {
            // Checks all four required fields together; if, for example, only secret_ram is null,
            // the condition holds, every value is passed with its name to missingRequiredFields,
            // and the returned exception is thrown before anything is constructed.
            if (this.server_ram == null || this.secret_ram == null || this.device_id == null || this.app_id == null)
                throw qd_login_req.missingRequiredFields(this.server_ram, "server_ram", this.secret_ram, "secret_ram", this.device_id, "device_id", this.app_id, "app_id");
            // Reached only when all required fields are present; optional fields pass through
            // unchanged, null included, along with the builder's unknown tags.
            return new qd_login_req(server_ram, secret_ram, device_id, app_id, net_type, heart_feq, platform, device_type, sdk_version, auto_login, brand, this.buildTagMap());
        }
    }
}
