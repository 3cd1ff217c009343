/*
 * Renders text messages (view types 4 and 10000) with emoticons, status colouring and tappable
 * links. bindMessage fills the content view and installs a LinkMovementHandler and a long-press
 * listener; the long press opens the menu built by showMenuDialog, whose dialog is kept in
 * menuDialog for TxtMenuItemClickListener to dismiss. Group type 10000 is an unknown message type
 * and only gets a fixed notice.
 */
package com.lorvelix.chat.ui.adapter.holder;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.view.View;

import com.lorvelix.campus.R;
import com.lorvelix.chat.support.MessageGroup;
import com.lorvelix.chat.ui.adapter.BaseMessageAdapter;
import com.lorvelix.chat.ui.adapter.holder.view.TxtWithEmojiMessageView;
import com.lorvelix.components.common.controller.adapter.IItemData;
import com.lorvelix.components.common.controller.adapter.annotation.ViewHolder;
import com.lorvelix.db.bean.QdBaseMsg;
import com.lorvelix.ui.adapter.LinkMovementHandler;
import com.lorvelix.ui.tools.EmoticonManager;
import com.lorvelix.ui.view.DialogUtils;
import com.lorvelix.ui.view.QDAnimUtils;
import com.lorvelix.utils.LogUtils;
import com.lorvelix.utils.SystemUtils;

import java.util.Arrays;
import java.util.List;

@ViewHolder(type = {4, 10000})
public class TxtMessageViewHolder extends BaseMessageHolder {
    private final static String TAG = TxtMessageViewHolder.class.getSimpleName();

    private TxtWithEmojiMessageView messageView;
    Context context;
    Dialog menuDialog;

    public TxtMessageViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        this.messageView = (TxtWithEmojiMessageView) itemView;
    }

    @Override
    public void bind(MessageGroup group, int position, BaseMessageAdapter adapter) {
        // A null group is ignored and leaves the view unchanged.
        if (group != null) {
            LogUtils.log(TAG, "itemType >>> " + group.getGroupType());
            if (group.getGroupType() == 10000) {
                messageView.getContentView().setText("未知消息类型，请更新闪拍校园app后查看");
            } else {
                LogUtils.log(TAG, "onBindChildHolderView >>> " + group.getItems().size());
                for (IItemData item : group.getItems()) {
                    if (item == null) {
                        LogUtils.log("Group", "msg is null");
                        continue;
                    }
                    QdBaseMsg msg = (QdBaseMsg) item;
                    bindMessage(msg, adapter);
                }
            }
        }
    }

    private void bindMessage(final QdBaseMsg msg, final BaseMessageAdapter listener) {
        setMessageBackground(msg, messageView.getLeftLineVerticalView());
        // Stops the breathing animation a previous bind may have started, since this view can be
        // rebound to a message with a different stat.
        messageView.getContentView().clearAnimation();
        // stat 2 and stat 0 both use grey text, and only stat 0 also starts the breathing
        // animation; any other stat uses the dark colour.
        if (msg.stat == 2) {
            messageView.getContentView().setTextColor(context.getResources().getColor(R.color.color_9e9e9e));
        } else if (msg.stat == 0) {
            messageView.getContentView().setTextColor(context.getResources().getColor(R.color.color_9e9e9e));
            QDAnimUtils.showBreathAnim(messageView.getContentView(), 1, 0.6f);
        }else{
            messageView.getContentView().setTextColor(context.getResources().getColor(R.color.color_303030));
        }
        boolean isEmojiMessage = EmoticonManager.getInstance(context).isAllEmoticons(msg.content);
        // Emoticons in mixed text are drawn 4 dp larger than the font, e.g. 42 px text at density
        // 3 gives 42 + 12 = 54 px; a message made only of emoticons gets 52 dp instead.
        float txtSize = messageView.getContentView().getTextSize() + SystemUtils.dpToPx(context, 4);
        float emojiSize = isEmojiMessage ? SystemUtils.dpToPx(context, 52) : txtSize;
        CharSequence message = EmoticonManager.getInstance(context).addScaledEmoticonSpans(msg.content, emojiSize);
        SpannableString sp = new SpannableString(message);
        messageView.getContentView().setText(sp);

        // A new handler is made per bind; it must be a LinkMovementHandler because
        // TxtLongClickListener casts the movement method to that class.
        LinkMovementHandler mHandler = new LinkMovementHandler(context, new TxtLinkClickListener(this));
        messageView.getContentView().setOnLongClickListener(new TxtLongClickListener(this, msg, listener));
        messageView.getContentView().setMovementMethod(mHandler);
    }

    /**
     * 弹出菜单
     */
    final void showMenuDialog(final QdBaseMsg msg, BaseMessageAdapter listener) {
        // The dialog title is the sender's name and the items come from msg_menus_text, whose
        // order TxtMenuItemClickListener relies on.
        String name = getSenderName(msg);
        List<String> menuItems = Arrays.asList(context.getResources().getStringArray(R.array.msg_menus_text));
        // Each call replaces menuDialog, so the menu listener dismisses the latest dialog.
        menuDialog = DialogUtils.generateListDialog(context, menuItems, name, new TxtMenuItemClickListener(this, msg, listener));
        menuDialog.show();
    }

}
