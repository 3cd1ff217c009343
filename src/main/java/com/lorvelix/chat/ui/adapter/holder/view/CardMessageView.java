/*
 * Vertical message row built from card_message_view that exposes an avatar image, two text views
 * and a left vertical line for callers to fill in. The layout's children are inflated directly
 * into this view and then bound to the annotated fields.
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

public class CardMessageView extends BaseLinearMessageView {

    private static final String TAG = CardMessageView.class.getSimpleName();

    @AndroidView(R.id.left_line_vertical)
    private View leftLineVerticalView;

    @AndroidView(R.id.avatar)
    private ImageView avatarIv;

    @AndroidView(R.id.card_message_jid_view)
    private TextView jidView;

    @AndroidView(R.id.card_message_nickname_view)
    private TextView nicknameView;

    public CardMessageView(Context context){
        super(context);
        initView();
    }

    /**
     * Passing this as the root attaches the layout's children under this view, which autowiring
     * then searches by id. The getters return whatever was bound here during construction.
     */
    private void initView(){
        LayoutInflater.from(getContext()).inflate(R.layout.card_message_view, this);
        AndroidAutowire.autowireView(this, getClass(), getContext());
    }

    public ImageView getAvatarIv(){
        return avatarIv;
    }

    public TextView getJidView() {
        return jidView;
    }

    public TextView getNicknameView() {
        return nicknameView;
    }

    public View getLeftLineVerticalView(){
        return leftLineVerticalView;
    }
}
