/*
 * Vertical row built from url_message_view that exposes an avatar image, title text, content text
 * and the left vertical line for callers to fill. The constructor inflates the layout into this
 * view and binds the four fields, and the getters return them unchanged.
 */
package com.lorvelix.chat.ui.adapter.holder.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cardinalsolutions.android.arch.autowire.AndroidAutowire;
import com.cardinalsolutions.android.arch.autowire.AndroidView;
import com.lorvelix.campus.R;

public class UrlMessageView extends BaseLinearMessageView{

    private static final String TAG = UrlMessageView.class.getSimpleName();

    @AndroidView(R.id.left_line_vertical)
    private View leftLineVerticalView;

    @AndroidView(R.id.url_message_avatar)
    private ImageView avatarView;

    @AndroidView(R.id.url_message_title)
    private TextView titleView;

    @AndroidView(R.id.url_message_content)
    private TextView contentView;

    public UrlMessageView(Context context) {
        super(context);
        initView();
    }

    /**
     * Order matters here, because the annotated ids are looked up among children that exist only
     * after the inflate call.
     */
    private void initView(){
        LayoutInflater.from(getContext()).inflate(R.layout.url_message_view, this);
        AndroidAutowire.autowireView(this, getClass(), getContext());
    }


    public View getLeftLineVerticalView() {
        return leftLineVerticalView;
    }

    public ImageView getAvatarView() {
        return avatarView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getContentView() {
        return contentView;
    }
}
