package com.lorvelix.campus;

import android.app.Application;
import android.content.Context;

import com.lorvelix.db.EADBHelper;
import com.lorvelix.image.ContextImageDownloader;
import com.lorvelix.image.ImageOptions;
import com.lorvelix.image.UrlImageLoader;
import com.lorvelix.image.loader.GifImageLoader;
import com.lorvelix.image.loader.ImageLoaderConfig;
import com.lorvelix.utils.SoundPlayer;
import com.lorvelix.utils.LogAdapter;
import com.lorvelix.utils.NotificationHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.HashMap;
import java.util.Map;

import org.wysaid.log.Logger;

/**
 * The application object. It holds the process-wide context for the static helpers, an extra store
 * that hands objects too large for an intent from one screen to the next, and flags that last for
 * the process.
 */
public class QDApplication extends Application {

    private static QDApplication instance;

    /** Set once the story pull-down tip has been shown in this process. */
    public boolean pullDownTipShown;

    private final Map<String, Object> extras = new HashMap<String, Object>();

    public static QDApplication getInstance() {
        return instance;
    }

    /** Null until the application is created. */
    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        EADBHelper.init(this);
        Logger.setAdapter(new LogAdapter());
        GifImageLoader.getInstance().init(new ImageLoaderConfig.Builder(this).build());
        UrlImageLoader.sharedInstance().configure(ImageOptions.getInstance().getDisplayOptions());
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this).imageDownloader(new ContextImageDownloader(this))
                .defaultDisplayImageOptions(ImageOptions.getInstance().getDisplayOptions()).build());
        NotificationHelper.getInstance().setContext(this);
        SoundPlayer.getInstance().init(this);
    }

    /** A new value under the same key replaces the old one. */
    public void putExtra(String key, Object value) {
        synchronized (extras) {
            extras.put(key, value);
        }
    }

    public Object getExtra(String key) {
        synchronized (extras) {
            return extras.get(key);
        }
    }
}
