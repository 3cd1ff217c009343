/*
 * Immutable protobuf message with a single string field, new_login_ip, at tag 1; Builder assembles
 * it and ADAPTER, derived from the annotation, encodes and decodes it.
 */
package campus.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

public final class qd_relogin_notify extends Message<qd_relogin_notify> {
  public static final ProtoAdapter<qd_relogin_notify> ADAPTER = ProtoAdapter.newMessageAdapter(qd_relogin_notify.class);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_NEW_LOGIN_IP = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String new_login_ip;

  public qd_relogin_notify(String new_login_ip) {
    this(new_login_ip, TagMap.EMPTY);
  }

  public qd_relogin_notify(String new_login_ip, TagMap tagMap) {
    super(tagMap);
    this.new_login_ip = new_login_ip;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof qd_relogin_notify)) return false;
    qd_relogin_notify other = (qd_relogin_notify) o;
    // Equal only when both the string and the unknown-tag map match.
    return equals(tagMap(), other.tagMap())
        && equals(new_login_ip, other.new_login_ip);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = tagMap().hashCode();
      // Result is the tag map's hash times 37 plus the string's hash, or plus 0 when the string is
      // null.
      result = result * 37 + (new_login_ip != null ? new_login_ip.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<qd_relogin_notify, Builder> {
    public String new_login_ip;

    public Builder() {
    }

    public Builder(qd_relogin_notify message) {
      super(message);
      // A null source leaves new_login_ip null.
      if (message == null) return;
      this.new_login_ip = message.new_login_ip;
    }

    /**
     * Returns this so calls chain, as in new Builder().new_login_ip(ip).build().
     */
    public Builder new_login_ip(String new_login_ip) {
      this.new_login_ip = new_login_ip;
      return this;
    }

    @Override
    public qd_relogin_notify build() {
      // Passes the builder's unknown-tag map into the new message.
      return new qd_relogin_notify(new_login_ip, buildTagMap());
    }
  }
}
