/*
 * Defines an immutable protobuf group message for the Wire runtime: thirteen tagged fields, with
 * id required and members a repeated list of gp_member. Messages are made through the nested
 * Builder, whose build() rejects a null id and passes every field plus the collected tag map to
 * the full constructor. ADAPTER reads the @WireField annotations to encode and decode those same
 * fields. Equality and hashing cover every field and the tag map, and the hash is computed once
 * and then cached on the message.
 */
package campus.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

import java.util.List;

public final class gp_group extends Message<gp_group> {
  public static final ProtoAdapter<gp_group> ADAPTER = ProtoAdapter.newMessageAdapter(gp_group.class);

  private static final long serialVersionUID = 0L;

  /**
   * Neither the constructors nor build() fill in these defaults, so a field left unset reaches the
   * message as null and readers must fall back to these values themselves.
   */
  public static final String DEFAULT_ID = "";

  public static final Boolean DEFAULT_FETCH_MEMBERS = false;

  public static final String DEFAULT_NAME = "";

  public static final String DEFAULT_OWNER = "";

  public static final Integer DEFAULT_MEMBER_COUNT = 0;

  public static final Integer DEFAULT_MAX_MEMBER_COUNT = 0;

  public static final Integer DEFAULT_TYPE = 0;

  public static final Integer DEFAULT_STATE = 0;

  public static final Integer DEFAULT_QR_CODE = 0;

  public static final Integer DEFAULT_RECEIVE_NOTIFY = 0;

  public static final Integer DEFAULT_TOP = 0;

  public static final Integer DEFAULT_LAST_MESSAGE_ID = 0;

  /**
   * 群号
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String id;

  /**
   * 获取成员资料
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean fetch_members;

  /**
   * 成员列表
   */
  @WireField(
      tag = 3,
      adapter = "campus.protocol.messages.gp_member#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<gp_member> members;

  /**
   * 群名字
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String name;

  /**
   * 群主
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String owner;

  /**
   * 成员数量
   */
  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer member_count;

  /**
   * 成员上限
   */
  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer max_member_count;

  /**
   * 群类型
   */
  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer type;

  /**
   * 群状态
   */
  @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer state;

  /**
   * 群二维码
   */
  @WireField(
      tag = 10,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer qr_code;

  /**
   * 通知状态
   */
  @WireField(
      tag = 11,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer receive_notify;

  /**
   * 是否置顶
   */
  @WireField(
      tag = 12,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer top;

  /**
   * Optional uint32 at tag 13. Like the other UINT32 fields it is held in a signed Integer, so
   * wire values of 2^31 or more read back as negative numbers.
   */
  @WireField(
      tag = 13,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer last_message_id;

  /**
   * Records no extra tags by passing TagMap.EMPTY.
   */
  public gp_group(String id, Boolean fetch_members, List<gp_member> members, String name,
      String owner, Integer member_count, Integer max_member_count, Integer type, Integer state,
      Integer qr_code, Integer receive_notify, Integer top, Integer last_message_id) {
    this(id, fetch_members, members, name, owner, member_count, max_member_count, type, state,
        qr_code, receive_notify, top, last_message_id, TagMap.EMPTY);
  }

  public gp_group(String id, Boolean fetch_members, List<gp_member> members, String name,
      String owner, Integer member_count, Integer max_member_count, Integer type, Integer state,
      Integer qr_code, Integer receive_notify, Integer top, Integer last_message_id, TagMap tagMap) {
    super(tagMap);
    this.id = id;
    this.fetch_members = fetch_members;
    // members is the only field not stored as given; it passes through immutableCopyOf first,
    // while every other argument, null included, is assigned unchanged.
    this.members = immutableCopyOf(members);
    this.name = name;
    this.owner = owner;
    this.member_count = member_count;
    this.max_member_count = max_member_count;
    this.type = type;
    this.state = state;
    this.qr_code = qr_code;
    this.receive_notify = receive_notify;
    this.top = top;
    this.last_message_id = last_message_id;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof gp_group)) return false;
    gp_group o = (gp_group) other;
    // Checks the tag map first, then each field in declaration order, and stops at the first
    // mismatch. members compares as lists, so the same gp_member entries in a different order make
    // two groups unequal.
    return equals(tagMap(), o.tagMap())
        && equals(id, o.id)
        && equals(fetch_members, o.fetch_members)
        && equals(members, o.members)
        && equals(name, o.name)
        && equals(owner, o.owner)
        && equals(member_count, o.member_count)
        && equals(max_member_count, o.max_member_count)
        && equals(type, o.type)
        && equals(state, o.state)
        && equals(qr_code, o.qr_code)
        && equals(receive_notify, o.receive_notify)
        && equals(top, o.top)
        && equals(last_message_id, o.last_message_id);
  }

  @Override
  public int hashCode() {
    // The inherited hashCode field acts as a cache: 0 means not yet computed, so the fold below
    // runs on the first call and its result is stored for later calls.
    int result = hashCode;
    if (result == 0) {
      // Each step multiplies by 37 and adds the next field's hash, with null adding 0. Example:
      // tag map hash 0, id "a" (hash 97), an empty members list (hash 1) and all else null give
      // 97*37^12 + 37^10, wrapped in int arithmetic.
      result = tagMap().hashCode();
      result = result * 37 + (id != null ? id.hashCode() : 0);
      result = result * 37 + (fetch_members != null ? fetch_members.hashCode() : 0);
      // A null members list adds 1 here rather than 0, and an empty list also hashes to 1 under
      // the List contract.
      result = result * 37 + (members != null ? members.hashCode() : 1);
      result = result * 37 + (name != null ? name.hashCode() : 0);
      result = result * 37 + (owner != null ? owner.hashCode() : 0);
      result = result * 37 + (member_count != null ? member_count.hashCode() : 0);
      result = result * 37 + (max_member_count != null ? max_member_count.hashCode() : 0);
      result = result * 37 + (type != null ? type.hashCode() : 0);
      result = result * 37 + (state != null ? state.hashCode() : 0);
      result = result * 37 + (qr_code != null ? qr_code.hashCode() : 0);
      result = result * 37 + (receive_notify != null ? receive_notify.hashCode() : 0);
      result = result * 37 + (top != null ? top.hashCode() : 0);
      result = result * 37 + (last_message_id != null ? last_message_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  /**
   * Mutable counterpart with a public field for each message field. Setters return the builder for
   * chaining, and nothing is checked until build().
   */
  public static final class Builder extends Message.Builder<gp_group, Builder> {
    public String id;

    public Boolean fetch_members;

    public List<gp_member> members;

    public String name;

    public String owner;

    public Integer member_count;

    public Integer max_member_count;

    public Integer type;

    public Integer state;

    public Integer qr_code;

    public Integer receive_notify;

    public Integer top;

    public Integer last_message_id;

    public Builder() {
      // A fresh builder starts with an empty mutable list, so callers can add to members directly
      // and build() gets a list even if members() is never called.
      members = newMutableList();
    }

    public Builder(gp_group message) {
      super(message);
      // A null message leaves every field unset, so members stays null here, unlike with the
      // no-argument constructor.
      if (message == null) return;
      this.id = message.id;
      this.fetch_members = message.fetch_members;
      // The list goes through copyOf instead of being assigned, while all other fields take the
      // message's values directly.
      this.members = copyOf(message.members);
      this.name = message.name;
      this.owner = message.owner;
      this.member_count = message.member_count;
      this.max_member_count = message.max_member_count;
      this.type = message.type;
      this.state = message.state;
      this.qr_code = message.qr_code;
      this.receive_notify = message.receive_notify;
      this.top = message.top;
      this.last_message_id = message.last_message_id;
    }

    /**
     * 群号
     */
    public Builder id(String id) {
      this.id = id;
      return this;
    }

    /**
     * 获取成员资料
     */
    public Builder fetch_members(Boolean fetch_members) {
      this.fetch_members = fetch_members;
      return this;
    }

    /**
     * 成员列表
     */
    public Builder members(List<gp_member> members) {
      // Rejects a list containing null entries before storing it. The list reference itself is
      // kept, so changes the caller makes to it before build() are picked up.
      checkElementsNotNull(members);
      this.members = members;
      return this;
    }

    /**
     * 群名字
     */
    public Builder name(String name) {
      this.name = name;
      return this;
    }

    /**
     * 群主
     */
    public Builder owner(String owner) {
      this.owner = owner;
      return this;
    }

    /**
     * 成员数量
     */
    public Builder member_count(Integer member_count) {
      this.member_count = member_count;
      return this;
    }

    /**
     * 成员上限
     */
    public Builder max_member_count(Integer max_member_count) {
      this.max_member_count = max_member_count;
      return this;
    }

    /**
     * 群类型
     */
    public Builder type(Integer type) {
      this.type = type;
      return this;
    }

    /**
     * 群状态
     */
    public Builder state(Integer state) {
      this.state = state;
      return this;
    }

    /**
     * 群二维码
     */
    public Builder qr_code(Integer qr_code) {
      this.qr_code = qr_code;
      return this;
    }

    /**
     * 通知状态
     */
    public Builder receive_notify(Integer receive_notify) {
      this.receive_notify = receive_notify;
      return this;
    }

    /**
     * 是否置顶
     */
    public Builder top(Integer top) {
      this.top = top;
      return this;
    }

    public Builder last_message_id(Integer last_message_id) {
      this.last_message_id = last_message_id;
      return this;
    }

    @Override
    public gp_group build() {
      // id is the only field checked. Any other field left unset is passed on as null, and
      // buildTagMap() supplies the tag map.
      if (id == null) {
        throw missingRequiredFields(id, "id");
      }
      return new gp_group(id, fetch_members, members, name, owner, member_count, max_member_count, type, state, qr_code, receive_notify, top, last_message_id, buildTagMap());
    }
  }
}
