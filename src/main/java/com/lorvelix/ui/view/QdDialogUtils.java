/*
 * Static alertDialog entry point taking an int tip; the call has no effect.
 */
package com.lorvelix.ui.view;

public class QdDialogUtils {
    public static void alertDialog(int timeout_tip) {
    }
}
