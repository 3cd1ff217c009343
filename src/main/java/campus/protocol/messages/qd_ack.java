/*
 * Defines a Wire protobuf acknowledgement message with one required unsigned 32-bit result_code,
 * plus a Builder. build() fails until result_code is set, and the constructor stores it with the
 * unknown-field TagMap. equals and hashCode use both the TagMap and result_code, and hashCode
 * caches its result in the inherited hashCode field.
 */
package campus.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

public final class qd_ack extends Message<qd_ack> {
   public static final ProtoAdapter<qd_ack> ADAPTER = ProtoAdapter.newMessageAdapter(qd_ack.class);
   public static final Integer DEFAULT_RESULT_CODE = Integer.valueOf(0);
   private static final long serialVersionUID = 0L;
   /**
    * The field is a uint32 on the wire held in a signed Integer, so codes of 2^31 and above read
    * as negative numbers.
    */
   @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED,
      tag = 1
   )
   public final Integer result_code;

   public qd_ack(Integer result_code) {
      this(result_code, TagMap.EMPTY);
   }

   public qd_ack(Integer result_code, TagMap tagMap) {
      super(tagMap);
      this.result_code = result_code;
   }

   @Override
   public boolean equals(Object other) {
      boolean equal = true;
      if(other != this) {
         if(!(other instanceof qd_ack)) {
            equal = false;
         } else {
            qd_ack that = (qd_ack)other;
            if(!equals(this.tagMap(), that.tagMap()) || !equals(this.result_code, that.result_code)) {
               equal = false;
            }
         }
      }

      return equal;
   }

   @Override
   public int hashCode() {
      int hash = this.hashCode;
      // Zero stands for "not computed", so a real hash of 0 is recomputed on every call rather
      // than read from the cache.
      if(hash == 0) {
         int tagHash = this.tagMap().hashCode();
         int resultCodeHash;
         if(this.result_code != null) {
            resultCodeHash = this.result_code.hashCode();
         } else {
            resultCodeHash = 0;
         }

         // For example, result_code 4 with tag hash t yields t*37+4. The arithmetic wraps silently
         // on int overflow.
         hash = tagHash * 37 + resultCodeHash;
         this.hashCode = hash;
      }

      return hash;
   }

   public static final class Builder extends com.squareup.wire.Message.Builder<qd_ack, qd_ack.Builder> {
      public Integer result_code;

      public Builder() {
      }

      public Builder(qd_ack message) {
         super(message);
         if(message != null) {
            this.result_code = message.result_code;
         }

      }

      @Override
      public qd_ack build() {
         // DEFAULT_RESULT_CODE is not applied here, so leaving result_code unset makes build()
         // throw with "result_code" reported as missing.
         if(this.result_code == null) {
            throw missingRequiredFields(this.result_code, "result_code");
         } else {
            return new qd_ack(this.result_code, this.buildTagMap());
         }
      }

      public qd_ack.Builder result_code(Integer result_code) {
         this.result_code = result_code;
         return this;
      }
   }
}
