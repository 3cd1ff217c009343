/*
 * Gives database entities a public row id stored in the _id key column, and bases equality and
 * hashing on that id alone.
 */
package com.lorvelix.common.db.base;

import com.lorvelix.common.db.annotate.EADBField;

import java.io.Serializable;

public class BaseBean implements Serializable {

    public static class Columns {
        public static final String _ID = "_id";
    }

    private static final long serialVersionUID = -1038785957591655451L;

    public static final String _ID = "_id";
    @EADBField(fieldName = _ID, mode = EADBField.EADBFieldMode.Key)
    public long rowid;

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Folds the 64-bit id into 32 bits by xoring its two halves, so rowid 5 gives 31 + 5 = 36.
        result = prime * result + (int) (rowid ^ (rowid >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Compares exact classes, so two different subclasses with the same rowid are never equal.
        if (getClass() != obj.getClass())
            return false;
        BaseBean other = (BaseBean) obj;
        if (rowid != other.rowid)
            return false;
        return true;
    }

}
