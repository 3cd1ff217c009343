/*
 * Shows a full-screen, non-cancelable countdown from 5 to 1 over the current screen without
 * dimming it. CountdownTick drives it, reposting itself each second and dismissing the dialog once
 * remaining reaches zero.
 */
package com.lorvelix.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.utils.SoundPlayer;

public class CountdownDialog extends Dialog {
    TextView countText;
    int remaining;
    Runnable tickRunnable = new CountdownTick(this);

    public CountdownDialog(Context context) {
        super(context, R.style.FullScreenDialog);
        setContentView(R.layout.layout_ugc_delay);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        countText = (TextView) findViewById(R.id.tv);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        SoundPlayer.getInstance().init(getContext());
    }

    @Override
    public void show() {
        // remaining is reset before ticking, so each show counts from 5 again, and the first tick
        // runs at once.
        remaining = 5;
        super.show();
        tickRunnable.run();
    }
}
