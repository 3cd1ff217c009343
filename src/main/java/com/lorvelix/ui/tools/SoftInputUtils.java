/*
 * Static helpers that set the soft input mode of an activity's window or of a given window, and
 * that show, hide or query the keyboard for an EditText through InputMethodManager. Context-based
 * setters act only when the context is an Activity and skip anything else, such as an application
 * context. Window-based setters skip a null window. The single-flag setters write only when the
 * current mode differs, while the combined ones write every time.
 */
package com.lorvelix.ui.tools;

import android.app.Activity;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘辅助类
 *
 */
public abstract class SoftInputUtils {
    /**
     * 将activity softInputMode 设置为 SOFT_INPUT_ADJUST_PAN
     * @param context
     */
    public static void setAdjustPan(Context context) {
        // The comparison is against the whole mode value, which also holds state bits. A mode such
        // as ADJUST_PAN plus a STATE flag therefore counts as different and is replaced by
        // ADJUST_PAN alone, dropping the state flag.
        if (context instanceof Activity){
            Activity activity = (Activity)context;
            if(activity.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN){
                activity.getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            }
        }
    }

    /**
     * 将window softInputMode 设置为 SOFT_INPUT_ADJUST_PAN
     */
    public static void setAdjustPanForWindow(Window window) {
        // Uses the same whole-value comparison as setAdjustPan, so any state flag already set on
        // the window is cleared by the write.
        if(window !=null &&
                window.getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN){
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
    }

    /**
     * 将window softInputMode 设置为 SOFT_INPUT_ADJUST_RESIZE
     */
    public static void setAdjustResizeForWindow(Window window) {
        if(window !=null &&
                window.getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE){
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }
    /**
     * 将activity softInputMode 设置为 SOFT_INPUT_ADJUST_RESIZE
     * @param context
     */
    public static void setAdjustResize(Context context) {
        if (context instanceof Activity){
            Activity activity = (Activity)context;
            if(activity.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE){
                activity.getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
        }
    }

    /**
     * 将window softInputMode 设置为 SOFT_INPUT_ADJUST_RESIZE + SOFT_INPUT_STATE_ALWAYS_HIDDEN
     */
    public static void setResizeAlwaysHiddenForWindow(Window window) {
        if(window !=null){
            // Adjust flags sit in the 0xf0 bits and state flags in the 0x0f bits, so adding them
            // equals OR-ing them: ADJUST_RESIZE 0x10 plus STATE_ALWAYS_HIDDEN 0x03 gives 0x13.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE +
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    /**
     * 将activity softInputMode 设置为 SOFT_INPUT_ADJUST_RESIZE + SOFT_INPUT_STATE_ALWAYS_HIDDEN
     * @param context
     */
    public static void setResizeAlwaysHidden(Context context) {
        if (context instanceof Activity){
            ((Activity)context).getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE +
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    /**
     * Sets the activity's softInputMode to SOFT_INPUT_ADJUST_RESIZE + SOFT_INPUT_STATE_ALWAYS_VISIBLE.
     */
    public static void setResizeAlwaysVisible(Context context) {
        if (context instanceof Activity){
            ((Activity)context).getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE +
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Sets the window's softInputMode to SOFT_INPUT_ADJUST_PAN + SOFT_INPUT_STATE_ALWAYS_VISIBLE.
     */
    public static void setPanAlwaysVisibleForWindow(Window window) {
        if(window !=null){
            // ADJUST_PAN 0x20 plus STATE_ALWAYS_VISIBLE 0x05 gives 0x25, replacing whatever mode
            // the window had before.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN +
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Sets the activity's softInputMode to SOFT_INPUT_ADJUST_PAN + SOFT_INPUT_STATE_ALWAYS_VISIBLE.
     */
    public static void setPanAlwaysVisible(Context context) {
        if (context instanceof Activity){
            ((Activity)context).getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN +
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * 将activity softInputMode 设置为 SOFT_INPUT_ADJUST_PAN + SOFT_INPUT_STATE_ALWAYS_HIDDEN
     * @param context
     */
    public static void setPanAlwaysHidden(Context context) {
        if (context instanceof Activity){
            ((Activity)context).getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN +
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    /**
     * 显示键盘
     * @param view
     */
    public static void showKeyboard(EditText view) {
        Context ctx = view.getContext();
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT marks the request as not coming directly from the user, so the input
        // method may decline it. The view normally needs focus for the keyboard to attach to it.
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 相应EditText是否已经激活 （弹出键盘）
     * @param view
     * @return
     */
    public static boolean isKeyboardActive(EditText view) {
        Context ctx = view.getContext();
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        // isActive reports whether this view is the input method's current target, not whether the
        // keyboard is on screen.
        return imm.isActive(view);
    }


    /**
     * 隐藏键盘
     * @param context
     * @param view
     */
    public static void hideKeyboard(Context context, EditText view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS hides the keyboard unless it was shown with SHOW_FORCED.
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static void clearFocusAndHideKeyboard(Context context, EditText view){
        // Focus is cleared first, then the keyboard is hidden through the same view's window
        // token.
        view.clearFocus();
        hideKeyboard(context, view);
    }
}
