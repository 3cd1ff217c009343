/*
 * Wraps a downloaded response body so that reads go through ProgressSource, which counts the bytes
 * and reports them to the listener. Content type and length come from the wrapped body.
 */
package com.lorvelix.network.http.progress;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.BufferedSource;
import okio.Okio;
import okio.Source;

import com.lorvelix.callback.ProgressListener;
import com.lorvelix.utils.LogUtils;

public class ProgressResponseBody extends ResponseBody {

    static final String TAG = ProgressResponseBody.class.getSimpleName();
    private final ResponseBody body;
    final ProgressListener listener;
    private BufferedSource bufferedSource;

    public ProgressResponseBody(ResponseBody responseBody, ProgressListener progressListener) {
        this.body = responseBody;
        this.listener = progressListener;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() {
        return body.contentLength();
    }

    @Override
    public BufferedSource source() {
        LogUtils.log(TAG, "source >>> ");
        // The wrapped source is built once and cached. Repeated source() calls therefore share one
        // byte count and never read the underlying stream through two buffers.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(wrapSource(body.source()));
        }
        return bufferedSource;
    }

    private Source wrapSource(Source source) {
        return new ProgressSource(this, source);
    }
}
