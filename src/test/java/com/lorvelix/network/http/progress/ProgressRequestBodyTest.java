package com.lorvelix.network.http.progress;

import com.lorvelix.callback.ProgressListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.Okio;
import okio.Sink;
import okio.Timeout;

/** An upload whose connection drops while the file goes out fails, rather than passing for sent. */
@RunWith(RobolectricTestRunner.class)
public class ProgressRequestBodyTest {

    @Test(expected = IOException.class)
    public void aDroppedConnectionFailsTheUpload() throws IOException {
        RequestBody file = RequestBody.create(MediaType.parse("image/jpeg"), new byte[64 * 1024]);
        Sink dropped = new Sink() {
            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                throw new IOException("connection reset");
            }

            @Override
            public void flush() {
            }

            @Override
            public Timeout timeout() {
                return Timeout.NONE;
            }

            @Override
            public void close() {
            }
        };
        RequestProgressFactory.newProgressBody(file, new ProgressListener() {
            @Override
            public void onProgress(long total, int progress) {
            }
        }).writeTo(Okio.buffer(dropped));
    }
}
