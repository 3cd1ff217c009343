/*
 * Describes a batch of messages tied to one reference: a required refer_to string, optional
 * message ids, an offset, an unread count and a repeated list of qd_message entries. Builder
 * collects the fields, and build() rejects a missing refer_to before calling the full constructor,
 * which freezes the list into an immutable copy. The constructor does not apply the default
 * constants, so any optional field left unset stays null.
 */
package campus.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

import java.util.List;

public final class qd_service_envelope extends Message<qd_service_envelope> {
  public static final ProtoAdapter<qd_service_envelope> ADAPTER = ProtoAdapter.newMessageAdapter(qd_service_envelope.class);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_REFER_TO = "";

  public static final Long DEFAULT_MESSAGE_ID = 0L;

  public static final Integer DEFAULT_MESSAGE_OFFSET = 0;

  public static final Long DEFAULT_LAST_MESSAGE_ID = 0L;

  public static final Integer DEFAULT_UNREAD_MESSAGE_COUNT = 0;

  /**
   * The only required field; build() refuses to create an envelope without it.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String refer_to;

  /**
   * UINT64 on the wire but a signed Long here, so ids at or above 2 to the 63rd read as negative.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long message_id;

  /**
   * UINT32 held in a signed Integer, so values from 2 to the 31st up read as negative.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer message_offset;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long last_message_id;

  /**
   * Repeated field: each qd_message is written under tag 5, in list order.
   */
  @WireField(
      tag = 5,
      adapter = "campus.protocol.messages.qd_message#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<qd_message> messages;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer unread_message_count;

  public qd_service_envelope(String refer_to, Long message_id, Integer message_offset,
      Long last_message_id, List<qd_message> messages, Integer unread_message_count) {
    this(refer_to, message_id, message_offset, last_message_id, messages, unread_message_count, TagMap.EMPTY);
  }

  public qd_service_envelope(String refer_to, Long message_id, Integer message_offset,
      Long last_message_id, List<qd_message> messages, Integer unread_message_count, TagMap tagMap) {
    super(tagMap);
    this.refer_to = refer_to;
    this.message_id = message_id;
    this.message_offset = message_offset;
    this.last_message_id = last_message_id;
    // Stored as an immutable copy, so later changes to the builder's or caller's list do not reach
    // the built envelope.
    this.messages = immutableCopyOf(messages);
    this.unread_message_count = unread_message_count;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof qd_service_envelope)) return false;
    qd_service_envelope o = (qd_service_envelope) other;
    // Lists compare element by element in order, so the same messages in a different order make
    // two envelopes unequal.
    return equals(tagMap(), o.tagMap())
        && equals(refer_to, o.refer_to)
        && equals(message_id, o.message_id)
        && equals(message_offset, o.message_offset)
        && equals(last_message_id, o.last_message_id)
        && equals(messages, o.messages)
        && equals(unread_message_count, o.unread_message_count);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = tagMap().hashCode();
      result = result * 37 + (refer_to != null ? refer_to.hashCode() : 0);
      result = result * 37 + (message_id != null ? message_id.hashCode() : 0);
      result = result * 37 + (message_offset != null ? message_offset.hashCode() : 0);
      result = result * 37 + (last_message_id != null ? last_message_id.hashCode() : 0);
      // A null list adds 1, which is also the hashCode of an empty list, so both give the same
      // contribution.
      result = result * 37 + (messages != null ? messages.hashCode() : 1);
      result = result * 37 + (unread_message_count != null ? unread_message_count.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<qd_service_envelope, Builder> {
    public String refer_to;

    public Long message_id;

    public Integer message_offset;

    public Long last_message_id;

    public List<qd_message> messages;

    public Integer unread_message_count;

    /**
     * Starts with an empty mutable list so entries can be added to messages directly before
     * build().
     */
    public Builder() {
      messages = qd_service_envelope.newMutableList();
    }

    public Builder(qd_service_envelope message) {
      super(message);
      if (message != null) {
        this.refer_to = message.refer_to;
        this.message_id = message.message_id;
        this.message_offset = message.message_offset;
        this.last_message_id = message.last_message_id;
        // The list is copied so the builder has its own list to edit, while the other fields are
        // shared with the source.
        this.messages = qd_service_envelope.copyOf(message.messages);
        this.unread_message_count = message.unread_message_count;
      }
    }

    public Builder refer_to(String refer_to) {
      this.refer_to = refer_to;
      return this;
    }

    public Builder message_id(Long message_id) {
      this.message_id = message_id;
      return this;
    }

    public Builder message_offset(Integer message_offset) {
      this.message_offset = message_offset;
      return this;
    }

    public Builder last_message_id(Long last_message_id) {
      this.last_message_id = last_message_id;
      return this;
    }

    public Builder messages(List<qd_message> messages) {
      // Every element must be non-null or the check throws; the caller's list itself is kept, so
      // changes made to it before build() are still picked up.
      qd_service_envelope.checkElementsNotNull(messages);
      this.messages = messages;
      return this;
    }

    public Builder unread_message_count(Integer unread_message_count) {
      this.unread_message_count = unread_message_count;
      return this;
    }

    @Override
    public qd_service_envelope build() {
      // 判断必需字段，是否有遗漏的
      if (refer_to == null) {
        // missingRequiredFields returns the exception naming the absent field, and it is thrown
        // here.
        throw qd_service_envelope.missingRequiredFields(refer_to, "refer_to");
      }
      return new qd_service_envelope(refer_to, message_id, message_offset, last_message_id, messages, unread_message_count, buildTagMap());
    }
  }
}
