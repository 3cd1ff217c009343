/*
 * Response carrying a required result code, a required last_message_id and a repeated list of
 * qd_message entries encoded with qd_message.ADAPTER. The Builder starts with an empty mutable
 * list, its messages(...) setter checks for null elements and keeps the caller's list, and build()
 * verifies the two required fields. The constructor then stores an immutable copy of the list, so
 * changes a caller makes to its list after build() do not reach the message. equals and hashCode
 * include the list and the TagMap.
 */
package campus.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

import java.util.List;

public final class qd_get_messages_res extends Message<qd_get_messages_res> {
  public static final ProtoAdapter<qd_get_messages_res> ADAPTER =
      ProtoAdapter.newMessageAdapter(qd_get_messages_res.class);

  private static final long serialVersionUID = 0L;

  public static final Integer DEFAULT_RESULT_CODE = 0;

  public static final Long DEFAULT_LAST_MESSAGE_ID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer result_code;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long last_message_id;

  /**
   * Each element is written as a separate tag-3 field, so an empty list writes none.
   */
  @WireField(
      tag = 3,
      adapter = "campus.protocol.messages.qd_message#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<qd_message> messages;

  public qd_get_messages_res(Integer result_code, Long last_message_id,
      List<qd_message> messages) {
    this(result_code, last_message_id, messages, TagMap.EMPTY);
  }

  public qd_get_messages_res(Integer result_code, Long last_message_id,
      List<qd_message> messages, TagMap tagMap) {
    super(tagMap);
    this.result_code = result_code;
    this.last_message_id = last_message_id;
    // immutableCopyOf gives the message its own unmodifiable list, so the builder's list can keep
    // changing without affecting this instance.
    this.messages = immutableCopyOf(messages);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof qd_get_messages_res)) return false;
    qd_get_messages_res o = (qd_get_messages_res) other;
    return equals(tagMap(), o.tagMap())
        && equals(result_code, o.result_code)
        && equals(last_message_id, o.last_message_id)
        && equals(messages, o.messages);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = tagMap().hashCode();
      result = result * 37 + (result_code != null ? result_code.hashCode() : 0);
      result = result * 37 + (last_message_id != null ? last_message_id.hashCode() : 0);
      // A null list contributes 1, whereas a null scalar field contributes 0.
      result = result * 37 + (messages != null ? messages.hashCode() : 1);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<qd_get_messages_res, Builder> {
    public Integer result_code;

    public Long last_message_id;

    public List<qd_message> messages;

    public Builder() {
      // The list starts non-null so that callers can add entries straight to the public messages
      // field without calling the setter.
      messages = newMutableList();
    }

    public Builder(qd_get_messages_res message) {
      super(message);
      if (message == null) return;
      this.result_code = message.result_code;
      this.last_message_id = message.last_message_id;
      // copyOf gives the builder its own list, so edits here do not touch the source message's
      // list.
      this.messages = copyOf(message.messages);
    }

    public Builder result_code(Integer result_code) {
      this.result_code = result_code;
      return this;
    }

    public Builder last_message_id(Long last_message_id) {
      this.last_message_id = last_message_id;
      return this;
    }

    public Builder messages(List<qd_message> messages) {
      // Rejects a list containing null entries before storing it. The list itself is stored by
      // reference, so later edits by the caller still show up until build().
      checkElementsNotNull(messages);
      this.messages = messages;
      return this;
    }

    @Override
    public qd_get_messages_res build() {
      if (result_code == null || last_message_id == null) {
        throw missingRequiredFields(result_code, "result_code", last_message_id, "last_message_id");
      }
      return new qd_get_messages_res(result_code, last_message_id, messages, buildTagMap());
    }
  }
}
