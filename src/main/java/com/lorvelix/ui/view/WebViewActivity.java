package com.lorvelix.ui.view;

import android.content.Context;
import android.content.Intent;

import com.lorvelix.ui.activity.QDWebViewActivity;

/**
 * Opens a page in the app's web page screen, QDWebViewActivity, which loads its "url" extra.
 */
public class WebViewActivity {

    public static void launch(Context context, String url) {
        Intent intent = new Intent(context, QDWebViewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }
}
