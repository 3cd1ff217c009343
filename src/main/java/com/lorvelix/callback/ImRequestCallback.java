package com.lorvelix.callback;

/**
 * Waits for the answer to one IM request, matched by the request's mailer serial (id). Exactly
 * one of onResponse (the answering qd_mailer), onError (a QdError) or onTimeout is called.
 */
public abstract class ImRequestCallback {

    public final long id;

    /** The row of the message that the request delivers, for callbacks that are given one. */
    public long msgRowId;

    public ImRequestCallback(long id) {
        this.id = id;
    }

    public ImRequestCallback(long id, long msgRowId) {
        this.id = id;
        this.msgRowId = msgRowId;
    }

    public void onResponse(Object obj) {
    }

    public void onError(Object obj) {
        onFailure(obj);
    }

    /** Another name for onError, for callbacks that override it. */
    public void onFailure(Object obj) {
    }

    public void onTimeout() {
    }
}
