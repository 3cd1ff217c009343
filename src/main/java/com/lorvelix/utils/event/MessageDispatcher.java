package com.lorvelix.utils.event;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Process-wide bridge between a story web page and the story player: the player sends REQUEST
 * messages (index, direction, count) that the web page turns into a script call, and the page
 * dispatches RESPONSE messages (direction, stories) back. Listeners are called on the sender's
 * thread, in the order they were added.
 */
public class MessageDispatcher {

    public enum MessageType {
        REQUEST, RESPONSE
    }

    public interface EventListener {
        void onReceiveMessage(MessageType messageType, int what, int arg1, int arg2, Object obj);
    }

    private static final MessageDispatcher INSTANCE = new MessageDispatcher();

    private final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<>();

    public static MessageDispatcher getInstance() {
        return INSTANCE;
    }

    public void addListener(EventListener listener) {
        if (listener != null) {
            listeners.addIfAbsent(listener);
        }
    }

    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    public void sendRequest(MessageType type, int what, int arg1, int arg2) {
        for (EventListener l : listeners) {
            l.onReceiveMessage(type, what, arg1, arg2, null);
        }
    }

    public void dispatch(MessageType type, int arg1, Object obj) {
        for (EventListener l : listeners) {
            l.onReceiveMessage(type, 0, arg1, 0, obj);
        }
    }
}
