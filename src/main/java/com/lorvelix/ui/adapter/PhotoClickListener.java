/*
 * Ends the picker Activity with the tapped photo's path in a "path" extra. pickMode 14 returns
 * RESULT_OK and pickMode 15 returns result code 15; any other mode does nothing. The adapter's
 * context is cast to Activity.
 */
package com.lorvelix.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class PhotoClickListener implements View.OnClickListener {
    final PhotoGridAdapter adapter;
    final String path;

    PhotoClickListener(PhotoGridAdapter photoGridAdapter, String string) {
        super();
        this.adapter = photoGridAdapter;
        this.path = string;
    }

    @Override
    public void onClick(View v) {
        if (adapter.pickMode == 14) {
            Intent intent = new Intent();
            intent.putExtra("path", path);
            ((Activity) adapter.context).setResult(Activity.RESULT_OK, intent);
            ((Activity) adapter.context).finish();
        } else if (adapter.pickMode == 15) {
            Intent intent = new Intent();
            intent.putExtra("path", path);
            ((Activity) adapter.context).setResult(15, intent);
            ((Activity) adapter.context).finish();
        }
    }
}
