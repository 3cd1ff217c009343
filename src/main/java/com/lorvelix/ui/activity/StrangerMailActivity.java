/*
 * Shows the stranger mail boxes (conversations) as a sorted list and keeps it current. onCreate
 * fills the list at once from MailBoxCache, and each onResume runs MailBoxLoadTask, which queries
 * StrangerLimiter off the main thread and replaces the list contents. Both paths go through
 * processMailBoxes, which fills in names, online state and avatars, writes the result back to
 * MailBoxCache, sets the unread total in MessageCounter and signals quitHandler. One Handler is
 * registered with seventeen HandlerRegistry channels in onCreate and removed from the same
 * channels in onDestroy, so the two lists must be kept matched.
 */
package com.lorvelix.ui.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.common.prefs.NetworkConfig;
import com.lorvelix.db.bean.MailBox;
import com.lorvelix.dispatch.HandlerRegistry;
import com.lorvelix.entity.SnapDownNotify;
import com.lorvelix.entity.UserInfo;
import com.lorvelix.group.StrangerLimiter;
import com.lorvelix.im.MessageCounter;
import com.lorvelix.mail.MailMessageFactory;
import com.lorvelix.model.MailBoxCache;
import com.lorvelix.model.OnlineStateCache;
import com.lorvelix.model.UserInfoCache;
import com.lorvelix.ui.adapter.MailBoxAdapter;
import com.lorvelix.ui.view.DialogUtils;
import com.lorvelix.utils.LogUtils;
import com.lorvelix.utils.NotificationHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class StrangerMailActivity extends QDActivity {

    /**
     * Tag used when logging a failed load in onPostExecute.
     */
    private static final String logTag = StrangerMailActivity.class.getSimpleName();

    private ListView listView;

    /**
     * Backing list handed to the adapter; it is cleared and refilled in place, never replaced, and
     * each change is followed by notifyDataSetChanged.
     */
    List<MailBox> mailBoxes = new ArrayList();

    MailBoxAdapter adapter;

    /**
     * True between onResume and onPause, false otherwise.
     */
    boolean visible = false;

    /**
     * Holds the last dialog built by showDeleteDialog.
     */
    Dialog deleteDialog = null;

    /**
     * Single handler registered with every HandlerRegistry channel below; the same instance must
     * be passed to removeHandler in onDestroy.
     */
    private Handler handler = new StrangerMailHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stranger_mail);
        mTintManager.setStatusBarTintColor(Color.parseColor("#ffffff"));
        setStatusBarWhiteMode(this);
        initTitleBar();
        listView = (ListView) findViewById(R.id.msg_list_view);
        // Marks the stranger mail box as read in shared config as soon as the screen is created.
        NetworkConfig.getInstance().setBoolean("stranger_mail_box_is_readed", true);
        adapter = new MailBoxAdapter(StrangerMailActivity.this, mailBoxes);
        listView.setAdapter(adapter);
        // Initial fill comes from the cached boxes, processed on the main thread, so the list has
        // content before the background reload started in onResume finishes; sorting uses
        // MailBox's own ordering.
        List<MailBox> list = processMailBoxes(MailBoxCache.getInstance().getMailBoxes());
        Collections.sort(list);
        // Copies into the adapter's list rather than reassigning mailBoxes, because the adapter
        // keeps the original reference.
        for (int i = 0; i < list.size(); i++) {
            mailBoxes.add(list.get(i));
        }
        adapter.notifyDataSetChanged();
        listView.setOnItemClickListener(new StrangerMailItemClickListener(this));
        listView.setOnItemLongClickListener(new StrangerMailItemLongClickListener(this));
        // Each addHandler here has a matching removeHandler in onDestroy; adding a channel means
        // adding it in both places.
        HandlerRegistry.getInstance().contactHandler.addHandler(handler);
        HandlerRegistry.getInstance().pushHandler.addHandler(handler);
        HandlerRegistry.getInstance().settingHandler.addHandler(handler);
        HandlerRegistry.getInstance().fileHandler.addHandler(handler);
        HandlerRegistry.getInstance().imageHandler.addHandler(handler);
        HandlerRegistry.getInstance().blacklistHandler.addHandler(handler);
        HandlerRegistry.getInstance().updateHandler.addHandler(handler);
        HandlerRegistry.getInstance().orderHandler.addHandler(handler);
        HandlerRegistry.getInstance().versionHandler.addHandler(handler);
        HandlerRegistry.getInstance().ratingHandler.addHandler(handler);
        HandlerRegistry.getInstance().eventHandler.addHandler(handler);
        HandlerRegistry.getInstance().topicHandler.addHandler(handler);
        HandlerRegistry.getInstance().giftHandler.addHandler(handler);
        HandlerRegistry.getInstance().authHandler.addHandler(handler);
        HandlerRegistry.getInstance().mailerHandler.addHandler(handler);
        HandlerRegistry.getInstance().groupHandler.addHandler(handler);
        HandlerRegistry.getInstance().sessionHandler.addHandler(handler);
    }

    private void initTitleBar() {
        findViewById(R.id.title_bar).setBackgroundColor(getResources().getColor(R.color.white));
        ImageView back = (ImageView) findViewById(R.id.actionbar_back);
        back.setImageResource(R.drawable.campus_title_back_btn_selector);
        back.setOnClickListener(new StrangerMailCloseListener(this));
        TextView title = (TextView) findViewById(R.id.actionbar_title);
        title.setTextColor(getResources().getColor(R.color.c333333));
        title.setText("陌生人");
        TextView rightTv = (TextView) findViewById(R.id.right_tv_btn);
        rightTv.setText("隐私设置");
        rightTv.setTextColor(getResources().getColor(R.color.c333333));
        rightTv.setTextSize(17);
        rightTv.setVisibility(View.VISIBLE);
        rightTv.setOnClickListener(new StrangerMailPrivacyListener(this));
    }

    /**
     * Starts a new MailBoxLoadTask; called on every resume and again from onPostExecute when a -1
     * result is returned.
     */
    final void loadData() {
        //加载历史消息列表
        new MailBoxLoadTask().execute();
    }

    /**
     * Mutates each MailBox in place and returns them in the same order. For mail_type 0 an empty
     * name always takes the display nick, while a non-empty name is only replaced by a non-empty
     * nick. A null input yields an empty list, skips the cache write, and still sets the count to
     * 0 and sends the notify.
     */
    private List<MailBox> processMailBoxes(List<MailBox> list) {
        List<MailBox> newMailList = new ArrayList<MailBox>();
        int msgNum = 0;
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                MailBox tmp = list.get(i);
                // Unread counts are summed only for boxes with noremind other than 1, e.g. boxes
                // with unread 3 (noremind 0) and 5 (noremind 1) give msgNum 3.
                if (tmp.noremind != 1)
                    msgNum += tmp.unread;
                if (tmp.mail_type == 0) {
                    UserInfo userinfo = UserInfoCache.getInstance().getUserInfoWithDb(tmp.mail_id, true);
                    if (userinfo != null) {
                        if (TextUtils.isEmpty(tmp.name))
                            tmp.name = userinfo.getDispalyNick();
                        else {
                            String name = userinfo.getDispalyNick();
                            if (!TextUtils.isEmpty(name))
                                tmp.name = name;
                        }
                        tmp.top = userinfo.top;
                    }
                    tmp.online = OnlineStateCache.getInstance().isOnline(tmp.mail_id);
                    tmp.icon = MailMessageFactory.getAvatar(tmp.mail_id, tmp.mail_type);
                }
                newMailList.add(tmp);
            }
            // Replaces the shared cache with the enriched list, so later cache readers see the
            // filled-in names and icons.
            MailBoxCache.getInstance().setMailBoxes(newMailList);
        }
        MessageCounter.getInstance().setMsgNum(msgNum);
        // Sent after the counter update so receivers see the new total.
        HandlerRegistry.getInstance().quitHandler.sendEmptyNotify();
        return newMailList;
    }

    /**
     * Unregisters from the same seventeen channels as onCreate before the activity is torn down.
     */
    @Override
    public void onDestroy() {
        HandlerRegistry.getInstance().contactHandler.removeHandler(handler);
        HandlerRegistry.getInstance().pushHandler.removeHandler(handler);
        HandlerRegistry.getInstance().settingHandler.removeHandler(handler);
        HandlerRegistry.getInstance().fileHandler.removeHandler(handler);
        HandlerRegistry.getInstance().imageHandler.removeHandler(handler);
        HandlerRegistry.getInstance().blacklistHandler.removeHandler(handler);
        HandlerRegistry.getInstance().updateHandler.removeHandler(handler);
        HandlerRegistry.getInstance().orderHandler.removeHandler(handler);
        HandlerRegistry.getInstance().versionHandler.removeHandler(handler);
        HandlerRegistry.getInstance().ratingHandler.removeHandler(handler);
        HandlerRegistry.getInstance().eventHandler.removeHandler(handler);
        HandlerRegistry.getInstance().topicHandler.removeHandler(handler);
        HandlerRegistry.getInstance().giftHandler.removeHandler(handler);
        HandlerRegistry.getInstance().authHandler.removeHandler(handler);
        HandlerRegistry.getInstance().mailerHandler.removeHandler(handler);
        HandlerRegistry.getInstance().groupHandler.removeHandler(handler);
        HandlerRegistry.getInstance().sessionHandler.removeHandler(handler);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        visible = false;
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        visible = true;
        // Reloads the list on every resume and clears all posted notifications.
        loadData();
        NotificationHelper.getInstance().cancelAll();
    }

    /**
     * pos is an index into mailBoxes and must be in range; the entry's name becomes the dialog
     * title, and the listener receives the same pos.
     */
    void showDeleteDialog(final int pos) {
        String author = mailBoxes.get(pos).name;
        String[] items = getResources().getStringArray(R.array.msg_del_menus_arr);
        deleteDialog = DialogUtils.generateListDialog(StrangerMailActivity.this, Arrays.asList(items), author, new StrangerMailDeleteListener(this, pos));
        deleteDialog.show();
    }

    /**
     * Runs the stranger query and processing in doInBackground, then swaps the result into
     * mailBoxes on the main thread in onPostExecute.
     */
    class MailBoxLoadTask extends AsyncTask<String, Integer, Object> {

        @Override
        protected Object doInBackground(String... strings) {
            return queryMailBoxes(strings);
        }

        /**
         * Runs on the task's background thread, so processMailBoxes and the cache updates it makes
         * happen off the main thread here.
         */
        protected Object queryMailBoxes(String... strings) {
            List<MailBox> list = StrangerLimiter.getInstance().queryStrangerMailBoxes();
            return processMailBoxes(list);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // An Integer result is logged; -1 triggers another load, while any other value leaves
            // the current list unchanged.
            if (result instanceof Integer) {
                LogUtils.log(logTag, "get data exception. result:" + result);
                if (((Integer) result).intValue() == -1) {
                    loadData();
                }
            } else {
                // Clears and refills in place after sorting the new list, matching the ordering
                // used in onCreate.
                mailBoxes.clear();
                List<MailBox> newMailList = (List<MailBox>) result;
                Collections.sort(newMailList);
                for (int i = 0; i < newMailList.size(); i++) {
                    mailBoxes.add(newMailList.get(i));
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Sets stat on the first box whose msg_uuid equals snap.uuid and stops; snap.uuid must not be
     * null since equals is called on it, and no match leaves the list untouched.
     */
    void updateMailState(SnapDownNotify snap) {
        for (int i = 0; i < mailBoxes.size(); i++) {
            if (mailBoxes.get(i) instanceof MailBox) {
                MailBox mailBox = mailBoxes.get(i);
                if (snap.uuid.equals(mailBox.msg_uuid)) {
                    mailBox.stat = snap.state;
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }
}
