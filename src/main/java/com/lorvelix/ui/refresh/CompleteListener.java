/*
 * Declares one callback, onComplete, which takes no arguments and returns nothing.
 */
package com.lorvelix.ui.refresh;

public interface CompleteListener{
    void onComplete();
}
