package com.lorvelix.chat.ui.adapter.holder.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cardinalsolutions.android.arch.autowire.AndroidAutowire;
import com.cardinalsolutions.android.arch.autowire.AndroidView;
import com.lorvelix.campus.R;

/**
 * Relative-layout row built from txt_with_emoji_message_view. It exposes a text content view and
 * the left vertical line through getters, both bound by id during construction.
 */
public class TxtWithEmojiMessageView extends BaseRelativeMessageView{

    private static final String TAG = MultiAudioMessageView.class.getSimpleName();

    @AndroidView(R.id.left_line_vertical)
    private View leftLineVerticalView;

    @AndroidView(R.id.txt_message_content_view)
    private TextView contentView;

    public TxtWithEmojiMessageView(Context context) {
        super(context);
        initView();
    }

    /**
     * Inflation attaches the layout under this view before autowiring resolves contentView and
     * leftLineVerticalView by their ids, so the two calls must stay in this order.
     */
    private void initView(){
        LayoutInflater.from(getContext()).inflate(R.layout.txt_with_emoji_message_view,this);
        AndroidAutowire.autowireView(this, getClass(), getContext());
    }

    public View getLeftLineVerticalView() {
        return leftLineVerticalView;
    }

    public TextView getContentView() {
        return contentView;
    }
}
