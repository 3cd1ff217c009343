/*
 * Dialog button handler that calls UserSession.logout. An ActivityNotFoundException thrown from it
 * is printed and swallowed, so the dialog callback returns normally.
 */
package com.lorvelix.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;

import com.lorvelix.model.UserSession;

class  OpenSettingsClickListener implements DialogInterface.OnClickListener{
    final QDActivity activity;

    OpenSettingsClickListener(QDActivity qdActivity) {
        this.activity = qdActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            UserSession.logout();
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }


}
