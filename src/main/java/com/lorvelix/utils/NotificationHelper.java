package com.lorvelix.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.lorvelix.campus.R;
import com.lorvelix.db.bean.ChatSettingData;
import com.lorvelix.db.bean.NotifyNum;
import com.lorvelix.db.dao.ChatSettingDataDAO;
import com.lorvelix.db.dao.ConfigDataDAO;
import com.lorvelix.db.dao.NotifyNumDAO;
import com.lorvelix.entity.StoryMsg;
import com.lorvelix.entity.UserInfo;
import com.lorvelix.mail.MailMessageFactory;
import com.lorvelix.message.content.GifContent;
import com.lorvelix.model.UserInfoCache;
import com.lorvelix.model.UserSession;
import com.lorvelix.protocol.base.MsgType;
import com.lorvelix.ui.activity.MainActivity;
import com.google.gson.Gson;

import org.json.JSONObject;

public class NotificationHelper {

    private static NotificationHelper instance;

    private Context context;
    private int reqCode = 1;
    public static String ignoredKey = null;

    private NotificationHelper(){ }

    public static NotificationHelper getInstance(){
        synchronized (NotificationHelper.class){
            if(instance == null){
                instance = new NotificationHelper();
            }
            return instance;
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * 显示聊天消息通知，并累计该会话的未读条数
     */
    public void showNotification(NotificationInfo notifyInfo){
        if(notifyInfo != null) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                if (UserSession.getCurrentUserInfo() != null) {
                    LogUtils.log("NotificationManager", "mute >>> " + UserSession.getCurrentUserInfo().mute);
                }

                //屏蔽消息（任何消息均不提示）
                if(UserSession.getCurrentUserInfo().mute == 1)
                    return;

                //夜间免打扰免打扰
                if(UserSession.getCurrentUserInfo().mute == 2){
                    int hour = TimeUtil.getHourOfDay(System.currentTimeMillis());
                    if(hour < 8 || hour > 22)
                        return;
                }

                String key = null;
                int chat_type = 0;
                if((notifyInfo.isGroup)){
                    key = "group_" + notifyInfo.chatId;
                    chat_type = 1;
                }
                else{
                    key = "p2p_" + notifyInfo.chatId;
                    chat_type = 0;
                }

                ChatSettingData chatSettingData = ChatSettingDataDAO.getChatSettingData(notifyInfo.chatId, chat_type);

                if(((notifyInfo.isGroup && (chatSettingData == null || chatSettingData.receive_notify != 0))
                        || !notifyInfo.isGroup && (chatSettingData == null || chatSettingData.receive_notify != 1)) && !key.equals(ignoredKey)){
                    NotifyNum notifyNum = NotifyNumDAO.querySingle(key);
                    if(notifyNum == null){
                        notifyNum = new NotifyNum();
                        notifyNum._key = key;
                        notifyNum._num = notifyInfo.count;
                    } else {
                        notifyNum._num += notifyInfo.count;
                    }
                    NotifyNumDAO.saveOrUpdate(notifyNum);

                    NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                    if(notifyInfo.isGroup){
                        builder.setContentTitle(MailMessageFactory.getGroupDisplayName(Long.parseLong(notifyInfo.chatId)));
                    }else{
                        UserInfo ui = UserInfoCache.getInstance().getUserInfoWithDb(notifyInfo.chatId, true);
                        if(ui != null)
                            notifyInfo.nick= ui.getDispalyNick();

                        if(notifyInfo != null && TextUtils.isEmpty(notifyInfo.nick))
                            builder.setContentTitle("闪拍校园");
                        else
                            builder.setContentTitle(notifyInfo.nick);
                    }

                    builder.setContentText(buildContent(notifyInfo.content, notifyNum._num, notifyInfo.nick, notifyInfo.msgType, notifyInfo.extra, notifyInfo.isSpecial, notifyInfo.flag));
                    builder.setSmallIcon(R.drawable.ic_launcher);
                    builder.setWhen(System.currentTimeMillis());
                    if(isSoundEnabled()){
                        builder.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.push));
                    }
                    if(isVibrationEnabled()){
                        builder.setVibrate(new long[] { 0, 200, 250, 200 });
                    }
                    builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher));
                    Intent intent = null;
                    if(notifyInfo.isGroup){
                        intent = new Intent(context, MainActivity.class);
                        intent.putExtra("type", 1);
                        intent.putExtra("gid", Long.parseLong(notifyInfo.chatId));
                    } else if(notifyInfo.isSpecial){
                        intent = new Intent(context, MainActivity.class);
                        intent.putExtra("type", 3);
                        intent.putExtra("jid", notifyInfo.chatId);
                        intent.putExtra("nick", notifyInfo.nick);
                    }else{
                        intent = new Intent(context, MainActivity.class);
                        intent.putExtra("type", 0);
                        intent.putExtra("jid", notifyInfo.chatId);
                        intent.putExtra("nick", notifyInfo.nick);
                        intent.putExtra("msg_type",notifyInfo.msgType);
                    }

                    if (!TextUtils.isEmpty(notifyInfo.dataUri)){
                        intent.setData(Uri.parse(notifyInfo.dataUri));
                    }
                    reqCode = reqCode + 1;
                    LogUtils.log("NotificationManager", "mReqCode:" + reqCode);
                    PendingIntent pendingIntent = PendingIntent.getActivity(context, reqCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                    builder.setContentIntent(pendingIntent);
                    Notification notification = builder.build();

                    int notifyId = -1;
                    if(notifyInfo.isGroup){
                        notifyId = -Integer.parseInt(notifyInfo.chatId);
                    }else{
                        notifyId = Integer.parseInt(notifyInfo.chatId);
                    }
                    notificationManager.notify(notifyId, notification);

                }
            }
        }
    }


    /**
     * 显示item为json格式通知
     */
    public void showJsonNotification(String item){
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {

            //屏蔽消息（任何消息均不提示）
            if(UserSession.getCurrentUserInfo().mute == 1)
                return;

            //夜间免打扰免打扰
            if(UserSession.getCurrentUserInfo().mute == 2){
                int hour = TimeUtil.getHourOfDay(System.currentTimeMillis());
                if(hour < 8 || hour > 22)
                    return;
            }

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setContentTitle("闪拍校园");
            JSONObject itemOb = JsonUtils.toJsonObject(item);
            if(itemOb != null){
                String content = itemOb.optString("text");
                if(!TextUtils.isEmpty(content)){
                    builder.setContentText(content);
                }else {
                    return;
                }
            }else {
                return;
            }

            builder.setSmallIcon(R.drawable.ic_launcher);
            builder.setWhen(System.currentTimeMillis());
            if(isSoundEnabled()){
                builder.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.push));
            }
            if(isVibrationEnabled()){
                builder.setVibrate(new long[] { 0, 200, 250, 200 });
            }
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher));
            Intent intent = null;
            intent = new Intent(context, MainActivity.class);
            intent.putExtra("type", 5);
            reqCode = reqCode + 1;
            LogUtils.log("NotificationManager", "mReqCode:" + reqCode);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, reqCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            builder.setContentIntent(pendingIntent);
            Notification notification = builder.build();
            notificationManager.notify(0, notification);
        }
    }


    private String buildContent(String jid, int count, String nick, int msgType, String extra, boolean isSpecial, int toggle){
        StringBuilder builder = new StringBuilder();
        boolean showPreviewMsgs = UserSession.getCurrentUserInfo().show_preview == 1;
        if(count > 1) {
            if(isSpecial){
                if(msgType == MsgType.MSG_COMPONENTS_PHOTO_PRISE){
                    builder.append("获得" + count + "个新的赞");
                }else{
                    builder.append("有" + count + "条新通知");
                }
            }
            else{
                builder.append("发了" + count + "条新消息");
            }
        }else {
            if(isSpecial){
                builder.append(extra);
            }else {
                if(msgType == 10001){
                    if (showPreviewMsgs)
                        builder.append(extra);
                    else
                        builder.append("发了一条新消息");
                } else if(msgType == 20001){
                    builder.append(nick).append(":");
                    if (showPreviewMsgs)
                        builder.append(extra);
                    else
                        builder.append("发了一条新消息");
                } else if(msgType == 10003 || msgType == 20003) {
                    builder.append(nick).append("发了一段语音");
                } else if(msgType == 13 || msgType == 1015) {
                    builder.append(nick).append("发了一个自定义表情");
                } else if(msgType == 10002 || msgType == 20002) {
                    builder.append(nick).append("发了一张照片");
                } else if(msgType == 1001318 || msgType == 200141019) {
                    if(msgType == 1001318)
                        builder.append("给你");
                    else if(msgType == 200141019)
                        builder.append(nick);
                    builder.append("发了一个GIF");
                    GifContent gif = GifContent.parse(extra);
                    if(gif.type != 4)
                        builder.append("表情");
                    if(!TextUtils.isEmpty(gif.desc))
                        builder.append("(").append(gif.desc).append(")");
                } else if(msgType == 12 || msgType == 1014) {
                    builder.append(nick).append("发了一张UGC消息");
                } else if(msgType == 10004 || msgType == 20004) {
                    builder.append(nick).append("发了一段视频");
                }
                else if(msgType == 10008){
                    builder.append("通过了你的好友请求");
                }
                else if(msgType == 10007){
                    builder.append("请求你加为好友");
                }
                else if(msgType == 10006 || msgType == 20011){
                    builder.append("你收到一条名片消息");
                }
                else if(msgType == 1001321 || msgType == 200141023){
                    if(msgType == 1001321)
                        builder.append("给你");
                    else
                        builder.append(nick);
                    builder.append("发了一个随手拍").append(buildExpireText(toggle));
                }else if(msgType == 1001322 || msgType == 200141024){
                    if(msgType == 1001322)
                        builder.append("给你");
                    else
                        builder.append(nick);
                    builder.append("发了一个随手拍视频").append(buildExpireText(toggle));
                }else if(msgType == 1001327 || msgType == 200141029){
                    if(msgType == 1001327)
                        builder.append("给你");
                    else
                        builder.append(nick);
                    builder.append("发了一个随手拍GIF").append(buildExpireText(toggle));
                }else if(msgType == 1001324
                        || msgType == 1001325
                        || msgType == 1001328){
                    builder.append(nick).append("在看你的随手拍");
                    if(msgType == 1001325)
                        builder.append("视频");
                    else if(msgType == 1001328)
                        builder.append("GIF");
                    builder.append("时截屏了!");
                }
                else if(msgType == 1001329 || msgType == 200141031){
                    LogUtils.log("WLTest", "notify content:" + extra);
                    StoryMsg data = new Gson().fromJson(extra, StoryMsg.class);
                    boolean isNew = data.jid.equals(jid);
                    builder.append(nick);
                    if(msgType == 1001329)
                        builder.append("给你");
                    if(!isNew)
                        builder.append("转");
                    builder.append("发了一个随手拍");
                    if(data.type.equals("3"))
                        builder.append("GIF");
                    else if(data.type.equals("2"))
                        builder.append("视频");
                }
                else if(msgType == 20006){
                    builder.append(MailMessageFactory.getGroupMsgTextFromJson(context, msgType, extra));
                }
                else if(msgType == 20007){
                    builder.append(MailMessageFactory.getGroupMsgTextFromJson(context, msgType, extra));
                }
                else if(msgType == 20008){
                    builder.append(MailMessageFactory.getGroupMsgTextFromJson(context, msgType, extra));
                }
                else if(msgType == 20010){
                    builder.append(MailMessageFactory.getGroupMsgTextFromJson(context, msgType, extra));
                }
                else if(msgType == 1010){
                    builder.append(MailMessageFactory.getGroupMsgTextFromJson(context, msgType, extra));
                }
                else if(msgType == 1011){
                    builder.append(MailMessageFactory.getGroupMsgTextFromJson(context, msgType, extra));
                }
                else if(msgType == 1009){
                    builder.append(MailMessageFactory.getGroupMsgTextFromJson(context, msgType, extra));
                }
                else if(msgType == 1001336){
                    builder.append(extra);
                }

                else {
                    builder.append("发了一条消息");
                }
            }
        }
        return builder.toString();
    }

    private String buildExpireText(int expire){
        String result = "";
        if(expire <= 60 && expire > 0){
            StringBuilder builder = new StringBuilder();
            builder.append("(");
            if(expire == 60)
                builder.append("1分钟");
            else
                builder.append(expire).append("秒");
            builder.append("后消失").append(")");
            result = builder.toString();
        }
        return result;
    }

    private boolean isSoundEnabled(){
        return ConfigDataDAO.querySound();
    }

    private boolean isVibrationEnabled(){
        return ConfigDataDAO.queryVibration();
    }

    public void cancelAll(){
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if(notificationManager != null){
            NotifyNumDAO.clearAll();
            notificationManager.cancelAll();
        }
    }

    public void cancelNotification(String chatId, int notifyId){
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if(notificationManager != null){
            NotifyNumDAO.clear(chatId);
            notificationManager.cancel(notifyId);
        }

    }

    public static class NotificationInfo {
        public String chatId;
        public String nick;
        public String content;
        public String dataUri;
        public int count;
        public int msgType;
        public String extra;
        public boolean isGroup = false;
        public boolean isSpecial = false;
        public int flag =0;
    }
}
