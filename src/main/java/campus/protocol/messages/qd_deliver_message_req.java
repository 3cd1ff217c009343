/*
 * Defines a Wire protobuf request that delivers one message to a receiver, made of three required
 * fields (receiver id, unsigned type, body bytes) and two optional ones (extra bytes, store flag).
 * A Builder gathers the fields in any order, and build() refuses to produce a request until all
 * three required fields are non-null. The constructor then stores all five fields with the
 * unknown-field TagMap. equals and hashCode cover every field plus the TagMap, and hashCode caches
 * its value in the inherited hashCode field.
 */
package campus.protocol.messages;

import okio.ByteString;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

public final class qd_deliver_message_req extends Message<qd_deliver_message_req> {
   public static final ProtoAdapter<qd_deliver_message_req> ADAPTER = ProtoAdapter.newMessageAdapter(qd_deliver_message_req.class);
   /**
    * None of these DEFAULT_ constants is read by the constructors or build(), so an optional field
    * left unset stays null in the message.
    */
   public static final ByteString DEFAULT_MESSAGE_BODY = ByteString.EMPTY;
   public static final ByteString DEFAULT_MESSAGE_EXTRA = ByteString.EMPTY;
   public static final Integer DEFAULT_MESSAGE_TYPE = Integer.valueOf(0);
   public static final Boolean DEFAULT_STORE = Boolean.valueOf(false);
   public static final String DEFAULT_RECEIVER_JID = "";
   private static final long serialVersionUID = 0L;
   /**
    * Fields are declared in a different order from their tags. Tag order (receiver_jid 1,
    * message_type 2, message_body 3, message_extra 4, store 5) is the order used by the
    * constructor parameters, equals and hashCode.
    */
   @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#BYTES",
      label = WireField.Label.REQUIRED,
      tag = 3
   )
   public final ByteString message_body;
   @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#BYTES",
      tag = 4
   )
   public final ByteString message_extra;
   /**
    * message_type is a uint32 held in a signed Integer, so wire values of 2^31 and above appear
    * negative in Java.
    */
   @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED,
      tag = 2
   )
   public final Integer message_type;
   /**
    * receiver_jid, message_type and message_body are REQUIRED, while message_extra and store carry
    * no label, so they are optional and may be null.
    */
   @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED,
      tag = 1
   )
   public final String receiver_jid;
   @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#BOOL",
      tag = 5
   )
   public final Boolean store;

   public qd_deliver_message_req(String receiver_jid, Integer message_type, ByteString message_body, ByteString message_extra, Boolean store) {
      this(receiver_jid, message_type, message_body, message_extra, store, TagMap.EMPTY);
   }

   /**
    * Null is accepted for every argument. Required-field checking happens in Builder.build(), not
    * in this constructor.
    */
   public qd_deliver_message_req(String receiver_jid, Integer message_type, ByteString message_body, ByteString message_extra, Boolean store, TagMap tagMap) {
      super(tagMap);
      this.receiver_jid = receiver_jid;
      this.message_type = message_type;
      this.message_body = message_body;
      this.message_extra = message_extra;
      this.store = store;
   }

   @Override
   public boolean equals(Object other) {
      boolean equal = true;
      if(other != this) {
         if(!(other instanceof qd_deliver_message_req)) {
            equal = false;
         } else {
            qd_deliver_message_req that = (qd_deliver_message_req)other;
            // Two requests are unequal if any single field differs, including when one has an
            // optional field set and the other leaves it null.
            if(!equals(this.tagMap(), that.tagMap()) || !equals(this.receiver_jid, that.receiver_jid) || !equals(this.message_type, that.message_type) || !equals(this.message_body, that.message_body) || !equals(this.message_extra, that.message_extra) || !equals(this.store, that.store)) {
               equal = false;
            }
         }
      }

      return equal;
   }

   @Override
   public int hashCode() {
      // storeHash first holds the cached hash for the zero check. Further down it is reused to
      // hold the store flag's own hash.
      int storeHash = this.hashCode;
      int hash = storeHash;
      if(storeHash == 0) {
         hash = this.tagMap().hashCode();
         int receiverJidHash;
         if(this.receiver_jid != null) {
            receiverJidHash = this.receiver_jid.hashCode();
         } else {
            receiverJidHash = 0;
         }

         int messageTypeHash;
         if(this.message_type != null) {
            messageTypeHash = this.message_type.hashCode();
         } else {
            messageTypeHash = 0;
         }

         int messageBodyHash;
         if(this.message_body != null) {
            messageBodyHash = this.message_body.hashCode();
         } else {
            messageBodyHash = 0;
         }

         int messageExtraHash;
         if(this.message_extra != null) {
            messageExtraHash = this.message_extra.hashCode();
         } else {
            messageExtraHash = 0;
         }

         if(this.store != null) {
            // Boolean hashes to 1231 for true and 1237 for false, so an unset store (0) hashes
            // differently from an explicit false.
            storeHash = this.store.hashCode();
         } else {
            storeHash = 0;
         }

         // Folds the fields in tag order, multiplying by 37 each step:
         // ((((t*37+r)*37+m)*37+b)*37+e)*37+s for tag, receiver, type, body, extra and store
         // hashes. For example, store=false contributes s=1237, and overflow wraps silently.
         hash = ((((hash * 37 + receiverJidHash) * 37 + messageTypeHash) * 37 + messageBodyHash) * 37 + messageExtraHash) * 37 + storeHash;
         this.hashCode = hash;
      }

      return hash;
   }

   public static final class Builder extends com.squareup.wire.Message.Builder<qd_deliver_message_req, qd_deliver_message_req.Builder> {
      public ByteString message_body;
      public ByteString message_extra;
      public Integer message_type;
      public String receiver_jid;
      public Boolean store;

      public Builder() {
      }

      /**
       * The builder takes each field reference straight from the message, including the ByteString
       * body and extra.
       */
      public Builder(qd_deliver_message_req message) {
         super(message);
         if(message != null) {
            this.receiver_jid = message.receiver_jid;
            this.message_type = message.message_type;
            this.message_body = message.message_body;
            this.message_extra = message.message_extra;
            this.store = message.store;
         }

      }

      @Override
      public qd_deliver_message_req build() {
         // Any one missing required field is enough to fail. missingRequiredFields is given all
         // three value/name pairs so that it can report whichever of them are null.
         if(this.receiver_jid == null || this.message_type == null || this.message_body == null) {
            throw missingRequiredFields(this.receiver_jid, "receiver_jid", this.message_type, "message_type", this.message_body, "message_body");
         } else {
            return new qd_deliver_message_req(this.receiver_jid, this.message_type, this.message_body, this.message_extra, this.store, this.buildTagMap());
         }
      }

      public qd_deliver_message_req.Builder message_body(ByteString message_body) {
         this.message_body = message_body;
         return this;
      }

      public qd_deliver_message_req.Builder message_extra(ByteString message_extra) {
         this.message_extra = message_extra;
         return this;
      }

      public qd_deliver_message_req.Builder message_type(Integer message_type) {
         this.message_type = message_type;
         return this;
      }

      public qd_deliver_message_req.Builder receiver_jid(String receiver_jid) {
         this.receiver_jid = receiver_jid;
         return this;
      }

      public qd_deliver_message_req.Builder store(Boolean store) {
         this.store = store;
         return this;
      }
   }
}
