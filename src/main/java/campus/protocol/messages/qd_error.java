/*
 * Single-field protobuf message holding a required unsigned 32-bit error id. The caller sets
 * qd_error_id on the Builder, and build() refuses to produce a message without it before the
 * constructor attaches the collected TagMap.
 */
package campus.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

public final class qd_error extends Message<qd_error> {
  public static final ProtoAdapter<qd_error> ADAPTER = ProtoAdapter.newMessageAdapter(qd_error.class);

  private static final long serialVersionUID = 0L;

  public static final Integer DEFAULT_QD_ERROR_ID = 0;

  /**
   * The unsigned range is held in a signed Integer, so ids above 2147483647 read back as negative
   * numbers.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer qd_error_id;

  public qd_error(Integer qd_error_id) {
    this(qd_error_id, TagMap.EMPTY);
  }

  public qd_error(Integer qd_error_id, TagMap tagMap) {
    super(tagMap);
    this.qd_error_id = qd_error_id;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof qd_error)) return false;
    qd_error o = (qd_error) other;
    // Unknown tags kept in the TagMap count toward equality, so two errors with the same id but
    // different extra tags are not equal.
    return equals(tagMap(), o.tagMap())
        && equals(qd_error_id, o.qd_error_id);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = tagMap().hashCode();
      result = result * 37 + (qd_error_id != null ? qd_error_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<qd_error, Builder> {
    public Integer qd_error_id;

    public Builder() {
    }

    public Builder(qd_error message) {
      super(message);
      if (message == null) return;
      this.qd_error_id = message.qd_error_id;
    }

    public Builder qd_error_id(Integer qd_error_id) {
      this.qd_error_id = qd_error_id;
      return this;
    }

    @Override
    public qd_error build() {
      // This is the only check; any Integer value, including 0, is accepted.
      if (qd_error_id == null) {
        throw missingRequiredFields(qd_error_id, "qd_error_id");
      }
      return new qd_error(qd_error_id, buildTagMap());
    }
  }
}
