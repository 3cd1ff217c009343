/*
 * Stand-in for the early Wire 2 runtime's Message (no served Wire version has TagMap): the base of
 * the generated campus.protocol.messages, with the helpers that their constructors and builders call.
 */
package com.squareup.wire;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okio.Buffer;

public abstract class Message<T extends Message<T>> implements Serializable {
    private static final long serialVersionUID = 0L;

    private final transient TagMap tagMap;

    /** Cached hash code, 0 while not computed. */
    protected transient int hashCode = 0;

    protected Message(TagMap tagMap) {
        this.tagMap = tagMap != null ? tagMap : TagMap.EMPTY;
    }

    public final TagMap tagMap() {
        return tagMap;
    }

    protected static boolean equals(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    protected static <E> List<E> newMutableList() {
        return new ArrayList<E>();
    }

    protected static <E> List<E> copyOf(List<E> list) {
        return new ArrayList<E>(list);
    }

    protected static <E> List<E> immutableCopyOf(List<E> list) {
        return list == null ? Collections.<E>emptyList() : Collections.unmodifiableList(new ArrayList<E>(list));
    }

    protected static void checkElementsNotNull(List<?> list) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == null) throw new NullPointerException("Element at index " + i + " is null");
        }
    }

    /** Takes value/name pairs and names every pair whose value is null. */
    protected static IllegalStateException missingRequiredFields(Object... valuesAndNames) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < valuesAndNames.length; i += 2) {
            if (valuesAndNames[i] == null) sb.append(sb.length() > 0 ? ", " : "").append(valuesAndNames[i + 1]);
        }
        return new IllegalStateException("Required field not set: " + sb);
    }

    public abstract static class Builder<T extends Message<T>, B extends Builder<T, B>> {
        private Buffer unknown;

        protected Builder() {
        }

        protected Builder(T message) {
            if (message != null && message.tagMap().bytes.size() > 0) {
                unknown().write(message.tagMap().bytes);
            }
        }

        Buffer unknown() {
            if (unknown == null) unknown = new Buffer();
            return unknown;
        }

        protected final TagMap buildTagMap() {
            return unknown == null || unknown.size() == 0 ? TagMap.EMPTY : new TagMap(unknown.snapshot());
        }

        public abstract T build();
    }
}
