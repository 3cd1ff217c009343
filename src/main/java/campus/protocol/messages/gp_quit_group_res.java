/*
 * Immutable Wire protobuf message holding one required uint32, result, at tag 1, which gp_response
 * nests at tag 7. Builder.build() rejects a missing result, while the constructors store whatever
 * they receive.
 */
package campus.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

public final class gp_quit_group_res extends Message<gp_quit_group_res> {
  public static final ProtoAdapter<gp_quit_group_res> ADAPTER = ProtoAdapter.newMessageAdapter(gp_quit_group_res.class);

  private static final long serialVersionUID = 0L;

  public static final Integer DEFAULT_RESULT = 0;

  /**
   * A uint32 on the wire is held in a signed Integer, so values above 2147483647 appear as
   * negative numbers in Java.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer result;

  public gp_quit_group_res(Integer result) {
    this(result, TagMap.EMPTY);
  }

  public gp_quit_group_res(Integer result, TagMap tagMap) {
    super(tagMap);
    this.result = result;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof gp_quit_group_res)) return false;
    gp_quit_group_res o = (gp_quit_group_res) other;
    return equals(tagMap(), o.tagMap())
        && equals(result, o.result);
  }

  @Override
  public int hashCode() {
    // The local result shadows the field, which is why the field is read as this.result below; a
    // cached 0 means the hash is not yet computed.
    int result = hashCode;
    if (result == 0) {
      result = tagMap().hashCode();
      // With tag-map hash h and result 5, this gives h*37+5, since an Integer hashes to its own
      // value.
      result = result * 37 + (this.result != null ? this.result.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<gp_quit_group_res, Builder> {
    public Integer result;

    public Builder() {
    }

    public Builder(gp_quit_group_res message) {
      super(message);
      if (message != null) this.result = message.result;
    }

    public Builder result(Integer result) {
      this.result = result;
      return this;
    }

    @Override
    public gp_quit_group_res build() {
      // Only build() enforces the REQUIRED label: a null result throws, naming the field.
      if (result == null) {
        throw missingRequiredFields(result, "result");
      }
      return new gp_quit_group_res(result, buildTagMap());
    }
  }
}
