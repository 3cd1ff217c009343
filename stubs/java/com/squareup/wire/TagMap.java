/*
 * Stand-in for the early Wire 2 runtime's TagMap (no served Wire version has it): the unknown
 * fields of a decoded message, kept as their raw protobuf bytes so that they are written back.
 */
package com.squareup.wire;

import okio.ByteString;

public final class TagMap {
    public static final TagMap EMPTY = new TagMap(ByteString.EMPTY);

    final ByteString bytes;

    TagMap(ByteString bytes) {
        this.bytes = bytes;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof TagMap && bytes.equals(((TagMap) other).bytes);
    }

    @Override
    public int hashCode() {
        return bytes.size() == 0 ? 0 : bytes.hashCode();
    }
}
