/*
 * Pairs a local album with a selection flag and a size. Equality and hashing use album and
 * selected only, so two selections that differ only in size count as one element in a HashSet.
 */
package com.lorvelix.chat.support;

import com.lorvelix.entity.LocalAlbum;
import com.lorvelix.entity.QdSize;

public class AlbumSelection {

    public LocalAlbum album;
    public boolean selected;

    /**
     * Ignored by equals and hashCode.
     */
    public QdSize size;

    @Override
    public int hashCode() {
        int result = 1;
        result = 31 * result + ((album == null) ? 0 : album.hashCode());
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false.
        result = 31 * result + (selected ? 1231 : 1237);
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
        AlbumSelection other = (AlbumSelection) obj;
        if (album == null) {
            if (other.album != null)
                return false;
        } else if (!album.equals(other.album))
            return false;
        if (selected != other.selected)
            return false;
        return true;
    }

}
