/*
 * When called, posts a PasterRefreshRunnable to the grid, so the adapter refresh runs on the UI
 * thread whatever thread calls it. The result is always null.
 */
package com.lorvelix.ui.dialog;

import java.util.concurrent.Callable;

class PasterRefreshCallable implements Callable {
    final ChannelPickerDialog dialog;

    PasterRefreshCallable(ChannelPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public Object call() throws Exception {
        return refreshAdapter();
    }

    public Void refreshAdapter() throws Exception {
        dialog.gridView.post(new PasterRefreshRunnable(this));
        return null;
    }
}
