/*
 * Defines a Wire protobuf message that wraps one required gp_group as a nested sub-message, plus a
 * Builder for it. build() will not create a message until a group is supplied. equals and hashCode
 * both combine the unknown-field TagMap with the group, and hashCode caches its value in the
 * inherited hashCode field after the first computation.
 */
package campus.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

public final class gp_update_group_req extends Message<gp_update_group_req> {
   public static final ProtoAdapter<gp_update_group_req> ADAPTER = ProtoAdapter.newMessageAdapter(gp_update_group_req.class);
   private static final long serialVersionUID = 0L;
   /**
    * This field is encoded and decoded through gp_group's own ADAPTER, so the whole group is
    * nested under tag 1 rather than being flattened into this message.
    */
   @WireField(
      adapter = "campus.protocol.messages.gp_group#ADAPTER",
      label = WireField.Label.REQUIRED,
      tag = 1
   )
   public final gp_group group;

   public gp_update_group_req(gp_group group) {
      this(group, TagMap.EMPTY);
   }

   public gp_update_group_req(gp_group group, TagMap tagMap) {
      super(tagMap);
      this.group = group;
   }

   @Override
   public boolean equals(Object other) {
      boolean equal = true;
      if(other != this) {
         if(!(other instanceof gp_update_group_req)) {
            equal = false;
         } else {
            gp_update_group_req that = (gp_update_group_req)other;
            if(!equals(this.tagMap(), that.tagMap()) || !equals(this.group, that.group)) {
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
      if(tagHash == 0) {
         tagHash = this.tagMap().hashCode();
         int groupHash;
         if(this.group != null) {
            // This step relies on gp_group's own hashCode, so the result depends on how that type
            // hashes its contents.
            groupHash = this.group.hashCode();
         } else {
            groupHash = 0;
         }

         // With tag hash t and group hash g the result is t*37+g. A result of 0 is
         // indistinguishable from the uncached state, so it is recomputed each time.
         hash = tagHash * 37 + groupHash;
         this.hashCode = hash;
      }

      return hash;
   }

   public static final class Builder extends com.squareup.wire.Message.Builder<gp_update_group_req, gp_update_group_req.Builder> {
      public gp_group group;

      public Builder() {
      }

      public Builder(gp_update_group_req message) {
         super(message);
         if(message != null) {
            // The builder shares the exact gp_group reference held by the message; this line makes
            // no copy of it.
            this.group = message.group;
         }

      }

      @Override
      public gp_update_group_req build() {
         // Checking here means a request can never be built with a null group, since the
         // constructors themselves accept null.
         if(this.group == null) {
            throw missingRequiredFields(this.group, "group");
         } else {
            return new gp_update_group_req(this.group, this.buildTagMap());
         }
      }

      public gp_update_group_req.Builder group(gp_group group) {
         this.group = group;
         return this;
      }
   }
}
