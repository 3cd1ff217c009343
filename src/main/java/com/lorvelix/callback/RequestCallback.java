package com.lorvelix.callback;

import com.lorvelix.listener.OnNetworkListener;

/**
 * The listener that a request's owner hands to BaseRequest.setOnNetworkListener.
 */
public interface RequestCallback extends OnNetworkListener {
}
