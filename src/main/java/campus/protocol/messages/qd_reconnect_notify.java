/*
 * Immutable protobuf message carrying a dispatcher address as a string at tag 1 and a port as an
 * unsigned 32-bit value at tag 2. Instances come from the constructors or Builder, and Wire
 * serializes them through ADAPTER, which is built from the field annotations.
 */
package campus.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

public final class qd_reconnect_notify extends Message<qd_reconnect_notify> {
  public static final ProtoAdapter<qd_reconnect_notify> ADAPTER = ProtoAdapter.newMessageAdapter(qd_reconnect_notify.class);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_DISPATCHER_IP = "";

  public static final Integer DEFAULT_DISPATCHER_PORT = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String dispatcher_ip;

  /**
   * UINT32 lands in a signed Integer: a wire value of 4294967295 reads back as -1, so values above
   * Integer.MAX_VALUE appear negative here.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer dispatcher_port;

  public qd_reconnect_notify(String dispatcher_ip, Integer dispatcher_port) {
    this(dispatcher_ip, dispatcher_port, TagMap.EMPTY);
  }

  public qd_reconnect_notify(String dispatcher_ip, Integer dispatcher_port, TagMap tagMap) {
    super(tagMap);
    this.dispatcher_ip = dispatcher_ip;
    this.dispatcher_port = dispatcher_port;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof qd_reconnect_notify)) return false;
    qd_reconnect_notify other = (qd_reconnect_notify) o;
    // Both fields and the unknown-tag map must match; the chain stops at the first mismatch.
    return equals(tagMap(), other.tagMap())
        && equals(dispatcher_ip, other.dispatcher_ip)
        && equals(dispatcher_port, other.dispatcher_port);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      // Example: with tag map hash h, address hash a and port 80, the result is (h*37 + a)*37 +
      // 80, since an Integer hashes to its own value.
      result = tagMap().hashCode();
      result = result * 37 + (dispatcher_ip != null ? dispatcher_ip.hashCode() : 0);
      result = result * 37 + (dispatcher_port != null ? dispatcher_port.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<qd_reconnect_notify, Builder> {
    public String dispatcher_ip;

    public Integer dispatcher_port;

    public Builder() {
    }

    public Builder(qd_reconnect_notify message) {
      super(message);
      // A null source gives an empty builder; otherwise both values are taken over, ready to be
      // overridden through the setters.
      if (message == null) return;
      this.dispatcher_ip = message.dispatcher_ip;
      this.dispatcher_port = message.dispatcher_port;
    }

    public Builder dispatcher_ip(String dispatcher_ip) {
      this.dispatcher_ip = dispatcher_ip;
      return this;
    }

    public Builder dispatcher_port(Integer dispatcher_port) {
      this.dispatcher_port = dispatcher_port;
      return this;
    }

    @Override
    public qd_reconnect_notify build() {
      // Nothing is validated here, so either field may be null in the built message.
      return new qd_reconnect_notify(dispatcher_ip, dispatcher_port, buildTagMap());
    }
  }
}
