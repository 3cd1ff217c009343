/*
 * Wire protobuf envelope for the answers to gp_request. It has twelve optional fields at tags 1 to
 * 12, each holding one response message type and encoded through that type's ADAPTER. The names
 * and tags match gp_request one for one; for example, quit_group is tag 7 on both sides. A caller
 * sets fields on Builder and calls build(), and equals and hashCode cover the tag map plus all
 * twelve fields.
 */
package campus.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

public final class gp_response extends Message<gp_response> {
  public static final ProtoAdapter<gp_response> ADAPTER = ProtoAdapter.newMessageAdapter(gp_response.class);

  private static final long serialVersionUID = 0L;

  /**
   * Each adapter string is resolved to the static ADAPTER field of the named class, so renaming
   * either class or field breaks decoding of this slot.
   */
  @WireField(
      tag = 1,
      adapter = "campus.protocol.messages.gp_check_in_res#ADAPTER"
  )
  public final gp_check_in_res check_in;

  @WireField(
      tag = 2,
      adapter = "campus.protocol.messages.gp_create_group_res#ADAPTER"
  )
  public final gp_create_group_res create_group;

  @WireField(
      tag = 3,
      adapter = "campus.protocol.messages.gp_get_group_res#ADAPTER"
  )
  public final gp_get_group_res get_group;

  @WireField(
      tag = 4,
      adapter = "campus.protocol.messages.gp_get_group_list_res#ADAPTER"
  )
  public final gp_get_group_list_res get_group_list;

  @WireField(
      tag = 5,
      adapter = "campus.protocol.messages.gp_add_member_res#ADAPTER"
  )
  public final gp_add_member_res add_member;

  @WireField(
      tag = 6,
      adapter = "campus.protocol.messages.gp_delete_member_res#ADAPTER"
  )
  public final gp_delete_member_res delete_member;

  /**
   * Holds gp_quit_group_res, whose uint32 result is required when built through its Builder; null
   * here means no quit answer is present.
   */
  @WireField(
      tag = 7,
      adapter = "campus.protocol.messages.gp_quit_group_res#ADAPTER"
  )
  public final gp_quit_group_res quit_group;

  @WireField(
      tag = 8,
      adapter = "campus.protocol.messages.gp_update_group_res#ADAPTER"
  )
  public final gp_update_group_res update_group;

  @WireField(
      tag = 9,
      adapter = "campus.protocol.messages.gp_update_member_res#ADAPTER"
  )
  public final gp_update_member_res update_member;

  @WireField(
      tag = 10,
      adapter = "campus.protocol.messages.gp_deliver_message_res#ADAPTER"
  )
  public final gp_deliver_message_res deliver_message;

  @WireField(
      tag = 11,
      adapter = "campus.protocol.messages.gp_sync_member_res#ADAPTER"
  )
  public final gp_sync_member_res sync_member;

  @WireField(
      tag = 12,
      adapter = "campus.protocol.messages.gp_join_group_res#ADAPTER"
  )
  public final gp_join_group_res join_group;

  /**
   * Supplies TagMap.EMPTY; the parameters run in tag order, and since their types all differ, the
   * compiler catches a misordered call.
   */
  public gp_response(gp_check_in_res check_in, gp_create_group_res create_group, gp_get_group_res get_group, gp_get_group_list_res get_group_list, gp_add_member_res add_member, gp_delete_member_res delete_member, gp_quit_group_res quit_group, gp_update_group_res update_group, gp_update_member_res update_member, gp_deliver_message_res deliver_message, gp_sync_member_res sync_member, gp_join_group_res join_group) {
    this(check_in, create_group, get_group, get_group_list, add_member, delete_member, quit_group, update_group, update_member, deliver_message, sync_member, join_group, TagMap.EMPTY);
  }

  /**
   * Keeps each argument by reference without checks; null in any slot means that response is
   * absent.
   */
  public gp_response(gp_check_in_res check_in, gp_create_group_res create_group, gp_get_group_res get_group, gp_get_group_list_res get_group_list, gp_add_member_res add_member, gp_delete_member_res delete_member, gp_quit_group_res quit_group, gp_update_group_res update_group, gp_update_member_res update_member, gp_deliver_message_res deliver_message, gp_sync_member_res sync_member, gp_join_group_res join_group, TagMap tagMap) {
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
    // Identity shortcut, then a type check that rejects null and other classes before comparing
    // fields.
    if (other == this) return true;
    if (!(other instanceof gp_response)) return false;
    gp_response o = (gp_response) other;
    // The tag map comes first, then the twelve fields in tag order, each compared with the
    // inherited two-argument equals helper until one differs.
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
    // Cached in the inherited hashCode field, with 0 as the not-yet-computed marker; a true hash
    // of 0 is recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = tagMap().hashCode();
      // Multiply-by-37 folding in tag order, with null as 0. For example, with only join_group set
      // (hash j) and tag-map hash h, the result is h*37^12 + j, wrapping on overflow.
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
   * Mutable builder mirroring gp_response; its fields are public and each chained setter returns
   * this.
   */
  public static final class Builder extends Message.Builder<gp_response, Builder> {
    public gp_check_in_res check_in;

    public gp_create_group_res create_group;

    public gp_get_group_res get_group;

    public gp_get_group_list_res get_group_list;

    public gp_add_member_res add_member;

    public gp_delete_member_res delete_member;

    public gp_quit_group_res quit_group;

    public gp_update_group_res update_group;

    public gp_update_member_res update_member;

    public gp_deliver_message_res deliver_message;

    public gp_sync_member_res sync_member;

    public gp_join_group_res join_group;

    public Builder() {
    }

    /**
     * Starts a builder from an existing response so it can be changed and rebuilt, sharing nested
     * messages by reference.
     */
    public Builder(gp_response message) {
      super(message);
      // A null message leaves all twelve fields null, matching the no-argument constructor.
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
     * Every setter replaces its slot outright; passing null clears it.
     */
    public Builder check_in(gp_check_in_res check_in) {
      this.check_in = check_in;
      return this;
    }

    public Builder create_group(gp_create_group_res create_group) {
      this.create_group = create_group;
      return this;
    }

    public Builder get_group(gp_get_group_res get_group) {
      this.get_group = get_group;
      return this;
    }

    public Builder get_group_list(gp_get_group_list_res get_group_list) {
      this.get_group_list = get_group_list;
      return this;
    }

    public Builder add_member(gp_add_member_res add_member) {
      this.add_member = add_member;
      return this;
    }

    public Builder delete_member(gp_delete_member_res delete_member) {
      this.delete_member = delete_member;
      return this;
    }

    public Builder quit_group(gp_quit_group_res quit_group) {
      this.quit_group = quit_group;
      return this;
    }

    public Builder update_group(gp_update_group_res update_group) {
      this.update_group = update_group;
      return this;
    }

    public Builder update_member(gp_update_member_res update_member) {
      this.update_member = update_member;
      return this;
    }

    public Builder deliver_message(gp_deliver_message_res deliver_message) {
      this.deliver_message = deliver_message;
      return this;
    }

    public Builder sync_member(gp_sync_member_res sync_member) {
      this.sync_member = sync_member;
      return this;
    }

    public Builder join_group(gp_join_group_res join_group) {
      this.join_group = join_group;
      return this;
    }

    @Override
    public gp_response build() {
      // build() imposes no rule on which fields are set, so an empty or multi-field response
      // builds as readily as a single-field one.
      return new gp_response(check_in, create_group, get_group, get_group_list, add_member, delete_member, quit_group, update_group, update_member, deliver_message, sync_member, join_group, buildTagMap());
    }
  }
}
