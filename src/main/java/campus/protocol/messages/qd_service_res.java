/*
 * Holds the reply from a service call: a required numeric result code and a required opaque byte
 * payload, the same shape as the service request. Builder gathers both, and build() refuses to
 * produce a reply unless both were set.
 */
package campus.protocol.messages;

import okio.ByteString;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

public final class qd_service_res extends Message<qd_service_res> {
  public static final ProtoAdapter<qd_service_res> ADAPTER = ProtoAdapter.newMessageAdapter(qd_service_res.class);

  private static final long serialVersionUID = 0L;

  /**
   * Neither build() nor the constructors fill in these defaults.
   */
  public static final Integer DEFAULT_RESULT_CODE = 0;

  public static final ByteString DEFAULT_RESPONSE = ByteString.EMPTY;

  /**
   * UINT32 held in a signed Integer, so codes from 2 to the 31st up appear negative.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer result_code;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES",
      label = WireField.Label.REQUIRED
  )
  public final ByteString response;

  public qd_service_res(Integer result_code, ByteString response) {
    this(result_code, response, TagMap.EMPTY);
  }

  /**
   * Values are stored unchecked; only the builder enforces the two required fields.
   */
  public qd_service_res(Integer result_code, ByteString response, TagMap tagMap) {
    super(tagMap);
    this.result_code = result_code;
    this.response = response;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof qd_service_res)) return false;
    qd_service_res o = (qd_service_res) other;
    return equals(tagMap(), o.tagMap())
        && equals(result_code, o.result_code)
        && equals(response, o.response);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = tagMap().hashCode();
      // Same scheme as the request: start from the tag map, then multiply by 37 and add each
      // field's hash, or 0 for null.
      result = result * 37 + (result_code != null ? result_code.hashCode() : 0);
      result = result * 37 + (response != null ? response.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<qd_service_res, Builder> {
    public Integer result_code;

    public ByteString response;

    public Builder() {
    }

    public Builder(qd_service_res message) {
      super(message);
      if (message != null) {
        this.result_code = message.result_code;
        this.response = message.response;
      }
    }

    public Builder result_code(Integer result_code) {
      this.result_code = result_code;
      return this;
    }

    public Builder response(ByteString response) {
      this.response = response;
      return this;
    }

    @Override
    public qd_service_res build() {
      // Only null counts as missing, so a result code of 0 with an empty payload is still
      // accepted.
      if (result_code == null
          || response == null) {
        throw qd_service_res.missingRequiredFields(result_code, "result_code", response, "response");
      }
      return new qd_service_res(result_code, response, buildTagMap());
    }
  }
}
