/*
 * Defines a Wire protobuf message that carries a required group id string and a repeated list of
 * member id strings, along with a Builder that assembles it. Callers set fields through the
 * Builder's chained setters. build() refuses to create a message until group_id is set, and the
 * constructor then fixes both fields together with the unknown-field TagMap. equals and hashCode
 * take the TagMap into account as well as both fields. hashCode stores its result in the inherited
 * hashCode field so that later calls reuse it.
 */
package campus.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

import java.util.List;

public final class gp_sync_member_req extends Message<gp_sync_member_req> {
   public static final ProtoAdapter<gp_sync_member_req> ADAPTER = ProtoAdapter.newMessageAdapter(gp_sync_member_req.class);
   public static final String DEFAULT_GROUP_ID = "";
   private static final long serialVersionUID = 0L;
   @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED,
      tag = 1
   )
   public final String group_id;
   @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED,
      tag = 2
   )
   public final List<String> members;

   public gp_sync_member_req(String group_id, List<String> members) {
      this(group_id, members, TagMap.EMPTY);
   }

   public gp_sync_member_req(String group_id, List<String> members, TagMap tagMap) {
      super(tagMap);
      this.group_id = group_id;
      this.members = immutableCopyOf(members);
   }

   @Override
   public boolean equals(Object other) {
      boolean equal = true;
      if(other != this) {
         if(!(other instanceof gp_sync_member_req)) {
            equal = false;
         } else {
            gp_sync_member_req that = (gp_sync_member_req)other;
            // Unknown fields kept in the TagMap count toward equality, so two requests with the
            // same group and members but different unrecognised tags are not equal.
            if(!equals(this.tagMap(), that.tagMap()) || !equals(this.group_id, that.group_id) || !equals(this.members, that.members)) {
               equal = false;
            }
         }
      }

      return equal;
   }

   @Override
   public int hashCode() {
      int cached = this.hashCode;
      int hash = cached;
      // A cached value of 0 means the hash has not been computed yet, so a hash that really comes
      // out as 0 is recomputed on every call.
      if(cached == 0) {
         int tagHash = this.tagMap().hashCode();
         int groupIdHash;
         if(this.group_id != null) {
            groupIdHash = this.group_id.hashCode();
         } else {
            groupIdHash = 0;
         }

         int membersHash;
         if(this.members != null) {
            membersHash = this.members.hashCode();
         } else {
            // The value 1 is what an empty java.util.List hashes to, so a null list and an empty
            // list give the same hash.
            membersHash = 1;
         }

         // Folds the parts in field order with multiplier 37. With tag hash t, group hash g and
         // members hash m, the result is (t*37+g)*37+m, and it wraps silently on int overflow.
         hash = membersHash + (tagHash * 37 + groupIdHash) * 37;
         this.hashCode = hash;
      }

      return hash;
   }

   public static final class Builder extends com.squareup.wire.Message.Builder<gp_sync_member_req, gp_sync_member_req.Builder> {
      public String group_id;
      public List<String> members;

      public Builder() {
         // Starting from an empty list lets build() succeed even when members() is never called.
         this.members = newMutableList();
      }

      public Builder(gp_sync_member_req message) {
         super(message);
         // When the message is null nothing is taken from it, so members stays null instead of the
         // empty list that the no-arg constructor sets up.
         if(message != null) {
            this.group_id = message.group_id;
            this.members = copyOf(message.members);
         }

      }

      public gp_sync_member_req.Builder group_id(String group_id) {
         this.group_id = group_id;
         return this;
      }

      @Override
      public gp_sync_member_req build() {
         if(this.group_id == null) {
            throw missingRequiredFields(this.group_id, "group_id");
         } else {
            return new gp_sync_member_req(this.group_id, this.members, this.buildTagMap());
         }
      }

      public gp_sync_member_req.Builder members(List<String> members) {
         // Elements are checked before the list is stored, so a null entry fails at this call
         // rather than later in build().
         checkElementsNotNull(members);
         this.members = members;
         return this;
      }
   }
}
