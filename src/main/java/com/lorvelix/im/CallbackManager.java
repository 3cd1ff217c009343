/*
 * Holds pending request callbacks in one process-wide list keyed by each callback's id; MsgSender
 * adds one per tracked request and removes it by the request's serial when that request times out.
 */
package com.lorvelix.im;

import com.lorvelix.callback.ImRequestCallback;

import java.util.LinkedList;

public class CallbackManager {
    private static CallbackManager instance;
    private LinkedList<ImRequestCallback> callbacks = new LinkedList<>();
    private CallbackManager(){}

    public static CallbackManager getInstance() {
        synchronized (CallbackManager.class) {
            if (instance == null) {
                instance = new CallbackManager();
            }
            return instance;
        }
    }

    /**
     * Skips null and any callback whose id is already listed, so the first callback registered for
     * an id is kept and later ones for that id are dropped.
     */
    public synchronized void add(ImRequestCallback callback){
        if(callback != null){
            boolean find = false;
            if(callbacks.size() > 0){
                for(int i=0;i<callbacks.size();i++){
                    if(callbacks.get(i).id == callback.id){
                        find = true;
                        break;
                    }
                }
            }
            if(!find)
                callbacks.add(callback);
        }
    }

    /**
     * Returns null when no callback has this id; otherwise it unlinks and returns the first match.
     */
    public synchronized ImRequestCallback remove(long id){
        ImRequestCallback callback = null;
        for(int i=0;i<callbacks.size();i++){
            if(id == callbacks.get(i).id){
                callback = callbacks.remove(i);
                break;
            }
        }
        return callback;
    }

}
