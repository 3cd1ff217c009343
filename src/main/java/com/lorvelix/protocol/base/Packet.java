/*
 * Contract for anything that can be sent: encode returns the message as bytes.
 */
package com.lorvelix.protocol.base;

public interface Packet {
	byte[] encode();
}
