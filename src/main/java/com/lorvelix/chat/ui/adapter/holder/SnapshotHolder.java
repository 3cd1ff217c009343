/*
 * Renders snapshot messages for both single and group chats (view types 10 and 17) and handles
 * taps on them. bind stores each message in the message field and calls refreshMessageView, which
 * sets the listeners and derives the status icon and text from direction, stat, is_shot, the
 * SnapManager record and the read or screenshot user lists. A tap reaches onMessageClick, which
 * either starts a download, marking the message stat 7 in the database and in memory until
 * SnapshotSendCallback sets 8 or 2, or opens SnapFinalActivity. Every change is shown through
 * notifyAdapter. The context, message and adapter fields are package-visible because the listener
 * and callback classes read them.
 */
package com.lorvelix.chat.ui.adapter.holder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.lorvelix.campus.R;
import com.lorvelix.chat.support.MessageGroup;
import com.lorvelix.chat.ui.adapter.BaseMessageAdapter;
import com.lorvelix.chat.ui.adapter.ChatMessageAdapter;
import com.lorvelix.chat.ui.adapter.GroupChatAdapter;
import com.lorvelix.chat.ui.adapter.holder.view.SnapshotMessageView;
import com.lorvelix.cleanup.SnapManager;
import com.lorvelix.components.common.controller.adapter.IItemData;
import com.lorvelix.components.common.controller.adapter.annotation.ViewHolder;
import com.lorvelix.group.SnapSender;
import com.lorvelix.db.bean.QdBaseMsg;
import com.lorvelix.db.bean.QdGroupMsg;
import com.lorvelix.db.bean.QdOneMsg;
import com.lorvelix.db.bean.SnapRecord;
import com.lorvelix.db.dao.QdGroupMsgDAO;
import com.lorvelix.db.dao.QdOneMsgDAO;
import com.lorvelix.mail.MailMessageFactory;
import com.lorvelix.message.extra.TimedMessageExtra;
import com.lorvelix.ui.activity.SnapFinalActivity;
import com.lorvelix.ui.view.QDAnimUtils;
import com.lorvelix.utils.JsonUtils;
import com.lorvelix.utils.LogUtils;

import java.io.IOException;

import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;

/**
 * 1对1消息、群消息—阅后即焚消息类型
 */
@ViewHolder(type = {10, 17})
public class SnapshotHolder extends BaseMessageHolder {

    private static final String TAG = SnapshotHolder.class.getSimpleName();

    private SnapshotMessageView snapshotView;
    Context context;
    // The currently bound message; the listeners read it when an event fires, so after a rebind
    // they act on the new message.
    QdBaseMsg message;
    BaseMessageAdapter adapter;

    public SnapshotHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        snapshotView = (SnapshotMessageView) itemView;
    }

    // Each non-null item is bound in turn and overwrites the message field, so with several items
    // only the last stays in the field and on screen; null items are logged and skipped.
    @Override
    public void bind(MessageGroup data, int position, BaseMessageAdapter adapter) {
        LogUtils.log(TAG, "onBindChildHolderView >>> " + data.getGroupType());
        this.adapter = adapter;
        for (IItemData msg : data.getItems()) {
            if (msg == null) {
                LogUtils.log(TAG, "msg is null");
                continue;
            }
            bindMessage((QdBaseMsg) msg);
        }
    }

    // Listeners are recreated on each refresh so they point to this holder; message must already
    // be set, as bindMessage does, or the first log line throws.
    public void refreshMessageView() {
        LogUtils.log(TAG, "refreshMessageView >>> " + message.getDataType());
        snapshotView.setOnClickListener(new SnapshotClickListener(this));
        snapshotView.setOnLongClickListener(new SnapshotLongClickListener(this));

        //发送者，消息发送状态
        setMessageBackground(message, snapshotView.getLeftLineVerticalView());
        // The icon is cleared first so branches that set none, such as an incoming message with an
        // unlisted stat, leave it empty instead of showing a recycled row's old icon.
        snapshotView.getStatusView().setImageDrawable(null);

        TimedMessageExtra extra = new TimedMessageExtra(message.reserve);
        // Progress text and ring start hidden and are shown only by the incoming stat 4 countdown
        // branch.
        snapshotView.getStatusView().setVisibility(View.VISIBLE);
        snapshotView.getProgressTV().setVisibility(View.GONE);
        snapshotView.getProgressView().setVisibility(View.GONE);
        // Incoming messages: text and icon follow stat alone, except stat 9 and stat 4, which also
        // check is_shot.
        if (message.direct == 1) {
            if (message.stat == 3) {
                snapshotView.getStatusView().setImageResource(R.drawable.chat_video_load);
                snapshotView.getStatusContentView().setText("点击加载随手拍");
            } else if (message.stat == 8) {
                snapshotView.getStatusContentView().setText("点击查看");
                QDAnimUtils.doFrameAnim(snapshotView.getStatusView(), R.drawable.snapshot_finished_anim);
            } else if (message.stat == 2) {
                snapshotView.getStatusContentView().setText("加载失败，点击重试");
                snapshotView.getStatusView().setImageResource(R.drawable.chat_fail_send);
            } else if (message.stat == 7) {
                snapshotView.getStatusContentView().setText("加载中...");
                QDAnimUtils.doFrameAnim(snapshotView.getStatusView(), R.drawable.snapshot_loading_anim);
            } else if (message.stat == 9) {
                if (message.is_shot == 1) {//截屏是1
                    snapshotView.getStatusView().setImageResource(R.drawable.chat_screenshot);
                    snapshotView.getStatusContentView().setText("已截屏");
                } else {
                    snapshotView.getStatusView().setImageResource(R.drawable.chat_video_ed);
                    snapshotView.getStatusContentView().setText("已销毁");
                }
            } else if (message.stat == 4) {
                // For stat 4 the remaining viewing time comes from the SnapManager record for this
                // uuid; with no record, or once time is up, the row falls back to the screenshot
                // or destroyed state chosen by is_shot.
                SnapRecord snapRecord = SnapManager.getInstance().getRecord(message.msg_uuid);
                if (snapRecord != null) {
                    // now is in whole seconds, so start_time and keep_time are compared as
                    // seconds. Example: start_time 100, keep_time 10, now 104 gives 4 elapsed,
                    // time_remain 6, and the ring animates to 100 - 6/10*100 = 40.
                    long now = System.currentTimeMillis() / 1000;
                    if (now - snapRecord.start_time < snapRecord.keep_time) {

                        int time_remain = (int) (snapRecord.keep_time - (now - snapRecord.start_time));
                        snapshotView.getStatusContentView().setText("点击查看");
                        snapshotView.getProgressTV().setVisibility(View.VISIBLE);
                        snapshotView.getProgressTV().setText(String.valueOf(time_remain));

                        snapshotView.getProgressView().setVisibility(View.VISIBLE);
                        if (time_remain == 0)
                            snapshotView.getProgressView().setProgress(0);
                        else
                            snapshotView.getProgressView().setProgressByAni(100 - ((float) time_remain / (float) snapRecord.keep_time * 100), 1000);

                        QDAnimUtils.doFrameAnim(snapshotView.getStatusView(), R.drawable.snapshot_finished_anim);
                        //截屏
                    } else if (message.is_shot == 1) {
                        snapshotView.getStatusView().setImageResource(R.drawable.chat_screenshot);
                        snapshotView.getStatusContentView().setText("已截屏");
                    } else {
                        snapshotView.getStatusView().setImageResource(R.drawable.chat_video_ed);
                        snapshotView.getStatusContentView().setText("已销毁");
                    }
                } else {
                    if (message.is_shot == 1) {
                        snapshotView.getStatusView().setImageResource(R.drawable.chat_screenshot);
                        snapshotView.getStatusContentView().setText("已截屏");
                    } else {
                        snapshotView.getStatusView().setImageResource(R.drawable.chat_video_ed);
                        snapshotView.getStatusContentView().setText("已销毁");
                    }
                }
            } else {
                snapshotView.getStatusContentView().setText("点击查看");
            }
        } else {
            // Outgoing messages: both counts are computed for every message, but only the group
            // branch below uses them.
            int snapCount = MailMessageFactory.countDistinctJids(message.msg_snap_users);
            int readCount = MailMessageFactory.countDistinctJids(message.msg_readed_users);
            boolean has_snap = false;
            // In a single chat, a non-empty msg_snap_users that splits on ";" into at least one
            // part marks the message as screenshotted.
            if (message instanceof QdOneMsg) {
                if (!TextUtils.isEmpty(message.msg_snap_users) && message.msg_snap_users.split(";").length > 0)
                    has_snap = true;
            } else if (message instanceof QdGroupMsg) {
            }
            // Order matters: the single-chat screenshot notice and the group read count override
            // the stat-based text below. Example: a group message read by 3 users, 1 of whom took
            // a screenshot, shows "3人已阅 (1人截屏)" with the screenshot icon.
            if (message instanceof QdOneMsg && has_snap) {
                snapshotView.getStatusView().setImageResource(R.drawable.chat_screenshot);
                snapshotView.getStatusContentView().setText("对方截屏");
            } else if (message instanceof QdGroupMsg && readCount > 0) {
                StringBuilder sb = new StringBuilder();
                sb.append(readCount).append("人已阅");
                if (snapCount > 0) {
                    sb.append(" (").append(snapCount).append("人截屏)");
                    snapshotView.getStatusView().setImageResource(R.drawable.chat_screenshot);
                } else {
                    snapshotView.getStatusView().setImageResource(R.drawable.chat_read);
                }
                snapshotView.getStatusContentView().setText(sb.toString());
            } else if (message.stat == 0) {
                // The sending icon is an animated GIF decoded from a drawable resource; if
                // decoding fails the icon stays cleared but the text is still set.
                try {
                    GifDrawable gifFromResource = new GifDrawable(context.getResources(), R.drawable.color_loading_progress);
                    snapshotView.getStatusView().setImageDrawable(gifFromResource);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                snapshotView.getStatusContentView().setText("发送中...");
            } else if (message.stat == 1) {
                snapshotView.getStatusView().setImageResource(R.drawable.chat_send);
                snapshotView.getStatusContentView().setText("已发送");
            } else if (message.stat == 4) {
                snapshotView.getStatusView().setImageResource(R.drawable.chat_read);
                snapshotView.getStatusContentView().setText("已阅");
            } else if (message.stat == 2) {
                snapshotView.getStatusView().setImageResource(R.drawable.chat_fail_send);
                snapshotView.getStatusContentView().setText("发送失败");
            }
        }
    }

    private void bindMessage(QdBaseMsg messageInGroup) {
        LogUtils.log(TAG, "bindMessageView >>> " + messageInGroup.getDataType());
        this.message = messageInGroup;
        refreshMessageView();
    }

    ///////////////////////////////////////////////////////////////////////////
    // 点击事件处理
    ///////////////////////////////////////////////////////////////////////////
    final void onMessageClick(QdBaseMsg msg) {

        LogUtils.log(TAG, "msg type >>> " + msg.msgtype + "; mag stat >>> " + msg.stat);


        // Incoming stat 3 or 2 starts a download, incoming 8 or 4 opens the viewer, and other
        // incoming stats do nothing; outgoing messages always open the viewer.
        if (msg.direct == 1) {
            if (msg.stat == 3 || msg.stat == 2) {  //需要下载
                JSONObject jsonObject = JsonUtils.toJsonObject(msg.content);
                TimedMessageExtra extra = new TimedMessageExtra(msg.reserve);
                // Whether the download URL is private comes from the reserve extra, forced off for
                // the two msgtype values checked next.
                boolean privateFile = extra.urlPrivacy;
                if (msg.msgtype == 1001327
                        || msg.msgtype == 200141029)
                    privateFile = false;

                //更新消息状态为加载中。
                String id = null;
                // Stat 7 is written to the database and to memory before the refresh, so the row
                // shows the loading state at once; id is the peer jid or the group id and stays
                // null for other message classes.
                if (msg instanceof QdOneMsg) {
                    id = msg.jid;
                    QdOneMsgDAO.updateMsgStatus(msg.rowid, 7, 0);
                } else if (msg instanceof QdGroupMsg) {
                    id = String.valueOf(((QdGroupMsg) msg).gid);
                    QdGroupMsgDAO.updateMsgStatus(msg.rowid, 7, 0);
                }
                msg.stat = 7;
                notifyAdapter();

                // The download starts only when content parses as JSON, passing its url field; the
                // callback captures msg itself, so it updates this message even if the holder is
                // rebound meanwhile.
                if (jsonObject != null) {
                    // Uses the same convention as extra.snap.type: 1 for a group chat, 0 for a
                    // single chat.
                    int chatType = msg instanceof QdGroupMsg ? 1 : 0;
                    SnapSender.getInstance().downloadSnap(chatType, id, msg.msg_uuid, msg.rowid,
                            jsonObject.optString("url"), privateFile, new SnapshotSendCallback(this, msg));
                }
            } else if (msg.stat == 8 || msg.stat == 4) {//已读
                //点击就查看
                Intent intent = new Intent(context, SnapFinalActivity.class);
                // Viewer intent carries state byte 6, the peer or group id, the chat type and the
                // message itself.
                intent.putExtra("extra.snap.state", (byte) 6);
                if (msg instanceof QdGroupMsg) {
                    intent.putExtra("extra.snap.id", String.valueOf(((QdGroupMsg) msg).gid));
                    intent.putExtra("extra.snap.type", 1);
                } else if (msg instanceof QdOneMsg) {
                    intent.putExtra("extra.snap.id", msg.jid);
                    intent.putExtra("extra.snap.type", 0);
                }
                intent.putExtra("extra.snap.msg", msg);
                SnapFinalActivity.startWithPermission(context, intent);
                // After the viewer opens, stat 4 is set only in memory; no database write or
                // refresh happens here.
                msg.stat = 4;
            }
        } else {
            // Outgoing snapshots open the viewer with the same extras whatever their stat.
            Intent intent = new Intent(context, SnapFinalActivity.class);
            intent.putExtra("extra.snap.state", (byte) 6);

            if (msg instanceof QdGroupMsg) {
                intent.putExtra("extra.snap.id", String.valueOf(((QdGroupMsg) msg).gid));
                intent.putExtra("extra.snap.type", 1);
            } else if (msg instanceof QdOneMsg) {
                intent.putExtra("extra.snap.id", msg.jid);
                intent.putExtra("extra.snap.type", 0);
            }
            intent.putExtra("extra.snap.msg", msg);
            SnapFinalActivity.startWithPermission(context, intent);
        }
    }

    // Refreshes through whichever of the two concrete adapter types is bound; any other adapter
    // gets no refresh, and nothing happens while adapter is still null before the first bind.
    final void notifyAdapter() {
        if (adapter instanceof ChatMessageAdapter) {
            ((ChatMessageAdapter) adapter).refreshAdapter();
        }
        if (adapter instanceof GroupChatAdapter) {
            ((GroupChatAdapter) adapter).refresh();
        }
    }
}
