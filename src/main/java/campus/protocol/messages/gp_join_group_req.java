/*
 * Immutable request message carrying two required strings, a group id and an owner id, encoded by
 * ADAPTER at tags 1 and 2. Its Builder refuses to build unless both are set. Equality and the
 * cached hash cover both fields plus the tag map.
 */
package campus.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

public final class gp_join_group_req extends Message<gp_join_group_req> {
  public static final ProtoAdapter<gp_join_group_req> ADAPTER = ProtoAdapter.newMessageAdapter(gp_join_group_req.class);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_GROUP_ID = "";

  public static final String DEFAULT_OWNER_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String group_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String owner_id;

  public gp_join_group_req(String group_id, String owner_id) {
    this(group_id, owner_id, TagMap.EMPTY);
  }

  /**
   * Stores both ids as given with no null check; only the Builder path enforces the required
   * label.
   */
  public gp_join_group_req(String group_id, String owner_id, TagMap tagMap) {
    super(tagMap);
    this.group_id = group_id;
    this.owner_id = owner_id;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof gp_join_group_req)) return false;
    gp_join_group_req o = (gp_join_group_req) other;
    return equals(tagMap(), o.tagMap())
        && equals(group_id, o.group_id)
        && equals(owner_id, o.owner_id);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      // Hash example: start from tag map hash T, take T*37 plus the group_id hash, then multiply
      // that by 37 and add the owner_id hash. A null field adds 0.
      result = tagMap().hashCode();
      result = result * 37 + (group_id != null ? group_id.hashCode() : 0);
      result = result * 37 + (owner_id != null ? owner_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<gp_join_group_req, Builder> {
    public String group_id;

    public String owner_id;

    /**
     * Leaves both fields null; group_id and owner_id must be set before build().
     */
    public Builder() {
    }

    public Builder(gp_join_group_req message) {
      super(message);
      if (message == null) return;
      this.group_id = message.group_id;
      this.owner_id = message.owner_id;
    }

    public Builder group_id(String group_id) {
      this.group_id = group_id;
      return this;
    }

    public Builder owner_id(String owner_id) {
      this.owner_id = owner_id;
      return this;
    }

    @Override
    public gp_join_group_req build() {
      // Both required fields are checked together, and every name and value goes to
      // missingRequiredFields, so a single exception reports one or both absent fields.
      if (group_id == null
          || owner_id == null) {
        throw missingRequiredFields(group_id, "group_id",
                owner_id, "owner_id");
      }
      return new gp_join_group_req(group_id, owner_id, buildTagMap());
    }
  }
}
