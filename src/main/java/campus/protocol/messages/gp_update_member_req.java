/*
 * Defines a Wire protobuf message carrying a required group id and a repeated list of gp_member
 * sub-messages, with a Builder that assembles it. Callers fill the Builder through chained
 * setters. build() insists on group_id, while members defaults to an empty list when the Builder
 * comes from the no-arg constructor. The finished message stores both fields with the
 * unknown-field TagMap. equals and hashCode include the TagMap, and hashCode caches its result in
 * the inherited hashCode field.
 */
package campus.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

import java.util.List;

public final class gp_update_member_req extends Message<gp_update_member_req> {
   public static final ProtoAdapter<gp_update_member_req> ADAPTER = ProtoAdapter.newMessageAdapter(gp_update_member_req.class);
   public static final String DEFAULT_GROUP_ID = "";
   private static final long serialVersionUID = 0L;
   @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED,
      tag = 1
   )
   public final String group_id;
   /**
    * Each list element is written as a separate tag-2 entry encoded through gp_member's own
    * ADAPTER.
    */
   @WireField(
      adapter = "campus.protocol.messages.gp_member#ADAPTER",
      label = WireField.Label.REPEATED,
      tag = 2
   )
   public final List<gp_member> members;

   public gp_update_member_req(String group_id, List<gp_member> members) {
      this(group_id, members, TagMap.EMPTY);
   }

   public gp_update_member_req(String group_id, List<gp_member> members, TagMap tagMap) {
      super(tagMap);
      this.group_id = group_id;
      this.members = immutableCopyOf(members);
   }

   @Override
   public boolean equals(Object other) {
      boolean equal = true;
      if(other != this) {
         if(!(other instanceof gp_update_member_req)) {
            equal = false;
         } else {
            gp_update_member_req that = (gp_update_member_req)other;
            // Equality requires the same member list element by element in the same order, so the
            // same members in a different order make two requests unequal.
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
      // A zero in the cache means the hash is not computed yet, so a true hash of 0 is recomputed
      // on each call.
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
            // This matches the hash of an empty java.util.List, which is 1, so a null list and an
            // empty list hash the same way.
            membersHash = 1;
         }

         // The result expands to (t*37+g)*37+m for tag hash t, group hash g and member-list hash
         // m, where m is built from each gp_member's own hashCode.
         hash = membersHash + (tagHash * 37 + groupIdHash) * 37;
         this.hashCode = hash;
      }

      return hash;
   }

   public static final class Builder extends com.squareup.wire.Message.Builder<gp_update_member_req, gp_update_member_req.Builder> {
      public String group_id;
      public List<gp_member> members;

      public Builder() {
         // An empty starting list means build() still succeeds when members() is never called.
         this.members = newMutableList();
      }

      public Builder(gp_update_member_req message) {
         super(message);
         // For a null message no field is filled in, which leaves members null rather than an
         // empty list.
         if(message != null) {
            this.group_id = message.group_id;
            this.members = copyOf(message.members);
         }

      }

      @Override
      public gp_update_member_req build() {
         if(this.group_id == null) {
            throw missingRequiredFields(this.group_id, "group_id");
         } else {
            return new gp_update_member_req(this.group_id, this.members, this.buildTagMap());
         }
      }

      public gp_update_member_req.Builder group_id(String group_id) {
         this.group_id = group_id;
         return this;
      }

      public gp_update_member_req.Builder members(List<gp_member> members) {
         // Null elements are caught at this call, before the list replaces the builder's current
         // one.
         checkElementsNotNull(members);
         this.members = members;
         return this;
      }
   }
}
