/*
 * Vertical row showing the sender's nickname inside a RelativeLayout whose padding callers switch
 * between two presets. Both presets use the same 13 dp left, 0 right and 3 dp bottom padding, and
 * differ only in the top value.
 */
package com.lorvelix.chat.ui.adapter.holder.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cardinalsolutions.android.arch.autowire.AndroidAutowire;
import com.cardinalsolutions.android.arch.autowire.AndroidView;
import com.lorvelix.campus.R;
import com.lorvelix.utils.SystemUtils;

public class SenderNicknameMessageView extends BaseLinearMessageView{

    private static final String TAG = SenderNicknameMessageView.class.getSimpleName();

    @AndroidView(R.id.sender_nickname_view)
    private TextView nicknameView;

    /**
     * The padding presets below are applied to this inner layout, not to the row itself.
     */
    @AndroidView(R.id.sender_nickname_layout)
    private RelativeLayout nicknameLayout;

    public SenderNicknameMessageView(Context context) {
        super(context);
        initView();
    }

    private void initView(){
        LayoutInflater.from(getContext()).inflate(R.layout.sender_nickname_message_view, this);
        AndroidAutowire.autowireView(this, getClass(), getContext());
    }

    public TextView getSenderNicknameView(){
        return nicknameView;
    }

    /**
     * Tighter preset with a 3 dp top, which is 12 dp less than the default.
     */
    public void setPaddingTimeTipsTop(){
        nicknameLayout.setPadding(SystemUtils.dpToPx(getContext(), 13.0F), SystemUtils.dpToPx(getContext(), 3.0F), 0, SystemUtils.dpToPx(getContext(), 3.0F));
    }

    /**
     * Default preset with a 15 dp top. dpToPx converts each dp value using this view's context.
     */
    public void setDefaultPaddingTop(){
        nicknameLayout.setPadding(SystemUtils.dpToPx(getContext(), 13.0F), SystemUtils.dpToPx(getContext(), 15.0F), 0, SystemUtils.dpToPx(getContext(), 3.0F));
    }
}
