/*
 * Response pairing a required unsigned 32-bit result_code with a repeated list of
 * qd_service_envelope entries. The Builder seeds an empty mutable list, the setter validates
 * elements and adopts the caller's list, and build() requires result_code before the constructor
 * makes an unmodifiable copy. Equality and the cached hash cover both fields and the TagMap of
 * unknown tags.
 */
package campus.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

import java.util.List;

public final class qd_get_service_messages_res extends Message<qd_get_service_messages_res> {
  public static final ProtoAdapter<qd_get_service_messages_res> ADAPTER =
      ProtoAdapter.newMessageAdapter(qd_get_service_messages_res.class);

  private static final long serialVersionUID = 0L;

  public static final Integer DEFAULT_RESULT_CODE = 0;

  /**
   * The unsigned 32-bit value is held in a signed Integer, so codes above 2147483647 appear
   * negative; for example, 4294967295 reads as -1.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer result_code;

  @WireField(
      tag = 2,
      adapter = "campus.protocol.messages.qd_service_envelope#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<qd_service_envelope> service_envelopes;

  public qd_get_service_messages_res(Integer result_code,
      List<qd_service_envelope> service_envelopes) {
    this(result_code, service_envelopes, TagMap.EMPTY);
  }

  public qd_get_service_messages_res(Integer result_code,
      List<qd_service_envelope> service_envelopes, TagMap tagMap) {
    super(tagMap);
    this.result_code = result_code;
    // The message owns an unmodifiable copy, so the builder's list can keep changing after build()
    // without affecting it.
    this.service_envelopes = immutableCopyOf(service_envelopes);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof qd_get_service_messages_res)) return false;
    qd_get_service_messages_res o = (qd_get_service_messages_res) other;
    return equals(tagMap(), o.tagMap())
        && equals(result_code, o.result_code)
        && equals(service_envelopes, o.service_envelopes);
  }

  @Override
  public int hashCode() {
    // After the first computation the hash is stored in the inherited field and reused, which
    // relies on every field being final and the list being unmodifiable.
    int result = hashCode;
    if (result == 0) {
      result = tagMap().hashCode();
      result = result * 37 + (result_code != null ? result_code.hashCode() : 0);
      result = result * 37 + (service_envelopes != null ? service_envelopes.hashCode() : 1);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<qd_get_service_messages_res, Builder> {
    public Integer result_code;

    public List<qd_service_envelope> service_envelopes;

    public Builder() {
      service_envelopes = newMutableList();
    }

    public Builder(qd_get_service_messages_res message) {
      super(message);
      if (message == null) return;
      this.result_code = message.result_code;
      // copyOf gives the builder a separate list, so adding envelopes here leaves the source
      // message's list unchanged.
      this.service_envelopes = copyOf(message.service_envelopes);
    }

    public Builder result_code(Integer result_code) {
      this.result_code = result_code;
      return this;
    }

    public Builder service_envelopes(List<qd_service_envelope> service_envelopes) {
      // A list with a null entry is rejected before it is stored; an accepted list is kept by
      // reference.
      checkElementsNotNull(service_envelopes);
      this.service_envelopes = service_envelopes;
      return this;
    }

    @Override
    public qd_get_service_messages_res build() {
      // The envelope list is not checked, so a response with no envelopes builds normally.
      if (result_code == null) {
        throw missingRequiredFields(result_code, "result_code");
      }
      return new qd_get_service_messages_res(result_code, service_envelopes, buildTagMap());
    }
  }
}
