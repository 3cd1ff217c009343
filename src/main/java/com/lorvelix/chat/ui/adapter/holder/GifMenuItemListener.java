/*
 * Handles a row picked in the GIF long-press menu: row 0 calls removeCollect or addCollect on the
 * holder, row 1 forwards the GIF through TransitMsgActivity, and row 2 opens the holder's delete
 * menu; the dialog is then dismissed.
 */
package com.lorvelix.chat.ui.adapter.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.lorvelix.db.bean.QdBaseMsg;
import com.lorvelix.entity.TransitMsgContent;
import com.lorvelix.model.gif.QdGif;
import com.lorvelix.ui.activity.TransitMsgActivity;

class GifMenuItemListener implements AdapterView.OnItemClickListener {
    final GifMessageHolder holder;
    final boolean collected;
    final QdGif gif;
    final String path;
    final QdBaseMsg msg;

    GifMenuItemListener(final GifMessageHolder holder, final boolean collected, final QdGif gif, final String path, final QdBaseMsg msg) {
        this.holder = holder;
        this.collected = collected;
        this.gif = gif;
        this.path = path;
        this.msg = msg;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        switch (position) {
            case 0:
                // collected was captured when the menu was built and chose its label set, so the
                // action matches the labels shown even if the favorites store changed since.
                if (this.collected) {
                    holder.removeCollect(this.gif);
                } else {
                    holder.addCollect(this.gif, this.path);
                }
                break;
            case 1:
                if (!TextUtils.isEmpty(this.path)) {
                    TransitMsgContent content = new TransitMsgContent();
                    content.msgtype = 3;
                    content.content = this.msg.content;
                    content.resPath = this.path;
                    TransitMsgActivity.start(holder.context, content);
                }
                break;
            case 2:
                holder.showDeleteMenu(this.msg, holder.context, holder.adapter);
                break;
            default:
                break;
        }

        // Any row, even one outside 0 to 2, closes the menu; showGifMenu assigns menuDialog before
        // showing it, so it is set here.
        if (holder.menuDialog.isShowing()) {
            holder.menuDialog.dismiss();
        }
    }
}
