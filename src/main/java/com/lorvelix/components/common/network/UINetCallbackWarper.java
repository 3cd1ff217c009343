/*
 * Wraps a NetCallback so that its results reach the subclass on the main thread. Callers pass the
 * object from getCallBack to network code, and each onSuccess or onFailed it receives either runs
 * at once when already on the main thread, or is posted through one shared Handler.
 */
package com.lorvelix.components.common.network;

import android.os.Handler;
import android.os.Looper;

//you should use this class in UI Thread。
public abstract class UINetCallbackWarper<SResult,FResult> implements
		NetCallback<SResult, FResult>{
	
	static Thread mUIThread;
	static Handler sHandler;
	static {
		// Class initialization throws unless it runs on the main thread, so the no-argument
		// Handler below binds to the main looper and every post lands there.
		mUIThread = Looper.getMainLooper().getThread();
		if (Thread.currentThread() != mUIThread) {
			throw new java.lang.RuntimeException("only can initial in UIThread !");
		}
		if (sHandler == null) {
			sHandler = new Handler();
		}
	}
	
	public NetCallback<SResult, FResult> getCallBack(){
		return mCallBack;
	}
	
	

	@SuppressWarnings("unchecked")
	private NetCallback<SResult, FResult> mCallBack = new NetCallback(){

		@Override
		public void onSuccess(final Object o) {
			// A direct call on the main thread keeps the result in order with the caller's own
			// work; any other thread hops over through the Handler.
			if (Thread.currentThread() == mUIThread) {
				UINetCallbackWarper.this.onSuccess((SResult) o);
				return;
			}
			 sHandler.post(new Runnable() {
				
				@Override
				public void run() {
					UINetCallbackWarper.this.onSuccess((SResult) o);
				}
			});
		}

		@Override
		public void onFailed(final Object o) {
			if (Thread.currentThread() == mUIThread) {
				UINetCallbackWarper.this.onFailed((FResult) o);
				return;
			}

			sHandler.post(new Runnable() {
				
				@Override
				public void run() {
					UINetCallbackWarper.this.onFailed((FResult) o);
				}
			});
		}
		
	}; 

}
