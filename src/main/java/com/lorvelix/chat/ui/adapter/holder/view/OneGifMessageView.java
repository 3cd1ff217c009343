/*
 * Vertical message row built from gif_message_view. Its public fields give callers direct access
 * to the left line, the image, the description text, a mask view and a loading image.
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

public class OneGifMessageView extends BaseLinearMessageView{

    public OneGifMessageView(Context context) {
        super(context);
        initView();
    }

    /**
     * These fields are declared after the constructor but have no initializers. Autowiring in
     * initView fills them, and nothing resets them afterwards.
     */
    @AndroidView(R.id.left_line_vertical)
    public View leftLineVerticalView;
    @AndroidView(R.id.gif_message_image_view)
    public ImageView gifMessageImageView;
    @AndroidView(R.id.gif_desc)
    public TextView gifDescView;
    @AndroidView(R.id.no_send_mask)
    public View noSendMask;
    @AndroidView(R.id.loading)
    public ImageView loadingView;

    /**
     * Inflate before autowiring so that the ids exist among this view's children.
     */
    private void initView(){
        LayoutInflater.from(getContext()).inflate(R.layout.gif_message_view, this);
        AndroidAutowire.autowireView(this, getClass(), getContext());
    }
}
