/*
 * Each message extra serializes its own fields to a JSON string through toJson.
 */
package com.lorvelix.message.extra;

public interface MessageExtra {
    public String toJson();
}
