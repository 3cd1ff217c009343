/*
 * Shows a contact card: each non-null message in the group is bound in turn, and Gson decodes its
 * JSON content into a UserInfo whose avatar, jid and name fill the view. New click and long-click
 * listeners are attached on every bind, so they carry that bind's user and message.
 */
package com.lorvelix.chat.ui.adapter.holder;

import android.content.Context;
import android.view.View;

import com.lorvelix.chat.support.MessageGroup;
import com.lorvelix.chat.ui.adapter.BaseMessageAdapter;
import com.lorvelix.chat.ui.adapter.holder.view.CardMessageView;
import com.lorvelix.components.common.controller.adapter.IItemData;
import com.lorvelix.components.common.controller.adapter.annotation.ViewHolder;
import com.lorvelix.db.bean.QdBaseMsg;
import com.lorvelix.entity.UserInfo;
import com.lorvelix.group.FileManager;
import com.lorvelix.utils.LogUtils;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

@ViewHolder(type = 7)
public class CardMessageHolder extends BaseMessageHolder {

    private CardMessageView cardView;
    /**
     * Package-visible so the card listeners can start activities and show menus with it.
     */
    Context context;

    public CardMessageHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        cardView = (CardMessageView) itemView;
    }

    @Override
    public void bind(MessageGroup group, int position, BaseMessageAdapter adapter) {
        for (final IItemData iitem : group.getItems()) {
            if (iitem == null) {
                LogUtils.log("Group", "msg is null");
                continue;
            }
            bindCard((QdBaseMsg) iitem, adapter);
        }
    }

    private void bindCard(QdBaseMsg msg, BaseMessageAdapter adapter) {
        setMessageBackground(msg, cardView.getLeftLineVerticalView());
        Gson gson = new Gson();
        UserInfo userInfo = gson.fromJson(msg.content, UserInfo.class);
        // The avatar name is turned into a download URL, and the image loader fills the avatar
        // view without blocking the bind.
        ImageLoader.getInstance().displayImage(FileManager.buildDownloadUrl(userInfo.avatar, true, "avatar"), cardView.getAvatarIv());
        cardView.getJidView().setText("闪拍号:" + userInfo.jid);
        cardView.getNicknameView().setText(userInfo.name);
        cardView.setOnClickListener(new CardProfileClickListener(this, userInfo));
        cardView.setOnLongClickListener(new CardLongClickListener(this,msg,adapter));
    }
}
