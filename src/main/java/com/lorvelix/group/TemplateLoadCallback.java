/*
 * Receives a template as JSON text, prints it, parses it with Gson into a TempClass, and posts the
 * rendering to the main thread, where views may be changed. An error prints its text when there is
 * one and reports onResult(false, null) to the layout callback if one was given.
 */
package com.lorvelix.group;

import android.content.Context;
import android.view.ViewGroup;

import com.lorvelix.callback.ResponseCallback;
import com.lorvelix.entity.TempClass;
import com.lorvelix.ui.tools.ThreadUtils;
import com.google.gson.Gson;

class TemplateLoadCallback implements ResponseCallback {
    final ShareManager owner;
    final Context context;
    final ViewGroup container;
    final int index;
    final ShareManager.LayoutCallback callback;

    TemplateLoadCallback(ShareManager mgr, Context ctx, ViewGroup container, int index, ShareManager.LayoutCallback cb) {
        owner = mgr;
        context = ctx;
        this.container = container;
        this.index = index;
        callback = cb;
    }

    @Override
    public void onResp(Object resp) {
        System.out.println("模板" + resp.toString());
        Gson gson = new Gson();
        TempClass temp = gson.fromJson(resp.toString(), TempClass.class);
        // Parsing runs on the calling thread; only the view work is moved to the main thread.
        ThreadUtils.postOnMain(new TemplateApplyTask(this, temp));
    }

    @Override
    public void onError(Object err) {
        if (err != null) {
            System.out.println("模板错误" + err.toString());
        }
        if (callback != null) {
            callback.onResult(false, null);
        }
    }

}
