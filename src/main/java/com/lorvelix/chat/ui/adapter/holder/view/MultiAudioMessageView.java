package com.lorvelix.chat.ui.adapter.holder.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.cardinalsolutions.android.arch.autowire.AndroidAutowire;
import com.cardinalsolutions.android.arch.autowire.AndroidView;
import com.lorvelix.campus.R;
import com.lorvelix.chat.ui.adapter.AudioMessageAdapter;
import com.lorvelix.chat.ui.adapter.BaseMessageAdapter;
import com.lorvelix.chat.ui.adapter.holder.view.flow.MessageFlowLayout;
import com.lorvelix.components.common.controller.adapter.IItemData;
import com.lorvelix.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Relative-layout row that shows a set of audio items in a MessageFlowLayout through an
 * AudioMessageAdapter. The first setData call creates the adapter and binds it to the flow layout;
 * later calls refill the same list and refresh the adapter. setMsgAdapter reaches the adapter only
 * once it exists, so callers set data first.
 */
public class MultiAudioMessageView extends BaseRelativeMessageView{
    /**
     * One list instance is kept for the view's life. It is the list handed to the adapter, and
     * setData only replaces its contents.
     */
    private List<IItemData> data = new ArrayList<>();
    private Context context;
    private AudioMessageAdapter audioAdapter;
    @AndroidView(R.id.left_line_vertical)
    private View leftLineVerticalView;
    @AndroidView(R.id.multi_flow_layout)
    private MessageFlowLayout multiFlowLayout;
    public MultiAudioMessageView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    /**
     * list must be non-null, since its size is logged before anything else.
     */
    public void setData(List<IItemData> list){
        LogUtils.log("WLTest", ">>>>>>>> setData :" + list.size());
        data.clear();
        data.addAll(list);
        // On the first call the adapter is built over data and attached to the flow layout. For
        // example, after setData(a) and then setData(b), the adapter built for a is reused and
        // refreshed with b's items.
        if(audioAdapter == null){
            audioAdapter = new AudioMessageAdapter(context, data);
            multiFlowLayout.setAdapter(audioAdapter);
        }else{
            audioAdapter.refresh();
        }
    }

    /**
     * This does nothing before the first setData call, because audioAdapter is null until then.
     */
    public void setMsgAdapter(BaseMessageAdapter listener) {
        if(audioAdapter != null){
            audioAdapter.setListener(listener);
        }
    }

    /**
     * Uses the same multi_message_view layout as the image variant.
     */
    private void initView(){
        LayoutInflater.from(getContext()).inflate(R.layout.multi_message_view,
                this);
        AndroidAutowire.autowireView(this, getClass(), getContext());
    }

    public View getLeftLineVerticalView(){
        return leftLineVerticalView;
    }
}
