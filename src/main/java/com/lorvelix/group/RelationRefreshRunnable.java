/*
 * Runs on the main thread to give the UI callback the flag from the add step, which
 * RelationAddCallback only passes when it is true. A null UI callback is skipped.
 */
package com.lorvelix.group;

class RelationRefreshRunnable implements Runnable {
    final RelationRefreshCallback parent;

    RelationRefreshRunnable(RelationRefreshCallback parent) {
        this.parent = parent;
    }

    public void run() {
        if(this.parent.parent.back != null) {
            this.parent.parent.back.onUICallBack(this.parent.isRelation);
        }

    }
}
