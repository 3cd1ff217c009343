package com.lorvelix.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the screens registered for app-wide events, one registration each: reset drops earlier
 * instances of the same screen class, refresh drops screens that have finished.
 */
public class EventBusHelper {

    private static final EventBusHelper instance = new EventBusHelper();

    private final List<Object> subscribers = new ArrayList<Object>();

    public static EventBusHelper getInstance() {
        return instance;
    }

    public synchronized boolean canRegister(Object subscriber) {
        return !subscribers.contains(subscriber);
    }

    public synchronized void register(Object subscriber) {
        if (canRegister(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public synchronized void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public synchronized void reset(Object subscriber) {
        Iterator<Object> it = subscribers.iterator();
        while (it.hasNext()) {
            Object o = it.next();
            if (o != subscriber && o.getClass() == subscriber.getClass()) {
                it.remove();
            }
        }
    }

    public synchronized void refresh() {
        Iterator<Object> it = subscribers.iterator();
        while (it.hasNext()) {
            Object o = it.next();
            if (o instanceof Activity && ((Activity) o).isFinishing()) {
                it.remove();
            }
        }
    }
}
