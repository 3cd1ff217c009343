/*
 * Callbacks that SocketConnection invokes on connect, for each received frame, and on close.
 */
package com.lorvelix.network.listener;

public interface SocketListener {

    void onConnected();

    void onData(byte[] bytes);

    void onClosed();

}
