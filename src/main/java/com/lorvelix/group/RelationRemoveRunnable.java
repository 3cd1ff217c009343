/*
 * Main-thread step of relation removal: passes the success value, always true as
 * RelationRemoveCallback posts it, to the UI callback if one was given.
 */
package com.lorvelix.group;

class RelationRemoveRunnable implements Runnable {

    final RelationRemoveCallback parent;
    final Boolean value;

    RelationRemoveRunnable(RelationRemoveCallback parent, Boolean value) {
        this.parent = parent;
        this.value = value;
    }

    public void run() {
        if(this.parent.back != null) {
            this.parent.back.onUICallBack(this.value);
        }

    }
}
