/*
 * Common contract for message bodies: a stored string form and the bytes that are sent.
 */
package com.lorvelix.message.content;

public interface MessageContent {

    public String toContent();

    public byte[] toDeliverData();
}
