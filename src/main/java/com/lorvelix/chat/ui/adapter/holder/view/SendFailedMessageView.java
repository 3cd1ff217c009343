package com.lorvelix.chat.ui.adapter.holder.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.cardinalsolutions.android.arch.autowire.AndroidAutowire;
import com.cardinalsolutions.android.arch.autowire.AndroidView;
import com.lorvelix.campus.R;

/**
 * Message row built from send_failed_message_view that exposes its retry icon image through
 * getRetryIcon.
 */
public class SendFailedMessageView extends BaseLinearMessageView{

    private static final String TAG = SendFailedMessageView.class.getSimpleName();

    @AndroidView(R.id.send_failed_message_icon)
    private ImageView retryIcon;

    public SendFailedMessageView(Context context) {
        super(context);
        // Overrides the vertical orientation set by the base constructor, which has already run at
        // this point. The children of the inflated layout are therefore placed side by side.
        setOrientation(HORIZONTAL);
        initView();
    }

    private void initView(){
        LayoutInflater.from(getContext()).inflate(R.layout.send_failed_message_view, this);
        AndroidAutowire.autowireView(this, getClass(), getContext());
    }

    public ImageView getRetryIcon(){
        return retryIcon;
    }
}
