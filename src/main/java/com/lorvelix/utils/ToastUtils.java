package com.lorvelix.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示语工具类
 */
public class ToastUtils {

    /**
     * 通过资源id显示提示语
     *
     * @param context 上下文
     * @param resId   资源id
     */
    public static void showToast(Context context, int resId) {
        // Uses the short duration.
        showToastWithDuration(context, resId, Toast.LENGTH_SHORT);
    }

    /**
     * 通过id去字符串并延时一段时间显示
     *
     * @param context  上下文
     * @param resId    资源id
     * @param duration 时间
     */
    public static void showToastWithDuration(Context context, int resId, int duration) {
        // duration is passed through unchanged; Toast expects LENGTH_SHORT or LENGTH_LONG.
        Toast.makeText(context, resId, duration).show();
    }
}
