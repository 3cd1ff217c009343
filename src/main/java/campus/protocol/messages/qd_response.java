/*
 * Carries a reply as ten optional sub-messages, each under its own field tag from 1 to 10 and each
 * decoded by the ADAPTER of its own type. A reply is put together through Builder, whose setters
 * fill public fields that build() hands to the full constructor along with the tag map the builder
 * gathered. Nothing here limits which fields are set, so a reply with none, one or several of them
 * is accepted. Instances are immutable, and equals and hashCode cover the tag map and all ten
 * fields.
 */
package campus.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

public final class qd_response extends Message<qd_response> {
  public static final ProtoAdapter<qd_response> ADAPTER = ProtoAdapter.newMessageAdapter(qd_response.class);

  private static final long serialVersionUID = 0L;

  /**
   * Tag 1 holds an error sub-message; none of these fields is required, so an absent one is null.
   */
  @WireField(
      tag = 1,
      adapter = "campus.protocol.messages.qd_error#ADAPTER"
  )
  public final qd_error qd_error;

  @WireField(
      tag = 2,
      adapter = "campus.protocol.messages.qd_init_login_res#ADAPTER"
  )
  public final qd_init_login_res qd_init_login;

  @WireField(
      tag = 3,
      adapter = "campus.protocol.messages.qd_login_res#ADAPTER"
  )
  public final qd_login_res qd_login;

  @WireField(
      tag = 4,
      adapter = "campus.protocol.messages.qd_logout_res#ADAPTER"
  )
  public final qd_logout_res qd_logout;

  @WireField(
      tag = 5,
      adapter = "campus.protocol.messages.qd_update_user_res#ADAPTER"
  )
  public final qd_update_user_res qd_update_user;

  @WireField(
      tag = 6,
      adapter = "campus.protocol.messages.qd_get_user_res#ADAPTER"
  )
  public final qd_get_user_res qd_get_user;

  @WireField(
      tag = 7,
      adapter = "campus.protocol.messages.qd_deliver_message_res#ADAPTER"
  )
  public final qd_deliver_message_res qd_deliver_message;

  @WireField(
      tag = 8,
      adapter = "campus.protocol.messages.qd_get_messages_res#ADAPTER"
  )
  public final qd_get_messages_res qd_get_messages;

  @WireField(
      tag = 9,
      adapter = "campus.protocol.messages.qd_service_res#ADAPTER"
  )
  public final qd_service_res qd_service;

  @WireField(
      tag = 10,
      adapter = "campus.protocol.messages.qd_get_service_messages_res#ADAPTER"
  )
  public final qd_get_service_messages_res qd_get_service_messages;

  public qd_response(qd_error qd_error, qd_init_login_res qd_init_login, qd_login_res qd_login,
      qd_logout_res qd_logout, qd_update_user_res qd_update_user, qd_get_user_res qd_get_user,
      qd_deliver_message_res qd_deliver_message, qd_get_messages_res qd_get_messages,
      qd_service_res qd_service, qd_get_service_messages_res qd_get_service_messages) {
    // Delegates with TagMap.EMPTY, so equals treats such a reply as different from a copy whose
    // tag map is not empty.
    this(qd_error, qd_init_login, qd_login, qd_logout, qd_update_user, qd_get_user, qd_deliver_message, qd_get_messages, qd_service, qd_get_service_messages, TagMap.EMPTY);
  }

  public qd_response(qd_error qd_error, qd_init_login_res qd_init_login, qd_login_res qd_login,
      qd_logout_res qd_logout, qd_update_user_res qd_update_user, qd_get_user_res qd_get_user,
      qd_deliver_message_res qd_deliver_message, qd_get_messages_res qd_get_messages,
      qd_service_res qd_service, qd_get_service_messages_res qd_get_service_messages,
      TagMap tagMap) {
    // The tag map goes to the superclass; equals and hashCode read it back through tagMap().
    super(tagMap);
    // Sub-messages are stored as given, not copied; null marks an absent field.
    this.qd_error = qd_error;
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
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof qd_response)) return false;
    qd_response o = (qd_response) other;
    // Equal only when the tag maps match and every one of the ten fields matches, with null
    // matching only null; the checks stop at the first difference.
    return equals(tagMap(), o.tagMap())
        && equals(qd_error, o.qd_error)
        && equals(qd_init_login, o.qd_init_login)
        && equals(qd_login, o.qd_login)
        && equals(qd_logout, o.qd_logout)
        && equals(qd_update_user, o.qd_update_user)
        && equals(qd_get_user, o.qd_get_user)
        && equals(qd_deliver_message, o.qd_deliver_message)
        && equals(qd_get_messages, o.qd_get_messages)
        && equals(qd_service, o.qd_service)
        && equals(qd_get_service_messages, o.qd_get_service_messages);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    // The result is cached in the inherited hashCode field, with 0 meaning not yet computed, so a
    // hash that truly works out to 0 is recomputed on every call; caching holds because all fields
    // are final.
    if (result == 0) {
      result = tagMap().hashCode();
      // Each step multiplies by 37 and adds the field's hash, or 0 when null; with a tag-map hash
      // of 0 and only qd_error set with hash 5, the final value is 5 times 37 to the ninth power,
      // wrapping in int arithmetic.
      result = result * 37 + (qd_error != null ? qd_error.hashCode() : 0);
      result = result * 37 + (qd_init_login != null ? qd_init_login.hashCode() : 0);
      result = result * 37 + (qd_login != null ? qd_login.hashCode() : 0);
      result = result * 37 + (qd_logout != null ? qd_logout.hashCode() : 0);
      result = result * 37 + (qd_update_user != null ? qd_update_user.hashCode() : 0);
      result = result * 37 + (qd_get_user != null ? qd_get_user.hashCode() : 0);
      result = result * 37 + (qd_deliver_message != null ? qd_deliver_message.hashCode() : 0);
      result = result * 37 + (qd_get_messages != null ? qd_get_messages.hashCode() : 0);
      result = result * 37 + (qd_service != null ? qd_service.hashCode() : 0);
      result = result * 37 + (qd_get_service_messages != null ? qd_get_service_messages.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  /**
   * Mutable counterpart used to assemble a reply: set any fields through the chained setters, then
   * call build().
   */
  public static final class Builder extends Message.Builder<qd_response, Builder> {
    public qd_error qd_error;

    public qd_init_login_res qd_init_login;

    public qd_login_res qd_login;

    public qd_logout_res qd_logout;

    public qd_update_user_res qd_update_user;

    public qd_get_user_res qd_get_user;

    public qd_deliver_message_res qd_deliver_message;

    public qd_get_messages_res qd_get_messages;

    public qd_service_res qd_service;

    public qd_get_service_messages_res qd_get_service_messages;

    public Builder() {
    }

    /**
     * Starts from an existing reply so selected fields can be changed; the sub-messages are shared
     * with the source rather than copied.
     */
    public Builder(qd_response message) {
      super(message);
      // A null message leaves every field unset, just like the no-argument constructor.
      if (message != null) {
        this.qd_error = message.qd_error;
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
    }

    /**
     * Each setter stores its argument, null included, and returns this so calls can be chained.
     */
    public Builder qd_error(qd_error qd_error) {
      this.qd_error = qd_error;
      return this;
    }

    public Builder qd_init_login(qd_init_login_res qd_init_login) {
      this.qd_init_login = qd_init_login;
      return this;
    }

    public Builder qd_login(qd_login_res qd_login) {
      this.qd_login = qd_login;
      return this;
    }

    public Builder qd_logout(qd_logout_res qd_logout) {
      this.qd_logout = qd_logout;
      return this;
    }

    public Builder qd_update_user(qd_update_user_res qd_update_user) {
      this.qd_update_user = qd_update_user;
      return this;
    }

    public Builder qd_get_user(qd_get_user_res qd_get_user) {
      this.qd_get_user = qd_get_user;
      return this;
    }

    public Builder qd_deliver_message(qd_deliver_message_res qd_deliver_message) {
      this.qd_deliver_message = qd_deliver_message;
      return this;
    }

    public Builder qd_get_messages(qd_get_messages_res qd_get_messages) {
      this.qd_get_messages = qd_get_messages;
      return this;
    }

    public Builder qd_service(qd_service_res qd_service) {
      this.qd_service = qd_service;
      return this;
    }

    public Builder qd_get_service_messages(qd_get_service_messages_res qd_get_service_messages) {
      this.qd_get_service_messages = qd_get_service_messages;
      return this;
    }

    /**
     * No field is required, so build() never throws for missing fields and passes the collected
     * tag map along.
     */
    @Override
    public qd_response build() {
      return new qd_response(qd_error, qd_init_login, qd_login, qd_logout, qd_update_user, qd_get_user, qd_deliver_message, qd_get_messages, qd_service, qd_get_service_messages, buildTagMap());
    }
  }
}
