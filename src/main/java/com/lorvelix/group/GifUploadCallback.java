/*
 * Second step of sending a new GIF: after the file upload succeeds, it builds a new GIF pointing
 * at the uploaded name and registers it with uploadGif, handing off to GifIdCallback. Errors go to
 * the caller's callback, which must not be null here.
 */
package com.lorvelix.group;

import com.lorvelix.callback.ResponseCallback;
import com.lorvelix.model.gif.QdGif;
import com.lorvelix.utils.CharClassUtil;

class GifUploadCallback implements ResponseCallback {
    final GifManager owner;
    final QdGif gif;
    final String url;
    final String localPath;
    final ResponseCallback callback;

    GifUploadCallback(GifManager owner, QdGif gif, String url, String localPath, ResponseCallback callback) {
        this.owner = owner;
        this.gif = gif;
        this.url = url;
        this.localPath = localPath;
        this.callback = callback;
    }

    public void onResp(Object response) {
        // The changed fields are set on the new object; the caller's gif is not assigned to.
        QdGif uploaded = new QdGif(this.gif);
        uploaded.url = this.url;

        // client_id is the current time in milliseconds. Type 4 stays 4, and any other type
        // becomes 1.
        uploaded.client_id = System.currentTimeMillis();
        if(this.gif.type == 4) {
            uploaded.type = 4;
        } else {
            uploaded.type = 1;
        }
        // The md5 is computed from the local file that was uploaded.
        uploaded.md5 = CharClassUtil.getFileMd5(this.localPath);

        this.owner.uploadGif(uploaded, new GifIdCallback(this, uploaded));
    }

    public void onError(Object error) {
        this.callback.onError(error);
    }
}
