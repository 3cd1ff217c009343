/*
 * Relative-layout message row that inflates buddy_oper_message_view into itself and exposes its
 * two text views for callers to fill. The constructor inflates the layout first, then autowires
 * the @AndroidView fields from the inflated children.
 */
package com.lorvelix.chat.ui.adapter.holder.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.cardinalsolutions.android.arch.autowire.AndroidAutowire;
import com.cardinalsolutions.android.arch.autowire.AndroidView;
import com.lorvelix.campus.R;

public class BuddyOperMessageView extends BaseRelativeMessageView {

    private static final String TAG = BuddyOperMessageView.class.getSimpleName();

    @AndroidView(R.id.buddy_oper_message_content_view)
    private TextView messageContentView;

    @AndroidView(R.id.buddy_oper_view)
    private TextView buddyOperView;

    public BuddyOperMessageView(Context context) {
        super(context);
        initView();
    }

    /**
     * Inflation must come first, because autowiring looks up the annotated ids among this view's
     * children, so those children must already be attached.
     */
    private void initView(){
        LayoutInflater.from(getContext()).inflate(R.layout.buddy_oper_message_view, this);
        AndroidAutowire.autowireView(this, getClass(), getContext());
    }

    public TextView getMessageContentView(){
        return messageContentView;
    }

    public TextView getBuddyOperView(){
        return buddyOperView;
    }
}
