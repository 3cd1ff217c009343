/*
 * Defines a Wire protobuf message returning a single required unsigned 32-bit result code,
 * together with its Builder. The Builder's build() throws until result is set, and the constructor
 * stores result alongside the unknown-field TagMap. equals and hashCode both cover the TagMap and
 * result, and the hash is computed once and cached in the inherited hashCode field.
 */
package campus.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

public final class gp_update_group_res extends Message<gp_update_group_res> {
   public static final ProtoAdapter<gp_update_group_res> ADAPTER = ProtoAdapter.newMessageAdapter(gp_update_group_res.class);
   public static final Integer DEFAULT_RESULT = Integer.valueOf(0);
   private static final long serialVersionUID = 0L;
   /**
    * Java has no unsigned int, so a uint32 value from the wire that is 2^31 or larger is seen here
    * as a negative Integer.
    */
   @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED,
      tag = 1
   )
   public final Integer result;

   public gp_update_group_res(Integer result) {
      this(result, TagMap.EMPTY);
   }

   public gp_update_group_res(Integer result, TagMap tagMap) {
      super(tagMap);
      this.result = result;
   }

   @Override
   public boolean equals(Object other) {
      boolean equal = true;
      if(other != this) {
         if(!(other instanceof gp_update_group_res)) {
            equal = false;
         } else {
            gp_update_group_res that = (gp_update_group_res)other;
            if(!equals(this.tagMap(), that.tagMap()) || !equals(this.result, that.result)) {
               equal = false;
            }
         }
      }

      return equal;
   }

   @Override
   public int hashCode() {
      int tagHash = this.hashCode;
      int hash = tagHash;
      // Only a cached value of zero triggers computation, so a genuine zero hash is recalculated
      // on every call.
      if(tagHash == 0) {
         tagHash = this.tagMap().hashCode();
         int resultHash;
         if(this.result != null) {
            resultHash = this.result.hashCode();
         } else {
            resultHash = 0;
         }

         // Example: result 3 with tag hash t gives t*37+3. Both the multiplication and the
         // addition overflow silently within int.
         hash = tagHash * 37 + resultHash;
         this.hashCode = hash;
      }

      return hash;
   }

   public static final class Builder extends com.squareup.wire.Message.Builder<gp_update_group_res, gp_update_group_res.Builder> {
      public Integer result;

      public Builder() {
      }

      public Builder(gp_update_group_res message) {
         super(message);
         if(message != null) {
            this.result = message.result;
         }

      }

      @Override
      public gp_update_group_res build() {
         // The DEFAULT_RESULT constant is not used as a fallback here, so an unset result makes
         // build() throw with "result" as the missing field.
         if(this.result == null) {
            throw missingRequiredFields(this.result, "result");
         } else {
            return new gp_update_group_res(this.result, this.buildTagMap());
         }
      }

      public gp_update_group_res.Builder result(Integer result) {
         this.result = result;
         return this;
      }
   }
}
