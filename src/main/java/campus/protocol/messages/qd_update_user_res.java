/*
 * Immutable protobuf message whose only field is a required unsigned 32-bit result code at tag 1.
 * The nested Builder collects the code and refuses to build while it is unset. equals and hashCode
 * cover the tag map and the code, and the hash is cached as in the other messages.
 */
package campus.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

/**
 * 用户设置推送响应
 */
public final class qd_update_user_res extends Message<qd_update_user_res> {

  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<qd_update_user_res> ADAPTER = ProtoAdapter.newMessageAdapter(qd_update_user_res.class);

  public static final Integer DEFAULT_RESULT_CODE = 0;

  /**
   * The REQUIRED label is what lets build() reject a builder in which result_code was never set.
   */
  @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED, tag = 1)
  public final Integer result_code;

  public qd_update_user_res(Integer result_code) {
    this(result_code, TagMap.EMPTY);
  }

  /**
   * The constructor does not check for null; only Builder.build() enforces that the field is
   * present.
   */
  public qd_update_user_res(Integer result_code, TagMap tagMap) {
    super(tagMap);
    this.result_code = result_code;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof qd_update_user_res)) return false;
    qd_update_user_res o = (qd_update_user_res) other;
    return equals(tagMap(), o.tagMap())
        && equals(result_code, o.result_code);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = tagMap().hashCode();
      // With an empty tag map hashing to h and result_code 0, the cached hash is h·37 + 0.
      result = result * 37 + (result_code != null ? result_code.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<qd_update_user_res, Builder> {
    public Integer result_code;

    public Builder() {
    }

    public Builder(qd_update_user_res message) {
      super(message);
      if (message == null) {
        return;
      }
      this.result_code = message.result_code;
    }

    public Builder result_code(Integer result_code) {
      this.result_code = result_code;
      return this;
    }

    @Override
    public qd_update_user_res build() {
      // For example, new Builder().build() throws an exception naming "result_code", while new
      // Builder().result_code(0).build() succeeds, because 0 is a set value and is not treated as
      // missing.
      if (result_code == null) {
        throw qd_update_user_res.missingRequiredFields(result_code, "result_code");
      }
      return new qd_update_user_res(result_code, buildTagMap());
    }
  }
}
