/*
 * Main-thread error path for group creation: closes the loading dialog that createGroup opened and
 * shows the default error toast; the error payload is not used.
 */
package com.lorvelix.ui.fragment;

import android.widget.Toast;

import com.lorvelix.campus.R;

class CreateGroupErrorRunnable implements Runnable {
    final CreateGroupCallback callback;

    CreateGroupErrorRunnable(CreateGroupCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.fragment.hideLoading();
        Toast.makeText(callback.fragment.getContext(), callback.fragment.getContext().getResources().getString(R.string.error_default), Toast.LENGTH_SHORT).show();

    }
}
