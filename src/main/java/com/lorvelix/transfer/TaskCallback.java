/*
 * Pair of callbacks for one transfer step. T carries the success result and E the failure detail.
 */
package com.lorvelix.transfer;

public interface TaskCallback<T, E> {
	public void onTaskSuccess(T t);

	public void onTaskFailed(E e);
}
