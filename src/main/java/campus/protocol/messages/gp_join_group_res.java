/*
 * Response message holding a single required uint32 result; the Builder rejects an unset result
 * and ADAPTER encodes it at tag 1.
 */
package campus.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

public final class gp_join_group_res extends Message<gp_join_group_res> {
  public static final ProtoAdapter<gp_join_group_res> ADAPTER = ProtoAdapter.newMessageAdapter(gp_join_group_res.class);

  private static final long serialVersionUID = 0L;

  public static final Integer DEFAULT_RESULT = 0;

  /**
   * Declared uint32 but held in a signed Integer, so wire values of 2^31 or more decode as
   * negative.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer result;

  public gp_join_group_res(Integer result) {
    this(result, TagMap.EMPTY);
  }

  public gp_join_group_res(Integer result, TagMap tagMap) {
    super(tagMap);
    this.result = result;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof gp_join_group_res)) return false;
    gp_join_group_res o = (gp_join_group_res) other;
    return equals(tagMap(), o.tagMap())
        && equals(result, o.result);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = tagMap().hashCode();
      // this.result is needed because the local variable result shadows the field. Example: a tag
      // map hash of 0 and result 5 give 0*37 + 5 = 5, since an Integer hashes to its own value.
      result = result * 37 + (this.result != null ? this.result.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<gp_join_group_res, Builder> {
    public Integer result;

    public Builder() {
    }

    public Builder(gp_join_group_res message) {
      super(message);
      if (message == null) return;
      this.result = message.result;
    }

    public Builder result(Integer result) {
      this.result = result;
      return this;
    }

    @Override
    public gp_join_group_res build() {
      // Building without calling result() throws here. A zero result must be set explicitly,
      // because DEFAULT_RESULT is not applied.
      if (result == null) {
        throw missingRequiredFields(result, "result");
      }
      return new gp_join_group_res(result, buildTagMap());
    }
  }
}
