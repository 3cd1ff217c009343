package com.lorvelix.network.http.progress;

import okio.Buffer;
import okio.ForwardingSource;
import okio.Source;

import com.lorvelix.utils.LogUtils;

import java.io.IOException;

class ProgressSource extends ForwardingSource {
    long totalBytesRead = 0;
    final ProgressResponseBody responseBody;
    long lastUpdateTime = 0;
    ProgressSource(ProgressResponseBody responseBody, Source source) {
        super(source);
        this.responseBody = responseBody;
    }

    @Override
    public long read(Buffer sink, long byteCount) throws IOException {
        long bytesRead = super.read(sink, byteCount);
        // read returns -1 at end of stream. Adding that would lower the total, so it counts as 0.
        totalBytesRead += bytesRead != -1 ? bytesRead : 0;
        LogUtils.log(ProgressResponseBody.TAG, "totalLength >>>" + responseBody.contentLength() + "; hasReadBytes >>> " + totalBytesRead);
        // progress is reported at most once every 100 ms, except for the final byte count
        if (responseBody.listener != null) {
            long now = System.currentTimeMillis();
            // The final read and the end-of-stream read are always reported. So the listener
            // sees the final byte count.
            if(now - lastUpdateTime > 100 || bytesRead == -1 || totalBytesRead == responseBody.contentLength()) {
                lastUpdateTime = now;
                responseBody.listener.onProgress(responseBody.contentLength(),(int)totalBytesRead);
            }
        }
        return bytesRead;
    }
}
