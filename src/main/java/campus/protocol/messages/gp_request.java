/*
 * Wire protobuf envelope for group operations. It has twelve optional fields at tags 1 to 12, each
 * holding one request message type, and each is encoded through that type's ADAPTER, named in the
 * annotation. A caller sets the wanted fields on Builder and calls build(), and the resulting
 * object cannot be changed. gp_response mirrors this layout field for field, using the matching
 * _res types at the same tags.
 */
package campus.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

public final class gp_request extends Message<gp_request> {
  public static final ProtoAdapter<gp_request> ADAPTER = ProtoAdapter.newMessageAdapter(gp_request.class);

  private static final long serialVersionUID = 0L;

  /**
   * Tag numbers belong to the encoding: renumbering a field makes bytes encoded under the old
   * numbers decode into the wrong slot.
   */
  @WireField(
      tag = 1,
      adapter = "campus.protocol.messages.gp_check_in_req#ADAPTER"
  )
  public final gp_check_in_req check_in;

  @WireField(
      tag = 2,
      adapter = "campus.protocol.messages.gp_create_group_req#ADAPTER"
  )
  public final gp_create_group_req create_group;

  @WireField(
      tag = 3,
      adapter = "campus.protocol.messages.gp_get_group_req#ADAPTER"
  )
  public final gp_get_group_req get_group;

  @WireField(
      tag = 4,
      adapter = "campus.protocol.messages.gp_get_group_list_req#ADAPTER"
  )
  public final gp_get_group_list_req get_group_list;

  @WireField(
      tag = 5,
      adapter = "campus.protocol.messages.gp_add_member_req#ADAPTER"
  )
  public final gp_add_member_req add_member;

  @WireField(
      tag = 6,
      adapter = "campus.protocol.messages.gp_delete_member_req#ADAPTER"
  )
  public final gp_delete_member_req delete_member;

  /**
   * A gp_quit_group_req here carries the group_id its own build() insists on; a null quit_group
   * simply means the field is absent.
   */
  @WireField(
      tag = 7,
      adapter = "campus.protocol.messages.gp_quit_group_req#ADAPTER"
  )
  public final gp_quit_group_req quit_group;

  @WireField(
      tag = 8,
      adapter = "campus.protocol.messages.gp_update_group_req#ADAPTER"
  )
  public final gp_update_group_req update_group;

  @WireField(
      tag = 9,
      adapter = "campus.protocol.messages.gp_update_member_req#ADAPTER"
  )
  public final gp_update_member_req update_member;

  @WireField(
      tag = 10,
      adapter = "campus.protocol.messages.gp_deliver_message_req#ADAPTER"
  )
  public final gp_deliver_message_req deliver_message;

  @WireField(
      tag = 11,
      adapter = "campus.protocol.messages.gp_sync_member_req#ADAPTER"
  )
  public final gp_sync_member_req sync_member;

  @WireField(
      tag = 12,
      adapter = "campus.protocol.messages.gp_join_group_req#ADAPTER"
  )
  public final gp_join_group_req join_group;

  /**
   * Supplies TagMap.EMPTY. Arguments follow tags 1 through 12, and because every parameter has a
   * distinct type, a misordered call fails to compile rather than silently swapping fields.
   */
  public gp_request(gp_check_in_req check_in, gp_create_group_req create_group, gp_get_group_req get_group, gp_get_group_list_req get_group_list, gp_add_member_req add_member, gp_delete_member_req delete_member, gp_quit_group_req quit_group, gp_update_group_req update_group, gp_update_member_req update_member, gp_deliver_message_req deliver_message, gp_sync_member_req sync_member, gp_join_group_req join_group) {
    this(check_in, create_group, get_group, get_group_list, add_member, delete_member, quit_group, update_group, update_member, deliver_message, sync_member, join_group, TagMap.EMPTY);
  }

  /**
   * Stores each argument by reference with no null checks; every field is optional, so null means
   * not set.
   */
  public gp_request(gp_check_in_req check_in, gp_create_group_req create_group, gp_get_group_req get_group, gp_get_group_list_req get_group_list, gp_add_member_req add_member, gp_delete_member_req delete_member, gp_quit_group_req quit_group, gp_update_group_req update_group, gp_update_member_req update_member, gp_deliver_message_req deliver_message, gp_sync_member_req sync_member, gp_join_group_req join_group, TagMap tagMap) {
    super(tagMap);
    this.check_in = check_in;
    this.create_group = create_group;
    this.get_group = get_group;
    this.get_group_list = get_group_list;
    this.add_member = add_member;
    this.delete_member = delete_member;
    this.quit_group = quit_group;
    this.update_group = update_group;
    this.update_member = update_member;
    this.deliver_message = deliver_message;
    this.sync_member = sync_member;
    this.join_group = join_group;
  }

  @Override
  public boolean equals(Object other) {
    // Identity shortcut first, then a type check that also rejects null before any field is read.
    if (other == this) return true;
    if (!(other instanceof gp_request)) return false;
    gp_request o = (gp_request) other;
    // Tag maps are compared first, then all twelve fields in tag order through the inherited
    // two-argument equals helper, stopping at the first mismatch.
    return equals(tagMap(), o.tagMap())
        && equals(check_in, o.check_in)
        && equals(create_group, o.create_group)
        && equals(get_group, o.get_group)
        && equals(get_group_list, o.get_group_list)
        && equals(add_member, o.add_member)
        && equals(delete_member, o.delete_member)
        && equals(quit_group, o.quit_group)
        && equals(update_group, o.update_group)
        && equals(update_member, o.update_member)
        && equals(deliver_message, o.deliver_message)
        && equals(sync_member, o.sync_member)
        && equals(join_group, o.join_group);
  }

  @Override
  public int hashCode() {
    // The hash is computed once and stored in the inherited hashCode field. Zero marks it as not
    // yet computed, so a message whose real hash is 0 is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = tagMap().hashCode();
      // Each step multiplies by 37 and adds the field's hash, with null counting as 0. For
      // example, with only check_in set (hash c) and tag-map hash h, the result is h*37^12 +
      // c*37^11, wrapping on int overflow.
      result = result * 37 + (check_in != null ? check_in.hashCode() : 0);
      result = result * 37 + (create_group != null ? create_group.hashCode() : 0);
      result = result * 37 + (get_group != null ? get_group.hashCode() : 0);
      result = result * 37 + (get_group_list != null ? get_group_list.hashCode() : 0);
      result = result * 37 + (add_member != null ? add_member.hashCode() : 0);
      result = result * 37 + (delete_member != null ? delete_member.hashCode() : 0);
      result = result * 37 + (quit_group != null ? quit_group.hashCode() : 0);
      result = result * 37 + (update_group != null ? update_group.hashCode() : 0);
      result = result * 37 + (update_member != null ? update_member.hashCode() : 0);
      result = result * 37 + (deliver_message != null ? deliver_message.hashCode() : 0);
      result = result * 37 + (sync_member != null ? sync_member.hashCode() : 0);
      result = result * 37 + (join_group != null ? join_group.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  /**
   * Mutable counterpart of gp_request. Its public fields can be assigned directly or through the
   * chained setters, each of which returns this.
   */
  public static final class Builder extends Message.Builder<gp_request, Builder> {
    public gp_check_in_req check_in;

    public gp_create_group_req create_group;

    public gp_get_group_req get_group;

    public gp_get_group_list_req get_group_list;

    public gp_add_member_req add_member;

    public gp_delete_member_req delete_member;

    public gp_quit_group_req quit_group;

    public gp_update_group_req update_group;

    public gp_update_member_req update_member;

    public gp_deliver_message_req deliver_message;

    public gp_sync_member_req sync_member;

    public gp_join_group_req join_group;

    public Builder() {
    }

    /**
     * Seeds a builder from an existing message so a copy can be altered and rebuilt; the nested
     * messages are copied by reference, not rebuilt.
     */
    public Builder(gp_request message) {
      super(message);
      // A null message leaves every field null, the same starting state as the no-argument
      // constructor.
      if (message != null) {
        this.check_in = message.check_in;
        this.create_group = message.create_group;
        this.get_group = message.get_group;
        this.get_group_list = message.get_group_list;
        this.add_member = message.add_member;
        this.delete_member = message.delete_member;
        this.quit_group = message.quit_group;
        this.update_group = message.update_group;
        this.update_member = message.update_member;
        this.deliver_message = message.deliver_message;
        this.sync_member = message.sync_member;
        this.join_group = message.join_group;
      }
    }

    /**
     * All twelve setters overwrite their slot, and passing null clears it.
     */
    public Builder check_in(gp_check_in_req check_in) {
      this.check_in = check_in;
      return this;
    }

    public Builder create_group(gp_create_group_req create_group) {
      this.create_group = create_group;
      return this;
    }

    public Builder get_group(gp_get_group_req get_group) {
      this.get_group = get_group;
      return this;
    }

    public Builder get_group_list(gp_get_group_list_req get_group_list) {
      this.get_group_list = get_group_list;
      return this;
    }

    public Builder add_member(gp_add_member_req add_member) {
      this.add_member = add_member;
      return this;
    }

    public Builder delete_member(gp_delete_member_req delete_member) {
      this.delete_member = delete_member;
      return this;
    }

    public Builder quit_group(gp_quit_group_req quit_group) {
      this.quit_group = quit_group;
      return this;
    }

    public Builder update_group(gp_update_group_req update_group) {
      this.update_group = update_group;
      return this;
    }

    public Builder update_member(gp_update_member_req update_member) {
      this.update_member = update_member;
      return this;
    }

    public Builder deliver_message(gp_deliver_message_req deliver_message) {
      this.deliver_message = deliver_message;
      return this;
    }

    public Builder sync_member(gp_sync_member_req sync_member) {
      this.sync_member = sync_member;
      return this;
    }

    public Builder join_group(gp_join_group_req join_group) {
      this.join_group = join_group;
      return this;
    }

    /**
     * Nothing is validated here: any combination of fields, including none or several, produces a
     * message. buildTagMap() supplies the tag map from Message.Builder.
     */
    @Override
    public gp_request build() {
      return new gp_request(check_in, create_group, get_group, get_group_list, add_member, delete_member, quit_group, update_group, update_member, deliver_message, sync_member, join_group, buildTagMap());
    }
  }
}
