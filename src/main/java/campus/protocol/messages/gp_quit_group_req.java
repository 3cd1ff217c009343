/*
 * Immutable Wire protobuf message holding one required string, group_id, at tag 1, which
 * gp_request nests at its own tag 7. Instances come from the constructors, which store the value
 * as given, or from Builder, whose build() rejects a missing group_id; equals and hashCode cover
 * group_id plus the tag map.
 */
package campus.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

public final class gp_quit_group_req extends Message<gp_quit_group_req> {
  public static final ProtoAdapter<gp_quit_group_req> ADAPTER = ProtoAdapter.newMessageAdapter(gp_quit_group_req.class);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_GROUP_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String group_id;

  public gp_quit_group_req(String group_id) {
    this(group_id, TagMap.EMPTY);
  }

  public gp_quit_group_req(String group_id, TagMap tagMap) {
    super(tagMap);
    this.group_id = group_id;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof gp_quit_group_req)) return false;
    gp_quit_group_req o = (gp_quit_group_req) other;
    return equals(tagMap(), o.tagMap())
        && equals(group_id, o.group_id);
  }

  @Override
  public int hashCode() {
    // Computed once and cached in the inherited hashCode field, with 0 meaning not yet computed;
    // e.g. tag-map hash h and group_id "a" (hash 97) give h*37+97, wrapping on int overflow.
    int result = hashCode;
    if (result == 0) {
      result = tagMap().hashCode();
      result = result * 37 + (group_id != null ? group_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<gp_quit_group_req, Builder> {
    public String group_id;

    public Builder() {
    }

    public Builder(gp_quit_group_req message) {
      super(message);
      if (message != null) this.group_id = message.group_id;
    }

    public Builder group_id(String group_id) {
      this.group_id = group_id;
      return this;
    }

    @Override
    public gp_quit_group_req build() {
      // The REQUIRED label is enforced only here: a null group_id throws the exception built by
      // missingRequiredFields, naming the field.
      if (group_id == null) {
        throw missingRequiredFields(group_id, "group_id");
      }
      return new gp_quit_group_req(group_id, buildTagMap());
    }
  }
}
