/*
 * Immutable protobuf message that wraps nine request sub-messages, each under its own tag from 1
 * to 9 and each nullable. Nothing in this class requires exactly one of them to be set; a caller
 * may fill any combination through Builder, and build() produces the instance. ADAPTER, derived
 * from the annotations, handles encoding, while equals and hashCode cover all nine fields plus the
 * unknown-tag map, with the hash cached once computed.
 */
package campus.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

public final class qd_request extends Message<qd_request> {
  public static final ProtoAdapter<qd_request> ADAPTER = ProtoAdapter.newMessageAdapter(qd_request.class);

  private static final long serialVersionUID = 0L;

  /**
   * Tags 1 to 9 run in the same order as the constructor parameters, builder fields, equality
   * checks and hash steps below, so adding a field means extending all of them in step.
   */
  @WireField(
      tag = 1,
      adapter = "campus.protocol.messages.qd_init_login_req#ADAPTER"
  )
  public final qd_init_login_req qd_init_login;

  @WireField(
      tag = 2,
      adapter = "campus.protocol.messages.qd_login_req#ADAPTER"
  )
  public final qd_login_req qd_login;

  @WireField(
      tag = 3,
      adapter = "campus.protocol.messages.qd_logout_req#ADAPTER"
  )
  public final qd_logout_req qd_logout;

  @WireField(
      tag = 4,
      adapter = "campus.protocol.messages.qd_update_user_req#ADAPTER"
  )
  public final qd_update_user_req qd_update_user;

  @WireField(
      tag = 5,
      adapter = "campus.protocol.messages.qd_get_user_req#ADAPTER"
  )
  public final qd_get_user_req qd_get_user;

  @WireField(
      tag = 6,
      adapter = "campus.protocol.messages.qd_deliver_message_req#ADAPTER"
  )
  public final qd_deliver_message_req qd_deliver_message;

  @WireField(
      tag = 7,
      adapter = "campus.protocol.messages.qd_get_messages_req#ADAPTER"
  )
  public final qd_get_messages_req qd_get_messages;

  @WireField(
      tag = 8,
      adapter = "campus.protocol.messages.qd_service_req#ADAPTER"
  )
  public final qd_service_req qd_service;

  @WireField(
      tag = 9,
      adapter = "campus.protocol.messages.qd_get_service_messages_req#ADAPTER"
  )
  public final qd_get_service_messages_req qd_get_service_messages;

  public qd_request(qd_init_login_req qd_init_login, qd_login_req qd_login, qd_logout_req qd_logout, qd_update_user_req qd_update_user, qd_get_user_req qd_get_user, qd_deliver_message_req qd_deliver_message, qd_get_messages_req qd_get_messages, qd_service_req qd_service, qd_get_service_messages_req qd_get_service_messages) {
    // Each parameter has a distinct type, so a call with two arguments swapped does not compile
    // rather than silently storing them in the wrong fields.
    this(qd_init_login, qd_login, qd_logout, qd_update_user, qd_get_user, qd_deliver_message, qd_get_messages, qd_service, qd_get_service_messages, TagMap.EMPTY);
  }

  public qd_request(qd_init_login_req qd_init_login, qd_login_req qd_login, qd_logout_req qd_logout, qd_update_user_req qd_update_user, qd_get_user_req qd_get_user, qd_deliver_message_req qd_deliver_message, qd_get_messages_req qd_get_messages, qd_service_req qd_service, qd_get_service_messages_req qd_get_service_messages, TagMap tagMap) {
    super(tagMap);
    this.qd_init_login = qd_init_login;
    this.qd_login = qd_login;
    this.qd_logout = qd_logout;
    this.qd_update_user = qd_update_user;
    this.qd_get_user = qd_get_user;
    this.qd_deliver_message = qd_deliver_message;
    this.qd_get_messages = qd_get_messages;
    this.qd_service = qd_service;
    this.qd_get_service_messages = qd_get_service_messages;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof qd_request)) return false;
    qd_request other = (qd_request) o;
    // The chain checks the unknown-tag map first, then the nine fields in tag order, and stops at
    // the first mismatch.
    return equals(tagMap(), other.tagMap())
        && equals(qd_init_login, other.qd_init_login)
        && equals(qd_login, other.qd_login)
        && equals(qd_logout, other.qd_logout)
        && equals(qd_update_user, other.qd_update_user)
        && equals(qd_get_user, other.qd_get_user)
        && equals(qd_deliver_message, other.qd_deliver_message)
        && equals(qd_get_messages, other.qd_get_messages)
        && equals(qd_service, other.qd_service)
        && equals(qd_get_service_messages, other.qd_get_service_messages);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      // Fold runs in tag order as result = result*37 + fieldHash, so reordering steps changes
      // every hash. With only qd_login set, its hash L, and tag map hash h, the value is h*37^9 +
      // L*37^7, computed with int wraparound.
      result = tagMap().hashCode();
      result = result * 37 + (qd_init_login != null ? qd_init_login.hashCode() : 0);
      result = result * 37 + (qd_login != null ? qd_login.hashCode() : 0);
      result = result * 37 + (qd_logout != null ? qd_logout.hashCode() : 0);
      result = result * 37 + (qd_update_user != null ? qd_update_user.hashCode() : 0);
      result = result * 37 + (qd_get_user != null ? qd_get_user.hashCode() : 0);
      result = result * 37 + (qd_deliver_message != null ? qd_deliver_message.hashCode() : 0);
      result = result * 37 + (qd_get_messages != null ? qd_get_messages.hashCode() : 0);
      result = result * 37 + (qd_service != null ? qd_service.hashCode() : 0);
      result = result * 37 + (qd_get_service_messages != null ? qd_get_service_messages.hashCode() : 0);
      // Stored only after the whole fold, so a partial value is never cached.
      hashCode = result;
    }
    return result;
  }

  /**
   * Mutable, unsynchronized counterpart of qd_request; its public fields can be assigned directly
   * or through the chaining setters.
   */
  public static final class Builder extends Message.Builder<qd_request, Builder> {
    public qd_init_login_req qd_init_login;

    public qd_login_req qd_login;

    public qd_logout_req qd_logout;

    public qd_update_user_req qd_update_user;

    public qd_get_user_req qd_get_user;

    public qd_deliver_message_req qd_deliver_message;

    public qd_get_messages_req qd_get_messages;

    public qd_service_req qd_service;

    public qd_get_service_messages_req qd_get_service_messages;

    public Builder() {
    }

    public Builder(qd_request message) {
      super(message);
      // A null source yields an empty builder; otherwise all nine sub-message references are taken
      // over, so later setter calls change only the builder, never the source message.
      if (message == null) return;
      this.qd_init_login = message.qd_init_login;
      this.qd_login = message.qd_login;
      this.qd_logout = message.qd_logout;
      this.qd_update_user = message.qd_update_user;
      this.qd_get_user = message.qd_get_user;
      this.qd_deliver_message = message.qd_deliver_message;
      this.qd_get_messages = message.qd_get_messages;
      this.qd_service = message.qd_service;
      this.qd_get_service_messages = message.qd_get_service_messages;
    }

    /**
     * Each setter overwrites one field and returns this; it does not clear the others, so a
     * builder reused for a different request keeps earlier sub-messages unless they are set back
     * to null.
     */
    public Builder qd_init_login(qd_init_login_req qd_init_login) {
      this.qd_init_login = qd_init_login;
      return this;
    }

    public Builder qd_login(qd_login_req qd_login) {
      this.qd_login = qd_login;
      return this;
    }

    public Builder qd_logout(qd_logout_req qd_logout) {
      this.qd_logout = qd_logout;
      return this;
    }

    public Builder qd_update_user(qd_update_user_req qd_update_user) {
      this.qd_update_user = qd_update_user;
      return this;
    }

    public Builder qd_get_user(qd_get_user_req qd_get_user) {
      this.qd_get_user = qd_get_user;
      return this;
    }

    public Builder qd_deliver_message(qd_deliver_message_req qd_deliver_message) {
      this.qd_deliver_message = qd_deliver_message;
      return this;
    }

    public Builder qd_get_messages(qd_get_messages_req qd_get_messages) {
      this.qd_get_messages = qd_get_messages;
      return this;
    }

    public Builder qd_service(qd_service_req qd_service) {
      this.qd_service = qd_service;
      return this;
    }

    public Builder qd_get_service_messages(qd_get_service_messages_req qd_get_service_messages) {
      this.qd_get_service_messages = qd_get_service_messages;
      return this;
    }

    @Override
    public qd_request build() {
      // Arguments follow the constructor's tag order; buildTagMap supplies the builder's unknown
      // tags.
      return new qd_request(qd_init_login, qd_login, qd_logout, qd_update_user, qd_get_user, qd_deliver_message, qd_get_messages, qd_service, qd_get_service_messages, buildTagMap());
    }
  }
}
