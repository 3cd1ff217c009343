/*
 * Envelope message with a required type and a 64-bit serial, optional sender and app strings, and
 * an optional request and response. The request and response are independent nested messages
 * encoded through the gp_request and gp_response adapters, and nothing here requires exactly one
 * of them to be set. The Builder checks only the two required numbers before constructing.
 * Equality and the cached hash fold in every field, including the nested messages and the tag map.
 */
package campus.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

public final class gp_mailer extends Message<gp_mailer> {
  public static final ProtoAdapter<gp_mailer> ADAPTER = ProtoAdapter.newMessageAdapter(gp_mailer.class);

  private static final long serialVersionUID = 0L;

  public static final Integer DEFAULT_MAILER_TYPE = 0;

  public static final Long DEFAULT_MAILER_SERIAL = 0L;

  public static final String DEFAULT_SENDER_JID = "";

  public static final String DEFAULT_APP_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer mailer_type;

  /**
   * uint64 held in a signed Long, so serials of 2^63 or more come back negative and ordering raw
   * values needs Long's unsigned helpers.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long mailer_serial;

  /**
   * Optional, and left null when unset; DEFAULT_SENDER_JID is not substituted.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String sender_jid;

  /**
   * Nested message at tag 4, independent of response at tag 5. Both may be set, or only one, or
   * neither.
   */
  @WireField(
      tag = 4,
      adapter = "campus.protocol.messages.gp_request#ADAPTER"
  )
  public final gp_request request;

  @WireField(
      tag = 5,
      adapter = "campus.protocol.messages.gp_response#ADAPTER"
  )
  public final gp_response response;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String app_id;

  public gp_mailer(Integer mailer_type, Long mailer_serial, String sender_jid, gp_request request,
      gp_response response, String app_id) {
    this(mailer_type, mailer_serial, sender_jid, request, response, app_id, TagMap.EMPTY);
  }

  public gp_mailer(Integer mailer_type, Long mailer_serial, String sender_jid, gp_request request,
      gp_response response, String app_id, TagMap tagMap) {
    // All six values are stored as given. The required label on mailer_type and mailer_serial is
    // enforced only by Builder.build(), not by this constructor.
    super(tagMap);
    this.mailer_type = mailer_type;
    this.mailer_serial = mailer_serial;
    this.sender_jid = sender_jid;
    this.request = request;
    this.response = response;
    this.app_id = app_id;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof gp_mailer)) return false;
    gp_mailer o = (gp_mailer) other;
    return equals(tagMap(), o.tagMap())
        && equals(mailer_type, o.mailer_type)
        && equals(mailer_serial, o.mailer_serial)
        && equals(sender_jid, o.sender_jid)
        && equals(request, o.request)
        && equals(response, o.response)
        && equals(app_id, o.app_id);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = tagMap().hashCode();
      result = result * 37 + (mailer_type != null ? mailer_type.hashCode() : 0);
      result = result * 37 + (mailer_serial != null ? mailer_serial.hashCode() : 0);
      result = result * 37 + (sender_jid != null ? sender_jid.hashCode() : 0);
      // Nested messages contribute through their own hashCode, so a mailer's hash depends on the
      // full request and response contents.
      result = result * 37 + (request != null ? request.hashCode() : 0);
      result = result * 37 + (response != null ? response.hashCode() : 0);
      result = result * 37 + (app_id != null ? app_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<gp_mailer, Builder> {
    public Integer mailer_type;

    public Long mailer_serial;

    public String sender_jid;

    public gp_request request;

    public gp_response response;

    public String app_id;

    public Builder() {
    }

    public Builder(gp_mailer message) {
      super(message);
      if (message == null) return;
      this.mailer_type = message.mailer_type;
      this.mailer_serial = message.mailer_serial;
      this.sender_jid = message.sender_jid;
      // The nested messages are shared by reference with the source message, not rebuilt.
      this.request = message.request;
      this.response = message.response;
      this.app_id = message.app_id;
    }

    public Builder mailer_type(Integer mailer_type) {
      this.mailer_type = mailer_type;
      return this;
    }

    public Builder mailer_serial(Long mailer_serial) {
      this.mailer_serial = mailer_serial;
      return this;
    }

    public Builder sender_jid(String sender_jid) {
      this.sender_jid = sender_jid;
      return this;
    }

    /**
     * Replaces any earlier request. Passing null clears it, which build() allows.
     */
    public Builder request(gp_request request) {
      this.request = request;
      return this;
    }

    public Builder response(gp_response response) {
      this.response = response;
      return this;
    }

    public Builder app_id(String app_id) {
      this.app_id = app_id;
      return this;
    }

    @Override
    public gp_mailer build() {
      // Only mailer_type and mailer_serial are checked, so a mailer with neither request nor
      // response still builds.
      if (mailer_type == null
          || mailer_serial == null) {
        throw missingRequiredFields(mailer_type, "mailer_type",
                mailer_serial, "mailer_serial");
      }
      return new gp_mailer(mailer_type, mailer_serial, sender_jid, request, response, app_id, buildTagMap());
    }
  }
}
