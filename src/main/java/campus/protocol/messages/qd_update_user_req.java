/*
 * Immutable protobuf message holding an optional nickname string (tag 1), six optional unsigned
 * 32-bit integer settings (tags 2–7) and an optional device token string (tag 8). Callers normally
 * fill the nested Builder with chained setters, and build() hands those values plus the builder's
 * tag map to the full constructor. ADAPTER encodes and decodes the message from the field
 * annotations. equals and hashCode take in the tag map as well as all eight fields, and the hash
 * is computed once and then cached.
 */
package campus.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

public final class qd_update_user_req extends Message<qd_update_user_req> {

  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<qd_update_user_req> ADAPTER = ProtoAdapter.newMessageAdapter(qd_update_user_req.class);

  /**
   * None of the DEFAULT_ constants is applied by the constructors or build(), so a field that was
   * never set stays null rather than taking its default.
   */
  public static final String DEFAULT_NICKNAME = "";

  public static final Integer DEFAULT_RECEIVE_NOTIFY = 0;

  public static final Integer DEFAULT_ON_DISTURB = 0;

  public static final Integer DEFAULT_START_TIME = 0;

  public static final Integer DEFAULT_END_TIME = 0;

  public static final Integer DEFAULT_NOTIFY_DETAIL = 0;

  public static final Integer DEFAULT_NOTIFY_SOUND = 0;

  public static final String DEFAULT_DEVICE_TOKEN = "";

  @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 1)
  public final String nickname;

  /**
   * Encoded as an unsigned 32-bit value but held in a signed Integer, so wire values above
   * 2147483647 show up as negative numbers in Java.
   */
  @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 2)
  public final Integer receive_notify;

  @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 3)
  public final Integer on_disturb;

  @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 4)
  public final Integer start_time;

  @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 5)
  public final Integer end_time;

  @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 6)
  public final Integer notify_detail;

  @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 7)
  public final Integer notify_sound;

  @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 8)
  public final String device_token;

  public qd_update_user_req(String nickname, Integer receive_notify, Integer on_disturb, Integer start_time, Integer end_time, Integer notify_detail, Integer notify_sound, String device_token) {
    // Supplies an empty tag map for callers that have no extra tag data to carry.
    this(nickname, receive_notify, on_disturb, start_time, end_time, notify_detail, notify_sound, device_token, TagMap.EMPTY);
  }

  public qd_update_user_req(String nickname, Integer receive_notify, Integer on_disturb, Integer start_time, Integer end_time, Integer notify_detail, Integer notify_sound, String device_token, TagMap tagMap) {
    super(tagMap);
    this.nickname = nickname;
    this.receive_notify = receive_notify;
    this.on_disturb = on_disturb;
    this.start_time = start_time;
    this.end_time = end_time;
    this.notify_detail = notify_detail;
    this.notify_sound = notify_sound;
    this.device_token = device_token;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof qd_update_user_req)) return false;
    qd_update_user_req o = (qd_update_user_req) other;
    // The tag map takes part in equality, so two messages with identical fields but different tag
    // maps are unequal.
    return equals(tagMap(), o.tagMap())
        && equals(nickname, o.nickname)
        && equals(receive_notify, o.receive_notify)
        && equals(on_disturb, o.on_disturb)
        && equals(start_time, o.start_time)
        && equals(end_time, o.end_time)
        && equals(notify_detail, o.notify_detail)
        && equals(notify_sound, o.notify_sound)
        && equals(device_token, o.device_token);
  }

  @Override
  public int hashCode() {
    // A cached value of 0 means the hash has not been computed yet; a hash that really works out
    // to 0 is simply recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = tagMap().hashCode();
      // Each step multiplies the running value by 37 and adds the field's hash, with null counting
      // as 0. With an empty tag map hashing to h and every field null, the result is h·37^8.
      result = result * 37 + (nickname != null ? nickname.hashCode() : 0);
      result = result * 37 + (receive_notify != null ? receive_notify.hashCode() : 0);
      result = result * 37 + (on_disturb != null ? on_disturb.hashCode() : 0);
      result = result * 37 + (start_time != null ? start_time.hashCode() : 0);
      result = result * 37 + (end_time != null ? end_time.hashCode() : 0);
      result = result * 37 + (notify_detail != null ? notify_detail.hashCode() : 0);
      result = result * 37 + (notify_sound != null ? notify_sound.hashCode() : 0);
      result = result * 37 + (device_token != null ? device_token.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<qd_update_user_req, Builder> {
    public String nickname;

    public Integer receive_notify;

    public Integer on_disturb;

    public Integer start_time;

    public Integer end_time;

    public Integer notify_detail;

    public Integer notify_sound;

    public String device_token;

    public Builder() {
    }

    /**
     * super(message) deals with the tag map; a null message leaves every field null, the same as
     * the no-argument constructor.
     */
    public Builder(qd_update_user_req message) {
      super(message);
      if (message == null) {
        return;
      }
      this.nickname = message.nickname;
      this.receive_notify = message.receive_notify;
      this.on_disturb = message.on_disturb;
      this.start_time = message.start_time;
      this.end_time = message.end_time;
      this.notify_detail = message.notify_detail;
      this.notify_sound = message.notify_sound;
      this.device_token = message.device_token;
    }

    public Builder nickname(String nickname) {
      this.nickname = nickname;
      return this;
    }

    public Builder receive_notify(Integer receive_notify) {
      this.receive_notify = receive_notify;
      return this;
    }

    public Builder on_disturb(Integer on_disturb) {
      this.on_disturb = on_disturb;
      return this;
    }

    public Builder start_time(Integer start_time) {
      this.start_time = start_time;
      return this;
    }

    public Builder end_time(Integer end_time) {
      this.end_time = end_time;
      return this;
    }

    public Builder notify_detail(Integer notify_detail) {
      this.notify_detail = notify_detail;
      return this;
    }

    public Builder notify_sound(Integer notify_sound) {
      this.notify_sound = notify_sound;
      return this;
    }

    public Builder device_token(String device_token) {
      this.device_token = device_token;
      return this;
    }

    @Override
    public qd_update_user_req build() {
      // No field is checked for null here, since all eight are optional, so an empty builder still
      // yields a valid message.
      return new qd_update_user_req(nickname, receive_notify, on_disturb, start_time, end_time, notify_detail, notify_sound, device_token, buildTagMap());
    }
  }
}
