package com.lorvelix.chat.ui.view;

import android.view.View;
import android.widget.EditText;

import com.lorvelix.campus.R;
import com.lorvelix.message.content.GifContent;
import com.lorvelix.model.GifSettingsStore;
import com.lorvelix.model.gif.QdGif;

/**
 * The send button of the GIF dialog: the GIF, with the text typed in the dialog, goes to the chat
 * as a GIF message and into the history.
 */
class GifMoreClickListener implements View.OnClickListener {

    final GifStubView owner;
    final QdGif gif;

    GifMoreClickListener(GifStubView owner, QdGif gif) {
        this.owner = owner;
        this.gif = gif;
    }

    @Override
    public void onClick(View v) {
        GifContent content = new GifContent();
        content.id = gif.id;
        content.type = gif.type;
        content.url = gif.url;
        content.setThemes(gif.themes);
        EditText desc = (EditText) owner.sendDialog.findViewById(R.id.desc);
        if (desc != null) {
            content.desc = desc.getText().toString();
        }
        GifSettingsStore.getInstance().addHistoryGif(gif);
        owner.sendDialog.dismiss();
        if (owner.businessCallback != null) {
            owner.businessCallback.onBusinessAction(content);
        }
    }
}
