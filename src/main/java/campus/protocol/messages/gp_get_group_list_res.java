/*
 * Immutable Wire protobuf reply with a required UINT32 result, a repeated list of gp_group entries
 * and an optional timestamp. The constructor stores an immutable copy of the list, so the built
 * message cannot be changed through the list handed in. The nested Builder gathers the values and
 * rejects null list elements in groups(). build() insists only on result, so an empty list is
 * allowed. equals and hashCode cover tagMap, result, the list and timestamp.
 */
package campus.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

import java.util.List;

public final class gp_get_group_list_res extends Message<gp_get_group_list_res> {
    public static final Integer DEFAULT_RESULT = 0;

    public static final Integer DEFAULT_TIMESTAMP = 0;

    public static final ProtoAdapter<gp_get_group_list_res> ADAPTER = ProtoAdapter.newMessageAdapter(gp_get_group_list_res.class);

    private static final long serialVersionUID = 0;

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            label = WireField.Label.REQUIRED
    )
    public final Integer result;

    /**
     * Each element of this REPEATED field is encoded with gp_group's ADAPTER, and list order is
     * kept both on the wire and in equals.
     */
    @WireField(
            tag = 2,
            adapter = "campus.protocol.messages.gp_group#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<gp_group> groups;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer timestamp;

    public gp_get_group_list_res(Integer result, List<gp_group> groups, Integer timestamp) {
        this(result, groups, timestamp, TagMap.EMPTY);
    }

    public gp_get_group_list_res(Integer result, List<gp_group> groups, Integer timestamp, TagMap tagMap) {
        super(tagMap);
        this.result = result;
        this.groups = immutableCopyOf(groups);
        this.timestamp = timestamp;
    }

    @Override
    public boolean equals(Object object) {
        boolean equals;
        if (object == this) {
            equals = true;
        } else if (!(object instanceof gp_get_group_list_res)) {
            equals = false;
        } else {
            gp_get_group_list_res other = (gp_get_group_list_res)object;
            equals = equals(tagMap(), other.tagMap())
                    && equals(result, other.result)
                    && equals(groups, other.groups)
                    && equals(timestamp, other.timestamp);
        }
        return equals;
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = tagMap().hashCode();
            result = result * 37 + ((this.result != null) ? this.result.hashCode() : 0);
            // A null list adds 1 rather than 0 here. Otherwise the list's own hash is used, which
            // depends on element order and on each element's hashCode.
            result = result * 37 + ((groups != null) ? groups.hashCode() : 1);
            result = result * 37 + ((timestamp != null) ? timestamp.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<gp_get_group_list_res, Builder> {
        public Integer result;

        public List<gp_group> groups;

        public Integer timestamp;

        public Builder() {
            // The builder starts with an empty mutable list, so entries can be appended through
            // the public groups field without first calling groups().
            this.groups = gp_get_group_list_res.newMutableList();
        }

        public Builder(gp_get_group_list_res message) {
            super(message);
            if (message != null) {
                this.result = message.result;
                // copyOf gives the builder its own mutable list, so edits here leave the source
                // message's immutable list untouched.
                this.groups = copyOf(message.groups);
                this.timestamp = message.timestamp;
            }
        }

        public Builder result(Integer result) {
            this.result = result;
            return this;
        }

        public Builder groups(List<gp_group> groups) {
            checkElementsNotNull(groups);
            // The caller's list is kept as is, not copied, so changes to it before build() still
            // show up; the message constructor makes the copy.
            this.groups = groups;
            return this;
        }

        public Builder timestamp(Integer timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        @Override
        public gp_get_group_list_res build() {
            if (result == null) {
                throw missingRequiredFields(result,"result");
            }
            return new gp_get_group_list_res(result, groups, timestamp, buildTagMap());
        }
    }
}
