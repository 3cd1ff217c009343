/*
 * Holds the previous (left) and current (right) GroupKey that the merge loops shift along and
 * compare. Two keys match when their groupId strings are equal, with two nulls counting as equal,
 * and their dataType ints are equal.
 */
package com.lorvelix.chat.support;

public class GroupPair {
    /**
     * left must be non-null or this throws NullPointerException; a null right gives false.
     */
    public boolean isSameGroup() {
        return left.equals(right);
    }


    public static class GroupKey{

        public GroupKey(String groupId, int dataType) {
            this.groupId = groupId;
            this.dataType = dataType;
        }

        public String groupId;
        public int dataType;


        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + ((groupId == null) ? 0 : groupId.hashCode());
            // Both branches yield dataType, so the hash uses the same two fields that equals
            // compares.
            result = prime * result + ((dataType == 0) ? 0 : dataType);
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            if (getClass() != obj.getClass())
                return false;
            GroupKey other = (GroupKey) obj;
            if (groupId == null) {
                if (other.groupId != null)
                    return false;
            } else if (!groupId.equals(other.groupId))
                return false;
            if (dataType != other.dataType)
                return false;
            return true;
        }


    }

    public GroupKey left;
    public GroupKey right;
}
