/*
 * Keeps one process-wide list of change listeners and calls each of them when notifyListeners
 * runs. The copy-on-write list lets listeners be added or removed while a notification loop is
 * running.
 */
package com.lorvelix.listener;

import java.util.concurrent.CopyOnWriteArrayList;

public class ListenerRegistry {
    public static interface Listener {
        public void onChanged();
    }

    private CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<Listener>();
    private static volatile ListenerRegistry instance;

    private ListenerRegistry() {
    }

    /**
     * The unlocked first read relies on the field being volatile. The second check inside the lock
     * stops two threads from each building a registry.
     */
    public static ListenerRegistry getInstance() {
        if (instance != null)
            return instance;
        synchronized (ListenerRegistry.class) {
            if (instance == null) {
                instance = new ListenerRegistry();
            }
        }
        return instance;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener liistener) {
        listeners.remove(liistener);
    }

    public void notifyListeners() {
        // The loop walks a snapshot of the list, so a listener removed during the loop may still
        // be called once.
        for (Listener listener : listeners) {
            listener.onChanged();
        }
    }
}
