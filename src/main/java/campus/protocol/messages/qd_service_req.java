/*
 * Holds a request addressed to one service: a required service id string and a required opaque
 * payload of raw bytes. Builder fills both fields, and build() rejects the request if either is
 * missing; the direct constructors make no such check.
 */
package campus.protocol.messages;

import okio.ByteString;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

public final class qd_service_req extends Message<qd_service_req> {
  public static final ProtoAdapter<qd_service_req> ADAPTER = ProtoAdapter.newMessageAdapter(qd_service_req.class);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_SERVICE_ID = "";

  public static final ByteString DEFAULT_REQUEST = ByteString.EMPTY;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String service_id;

  /**
   * Declared as BYTES on the wire, so the adapter string and the field type ByteString must stay
   * consistent.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES",
      label = WireField.Label.REQUIRED
  )
  public final ByteString request;

  public qd_service_req(String service_id, ByteString request) {
    this(service_id, request, TagMap.EMPTY);
  }

  /**
   * Fields are stored as given; ByteString is immutable, so the payload cannot change after
   * construction.
   */
  public qd_service_req(String service_id, ByteString request, TagMap tagMap) {
    super(tagMap);
    this.service_id = service_id;
    this.request = request;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof qd_service_req)) return false;
    qd_service_req o = (qd_service_req) other;
    // ByteString equality compares contents, so two requests carrying the same bytes are equal
    // even when they are different objects.
    return equals(tagMap(), o.tagMap())
        && equals(service_id, o.service_id)
        && equals(request, o.request);
  }

  @Override
  public int hashCode() {
    // Cached like the other messages: computed once from the tag map, then service_id and request
    // with factor 37, unless the result works out to 0.
    int result = hashCode;
    if (result == 0) {
      result = tagMap().hashCode();
      result = result * 37 + (service_id != null ? service_id.hashCode() : 0);
      result = result * 37 + (request != null ? request.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<qd_service_req, Builder> {
    public String service_id;

    public ByteString request;

    public Builder() {
    }

    public Builder(qd_service_req message) {
      super(message);
      if (message != null) {
        this.service_id = message.service_id;
        this.request = message.request;
      }
    }

    public Builder service_id(String service_id) {
      this.service_id = service_id;
      return this;
    }

    public Builder request(ByteString request) {
      this.request = request;
      return this;
    }

    @Override
    public qd_service_req build() {
      // Both fields are checked together so a single exception names every missing field, both of
      // them when neither was set.
      if (service_id == null
          || request == null) {
        throw qd_service_req.missingRequiredFields(service_id, "service_id", request, "request");
      }
      return new qd_service_req(service_id, request, buildTagMap());
    }
  }
}
