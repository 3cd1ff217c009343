package com.lorvelix.chat.ui.view;

import android.view.View;
import android.widget.AdapterView;

import com.lorvelix.model.gif.QdGif;

class GifItemClickListener implements AdapterView.OnItemClickListener {

    final GifStubView owner;
    final QdGif gif;

    GifItemClickListener(GifStubView owner, QdGif gif) {
        this.owner = owner;
        this.gif = gif;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Row 0 saves and row 1 reports the GIF. Other rows do nothing, but the dialog is
        // dismissed in every case.
        switch (position) {
            case 0:
                owner.saveGif(gif);
                break;
            case 1:
                owner.reportGif(gif);
                break;
        }
        owner.listDialog.dismiss();
    }

}
