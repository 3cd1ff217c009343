/*
 * Wraps an upload request body so that the bytes it writes pass through a counting sink that
 * reports progress to a ProgressListener. writeTo resets the shared bytesWritten counter, puts a
 * buffer over ProgressSink and lets the real body write into it. ProgressSink adds each chunk to
 * the counter, throttles listener calls and forwards the bytes to the network sink. Content type
 * and length come from the wrapped body.
 */
package com.lorvelix.network.http.progress;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;
import okio.Buffer;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

import com.lorvelix.callback.ProgressListener;
import com.lorvelix.utils.LogUtils;

import java.io.IOException;

public class ProgressRequestBody extends RequestBody {
    private static final String TAG = ProgressRequestBody.class.getSimpleName();
    private RequestBody body;//实际请求体
    private ProgressListener listener;
    private long bytesWritten = 0;
    private ProgressSink sink;

    public ProgressRequestBody(RequestBody body, ProgressListener listener) {
        this.body = body;
        this.listener = listener;
        LogUtils.log(TAG, "ProgressRequestBody()");
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() {
        // Returns -1 when the wrapped body cannot report its length, and ProgressSink compares
        // against this value on every write.
        long contentLength = -1;
        try {
           contentLength = body.contentLength();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return contentLength;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        LogUtils.log(TAG, "writeTo >>>> ");
        if (sink == null) {
            LogUtils.log(TAG, "sink is null >>>> ");
        } else {
            LogUtils.log(TAG, "sink is not null >>>> ");
        }
        // Reset so that a second writeTo on the same body, such as a retried request, counts from
        // zero instead of adding to the last attempt.
        bytesWritten = 0;
        this.sink = new ProgressSink(sink);
        BufferedSink bufferedSink = Okio.buffer(this.sink);
        try {
            body.writeTo(bufferedSink);
            // Flushing pushes the bytes still held in the buffer through ProgressSink before
            // returning, so the last chunk is both sent and counted.
            bufferedSink.flush();
        } catch (IOException e) {
            e.printStackTrace();
            // The failure goes on to the call, which fails instead of sending a truncated body.
            throw e;
        }
    }

    private final class ProgressSink extends ForwardingSink {

        private long lastUpdateTime = 0;

        public ProgressSink(Sink delegate) {
            super(delegate);
        }

        @Override
        public void write(Buffer source, long byteCount) throws IOException {
             // Once the count has reached the total, later writes are forwarded without counting
             // or reporting.
             if (bytesWritten == contentLength()) {
                 super.write(source, byteCount);
             } else {
                 bytesWritten += byteCount;
                 LogUtils.log(TAG, "bytesWritten >>>" + bytesWritten + ";total >>>>" + contentLength());
                 // progress is reported at most once every 100 ms, except for the final byte count
                 if (listener != null) {
                     long now = System.currentTimeMillis();
                     if (now - lastUpdateTime > 100 || bytesWritten == contentLength()) {
                         lastUpdateTime = now;
                         // The total may be -1 when the length is unknown. The write that
                         // reaches the total is always reported, so the listener sees it.
                         listener.onProgress(contentLength(), (int) bytesWritten);
                     }
                 }
                 super.write(source, byteCount);
             }
        }
    }
}
