/*
 * Vertical row built from message_title_time that exposes a single time title text view.
 */
package com.lorvelix.chat.ui.adapter.holder.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.cardinalsolutions.android.arch.autowire.AndroidAutowire;
import com.cardinalsolutions.android.arch.autowire.AndroidView;
import com.lorvelix.campus.R;

public class TimeTipMessageView extends BaseLinearMessageView{

    private static final String TAG = TimeTipMessageView.class.getSimpleName();

    @AndroidView(R.id.time_title)
    private TextView timeTitleView;

    public TimeTipMessageView(Context context) {
        super(context);
        initView();
    }

    /**
     * Unlike the other rows, this initView is public. The constructor already runs it once,
     * inflating the layout and binding timeTitleView. It does not override the base class's
     * private initView.
     */
    public void initView(){
        LayoutInflater.from(getContext()).inflate(R.layout.message_title_time, this);
        AndroidAutowire.autowireView(this, getClass(), getContext());
    }


    public TextView getTimeTitleView() {
        return timeTitleView;
    }
}
