/*
 * Immutable Wire message for a message notification with three optional fields: notify bytes, a
 * signed 64-bit message id and message content bytes. No field is required, so Builder.build()
 * always constructs and leaves unset fields null. Equality and the cached hash include the tag map
 * and all three fields.
 */
package campus.protocol.messages;

import okio.ByteString;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

/**
 * 消息通知
 */
public final class qd_message_notify extends Message<qd_message_notify> {
    public static final ProtoAdapter<qd_message_notify> ADAPTER = ProtoAdapter.newMessageAdapter(qd_message_notify.class);

    public static final ByteString DEFAULT_NOTIFY_CONTENT = ByteString.EMPTY;

    public static final Long DEFAULT_MESSAGE_ID = 0L;

    public static final ByteString DEFAULT_MESSAGE_CONTENT = ByteString.EMPTY;

    private static final long serialVersionUID = 0L;

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#BYTES"
    )
    public final ByteString notify_content;

    /**
     * Signed INT64, whereas qd_message declares its message_id as UINT64. Both are Long in Java,
     * so copying one to the other keeps the same Long value even though the declared wire types
     * differ.
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long message_id;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#BYTES"
    )
    public final ByteString message_content;

    /**
     * Supplies an empty tag map. Any argument may be null because every field is optional.
     */
    public qd_message_notify(ByteString notify_content, Long message_id, ByteString message_content) {
        this(notify_content, message_id, message_content, TagMap.EMPTY);
    }

    public qd_message_notify(ByteString notify_content, Long message_id, ByteString message_content, TagMap tagMap) {
        super(tagMap);
        this.notify_content = notify_content;
        this.message_id = message_id;
        this.message_content = message_content;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof qd_message_notify)) return false;
        qd_message_notify o = (qd_message_notify) other;
        return equals(tagMap(), o.tagMap())
                && equals(notify_content, o.notify_content)
                && equals(message_id, o.message_id)
                && equals(message_content, o.message_content);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = tagMap().hashCode();
            // Example: with tag-map hash h, notify_content null, message_id 7L (hash 7) and
            // message_content null, the result is ((h*37+0)*37+7)*37+0.
            result = result * 37 + (notify_content != null ? notify_content.hashCode() : 0);
            result = result * 37 + (message_id != null ? message_id.hashCode() : 0);
            result = result * 37 + (message_content != null ? message_content.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<qd_message_notify, Builder> {
        public ByteString notify_content;

        public Long message_id;

        public ByteString message_content;

        public Builder() {

        }

        /**
         * After super(message), returns early on a null source, leaving all three builder fields
         * null.
         */
        public Builder(qd_message_notify message) {
            super(message);
            if (message == null) return;
            this.notify_content = message.notify_content;
            this.message_id = message.message_id;
            this.message_content = message.message_content;
        }

        public qd_message_notify.Builder notify_content(ByteString notify_content) {
            this.notify_content = notify_content;
            return this;
        }

        public qd_message_notify.Builder message_id(Long message_id) {
            this.message_id = message_id;
            return this;
        }

        public qd_message_notify.Builder message_content(ByteString message_content) {
            this.message_content = message_content;
            return this;
        }

        @Override
        public qd_message_notify build() {
            // No required fields to check, so this never throws for missing values. The
            // unknown-tag map comes from buildTagMap().
            return new qd_message_notify(notify_content, message_id, message_content, buildTagMap());
        }
    }
}
