/*
 * Renders the delivery status under a snapshot message. bind stores the adapter and each non-null
 * item as msg, cast to QdOneMsg, and calls refreshStatus, which can also be called later to redraw
 * from the stored msg. When direct is not 1, the status shows read and capture counts once any
 * reader exists; otherwise it shows an icon and label chosen by stat.
 */
package com.lorvelix.chat.ui.adapter.holder;

import android.content.Context;
import android.view.View;

import com.lorvelix.campus.R;
import com.lorvelix.chat.support.MessageGroup;
import com.lorvelix.chat.ui.adapter.BaseMessageAdapter;
import com.lorvelix.chat.ui.adapter.holder.view.SnapshotMessageView;
import com.lorvelix.components.common.controller.adapter.IItemData;
import com.lorvelix.components.common.controller.adapter.annotation.ViewHolder;
import com.lorvelix.db.bean.QdOneMsg;
import com.lorvelix.message.extra.TimedMessageExtra;
import com.lorvelix.utils.LogUtils;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

@ViewHolder(type = 17)
public class SnapshotMessageHolder extends BaseMessageHolder {

    private SnapshotMessageView snapshotView;
    private Context context;
    private QdOneMsg msg;
    private BaseMessageAdapter adapter;

    public SnapshotMessageHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        snapshotView = (SnapshotMessageView) itemView;
    }

    @Override
    public void bind(MessageGroup group, int position, BaseMessageAdapter adapter) {
        this.adapter = adapter;
        for (final IItemData iitem : group.getItems()) {
            if (iitem == null) {
                LogUtils.log("Group", "msg is null");
                continue;
            }
            bindMessage((QdOneMsg) iitem);
        }
    }

    /**
     * Expects bindMessage to have set msg first. The icon is cleared before anything else so a
     * running loading animation or an old icon does not carry into the new state.
     */
    public void refreshStatus(){
        setMessageBackground(msg, snapshotView.getLeftLineVerticalView());
        snapshotView.getStatusView().setImageDrawable(null);
        TimedMessageExtra timedMessageExtra = new TimedMessageExtra(msg.reserve);
        snapshotView.getStatusView().setVisibility(View.VISIBLE);
        snapshotView.getProgressTV().setVisibility(View.GONE);
        snapshotView.getProgressView().setVisibility(View.GONE);
        // Messages with direct 1 stop here, keeping the cleared icon and the earlier status text;
        // the same happens when nobody has read the message and stat is not 0, 1, 2 or 4.
        if (msg.direct != 1) {
            int total_c = msg.mass_capture;
            int total_r = msg.mass_read;
            // Counts take priority over stat: e.g. 3 reads and 1 capture give 3人已阅 (1人截屏) with the
            // screenshot icon, while 3 reads and 0 captures give 3人已阅 with the read icon.
            if (total_r > 0) {
                StringBuilder sb = new StringBuilder();
                sb.append(total_r).append("人已阅");
                if (total_c > 0) {
                    sb.append(" (").append(total_c).append("人截屏)");
                    snapshotView.getStatusView().setImageResource(R.drawable.chat_screenshot);
                } else {
                    snapshotView.getStatusView().setImageResource(R.drawable.chat_read);
                }
                snapshotView.getStatusContentView().setText(sb.toString());
            } else {
                //等待
                if (msg.stat == 0) {
                    // 发送中 转圈动画 stat == 0
                    try {
                        // If the animated drawable cannot be decoded, the trace is printed, the
                        // icon stays empty and the sending label is still set.
                        GifDrawable gifDrawable = new GifDrawable(context.getResources(), R.drawable.color_loading_progress);
                        snapshotView.getStatusView().setImageDrawable(gifDrawable);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    snapshotView.getStatusContentView().setText("发送中...");
                } else if (msg.stat == 1) {
                    snapshotView.getStatusView().setImageResource(R.drawable.chat_send);
                    //未读
                    snapshotView.getStatusContentView().setText("已发送");
                } else if (msg.stat == 4) {
                    //已读
                    snapshotView.getStatusView().setImageResource(R.drawable.chat_read);
                    snapshotView.getStatusContentView().setText("已阅");
                } else if (msg.stat == 2) {
                    snapshotView.getStatusView().setImageResource(R.drawable.chat_fail_send);
                    snapshotView.getStatusContentView().setText("发送失败");
                }
            }
        }
    }

    private void bindMessage(QdOneMsg msg) {
        this.msg = msg;
        refreshStatus();
    }
}
