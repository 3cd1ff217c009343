/*
 * Request naming a required unsigned 64-bit message_id and an optional unsigned 32-bit
 * message_id_offset. The Builder collects both values, build() enforces only message_id, and the
 * constructor freezes them together with any unknown tags. equals and hashCode cover both fields
 * and the TagMap, and the hash is computed once and then stored.
 */
package campus.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

public final class qd_get_messages_req extends Message<qd_get_messages_req> {
  public static final ProtoAdapter<qd_get_messages_req> ADAPTER =
      ProtoAdapter.newMessageAdapter(qd_get_messages_req.class);

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_MESSAGE_ID = 0L;

  /**
   * This default is not applied automatically: when message_id_offset is omitted the field is
   * null, so readers must handle null rather than assume 0.
   */
  public static final Integer DEFAULT_MESSAGE_ID_OFFSET = 0;

  /**
   * UINT64 is held in a signed Long, so wire values of 2^63 and above appear negative; for
   * example, 18446744073709551615 reads as -1L.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long message_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer message_id_offset;

  public qd_get_messages_req(Long message_id, Integer message_id_offset) {
    this(message_id, message_id_offset, TagMap.EMPTY);
  }

  public qd_get_messages_req(Long message_id, Integer message_id_offset, TagMap tagMap) {
    super(tagMap);
    this.message_id = message_id;
    this.message_id_offset = message_id_offset;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof qd_get_messages_req)) return false;
    qd_get_messages_req o = (qd_get_messages_req) other;
    return equals(tagMap(), o.tagMap())
        && equals(message_id, o.message_id)
        && equals(message_id_offset, o.message_id_offset);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = tagMap().hashCode();
      // Each step multiplies the running value by 37 before adding the next field's hash, so field
      // order matters; a null field adds 0.
      result = result * 37 + (message_id != null ? message_id.hashCode() : 0);
      result = result * 37 + (message_id_offset != null ? message_id_offset.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<qd_get_messages_req, Builder> {
    public Long message_id;

    public Integer message_id_offset;

    public Builder() {
    }

    public Builder(qd_get_messages_req message) {
      super(message);
      if (message == null) return;
      this.message_id = message.message_id;
      this.message_id_offset = message.message_id_offset;
    }

    public Builder message_id(Long message_id) {
      this.message_id = message_id;
      return this;
    }

    public Builder message_id_offset(Integer message_id_offset) {
      this.message_id_offset = message_id_offset;
      return this;
    }

    @Override
    public qd_get_messages_req build() {
      // message_id_offset is not checked, so a request may be built with it null.
      if (message_id == null) {
        throw missingRequiredFields(message_id, "message_id");
      }
      return new qd_get_messages_req(message_id, message_id_offset, buildTagMap());
    }
  }
}
