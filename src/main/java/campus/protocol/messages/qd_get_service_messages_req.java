/*
 * Request naming a required service_id string and a repeated list of qd_service_envelope entries,
 * each encoded through qd_service_envelope.ADAPTER. Values flow from the Builder, whose default
 * constructor provides an empty list, through build(), which insists only on service_id. The
 * constructor then freezes the list as an immutable copy. The TagMap carries any extra tags and
 * takes part in equals and hashCode along with both fields.
 */
package campus.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

import java.util.List;

public final class qd_get_service_messages_req extends Message<qd_get_service_messages_req> {
  public static final ProtoAdapter<qd_get_service_messages_req> ADAPTER =
      ProtoAdapter.newMessageAdapter(qd_get_service_messages_req.class);

  private static final long serialVersionUID = 0L;

  /**
   * Not read by this class: an unset service_id stays null and build() rejects it.
   */
  public static final String DEFAULT_SERVICE_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String service_id;

  /**
   * Each envelope is written as its own tag-2 field, so an empty list adds nothing to the
   * encoding.
   */
  @WireField(
      tag = 2,
      adapter = "campus.protocol.messages.qd_service_envelope#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<qd_service_envelope> service_envelopes;

  public qd_get_service_messages_req(String service_id,
      List<qd_service_envelope> service_envelopes) {
    this(service_id, service_envelopes, TagMap.EMPTY);
  }

  public qd_get_service_messages_req(String service_id,
      List<qd_service_envelope> service_envelopes, TagMap tagMap) {
    super(tagMap);
    this.service_id = service_id;
    // The copy is taken here, at construction, so the list handed over by the builder can change
    // afterwards without altering this request.
    this.service_envelopes = immutableCopyOf(service_envelopes);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof qd_get_service_messages_req)) return false;
    qd_get_service_messages_req o = (qd_get_service_messages_req) other;
    return equals(tagMap(), o.tagMap())
        && equals(service_id, o.service_id)
        && equals(service_envelopes, o.service_envelopes);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = tagMap().hashCode();
      result = result * 37 + (service_id != null ? service_id.hashCode() : 0);
      // A null list adds 1 to the hash where a null service_id adds 0, and the 37 multiplier makes
      // the result depend on field order.
      result = result * 37 + (service_envelopes != null ? service_envelopes.hashCode() : 1);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<qd_get_service_messages_req, Builder> {
    public String service_id;

    public List<qd_service_envelope> service_envelopes;

    public Builder() {
      service_envelopes = newMutableList();
    }

    public Builder(qd_get_service_messages_req message) {
      super(message);
      // A null source message returns before the copy, so service_envelopes is left null rather
      // than empty, and build() then passes null to immutableCopyOf.
      if (message == null) return;
      this.service_id = message.service_id;
      this.service_envelopes = copyOf(message.service_envelopes);
    }

    public Builder service_id(String service_id) {
      this.service_id = service_id;
      return this;
    }

    public Builder service_envelopes(List<qd_service_envelope> service_envelopes) {
      // Null entries are rejected here, but the caller's list is kept by reference rather than
      // copied until build().
      checkElementsNotNull(service_envelopes);
      this.service_envelopes = service_envelopes;
      return this;
    }

    @Override
    public qd_get_service_messages_req build() {
      // Only service_id is checked, so an empty envelope list is accepted.
      if (service_id == null) {
        throw missingRequiredFields(service_id, "service_id");
      }
      return new qd_get_service_messages_req(service_id, service_envelopes, buildTagMap());
    }
  }
}
