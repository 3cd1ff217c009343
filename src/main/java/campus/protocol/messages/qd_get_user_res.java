/*
 * Immutable reply to a user lookup, carrying a required result code, a nickname and six unsigned
 * integer notification and do-not-disturb settings. Callers set values on the nested Builder, and
 * build() passes them with the builder's unknown tags to the nine-argument constructor. The static
 * ADAPTER reads the @WireField tags and adapters to encode and decode the same fields. equals and
 * hashCode cover the tag map and all eight fields, and hashCode caches its result in the inherited
 * hashCode field.
 */
package campus.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

/**
 * 查询用户信息响应
 */
public final class qd_get_user_res extends Message<qd_get_user_res> {

    public static final ProtoAdapter<qd_get_user_res> ADAPTER = ProtoAdapter.newMessageAdapter(qd_get_user_res.class);

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_NICKNAME = "";

    /**
     * These defaults are never applied inside this class, so a field left unset on the builder
     * stays null in the built message instead of taking these values.
     */
    public static final Integer DEFAULT_RESULT_CODE = 0;

    public static final Integer DEFAULT_RECEIVE_NOTIFY = 0;

    public static final Integer DEFAULT_ON_DISTURB = 0;

    public static final Integer DEFAULT_START_TIME = 0;

    public static final Integer DEFAULT_END_TIME = 0;

    public static final Integer DEFAULT_NOTIFY_DETAIL = 0;

    public static final Integer DEFAULT_NOTIFY_SOUND = 0;

    /**
     * 响应码。
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            label = WireField.Label.REQUIRED
    )
    public final Integer result_code;

    /**
     * 用户昵称。
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String nickname;

    /**
     * 是否接收通知。
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer receive_notify;

    /**
     * 是否开启免打扰。
     */
    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer on_disturb;

    /**
     * 免打扰开始时间。
     */
    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer start_time;

    /**
     * 免打扰结束时间。
     */
    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer end_time;

    /**
     * 消息通知是否显示详情。
     */
    @WireField(
            tag = 7,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer notify_detail;

    /**
     * 消息通知提醒。
     */
    @WireField(
            tag = 8,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer notify_sound;

    /**
     * Message构造函数
     *
     * @param result_code   响应码。
     * @param nickname      用户昵称。
     * @param receive_notify 是否接收通知。
     * @param on_disturb    是否开启免打扰。
     * @param start_time    免打扰开始时间。
     * @param end_time      免打扰结束时间。
     * @param notify_detail 消息通知是否显示详情。
     * @param notify_sound  消息通知提醒。
     */
    public qd_get_user_res(Integer result_code, String nickname, Integer receive_notify, Integer on_disturb, Integer start_time, Integer end_time, Integer notify_detail, Integer notify_sound) {
        // Passes TagMap.EMPTY, so a message created here carries no unknown tags. Unlike
        // Builder.build(), neither constructor rejects a null result_code. UINT32 values are held
        // as Java Integers, so an unsigned value above Integer.MAX_VALUE reads as negative.
        this(result_code, nickname, receive_notify, on_disturb, start_time, end_time, notify_detail, notify_sound, TagMap.EMPTY);
    }

    /**
     * unknownTags holds fields the decoder did not recognise; passing them to super keeps them
     * with the message, where they take part in equals and hashCode.
     */
    public qd_get_user_res(Integer result_code, String nickname, Integer receive_notify, Integer on_disturb, Integer start_time, Integer end_time, Integer notify_detail, Integer notify_sound, TagMap unknownTags) {
        super(unknownTags);
        this.result_code = result_code;
        this.nickname = nickname;
        this.receive_notify = receive_notify;
        this.on_disturb = on_disturb;
        this.start_time = start_time;
        this.end_time = end_time;
        this.notify_detail = notify_detail;
        this.notify_sound = notify_sound;
    }

    /**
     * 是否相等
     *
     * @param other 其它比较对象
     */
    @Override
    public boolean equals(Object other) {
        // Identity short-circuits before any field comparison.
        if (other == this) return true;
        if (!(other instanceof qd_get_user_res)) return false;
        qd_get_user_res that = (qd_get_user_res) other;
        // Compares the tag maps first and then the eight fields in declaration order, stopping at
        // the first mismatch, so two messages that differ only in unknown tags are not equal.
        return (this.equals(tagMap(), that.tagMap())) && (this.equals(result_code, that.result_code)) && (this.equals(nickname, that.nickname)) && (this.equals(receive_notify, that.receive_notify)) && (this.equals(on_disturb, that.on_disturb)) && (this.equals(start_time, that.start_time)) && (this.equals(end_time, that.end_time)) && (this.equals(notify_detail, that.notify_detail)) && (this.equals(notify_sound, that.notify_sound));
    }

    /**
     * hashCode
     */
    @Override
    public int hashCode() {
        // The inherited hashCode field acts as a cache in which 0 means not yet computed; a
        // message whose hash really comes out as 0 is recomputed on every call and gets the same
        // answer each time.
        int result = this.hashCode;
        if (result == 0) {
            // Each step multiplies by 37 and adds the next field's hash, using 0 for null; an
            // Integer's hash is its value, so with tag-map hash T and result_code 3 the first step
            // gives 37*T + 3, and overflow simply wraps.
            int hash = tagMap().hashCode() * 37 + (this.result_code != null ? this.result_code.hashCode() : 0);
            hash = hash * 37 + (this.nickname != null ? this.nickname.hashCode() : 0);
            hash = hash * 37 + (this.receive_notify != null ? this.receive_notify.hashCode() : 0);
            hash = hash * 37 + (this.on_disturb != null ? this.on_disturb.hashCode() : 0);
            hash = hash * 37 + (this.start_time != null ? this.start_time.hashCode() : 0);
            hash = hash * 37 + (this.end_time != null ? this.end_time.hashCode() : 0);
            hash = hash * 37 + (this.notify_detail != null ? this.notify_detail.hashCode() : 0);
            hash = hash * 37 + (this.notify_sound != null ? this.notify_sound.hashCode() : 0);
            result = hash;
            // A concurrent recomputation stores the same value, because every input is a final
            // field.
            this.hashCode = result;
        }
        return result;
    }

    /**
     * builder
     */
    public static final class Builder extends Message.Builder<qd_get_user_res,qd_get_user_res.Builder> {
        /**
         * 响应码。
         */
        public Integer result_code;
        /**
         * 用户昵称。
         */
        public String nickname;
        /**
         * 是否接收通知。
         */
        public Integer receive_notify;
        /**
         * 是否开启免打扰。
         */
        public Integer on_disturb;
        /**
         * 免打扰开始时间。
         */
        public Integer start_time;
        /**
         * 免打扰结束时间。
         */
        public Integer end_time;
        /**
         * 消息通知是否显示详情。
         */
        public Integer notify_detail;
        /**
         * 消息通知提醒。
         */
        public Integer notify_sound;

        public Builder() {
        }

        /**
         * Copies every field from an existing message so a caller can change a few values and
         * build again; with a null message these fields stay null.
         */
        public Builder(qd_get_user_res message) {
            super(message);
            if (message != null) {
                this.result_code = message.result_code;
                this.nickname = message.nickname;
                this.receive_notify = message.receive_notify;
                this.on_disturb = message.on_disturb;
                this.start_time = message.start_time;
                this.end_time = message.end_time;
                this.notify_detail = message.notify_detail;
                this.notify_sound = message.notify_sound;
            }
        }

        /**
         * 响应码。
         *
         * @param result_code 响应码。
         * @return 当前builder
         */
        public qd_get_user_res.Builder result_code(Integer result_code) {
            // Each setter assigns the value and returns this so calls can be chained; passing null
            // here makes the next build() throw.
            this.result_code = result_code;
            return this;
        }

        /**
         * 用户昵称。
         *
         * @param nickname 用户昵称。
         * @return 当前builder
         */
        public qd_get_user_res.Builder nickname(String nickname) {
            this.nickname = nickname;
            return this;
        }

        /**
         * 是否接收通知。
         *
         * @param receive_notify 是否接收通知。
         * @return 当前builder
         */
        public qd_get_user_res.Builder receive_notify(Integer receive_notify) {
            this.receive_notify = receive_notify;
            return this;
        }

        /**
         * 是否开启免打扰。
         *
         * @param on_disturb 是否开启免打扰。
         * @return 当前builder
         */
        public qd_get_user_res.Builder on_disturb(Integer on_disturb) {
            this.on_disturb = on_disturb;
            return this;
        }

        /**
         * 免打扰开始时间。
         *
         * @param start_time 免打扰开始时间。
         * @return 当前builder
         */
        public qd_get_user_res.Builder start_time(Integer start_time) {
            this.start_time = start_time;
            return this;
        }

        /**
         * 免打扰结束时间。
         *
         * @param end_time 免打扰结束时间。
         * @return 当前builder
         */
        public qd_get_user_res.Builder end_time(Integer end_time) {
            this.end_time = end_time;
            return this;
        }

        /**
         * 消息通知是否显示详情。
         *
         * @param notify_detail 消息通知是否显示详情。
         * @return 当前builder
         */
        public qd_get_user_res.Builder notify_detail(Integer notify_detail) {
            this.notify_detail = notify_detail;
            return this;
        }

        /**
         * 消息通知提醒。
         *
         * @param notify_sound 消息通知提醒。
         * @return 当前builder
         */
        public qd_get_user_res.Builder notify_sound(Integer notify_sound) {
            this.notify_sound = notify_sound;
            return this;
        }

        /**
         * Message.build 生成message的方法
         *
         * @return qd_get_user_res message
         */
        @Override
        public qd_get_user_res build() {
            // result_code is the only required field, so it is the only one checked and every
            // other field may remain null.
            if (this.result_code == null) {
                // The value and its field name go to missingRequiredFields, and the exception it
                // returns is thrown, so the builder never yields a message without a result code.
                throw qd_get_user_res.missingRequiredFields(this.result_code, "result_code");
            } else {
                // buildTagMap() supplies the unknown tags collected on the builder.
                return new qd_get_user_res(result_code, nickname, receive_notify, on_disturb, start_time, end_time, notify_detail, notify_sound, this.buildTagMap());
            }
        }
    }
}
