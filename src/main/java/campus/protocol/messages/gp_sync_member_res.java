/*
 * Defines a Wire protobuf message holding one required unsigned 32-bit result, with a Builder
 * whose build() fails while result is unset. equals compares the unknown-field TagMap and result.
 * hashCode derives a value from both and caches it in the inherited hashCode field.
 */
package campus.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

public final class gp_sync_member_res extends Message<gp_sync_member_res> {
   public static final ProtoAdapter<gp_sync_member_res> ADAPTER = ProtoAdapter.newMessageAdapter(gp_sync_member_res.class);
   public static final Integer DEFAULT_RESULT = Integer.valueOf(0);
   private static final long serialVersionUID = 0L;
   /**
    * The field is a uint32 on the wire but is held in a signed Integer, so wire values of 2^31 and
    * above show up as negative numbers in Java.
    */
   @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED,
      tag = 1
   )
   public final Integer result;

   public gp_sync_member_res(Integer result) {
      this(result, TagMap.EMPTY);
   }

   public gp_sync_member_res(Integer result, TagMap tagMap) {
      super(tagMap);
      this.result = result;
   }

   @Override
   public boolean equals(Object other) {
      boolean equal = true;
      if(other != this) {
         if(!(other instanceof gp_sync_member_res)) {
            equal = false;
         } else {
            gp_sync_member_res that = (gp_sync_member_res)other;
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
      // Zero marks an uncomputed hash, so a message whose combined hash is really 0 recomputes it
      // on each call.
      if(tagHash == 0) {
         tagHash = this.tagMap().hashCode();
         int resultHash;
         if(this.result != null) {
            resultHash = this.result.hashCode();
         } else {
            resultHash = 0;
         }

         // For example, result 7 with tag hash t gives t*37+7, because an Integer hashes to its
         // own value.
         hash = tagHash * 37 + resultHash;
         this.hashCode = hash;
      }

      return hash;
   }

   public static final class Builder extends com.squareup.wire.Message.Builder<gp_sync_member_res, gp_sync_member_res.Builder> {
      public Integer result;

      public Builder() {
      }

      public Builder(gp_sync_member_res message) {
         super(message);
         if(message != null) {
            this.result = message.result;
         }

      }

      @Override
      public gp_sync_member_res build() {
         // DEFAULT_RESULT is not applied as a fallback, so result must be set explicitly or
         // build() throws with result named as missing.
         if(this.result == null) {
            throw missingRequiredFields(this.result, "result");
         } else {
            return new gp_sync_member_res(this.result, this.buildTagMap());
         }
      }

      public gp_sync_member_res.Builder result(Integer result) {
         this.result = result;
         return this;
      }
   }
}
