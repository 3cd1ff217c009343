/*
 * Runs on the qrdecoder HandlerThread created by QRCodeUtils.getInstance. A message whose what is
 * 1 carries a YUV frame in obj, its width in arg1 and its height in arg2. Decoded text goes to the
 * singleton's callback on this thread; other message codes and failed decodes are ignored.
 */
package com.lorvelix.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.Result;

final class QrDecodeHandler extends Handler {
    QrDecodeHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                Result result = QRCodeUtils.instance.decodeYuv((byte[]) message.obj, message.arg1, message.arg2);

                if (result != null) {
                    String resultStr = result.getText();
                    if (QRCodeUtils.instance.callback != null) {
                        QRCodeUtils.instance.callback.onResult(resultStr);
                    }
                }

        }
    }
}
