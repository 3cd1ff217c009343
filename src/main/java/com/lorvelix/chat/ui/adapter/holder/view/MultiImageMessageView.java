package com.lorvelix.chat.ui.adapter.holder.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.cardinalsolutions.android.arch.autowire.AndroidAutowire;
import com.cardinalsolutions.android.arch.autowire.AndroidView;
import com.lorvelix.campus.R;
import com.lorvelix.chat.ui.adapter.BaseMessageAdapter;
import com.lorvelix.chat.ui.adapter.ImageMessageAdapter;
import com.lorvelix.chat.ui.adapter.holder.view.flow.MessageFlowLayout;
import com.lorvelix.components.common.controller.adapter.IItemData;
import com.lorvelix.db.bean.QdBaseMsg;
import com.lorvelix.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Relative-layout row that lays out a set of image items in a MessageFlowLayout through an
 * ImageMessageAdapter, using the same multi_message_view layout as the audio variant. setData
 * keeps one list, creates the adapter and attaches it to the flow layout on the first call, and
 * refreshes the adapter on later calls. setMsgAdapter uses the adapter directly, so setData must
 * have run at least once before it is called.
 */
public class MultiImageMessageView extends BaseRelativeMessageView{

    private List<IItemData> data = new ArrayList<>();
    private Context context;
    private ImageMessageAdapter imageAdapter;
    @AndroidView(R.id.left_line_vertical)
    private View leftLineVerticalView;
    @AndroidView(R.id.multi_flow_layout)
    private MessageFlowLayout multiFlowLayout;
    public MultiImageMessageView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    /**
     * Requires an earlier setData call, because imageAdapter is assigned only there.
     */
    public void setMsgAdapter(BaseMessageAdapter listener) {
        imageAdapter.setListener(listener);
    }

    public void setData(List<IItemData> list){
        LogUtils.log("WLTest", ">>>>>>>> setData :" + list.size());
        // This pass only writes to the log. Entries that are QdBaseMsg have their group_id logged,
        // other entries are passed over, and the list is left unchanged.
        for (int i = 0; i < list.size(); i++){
            if(list.get(i) instanceof QdBaseMsg){
                LogUtils.log("WLTest", "groupid:" + ((QdBaseMsg) list.get(i)).group_id);
            }
        }
        // Replaces the contents of the same list object the adapter was built with, rather than
        // assigning a new list.
        data.clear();
        data.addAll(list);
        // The adapter is created lazily. For example, two calls give one adapter: it is built on
        // the first call and refreshed on the second.
        if(imageAdapter == null){
            imageAdapter = new ImageMessageAdapter(context, data);
            multiFlowLayout.setAdapter(imageAdapter);
        }else{
            imageAdapter.refresh();
        }
    }

    public View getLeftLineVerticalView() {
        return leftLineVerticalView;
    }

    private void initView(){
        LayoutInflater.from(getContext()).inflate(R.layout.multi_message_view,
                this);
        AndroidAutowire.autowireView(this, getClass(), getContext());
    }
}
