/*
 * Immutable member record with a required id string and an optional nickname, built through the
 * nested Builder and encoded by ADAPTER at tags 1 and 2. gp_group holds a repeated list of these,
 * and its builder refuses null entries in that list.
 */
package campus.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

public final class gp_member extends Message<gp_member> {
  public static final ProtoAdapter<gp_member> ADAPTER = ProtoAdapter.newMessageAdapter(gp_member.class);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_ID = "";

  public static final String DEFAULT_NICKNAME = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String nickname;

  public gp_member(String id, String nickname) {
    this(id, nickname, TagMap.EMPTY);
  }

  public gp_member(String id, String nickname, TagMap tagMap) {
    super(tagMap);
    this.id = id;
    this.nickname = nickname;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof gp_member)) return false;
    gp_member o = (gp_member) other;
    // Two members are equal only when tag maps, ids and nicknames all match, so the same id with
    // different nicknames compares unequal.
    return equals(tagMap(), o.tagMap())
        && equals(id, o.id)
        && equals(nickname, o.nickname);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = tagMap().hashCode();
      // Example: with tag map hash T and both fields null, the result is T*37*37 = 1369T.
      result = result * 37 + (id != null ? id.hashCode() : 0);
      result = result * 37 + (nickname != null ? nickname.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<gp_member, Builder> {
    public String id;

    public String nickname;

    public Builder() {
    }

    /**
     * Takes both fields from an existing member so one can be changed and rebuilt; a null message
     * gives an empty builder.
     */
    public Builder(gp_member message) {
      super(message);
      if (message == null) return;
      this.id = message.id;
      this.nickname = message.nickname;
    }

    public Builder id(String id) {
      this.id = id;
      return this;
    }

    public Builder nickname(String nickname) {
      this.nickname = nickname;
      return this;
    }

    @Override
    public gp_member build() {
      // Only id is required; nickname may stay null.
      if (id == null) {
        throw missingRequiredFields(id, "id");
      }
      return new gp_member(id, nickname, buildTagMap());
    }
  }
}
