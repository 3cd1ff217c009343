/*
 * Singleton front end for the current user's GIF and theme requests. Each call builds a fresh
 * GifApi, passes the current user's jid and wraps the caller's callback in ApiResponseCallback.
 * That wrapper turns request completion into onResp with the JSON data, and request errors into
 * onError with the error message. sendGif chains several of these steps: a file upload, then
 * uploadGif, then saveGifs. GifUploadCallback, GifIdCallback, GifListSaveCallback and
 * GifSendCallback carry the state from one step to the next.
 */
package com.lorvelix.group;

import android.text.TextUtils;

import com.lorvelix.callback.RequestCallback;
import com.lorvelix.callback.ResponseCallback;
import com.lorvelix.image.loader.GifImageLoader;
import com.lorvelix.model.UserSession;
import com.lorvelix.model.gif.QdGif;
import com.lorvelix.model.gif.QdThemes;
import com.lorvelix.network.http.data.BaseRequest;
import com.lorvelix.network.http.data.GifApi;
import com.lorvelix.utils.FileUtils;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;

import retrofit2.Call;

public class GifManager {
    private static GifManager instance;
    private static final String tag = GifManager.class.getSimpleName();
    /**
     * Shared by the callback classes, which reach it through their owner fields to parse replies
     * and serialise GIFs.
     */
    Gson gson = new Gson();

    private GifManager() {
    }

    public static synchronized GifManager getInstance() {
        if(instance == null) {
            instance = new GifManager();
        }

        return instance;
    }

    /**
     * Every request method reads UserSession.getCurrentUser().jid without a check, so a current
     * user must be set. This method sends the single GIF as a one-element list to addGifs;
     * GifUploadCallback uses it to register an uploaded file.
     */
    public void uploadGif(QdGif gif, ResponseCallback callback) {
        GifApi api = new GifApi();
        ArrayList list = new ArrayList();
        list.add(gif);
        api.addGifs(UserSession.getCurrentUser().jid, list, new GifManager.ApiResponseCallback(callback));
    }

    public void saveGifs(ArrayList<QdGif> gifs, ResponseCallback callback) {
        GifApi api = new GifApi();
        // The caller's callback is wrapped twice: GifListSaveCallback records the favourites
        // before handing the response on.
        api.updateGifs(UserSession.getCurrentUser().jid, gifs, new GifManager.ApiResponseCallback(new GifListSaveCallback(this, gifs, callback)));
    }

    public void sendGif(QdGif gif, String fallbackPath, ResponseCallback callback) {
        // Ids below 100 take the upload path, which needs a local copy of the file; larger ids are
        // saved directly. For example, id 42 is uploaded first, while id 150 goes straight to
        // saveGifs.
        if(gif.id < 100L) {
            String localPath = "";
            File file;
            // Type 3 GIFs are keyed in the disk cache by their url as it is; every other type is
            // keyed by the url that FileManager.getDownloadUrl builds with "gif".
            if(gif.type != 3) {
                file = GifImageLoader.getInstance().getDiskCache().get(FileManager.getDownloadUrl(gif.url, "gif"));
                if(file != null) {
                    localPath = file.getAbsolutePath();
                }
            } else {
                file = GifImageLoader.getInstance().getDiskCache().get(gif.url);
                if(file != null) {
                    localPath = file.getAbsolutePath();
                }
            }

            // Only type 4 falls back to the caller's path when nothing is cached. For example, a
            // type 4 GIF with id 42 and no cache entry is uploaded from fallbackPath.
            if(gif.type == 4 && TextUtils.isEmpty(localPath)) {
                localPath = fallbackPath;
            }

            // If there is no local path, the method returns without ever calling the callback.
            if(!TextUtils.isEmpty(localPath)) {
                // remoteName becomes the GIF's new url once GifUploadCallback runs.
                String remoteName = FileUtils.generateFileName(UserSession.getCurrentUser().jid);
                System.out.println(this.gson.toJson(gif));
                FileManager.getInstance().uploadGif(remoteName, localPath, "gif", new GifUploadCallback(this, gif, remoteName, localPath, callback), null);
            }
        } else {
            ArrayList list = new ArrayList();
            list.add(gif);
            this.saveGifs(list, new GifSingleCallback(this, callback, gif));
        }

    }

    public void deleteGifs(ArrayList<QdGif> gifs, ResponseCallback callback) {
        GifApi api = new GifApi();
        api.removeGifs(UserSession.getCurrentUser().jid, gifs, new GifManager.ApiResponseCallback(new GifBatchCallback(this, gifs, callback)));
    }

    public void deleteGif(QdGif gif, ResponseCallback callback) {
        ArrayList list = new ArrayList();
        list.add(gif);
        this.deleteGifs(list, callback);
    }

    public void fetchGifList(ResponseCallback callback) {
        GifApi api = new GifApi();
        api.fetchGifs(UserSession.getCurrentUser().jid, new GifManager.ApiResponseCallback(new FavGifsCallback(this, callback)));
    }

    public void saveThemes(ArrayList<QdThemes> themes, ResponseCallback callback) {
        GifApi api = new GifApi();
        api.saveThemes(UserSession.getCurrentUser().jid, themes, new GifManager.ApiResponseCallback(callback));
    }

    public void saveTheme(QdThemes theme, ResponseCallback callback) {
        ArrayList list = new ArrayList();
        list.add(theme);
        this.saveThemes(list, callback);
    }

    public void fetchThemeGifs(QdThemes theme, int start, int count, ResponseCallback callback) {
        GifApi api = new GifApi();
        api.fetchThemeGifs(UserSession.getCurrentUser().jid, theme, start, count, new GifManager.ApiResponseCallback(callback));
    }

    /**
     * Unlike the other requests, this one returns to the caller the Call built by fetchThemeList.
     */
    public Call<?> fetchGifsByPage(int page, ResponseCallback callback) {
        GifApi api = new GifApi();
        return api.fetchThemeList(UserSession.getCurrentUser().jid, page, new GifManager.ApiResponseCallback(callback));
    }

    /**
     * Adapter from the request layer's callbacks to ResponseCallback. A null callback turns both
     * events into no-ops.
     */
    private class ApiResponseCallback implements RequestCallback {
        private ResponseCallback callback;

        public ApiResponseCallback(ResponseCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onRequestError(BaseRequest request) {
            if(this.callback != null) {
                this.callback.onError(request.getErrorMsg());
            }

        }

        @Override
        public void onRequestDone(BaseRequest request) {
            if(this.callback != null) {
                this.callback.onResp(request.getJsonData());
            }

        }
    }
}
