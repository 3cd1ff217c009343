/*
 * Moves both outcomes to the main thread. If the call already comes from the main thread,
 * onUICallBack runs at once; otherwise it is posted through ThreadUtils.postOnMain. Success passes
 * its result and failure passes null, dropping the message. A subclass therefore sees a failure as
 * a null result.
 */
package com.lorvelix.components.common.network;

import android.os.Handler;
import android.os.Looper;

import com.lorvelix.ui.tools.ThreadUtils;

/**
 * result 操作转向主线程
 */
public abstract class UICallBack<SResult> implements NetCallback<SResult, String> {

    private static Handler sHandler;
    private static Thread mUIThread;

    public UICallBack() {

        // Double-checked initialization on the first construction records the main thread. Both
        // callbacks compare against that thread to decide whether to post.
        if (sHandler == null) {
            synchronized (UICallBack.class) {
                if (sHandler == null) {
                    mUIThread = Looper.getMainLooper().getThread();
                    sHandler = new Handler(Looper.getMainLooper());
                }
            }
        }

    }

    @Override
    public void onSuccess(final SResult result) {
        if (Thread.currentThread() == mUIThread) {
            onUICallBack(result);
        } else {
            ThreadUtils.postOnMain(new Runnable() {
                @Override
                public void run() {
                    onUICallBack(result);
                }
            });
        }
    }

    @Override
    public void onFailed(String result) {
        if (Thread.currentThread() == mUIThread) {
            // The failure text is discarded. A failure cannot be told apart from a success whose
            // result is null.
            onUICallBack(null);
        } else {
            ThreadUtils.postOnMain(new Runnable() {
                @Override
                public void run() {
                    onUICallBack(null);
                }
            });
        }
    }

    public abstract void onUICallBack(SResult result);

}
