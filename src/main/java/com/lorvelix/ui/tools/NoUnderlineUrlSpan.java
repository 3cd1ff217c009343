/*
 * URLSpan drawn without an underline. A click opens the story web view, the app's UrlRouter or an
 * external ACTION_VIEW intent, checked in that order.
 */
package com.lorvelix.ui.tools;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Browser;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.view.View;

import com.lorvelix.ui.activity.StoryWebViewActivity;
import com.lorvelix.utils.router.UrlRouter;

public class NoUnderlineUrlSpan extends URLSpan {

    @Override
    public void updateDrawState(TextPaint ds) {
        // super is not called, so the paint keeps its current colour instead of taking the link
        // colour.
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
        if (!TextUtils.isEmpty(getURL())) {
            Uri uri = Uri.parse(getURL());
            Context context = widget.getContext();
            if (UrlRouter.getInstance().isStoryUrl(uri)) {
                StoryWebViewActivity.open(context, getURL());
            } else if (UrlRouter.getInstance().canHandle(uri)) {
                UrlRouter.getInstance().handle(uri, context);
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // The application id extra lets a browser reuse one window for links opened from
                // this app.
                intent.putExtra(Browser.EXTRA_APPLICATION_ID, context.getPackageName());
                context.startActivity(intent);
            }
        }
    }

    protected NoUnderlineUrlSpan() {
        // With a null URL, onClick does nothing unless a subclass overrides getURL.
        super((String) null);
    }
}
