/*
 * Immutable protobuf message holding three nested notification messages under tags 1 to 3, any of
 * which may be null. Wire encodes and decodes it through ADAPTER, which reads the @WireField
 * annotations, while Builder gathers values and build() freezes them, together with the builder's
 * unknown-tag map, into a new instance. equals and hashCode both cover the three fields and the
 * unknown-tag map, and the hash is cached after first use.
 */
package campus.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

public final class qd_notify extends Message<qd_notify> {
  public static final ProtoAdapter<qd_notify> ADAPTER = ProtoAdapter.newMessageAdapter(qd_notify.class);

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "campus.protocol.messages.qd_message_notify#ADAPTER"
  )
  public final qd_message_notify message_notify;

  @WireField(
      tag = 2,
      adapter = "campus.protocol.messages.qd_relogin_notify#ADAPTER"
  )
  public final qd_relogin_notify relogin_notify;

  @WireField(
      tag = 3,
      adapter = "campus.protocol.messages.qd_reconnect_notify#ADAPTER"
  )
  public final qd_reconnect_notify reconnect_notify;

  public qd_notify(qd_message_notify message_notify, qd_relogin_notify relogin_notify, qd_reconnect_notify reconnect_notify) {
    // Records no unknown tags, for messages built locally rather than decoded.
    this(message_notify, relogin_notify, reconnect_notify, TagMap.EMPTY);
  }

  public qd_notify(qd_message_notify message_notify, qd_relogin_notify relogin_notify, qd_reconnect_notify reconnect_notify, TagMap tagMap) {
    super(tagMap);
    this.message_notify = message_notify;
    this.relogin_notify = relogin_notify;
    this.reconnect_notify = reconnect_notify;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof qd_notify)) return false;
    qd_notify other = (qd_notify) o;
    // Unknown tags take part in equality, so two messages with identical known fields still differ
    // when one of them carried extra tags.
    return equals(tagMap(), other.tagMap())
        && equals(message_notify, other.message_notify)
        && equals(relogin_notify, other.relogin_notify)
        && equals(reconnect_notify, other.reconnect_notify);
  }

  @Override
  public int hashCode() {
    // The cached value lives in the inherited hashCode field; a result that happens to be 0 looks
    // uncomputed and is recalculated on every call.
    int result = hashCode;
    if (result == 0) {
      result = tagMap().hashCode();
      // Each null field adds 0; with all three null the hash is the tag map's hash times 37 cubed,
      // that is times 50653, wrapping on int overflow.
      result = result * 37 + (message_notify != null ? message_notify.hashCode() : 0);
      result = result * 37 + (relogin_notify != null ? relogin_notify.hashCode() : 0);
      result = result * 37 + (reconnect_notify != null ? reconnect_notify.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<qd_notify, Builder> {
    public qd_message_notify message_notify;

    public qd_relogin_notify relogin_notify;

    public qd_reconnect_notify reconnect_notify;

    public Builder() {
    }

    public Builder(qd_notify message) {
      super(message);
      // A null source leaves every field null; otherwise the builder holds the same child message
      // objects as the source, not copies of them.
      if (message == null) return;
      this.message_notify = message.message_notify;
      this.relogin_notify = message.relogin_notify;
      this.reconnect_notify = message.reconnect_notify;
    }

    public Builder message_notify(qd_message_notify message_notify) {
      this.message_notify = message_notify;
      return this;
    }

    public Builder relogin_notify(qd_relogin_notify relogin_notify) {
      this.relogin_notify = relogin_notify;
      return this;
    }

    public Builder reconnect_notify(qd_reconnect_notify reconnect_notify) {
      this.reconnect_notify = reconnect_notify;
      return this;
    }

    @Override
    public qd_notify build() {
      // No field is required, so any of the three may be null in the result; buildTagMap supplies
      // the builder's unknown-tag map.
      return new qd_notify(message_notify, relogin_notify, reconnect_notify, buildTagMap());
    }
  }
}
