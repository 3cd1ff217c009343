package com.lorvelix.callback;

/**
 * Told the text that the user confirmed in an input dialog.
 */
public interface InputConfirmListener {
    void onConfirm(String content);
}
