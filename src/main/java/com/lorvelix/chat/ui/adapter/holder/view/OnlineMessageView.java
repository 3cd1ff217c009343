package com.lorvelix.chat.ui.adapter.holder.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.cardinalsolutions.android.arch.autowire.AndroidAutowire;
import com.cardinalsolutions.android.arch.autowire.AndroidView;
import com.lorvelix.campus.R;

/**
 * Vertical message row inflated from online_message_view. It exposes the left vertical line and a
 * message icon as public fields, bound by id after inflation.
 */
public class OnlineMessageView extends BaseLinearMessageView{

    private static final String TAG = OnlineMessageView.class.getSimpleName();

    @AndroidView(R.id.left_line_vertical)
    public View leftLineVerticalView;

    @AndroidView(R.id.message_icon)
    public ImageView messageIconView;

    public OnlineMessageView(Context context) {
        super(context);
        initView();
    }

    /**
     * The inflate-then-autowire order matters, because the annotated fields are resolved against
     * children that exist only after inflation.
     */
    private void initView(){
        LayoutInflater.from(getContext()).inflate(R.layout.online_message_view, this);
        AndroidAutowire.autowireView(this, getClass(), getContext());
    }
}
