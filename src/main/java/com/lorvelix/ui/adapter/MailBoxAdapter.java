/*
 * Renders the conversation list. Each row shows a name, a top marker, a group icon, and a status
 * icon and status line that depend on the mail's type, send state, read state and any running snap
 * countdown. getView delegates to bindView, which recycles rows through a ViewHolder in the view
 * tag and then calls updateStatus. In updateStatus one ordered chain of checks picks exactly one
 * branch per row. The overridden notifyDataSetChanged lets a DataChangeListener react after every
 * refresh.
 */
package com.lorvelix.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.cleanup.SnapManager;
import com.lorvelix.db.bean.MailBox;
import com.lorvelix.db.bean.SnapRecord;
import com.lorvelix.model.UserSession;
import com.lorvelix.ui.view.CircleProgressBar;
import com.lorvelix.ui.view.QDAnimUtils;
import com.lorvelix.utils.LogUtils;
import com.lorvelix.utils.SystemUtils;
import com.lorvelix.utils.TimeUtils;

import java.io.IOException;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;

public class MailBoxAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference; the row count and the items are read from it on every call.
     */
    private List<MailBox> mails;

    public MailBoxAdapter(Context context, List<MailBox> list) {
        this.context = context;
        mails = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindView(position, convertView, parent);
    }

    private View bindView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The Activity's layout inflater is used here, so the context must be an Activity.
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.mail_item, null);
        }

        ViewHolder holder;
        if (convertView.getTag() != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.msg_left_icon);
            holder.nickView = (TextView) convertView.findViewById(R.id.nick);
            holder.statusView = (TextView) convertView.findViewById(R.id.status_and_time);
            holder.groupIconView = (ImageView) convertView.findViewById(R.id.group_icon);
            holder.countdownView = (TextView) convertView.findViewById(R.id.msg_countdown);
            holder.topView = convertView.findViewById(R.id.top_view);
            holder.progressBar = (CircleProgressBar)convertView.findViewById(R.id.circle_progress);
            holder.progressTextView = (TextView) convertView.findViewById(R.id.tv_progress);
            convertView.setTag(holder);
        }

        MailBox mail = mails.get(position);
        // A null or empty name is written back to the mail as "", so the model object itself is
        // changed.
        if (TextUtils.isEmpty(mail.name)) {
            mail.name = "";
        }
        holder.nickView.setText(mail.name);

        //top mail
        if (mail.top == 1) {
            holder.topView.setVisibility(View.VISIBLE);
        } else {
            holder.topView.setVisibility(View.GONE);
        }

        // group chat
        holder.groupIconView.setVisibility(mail.mail_type == 1 ? View.VISIBLE : View.GONE);
        // updateStatus runs after the group icon is set because a running snap countdown hides
        // that icon again.
        updateStatus(holder, mail);
        updateExtras(holder, mail);

        return convertView;
    }

    private void updateExtras(ViewHolder holder, MailBox mail) {
    }

    private boolean hasUnread(MailBox mail) {
        return mail.unread > 0;
    }

    private boolean isFromSelf(MailBox mail) {
        // Compares the signed-in user's jid with the mail's sender; when there is no current user,
        // the result is false.
        return UserSession.getCurrentUser() != null
                && UserSession.getCurrentUser().jid.equals(mail.from_jid);
    }

    private void updateStatus(ViewHolder holder, MailBox mail) {
        // The countdown, the progress ring and its text are hidden first; only the running-snap
        // branch shows the ring and its text again.
        holder.countdownView.setVisibility(View.GONE);
        holder.progressBar.setVisibility(View.GONE);
        holder.progressTextView.setVisibility(View.GONE);

        // status text color
        holder.statusView.setTextColor(context.getResources().getColor(R.color.color_91989e));

        //status time
        String statusTime = TimeUtils.formatRelativeTime(context, mail._time, SystemUtils.is24HourFormat(context));

        // Removes any animation left on the name view by an earlier binding of this recycled row.
        holder.nickView.clearAnimation();

        // Unread mails get black names unless noremind is 1; in that case they keep the same
        // color_303030 that read mails use.
        if (mail.unread > 0) {
            if (mail.noremind == 1) {
                holder.nickView.setTextColor(context.getResources().getColor(R.color.color_303030));
            } else {
                holder.nickView.setTextColor(context.getResources().getColor(R.color.black));
            }
        } else {
            holder.nickView.setTextColor(context.getResources().getColor(R.color.color_303030));
        }

        // The branches are tried in this order and the first match wins: mail_type 9, 8 and 7,
        // then stat 5, then mails sent by the current user, then all others. So a type 7 mail sent
        // by the user still takes the type 7 branch.
        if (mail.mail_type == 9) {
            if (mail.stat == 0) {
                //show loading
                GifDrawable gifFromResource = null;
                // Building a GifDrawable from a resource can throw IOException; if it does, the
                // stack trace is printed and the icon keeps whatever it showed before.
                try {
                    gifFromResource = new GifDrawable(context.getResources(), R.drawable.color_loading_progress);
                    holder.icon.setImageDrawable(gifFromResource);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                holder.statusView.setText("发送中...");
            } else if (mail.stat == 2) {
                holder.icon.setImageResource(R.drawable.chat_fail_send);
                holder.statusView.setTextColor(context.getResources().getColor(R.color.color_ff3b30));
                holder.statusView.setText("发送失败");
            }
        } else if (mail.mail_type == 8) {

            // For this type the name set in bindView is overwritten with a fixed label.
            holder.nickView.setText("群发");
            // The counters choose the line. With 3 reads and 1 screenshot, the line is the time,
            // two spaces, the read count text and the screenshot count in brackets. With
            // mass_read_count 0, the mail falls to the sent line whatever mass_snap_count is.
            if(mail.mass_read_count > 0 && mail.mass_snap_count == 0){
                holder.icon.setImageResource(R.drawable.chat_read);
                StringBuilder sb = new StringBuilder();
                sb.append(statusTime).append("  ").append(mail.mass_read_count).append("人已阅");
                holder.statusView.setText(sb.toString());
            }else if(mail.mass_read_count > 0 && mail.mass_snap_count > 0){
                //截屏了
                holder.icon.setImageResource(R.drawable.chat_screenshot);
                StringBuilder sb = new StringBuilder();
                sb.append(statusTime).append("  ").append(mail.mass_read_count).append("人已阅").append("(").append(mail.mass_snap_count).append("人截屏)");
                holder.statusView.setText(sb.toString());
            }else{
                holder.icon.setImageResource(R.drawable.chat_send);
                StringBuilder sb = new StringBuilder();
                sb.append(statusTime).append("  ").append("已发送");
                holder.statusView.setText(sb.toString());
            }

        } else if (mail.mail_type == 7) {

            // For this type, read state comes from strangerMailReaded and not from unread.
            boolean isReaded = mail.strangerMailReaded;
            LogUtils.log("MailAdapter", "isReaded:" + isReaded);

            if (!isReaded) {
                QDAnimUtils.doFrameAnim(holder.icon, R.drawable.chat_stranger_msg_anim);
            } else {
                holder.icon.setImageResource(R.drawable.chat_stranger_ed);
            }

            //status time
            StringBuilder sb = new StringBuilder();
            // Unread rows put a tap prompt and a dash before the time.
            if (!isReaded) {
                sb.append("点击查看").append(" - ");
            }

            sb.append(statusTime);
            holder.statusView.setText(sb.toString());
        } else if (mail.stat == 5) {
            // Any stat 5 mail not matched above shows the sent icon and only the time, even when
            // the current user sent it.
            holder.icon.setImageResource(R.drawable.chat_send);
            holder.statusView.setText(statusTime);
        } else if (isFromSelf(mail)) {

            // For the user's own mails, stat 0 shows the loading GIF, 1 the sent line, 4 the read
            // line and 2 a red failure line; other values change neither the icon nor the text.
            if (mail.stat == 0) {
                //show loading
                GifDrawable gifFromResource = null;
                try {
                    gifFromResource = new GifDrawable(context.getResources(), R.drawable.color_loading_progress);
                    holder.icon.setImageDrawable(gifFromResource);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                holder.statusView.setText("发送中...");
            } else if (mail.stat == 1) {

                holder.icon.setImageResource(R.drawable.chat_send);
                StringBuilder sb = new StringBuilder();
                sb.append(statusTime).append("  ").append("已发送");
                holder.statusView.setText(sb.toString());
            } else if (mail.stat == 4) {
                holder.icon.setImageResource(R.drawable.chat_read);
                StringBuilder sb = new StringBuilder();
                sb.append(statusTime).append("  ").append("已阅");
                holder.statusView.setText(sb.toString());
            } else if (mail.stat == 2) {
                holder.icon.setImageResource(R.drawable.chat_fail_send);
                holder.statusView.setTextColor(context.getResources().getColor(R.color.color_ff3b30));
                holder.statusView.setText("发送失败");
            }

            // This check runs after the stat branches, so for mail_type 0 a positive shot_snap
            // replaces whatever icon and text they set.
            if (mail.shot_snap > 0 && mail.mail_type == 0) {
                holder.icon.setImageResource(R.drawable.chat_screenshot);
                StringBuilder sb = new StringBuilder();
                sb.append(statusTime).append("  ");

                sb.append("对方截屏");

                holder.statusView.setText(sb.toString());
            }

        } else {
            boolean unread = hasUnread(mail);

            // These two msg_type values use the audio icons; the animation and the listen prompt
            // appear only while stat is 3.
            if (mail.msg_type == 20003
                    || mail.msg_type == 10003) {
                if (mail.stat == 3) {
                    QDAnimUtils.doFrameAnim(holder.icon, R.drawable.chat_audio_msg_anim);
                } else {
                    holder.icon.setImageResource(R.drawable.chat_default_ed);
                }

                //status time
                StringBuilder sb = new StringBuilder();
                if (mail.stat == 3) {
                    sb.append("点击收听").append(" - ");
                }

                sb.append(statusTime);
                holder.statusView.setText(sb.toString());
            } else if (mail.msg_type == 200141023
                    || mail.msg_type == 200141024
                    || mail.msg_type == 1001321
                    || mail.msg_type == 1001322
                    || mail.msg_type == 1001331
                    || mail.msg_type == 1001332) {

                // A record found under msg_uuid takes precedence over shot_snap and stat for the
                // snap types.
                SnapRecord record = SnapManager.getInstance().getRecord(mail.msg_uuid);
                LogUtils.log("MailAdapter", "record >>>" + record);
                if (record != null) {
                    // 快拍剩余时间
                    final int duration = (int) (System.currentTimeMillis() / 1000 - record.start_time);
                    // Once the elapsed time reaches keep_time, the row shows the finished icon and
                    // only the time.
                    if (duration >= record.keep_time) {
                        //倒计时时间到，过期
                        holder.icon.setImageResource(R.drawable.chat_video_ed);
                        holder.statusView.setText(statusTime);
                    } else {
                        // The icon is cleared and the ring and its text are shown; the group icon
                        // is hidden even for group mails.
                        holder.icon.setImageDrawable(null);
                        holder.statusView.setText(statusTime);
                        holder.progressBar.setVisibility(View.VISIBLE);
                        holder.progressTextView.setVisibility(View.VISIBLE);
                        holder.groupIconView.setVisibility(View.GONE);

                        // The remaining seconds are shown as text; for example, keep_time 60 with
                        // 30 seconds elapsed shows "30" and sets the ring to 30 / 60 × 100 = 50.
                        holder.progressTextView.setText(String.valueOf(record.keep_time - duration));
                        holder.progressBar.setProgressByAni((float) duration / record.keep_time * 100.0F, 1000);
                    }
                } else if (mail.shot_snap > 0) {
                    // Only mail_type 0 or 1 get the screenshot line; other types leave the icon
                    // and text unchanged here.
                    if (mail.mail_type == 0 || mail.mail_type == 1) {
                        holder.icon.setImageResource(R.drawable.chat_screenshot);
                        StringBuilder sb = new StringBuilder();
                        sb.append(statusTime).append("  ");

                        sb.append("已截屏");
                        holder.statusView.setText(sb.toString());
                    }
                } else {
                    LogUtils.log("MailAdapter", "snapchot is read :>>>" + mail.stat);
                    // With no record and no screenshot, stat picks the look: 7 shows the loading
                    // animation, 8 the finished animation with a tap prompt, 3 the load icon with
                    // a load prompt, and any other value the finished icon with only the time.
                    if (mail.stat == 7) {
                        //show loading
                        QDAnimUtils.doFrameAnim(holder.icon, R.drawable.snapshot_loading_anim);
                        holder.statusView.setText("加载中...");
                    } else if (mail.stat == 8) {
                        QDAnimUtils.doFrameAnim(holder.icon, R.drawable.snapshot_finished_anim);
                        StringBuilder sb = new StringBuilder();
                        sb.append("点击查看").append(" - ").append(statusTime);
                        holder.statusView.setText(sb.toString());
                    } else if (mail.stat == 3) {
                        holder.icon.setImageResource(R.drawable.chat_video_load);
                        StringBuilder sb = new StringBuilder();
                        sb.append("点击加载随手拍").append(" - ").append(statusTime);
                        holder.statusView.setText(sb.toString());
                    } else {
                        holder.icon.setImageResource(R.drawable.chat_video_ed);
                        holder.statusView.setText(statusTime);
                    }
                }

            } else {
                // The default branch gives unread mails the animated icon and a tap-to-chat
                // prefix; read mails get the static icon and only the time.
                if (unread) {
                    QDAnimUtils.doFrameAnim(holder.icon, R.drawable.chat_default_msg_anim);
                } else {
                    holder.icon.setImageResource(R.drawable.chat_default_ed);
                }

                //status time
                StringBuilder sb = new StringBuilder();
                if (unread) {
                    sb.append("点击聊天").append(" - ");
                }

                sb.append(statusTime);
                holder.statusView.setText(sb.toString());
            }
        }
    }

    private class ViewHolder {
        ImageView icon;
        TextView nickView;
        TextView statusView;
        TextView countdownView;
        ImageView groupIconView;
        CircleProgressBar progressBar;
        TextView progressTextView;
        View topView;
    }


    @Override
    public int getCount() {
        return mails.size();
    }

    @Override
    public Object getItem(int position) {
        return mails.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position.
        return position;
    }

    @Override
    public void notifyDataSetChanged() {
        // The superclass call runs first, so the list is refreshed before the listener is told.
        super.notifyDataSetChanged();
        if (listener != null) {
            listener.onDataChanged();
        }
    }

    /**
     * Optional; while it is null, refreshes notify no one.
     */
    private DataChangeListener listener;

    public void setListener(DataChangeListener listener) {
        this.listener = listener;
    }


    public interface DataChangeListener {
        void onDataChanged();
    }
}
