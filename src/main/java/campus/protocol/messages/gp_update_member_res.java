/*
 * Defines a Wire protobuf message holding one required unsigned 32-bit result, with a Builder
 * whose build() throws while result is null. equals compares the unknown-field TagMap and result.
 * hashCode combines both once and keeps the value in the inherited hashCode field.
 */
package campus.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

public final class gp_update_member_res extends Message<gp_update_member_res> {
   public static final ProtoAdapter<gp_update_member_res> ADAPTER = ProtoAdapter.newMessageAdapter(gp_update_member_res.class);
   public static final Integer DEFAULT_RESULT = Integer.valueOf(0);
   private static final long serialVersionUID = 0L;
   /**
    * Because the field is a uint32 stored in a signed Integer, wire values of 2^31 and up appear
    * negative when read in Java.
    */
   @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED,
      tag = 1
   )
   public final Integer result;

   public gp_update_member_res(Integer result) {
      this(result, TagMap.EMPTY);
   }

   public gp_update_member_res(Integer result, TagMap tagMap) {
      super(tagMap);
      this.result = result;
   }

   @Override
   public boolean equals(Object other) {
      boolean equal = true;
      if(other != this) {
         if(!(other instanceof gp_update_member_res)) {
            equal = false;
         } else {
            gp_update_member_res that = (gp_update_member_res)other;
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
      // The hash is computed only when the cached field holds zero, so a combined hash that is
      // really 0 is rebuilt each time.
      if(tagHash == 0) {
         tagHash = this.tagMap().hashCode();
         int resultHash;
         if(this.result != null) {
            resultHash = this.result.hashCode();
         } else {
            resultHash = 0;
         }

         // Worked case: with tag hash t and result 12, the hash is t*37+12, since Integer.hashCode
         // returns the value itself.
         hash = tagHash * 37 + resultHash;
         this.hashCode = hash;
      }

      return hash;
   }

   public static final class Builder extends com.squareup.wire.Message.Builder<gp_update_member_res, gp_update_member_res.Builder> {
      public Integer result;

      public Builder() {
      }

      public Builder(gp_update_member_res message) {
         super(message);
         if(message != null) {
            this.result = message.result;
         }

      }

      @Override
      public gp_update_member_res build() {
         // DEFAULT_RESULT is not substituted for a missing value, so a builder with no result set
         // throws naming "result".
         if(this.result == null) {
            throw missingRequiredFields(this.result, "result");
         } else {
            return new gp_update_member_res(this.result, this.buildTagMap());
         }
      }

      public gp_update_member_res.Builder result(Integer result) {
         this.result = result;
         return this;
      }
   }
}
