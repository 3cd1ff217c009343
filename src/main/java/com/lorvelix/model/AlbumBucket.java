/*
 * Mutable holder for a named bucket of local album items, with a count and a selection flag.
 */
package com.lorvelix.model;

import com.lorvelix.entity.LocalAlbum;

import java.util.List;

public class AlbumBucket {
    public int count = 0;
    public String bucketName;
    public boolean selected = false;
    public List<LocalAlbum> items;
}
