/*
 * Request with a single optional user_jid string and no required fields. The Builder sets it, and
 * build() performs no missing-field check, so a message can be built with user_jid null. The
 * TagMap of extra tags joins user_jid in equals and hashCode.
 */
package campus.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

public final class qd_get_user_req extends Message<qd_get_user_req> {
  public static final ProtoAdapter<qd_get_user_req> ADAPTER =
      ProtoAdapter.newMessageAdapter(qd_get_user_req.class);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_USER_JID = "";

  /**
   * Tag 1 is optional: when it is absent or unset, user_jid is null, and this class does not
   * substitute DEFAULT_USER_JID.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String user_jid;

  public qd_get_user_req(String user_jid) {
    this(user_jid, TagMap.EMPTY);
  }

  public qd_get_user_req(String user_jid, TagMap tagMap) {
    super(tagMap);
    this.user_jid = user_jid;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof qd_get_user_req)) return false;
    qd_get_user_req o = (qd_get_user_req) other;
    return equals(tagMap(), o.tagMap())
        && equals(user_jid, o.user_jid);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = tagMap().hashCode();
      // A null user_jid adds 0, so an instance without one hashes to 37 times the TagMap hash.
      result = result * 37 + (user_jid != null ? user_jid.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<qd_get_user_req, Builder> {
    public String user_jid;

    public Builder() {
    }

    public Builder(qd_get_user_req message) {
      super(message);
      if (message == null) return;
      this.user_jid = message.user_jid;
    }

    public Builder user_jid(String user_jid) {
      this.user_jid = user_jid;
      return this;
    }

    @Override
    public qd_get_user_req build() {
      // With no required field there is nothing to check, so this goes straight to the constructor
      // with the collected tags.
      return new qd_get_user_req(user_jid, buildTagMap());
    }
  }
}
