package com.lorvelix.utils;

import android.os.Handler;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A notice channel with its own message code. Handlers register on it; each notice posts one
 * message to every registered handler, with the code of the name the handler was registered
 * under and the payload in msg.obj, delivered on the handler's own looper. A handler registered
 * twice under one name still gets one message. While the channel has no handler, a notice goes to
 * the handler that left it last: a screen steps away from the channel and hears the notice that
 * calls it back (the camera's handler while the drafts are open).
 */
public class MessageType {

    private static class Entry {
        final Handler handler;
        final int what;

        Entry(Handler handler, int what) {
            this.handler = handler;
            this.what = what;
        }
    }

    private final CopyOnWriteArrayList<Entry> entries;
    /** The handler that left the channel last, shared by all its names. */
    private final Entry[] away;
    private final int what;

    public MessageType(int what) {
        this(new CopyOnWriteArrayList<Entry>(), new Entry[1], what);
    }

    private MessageType(CopyOnWriteArrayList<Entry> entries, Entry[] away, int what) {
        this.entries = entries;
        this.away = away;
        this.what = what;
    }

    /** Another name for this channel, whose handlers get the given code. */
    public MessageType as(int what) {
        return new MessageType(entries, away, what);
    }

    public synchronized void register(Handler handler) {
        if (handler == null) {
            return;
        }
        for (Entry e : entries) {
            if (e.handler == handler && e.what == what) {
                return;
            }
        }
        entries.add(new Entry(handler, what));
    }

    public synchronized void unregister(Handler handler) {
        for (Entry e : entries) {
            if (e.handler == handler && e.what == what) {
                entries.remove(e);
                away[0] = e;
            }
        }
    }

    public boolean hasNoHandlers() {
        return entries.isEmpty();
    }

    /** Posts the notice to every handler of the channel. */
    public void notifyHandlers(Object obj) {
        Entry left = away[0];
        if (entries.isEmpty() && left != null) {
            left.handler.obtainMessage(left.what, obj).sendToTarget();
        }
        for (Entry e : entries) {
            e.handler.obtainMessage(e.what, obj).sendToTarget();
        }
    }

    public void addHandler(Handler handler) { register(handler); }
    public void removeHandler(Handler handler) { unregister(handler); }
    public void addListener(Handler handler) { register(handler); }
    public void removeListener(Handler handler) { unregister(handler); }
    public void registerHandler(Handler handler) { register(handler); }
    public void unregisterHandler(Handler handler) { unregister(handler); }

    // The names the engines and screens notify under.
    public void dispatch() { notifyHandlers(null); }
    public void dispatch(Object obj) { notifyHandlers(obj); }
    public void update(Object obj) { notifyHandlers(obj); }
    public void handle(Object obj) { notifyHandlers(obj); }
    public void post(Object obj) { notifyHandlers(obj); }
    public void notifyMsg(Object obj) { notifyHandlers(obj); }
    public void notifyStatus(Object obj) { notifyHandlers(obj); }
    public void sendNotify(Object obj) { notifyHandlers(obj); }
    public void handleIntent(Object intent) { notifyHandlers(intent); }
    public void handleResp(Object resp) { notifyHandlers(resp); }
    public void updateSnapshot(Object snapshot) { notifyHandlers(snapshot); }
    public void updateTime(Object time) { notifyHandlers(time); }
    public void updateProgress(int percent) { notifyHandlers(percent); }
    public void refreshAvatar(Object jid) { notifyHandlers(jid); }
    public void onStoryRead(Object story) { notifyHandlers(story); }
    public void onStoryDeleted(Object storyId) { notifyHandlers(storyId); }
    public void onGroupRemoved(Object group) { notifyHandlers(group); }
    public void select(int tab) { notifyHandlers(tab); }
    public void retry(int tab) { notifyHandlers(tab); }
    public void refresh() { notifyHandlers(null); }
    public void reset() { notifyHandlers(null); }
    public void flush() { notifyHandlers(null); }
    public void pause() { notifyHandlers(null); }
    public void trigger() { notifyHandlers(null); }
    public void process() { notifyHandlers(null); }
    public void onLogin() { notifyHandlers(null); }
    public void onKickout() { notifyHandlers(null); }
    public void onGifSent() { notifyHandlers(null); }
    public void onScanFinished() { notifyHandlers(null); }
    public void onMsgNumChanged() { notifyHandlers(null); }
    public void sendEmptyNotify() { notifyHandlers(null); }
    public void notifyListeners() { notifyHandlers(null); }
}
