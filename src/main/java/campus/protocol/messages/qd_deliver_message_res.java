/*
 * Immutable protobuf response carrying two required unsigned 32-bit values, result_code and
 * server_timestamp, plus an optional unsigned 64-bit message_id. Callers fill the nested Builder
 * and call build(), which rejects a missing required field before the constructor runs. ADAPTER
 * reads the @WireField annotations to encode and decode instances. Equality and hashing cover the
 * three fields plus the TagMap, and the hash is cached in the inherited hashCode field after its
 * first use.
 */
package campus.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

public final class qd_deliver_message_res extends Message<qd_deliver_message_res> {
  public static final ProtoAdapter<qd_deliver_message_res> ADAPTER =
      ProtoAdapter.newMessageAdapter(qd_deliver_message_res.class);

  private static final long serialVersionUID = 0L;

  /**
   * Nothing in this class reads the DEFAULT_ constants, so a field left unset in the builder stays
   * null rather than taking this value.
   */
  public static final Integer DEFAULT_RESULT_CODE = 0;

  public static final Integer DEFAULT_SERVER_TIMESTAMP = 0;

  public static final Long DEFAULT_MESSAGE_ID = 0L;

  /**
   * UINT32 values are held in a signed Integer, so a wire value above 2147483647 appears negative;
   * for example, 4294967295 reads as -1.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer result_code;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer server_timestamp;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long message_id;

  public qd_deliver_message_res(Integer result_code, Integer server_timestamp, Long message_id) {
    this(result_code, server_timestamp, message_id, TagMap.EMPTY);
  }

  /**
   * Unlike build(), this constructor does not check the required fields, so a direct call can
   * yield a null result_code or server_timestamp.
   */
  public qd_deliver_message_res(Integer result_code, Integer server_timestamp, Long message_id,
      TagMap tagMap) {
    super(tagMap);
    this.result_code = result_code;
    this.server_timestamp = server_timestamp;
    this.message_id = message_id;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof qd_deliver_message_res)) return false;
    qd_deliver_message_res o = (qd_deliver_message_res) other;
    return equals(tagMap(), o.tagMap())
        && equals(result_code, o.result_code)
        && equals(server_timestamp, o.server_timestamp)
        && equals(message_id, o.message_id);
  }

  @Override
  public int hashCode() {
    // A cached 0 means the hash has not been computed yet, so a message whose real hash is 0 is
    // recomputed on each call; the result is the same every time because all fields are final.
    int result = hashCode;
    if (result == 0) {
      result = tagMap().hashCode();
      result = result * 37 + (result_code != null ? result_code.hashCode() : 0);
      result = result * 37 + (server_timestamp != null ? server_timestamp.hashCode() : 0);
      result = result * 37 + (message_id != null ? message_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<qd_deliver_message_res, Builder> {
    public Integer result_code;

    public Integer server_timestamp;

    public Long message_id;

    public Builder() {
    }

    /**
     * Copies the fields and tags of an existing message so that one value can be changed and the
     * message rebuilt; a null message leaves an empty builder.
     */
    public Builder(qd_deliver_message_res message) {
      super(message);
      if (message == null) return;
      this.result_code = message.result_code;
      this.server_timestamp = message.server_timestamp;
      this.message_id = message.message_id;
    }

    public Builder result_code(Integer result_code) {
      this.result_code = result_code;
      return this;
    }

    public Builder server_timestamp(Integer server_timestamp) {
      this.server_timestamp = server_timestamp;
      return this;
    }

    public Builder message_id(Long message_id) {
      this.message_id = message_id;
      return this;
    }

    @Override
    public qd_deliver_message_res build() {
      // Both REQUIRED fields must be set; message_id may stay null because tag 3 is optional.
      if (result_code == null || server_timestamp == null) {
        throw missingRequiredFields(result_code, "result_code", server_timestamp, "server_timestamp");
      }
      return new qd_deliver_message_res(result_code, server_timestamp, message_id, buildTagMap());
    }
  }
}
