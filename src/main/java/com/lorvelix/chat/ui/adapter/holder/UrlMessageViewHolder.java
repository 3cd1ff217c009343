/*
 * Renders link messages (view type 9) as a card with an optional local image, a title and a
 * summary. bindMessage parses the message content into a LinkContent; the tap listener opens its
 * url and the long-press listener opens the menu built by showMenuDialog, whose dialog is stored
 * in menuDialog for the menu listener to dismiss.
 */
package com.lorvelix.chat.ui.adapter.holder;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.lorvelix.campus.R;
import com.lorvelix.chat.support.MessageGroup;
import com.lorvelix.chat.ui.adapter.BaseMessageAdapter;
import com.lorvelix.chat.ui.adapter.holder.view.UrlMessageView;
import com.lorvelix.components.common.controller.adapter.IItemData;
import com.lorvelix.components.common.controller.adapter.annotation.ViewHolder;
import com.lorvelix.db.bean.QdBaseMsg;
import com.lorvelix.message.content.LinkContent;
import com.lorvelix.ui.view.DialogUtils;
import com.lorvelix.utils.LogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Arrays;
import java.util.List;

@ViewHolder(type = 9)
public class UrlMessageViewHolder extends BaseMessageHolder {
    Context context;
    Dialog menuDialog;
    private UrlMessageView messageView;

    public UrlMessageViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        this.messageView = (UrlMessageView) itemView;
    }

    @Override
    public void bind(MessageGroup group, int position, BaseMessageAdapter adapter) {
        for(IItemData itemData: group.getItems()){
            if (itemData == null) {
                LogUtils.log("Group", "msg is null");
                continue;
            }
            QdBaseMsg msg = (QdBaseMsg) itemData;
            bindMessage(msg, adapter);
        }
    }

    public void bindMessage(final QdBaseMsg msg, final BaseMessageAdapter listener){
        setMessageBackground(msg, messageView.getLeftLineVerticalView());
        LinkContent urlInfo = LinkContent.parse(msg.content);
        // When the content does not parse, the card's image, text and tap listener are left from
        // any earlier bind and only the long-press listener is set.
        if (urlInfo != null) {
            if (TextUtils.isEmpty(urlInfo.path)) {
                messageView.getAvatarView().setVisibility(View.GONE);
            } else {
                ImageLoader.getInstance().displayImage("file://" + urlInfo.path, messageView.getAvatarView());
                messageView.getAvatarView().setVisibility(View.VISIBLE);
            }
            messageView.getTitleView().setText(urlInfo.title);
            messageView.getContentView().setText(urlInfo.content);
            messageView.setOnClickListener(new UrlClickListener(this, urlInfo));
        }
        messageView.setOnLongClickListener(new UrlLongClickListener(this, msg, listener));
    }

    /**
     * 弹出菜单
     */
    final void showMenuDialog(final QdBaseMsg msg, BaseMessageAdapter listener) {
        String name = getSenderName(msg);
        // Items come from msg_menus_url, whose positions UrlMenuItemClickListener maps to delete
        // and forward.
        List<String> menuItems = Arrays.asList(context.getResources().getStringArray(R.array.msg_menus_url));
        menuDialog = DialogUtils.generateListDialog(context, menuItems, name, new UrlMenuItemClickListener(this, msg, listener));
        menuDialog.show();
    }

}
