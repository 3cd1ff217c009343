/*
 * Builds one view per audio message inside a flow layout and plays audio messages as a queue.
 * getView inflates each item, shows a sending animation while the message status is 0, and
 * attaches the click and long-click listeners. It also restores the play progress when the shared
 * player already has a listener for that clip's URL. playQueue plays the entry at playPosition
 * with a PlayCompleteCallback that gets the same lists, refreshes the owning message adapter, and
 * marks a qualifying one-to-one message as read with a receipt. showMenu opens a list dialog
 * titled with the sender or group name.
 */
package com.lorvelix.chat.ui.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.lorvelix.campus.R;
import com.lorvelix.chat.group.ChatAudioPlayer;
import com.lorvelix.chat.message.AudioHelper;
import com.lorvelix.chat.ui.adapter.holder.view.flow.BaseFlowLayout;
import com.lorvelix.components.common.controller.adapter.IItemData;
import com.lorvelix.group.MessageManager;
import com.lorvelix.mail.StatusMsgBuilder;
import com.lorvelix.message.content.AudioContent;
import com.lorvelix.db.bean.GroupInfo;
import com.lorvelix.db.bean.QdBaseMsg;
import com.lorvelix.db.bean.QdGroupMsg;
import com.lorvelix.db.bean.QdOneMsg;
import com.lorvelix.db.bean.ReceiptMsg;
import com.lorvelix.db.dao.QdOneMsgDAO;
import com.lorvelix.entity.UserInfo;
import com.lorvelix.model.GroupInfoCache;
import com.lorvelix.model.UserInfoCache;
import com.lorvelix.ui.activity.QDActivity;
import com.lorvelix.ui.view.AudioDisplayView;
import com.lorvelix.ui.view.DialogUtils;
import com.lorvelix.ui.view.FrameAnimView;
import com.lorvelix.ui.view.QDAnimUtils;
import com.lorvelix.utils.LogUtils;

import java.util.Arrays;
import java.util.List;

public class AudioMessageAdapter extends BaseFlowAdapter<IItemData> {
    static final String TAG = AudioMessageAdapter.class.getSimpleName();

    Context context;
    /**
     * This is the owning list adapter, and playQueue refreshes it each time it starts a clip.
     */
    BaseMessageAdapter messageAdapter;

    public AudioMessageAdapter(Context context, List<IItemData> list) {
        super(list);
        this.context = context;
    }

    public void setListener(BaseMessageAdapter messageAdapter) {
        this.messageAdapter = messageAdapter;
    }

    /**
     * This index points into the msgs and urls lists that are passed to playQueue. It is reset to
     * 0 when the queue runs out or when the hosting activity is finishing.
     */
    int playPosition;
    /**
     * Holds the most recent menu dialog; every showMenu call replaces it.
     */
    Dialog dialog = null;

    @Override
    public View getView(BaseFlowLayout parent, int position, final IItemData item) {
        // A new view is inflated on every call without a parent, so item views are never reused.
        View view = LayoutInflater.from(context).inflate(R.layout.audio_message_view, null);
        if (item instanceof QdBaseMsg) {
            final QdBaseMsg msg = (QdBaseMsg) item;
            final AudioContent content = AudioContent.parse(msg.content);
            final AudioDisplayView display = (AudioDisplayView) view.findViewById(R.id.audio_display_view);
            final FrameAnimView animView = (FrameAnimView) view.findViewById(R.id.audio_sending);
            display.setStatus(msg.stat);
            // Status 0 shows and starts the sending animation. Any other status stops the
            // animation and hides it.
            if (msg.stat == 0) {
                animView.setVisibility(View.VISIBLE);
                animView.setResIds(QDAnimUtils.AUDIO_SENDING, 41);
                animView.startAnim();
            } else {
                animView.stopAnim();
                animView.setVisibility(View.GONE);
            }
            view.setOnClickListener(new AudioClickListener(this, display, msg));
            view.setOnLongClickListener(new MessageLongClickListener(this, msg));
            // When the shared player holds a listener for this clip's URL, the display moves to
            // AudioHelper's current play position against the clip length. This lets a rebuilt
            // view keep showing progress.
            if (ChatAudioPlayer.getInstance().getListener(content.url) != null) {
                LogUtils.log(TAG, "amc position:"+AudioHelper.getPlayPosition()+"amc duration:" + content.length);
                display.updatePlayAnim(AudioHelper.getPlayPosition(),
                        content.length);
            }
        }
        return view;
    }

    /**
     * msgs and urls are parallel lists, both read at playPosition, and both are cleared when the
     * queue ends.
     */
    final void playQueue(List<QdBaseMsg> msgs, List<AudioContent> urls,
                         final AudioDisplayView display, final boolean isSingle) {
        // If the hosting activity is finishing, the queue is dropped, the animation is stopped and
        // all playback is halted instead of starting another clip.
        if (context instanceof QDActivity && ((QDActivity) context).isFinishing()) {
            playPosition = 0;
            msgs.clear();
            urls.clear();
            display.stopPlayAnim();
            ChatAudioPlayer.getInstance().stopAll();
            return;
        }
        LogUtils.log(TAG, "playPosition:" + playPosition + ";size:" + msgs.size());
        // An index past the last entry ends the queue. For example, with size 3 the indexes 0 to 2
        // play and 3 stops. With an empty list, size minus 1 is -1, so even index 0 stops.
        if (playPosition > msgs.size() - 1) {
            playPosition = 0;
            msgs.clear();
            urls.clear();
            return;
        }
        final QdBaseMsg msg = msgs.get(playPosition);
        AudioContent content = urls.get(playPosition);
        PlayCompleteCallback callback = new PlayCompleteCallback(this, msgs, urls,
                display, msg);
        ChatAudioPlayer.getInstance().play(content.url, callback);
        // messageAdapter is dereferenced here, so setListener must be called before anything plays.
        messageAdapter.notifyDataSetChanged();
        //标记已读消息
        if (msg instanceof QdOneMsg && msg.direct != 0 && msg.stat != 4) {
            // Only one-to-one messages with a non-zero direct and a status other than 4 get here.
            // The status is set to 4 in memory and in the database. Then a status message is built
            // and its content, reserve, jid, uuid and type are copied into the ReceiptMsg that is
            // sent.
            msg.stat = 4;
            QdOneMsgDAO.updateMsgStatus(msg.rowid, 4, 0L);
            QdOneMsg statusMsg = StatusMsgBuilder.buildStatusMsg(msg.msg_uuid, msg.jid, null, 0, 2);
            ReceiptMsg receiptMsg = new ReceiptMsg();
            receiptMsg._content = statusMsg.content;
            receiptMsg._reserve = statusMsg.reserve;
            receiptMsg._jid = statusMsg.jid;
            receiptMsg._uuid = statusMsg.msg_uuid;
            receiptMsg._msgtype = statusMsg.msgtype;

            MessageManager.getInstance().sendReceiptMsg(receiptMsg);
        }
        if (isSingle) {
            display.stopPlayAnim();
            ChatAudioPlayer.getInstance().stop(content.url, callback);
        }

    }

    /**
     * Returns the contact's name for one-to-one messages, or an empty string when the contact is
     * not cached. For group messages it returns the group name, or the fixed group-chat label when
     * there is no name. Any other message type gets an empty string.
     */
    protected String getSenderName(QdBaseMsg msg) {
        String sender = "";
        if (msg instanceof QdOneMsg) {
            UserInfo userInfo = UserInfoCache.getInstance().getUserInfo(msg.jid);
            if (userInfo == null)
                sender = "";
            else sender = userInfo.name;
        } else if (msg instanceof QdGroupMsg) {
            QdGroupMsg group = (QdGroupMsg) msg;
            GroupInfo info = GroupInfoCache.getInstance().getGroupInfo(group.gid, true);
            if (info != null) sender = info.name;
            if (TextUtils.isEmpty(sender)) sender = "群聊";
        }
        return sender;
    }

    /**
     * The menu entries come from the audio menu string array, and MenuClickListener receives the
     * message the chosen entry acts on.
     */
    final void showMenu(QdBaseMsg msg) {
        String sender = getSenderName(msg);
        List<String> menus;
        menus = Arrays.asList(context.getResources().getStringArray(R.array.msg_menus_audio));
        dialog = DialogUtils.generateListDialog(context, menus, sender, new MenuClickListener(this, msg));
        dialog.show();
    }
}
