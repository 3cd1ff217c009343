/*
 * Single-method callback that hands a typed result to its receiver.
 */
package com.lorvelix.common.task;

public interface ResultCallback<T> {
    void onResult(T result);
}
