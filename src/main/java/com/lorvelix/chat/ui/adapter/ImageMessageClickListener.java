package com.lorvelix.chat.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import com.lorvelix.campus.R;
import com.lorvelix.db.bean.QdBaseMsg;
import com.lorvelix.entity.FinalPage;
import com.lorvelix.ui.activity.ImagePagerActivity;

import java.util.ArrayList;
import java.util.List;

class ImageMessageClickListener implements View.OnClickListener {
    final ImageMessageAdapter adapter;
    final QdBaseMsg msg;

    ImageMessageClickListener(ImageMessageAdapter adapter, QdBaseMsg msg) {
        this.adapter = adapter;
        this.msg = msg;
    }

    public void onClick(View v) {
        // Only a BaseChatAdapter can supply the pages. With no listener, or another type, the
        // click does nothing.
        if (adapter.messageAdapter == null || !(adapter.messageAdapter instanceof BaseChatAdapter)) {
            return;
        }
        BaseChatAdapter chatAdapter = (BaseChatAdapter) adapter.messageAdapter;
        List<FinalPage> items = chatAdapter.getFinalPages(msg);
        Intent intent = new Intent(adapter.context, ImagePagerActivity.class);
        // This cast requires getFinalPages to return an ArrayList. Any other List type throws
        // ClassCastException here.
        intent.putParcelableArrayListExtra("images", (ArrayList<? extends Parcelable>) items);
        intent.putExtra("position", chatAdapter.position);
        intent.putExtra("from", 1);
        adapter.context.startActivity(intent);
        ((Activity) adapter.context).overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
    }
}
