/*
 * Builds and toggles a single PopupWindow at a time: either a list menu backed by a
 * PopListAdapter, or a small tip bubble that shows a string resource. Each public getter first
 * stores the given context, which must be an Activity because the layout inflater is taken from
 * it. It then dismisses the window if it is showing, or builds a new one otherwise, so two calls
 * in a row open and then close it. Every path reads and replaces the one shared popupWindow field.
 * isShowing both reports the state and closes the window.
 */
package com.lorvelix.ui.view;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.ui.adapter.PopListAdapter;

import java.util.List;

public class PopWindowUtils {
    /**
     * A width in the 1080-unit reference space that callers can pass as w to get a window about
     * half the screen wide.
     */
    public static final double POPWINDOW_WIDTH = 550;
    /**
     * Reference screen width; a requested width w is scaled by screenWidth / 1080 before the
     * window is created.
     */
    public static final double POPWINDOW_WIDTH_DESTINY = 1080;
    /**
     * Assigned only when a list popup is built, so setPopList needs a list popup to have been
     * created first.
     */
    private PopListAdapter adapter;
    PopupWindow popupWindow;
    Context context;
    /**
     * Popup type values: the image type picks the global_alert_pop_item row layout, and any other
     * value picks global_alert_pop_item1.
     */
    public static final int POPWINDOW_IMAGE_TYPE = 0;
    public static final int POPWINDOW_PROFILE_TYPE = 1;

    /**
     * 初始化PopWindow
     */
    protected PopupWindow initPopuptWindow(View view, double w, int type, AdapterView.OnItemClickListener itemClickListener) {
        View popupWindow_view = ((Activity) context).getLayoutInflater().inflate(R.layout.activity_popwindow_item, null, false);
        ListView list = (ListView) popupWindow_view.findViewById(R.id.list_pop);
        if (type == POPWINDOW_IMAGE_TYPE) {
            adapter = new PopListAdapter(context, R.layout.global_alert_pop_item, type);
        } else {
            adapter = new PopListAdapter(context, R.layout.global_alert_pop_item1, type);
        }
        list.setAdapter(adapter);
        list.setOnItemClickListener(itemClickListener);

        double px = popupWindow_view.getWidth();
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        // Example: w = 550 on a 720-pixel-wide screen gives 720 * (550 / 1080) = 366.67, truncated
        // to 366 pixels.
        int px_result = (int) (width * (w / POPWINDOW_WIDTH_DESTINY));
        // 创建PopupWindow，宽度按屏幕宽度比例动态计算
        popupWindow = new PopupWindow(popupWindow_view, px_result, LinearLayout.LayoutParams.WRAP_CONTENT);
        // 触摸弹窗内容时关闭
        popupWindow_view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                // Returning false leaves the touch unconsumed after the dismiss.
                return false;
            }
        });

        // Outside touches are enabled and the window is made focusable, so a tap outside closes it
        // and it can take key input such as Back.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        return popupWindow;

    }

    /**
     * Replaces the rows in the current list popup; the adapter is null until getPopupWindow has
     * built one.
     */
    public void setPopList(List<String> list) {
        adapter.setItems(list);
    }

    /**
     * 正在显示时关闭，否则创建新的PopWindow
     */
    public PopupWindow getPopupWindow(Context context, View view, double w, int type, AdapterView.OnItemClickListener itemClickListener) {
        // The context is stored before building because the init methods read the field, not a
        // parameter.
        this.context = context;
        // When the window is open, it is closed and that same dismissed instance is returned, not
        // a new one.
        if (null != popupWindow && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            popupWindow = initPopuptWindow(view, w, type, itemClickListener);
        }
        return popupWindow;
    }

    /**
     * Null until one of the getters has built a window, and null again after isShowing or a dialog
     * touch clears it.
     */
    public PopupWindow getPopView() {
        return popupWindow;
    }

    /**
     * 正在显示时关闭，否则创建新的提示PopWindow
     */
    public PopupWindow getPopupWindowDialog(Context context, int msgId) {
        this.context = context;
        if (null != popupWindow && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            // Building a new tip replaces the shared field, so any list popup held there is no
            // longer tracked.
            popupWindow = initPopuptWindowDialog(msgId);
        }
        return popupWindow;
    }

    /**
     * 初始化提示PopWindow
     */
    private PopupWindow initPopuptWindowDialog(int resId) {
        View popupWindow_view = ((Activity) context).getLayoutInflater().inflate(R.layout.activity_popwindow_dialog_item, null, false);
        // 创建PopupWindow，宽高自适应内容
        popupWindow = new PopupWindow(popupWindow_view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView tips = (TextView)popupWindow_view.findViewById(R.id.pop_diaolg_tips);
        popupWindow.setOutsideTouchable(true);
        // A resId of 0 keeps the text that the layout defines.
        if(resId != 0){
            tips.setText(resId);
        }

        // 触摸弹窗内容时关闭
        popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    // Clearing the field makes the next getPopupWindowDialog call build a fresh
                    // tip instead of toggling.
                    popupWindow = null;
                }
                return false;
            }
        });

        return popupWindow;
    }

    /**
     * Has a side effect: if the window is showing, it is dismissed and forgotten, and true is
     * returned; otherwise it returns false.
     */
    public boolean isShowing(){
        if (null != popupWindow && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
            return true;
        }else{
            return false;
        }
    }


    public void dismiss() {

    }


}
