package com.lorvelix.ui.fragment;

import android.app.Dialog;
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
import com.lorvelix.db.dao.MailBoxDAO;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The message tab of MainActivity: the mail boxes, newest first after the pinned ones. Once the
 * stranger limit is reached the strangers' boxes fold into one stranger box (mail_type 7), which
 * opens StrangerMailActivity.
 */
public class MessageFragment extends LazyFragment {

    /** Filled in place and handed to the adapter once. */
    final List<MailBox> mailBoxes = new ArrayList<MailBox>();
    MailBoxAdapter adapter;
    Dialog dialog;
    /** True between onResume and onPause. */
    boolean resumed = false;

    private ListView listView;
    private View emptyView;
    private final Handler handler = new MessageFragmentHandler(this);

    public static MessageFragment newInstance(boolean lazyLoad) {
        MessageFragment f = new MessageFragment();
        Bundle b = new Bundle();
        b.putBoolean("intent_boolean_lazyLoad", lazyLoad);
        f.setArguments(b);
        return f;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_message);
        findView(R.id.actionbar_back).setVisibility(View.GONE);
        ((TextView) findView(R.id.actionbar_title)).setText(R.string.main_tab_chat);
        ImageView rightButton = (ImageView) findView(R.id.right_btn);
        if (rightButton != null) {
            rightButton.setVisibility(View.GONE);
        }
        listView = (ListView) findView(R.id.msg_list_view);
        emptyView = findView(R.id.view_message_empty_tip);
        emptyView.setOnClickListener(new GoToMainClickListener(this));
        adapter = new MailBoxAdapter(getActivity(), mailBoxes);
        listView.setAdapter(adapter);
        listView.setEmptyView(emptyView);
        listView.setOnItemClickListener(new MailBoxItemClickListener(this));
        listView.setOnItemLongClickListener(new MailBoxItemLongClickListener(this));

        // The cached boxes show at once; the reload of onResume replaces them.
        List<MailBox> cached = MailBoxCache.getInstance().getMailBoxes();
        showMailBoxes(cached != null ? cached : new ArrayList<MailBox>());

        HandlerRegistry registry = HandlerRegistry.getInstance();
        registry.contactHandler.addHandler(handler);
        registry.pushHandler.addHandler(handler);
        registry.fileHandler.addHandler(handler);
        registry.imageHandler.addHandler(handler);
        registry.updateHandler.addHandler(handler);
        registry.topicHandler.addHandler(handler);
        registry.noticeHandler.addHandler(handler);
        registry.blacklistHandler.addHandler(handler);
        registry.orderHandler.addHandler(handler);
        registry.versionHandler.addHandler(handler);
        registry.ratingHandler.addHandler(handler);
        registry.giftHandler.addHandler(handler);
        registry.authRetryHandler.addHandler(handler);
        registry.rewardHandler.addHandler(handler);
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        resumed = true;
        loadMailBoxes();
    }

    @Override
    protected void onPauseLazy() {
        super.onPauseLazy();
        resumed = false;
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        resumed = false;
        HandlerRegistry registry = HandlerRegistry.getInstance();
        registry.contactHandler.removeHandler(handler);
        registry.pushHandler.removeHandler(handler);
        registry.fileHandler.removeHandler(handler);
        registry.imageHandler.removeHandler(handler);
        registry.updateHandler.removeHandler(handler);
        registry.topicHandler.removeHandler(handler);
        registry.noticeHandler.removeHandler(handler);
        registry.blacklistHandler.removeHandler(handler);
        registry.orderHandler.removeHandler(handler);
        registry.versionHandler.removeHandler(handler);
        registry.ratingHandler.removeHandler(handler);
        registry.giftHandler.removeHandler(handler);
        registry.authRetryHandler.removeHandler(handler);
        registry.rewardHandler.removeHandler(handler);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /** Reads the boxes from the database off the main thread and shows them. */
    final void loadMailBoxes() {
        new MailBoxLoadTask().execute();
    }

    /**
     * The long-press menu of the box at position: delete only for the stranger box, else pin (or
     * unpin) and delete.
     */
    final void showMailBoxMenu(int position) {
        if (position < 0 || position >= mailBoxes.size() || getActivity() == null) {
            return;
        }
        MailBox box = mailBoxes.get(position);
        int items;
        if (box.mail_type == 7) {
            items = R.array.msg_del_menus_arr;
        } else if (box.top == 1) {
            items = R.array.mail_top_menus_arr;
        } else {
            items = R.array.mail_menus_arr;
        }
        dialog = DialogUtils.generateListDialog(getActivity(), Arrays.asList(getResources().getStringArray(items)),
                box.name, new MailBoxMenuClickListener(this, position));
        dialog.show();
    }

    private void showMailBoxes(List<MailBox> list) {
        List<MailBox> shown = foldStrangers(list);
        for (MailBox box : shown) {
            if (box.mail_type == 7) {
                box.name = getString(R.string.mail_stranger_box);
            }
        }
        Collections.sort(shown);
        mailBoxes.clear();
        mailBoxes.addAll(shown);
        adapter.notifyDataSetChanged();
    }

    /** Applies a snap's new state to the box of that message. */
    final void updateMailStatus(SnapDownNotify snap) {
        if (snap == null || snap.uuid == null) {
            return;
        }
        for (MailBox mailBox : mailBoxes) {
            if (snap.uuid.equals(mailBox.msg_uuid)) {
                mailBox.stat = snap.state;
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Fills names, online state and avatars of the one-to-one boxes, keeps the list in
     * MailBoxCache and publishes the unread counts.
     */
    static List<MailBox> processMailBoxes(List<MailBox> list) {
        List<MailBox> result = new ArrayList<MailBox>();
        int msgNum = 0;
        int pendingNum = 0;
        if (list != null) {
            for (MailBox box : list) {
                if (box.noremind != 1 && box.unread > 0) {
                    msgNum += box.unread;
                    pendingNum++;
                }
                if (box.mail_type == 0) {
                    UserInfo userInfo = UserInfoCache.getInstance().getUserInfoWithDb(box.mail_id, true);
                    if (userInfo != null) {
                        String name = userInfo.getDispalyNick();
                        if (!TextUtils.isEmpty(name)) {
                            box.name = name;
                        }
                    }
                    box.online = OnlineStateCache.getInstance().isOnline(box.mail_id);
                    box.icon = MailMessageFactory.getAvatar(box.mail_id, box.mail_type);
                }
                result.add(box);
            }
            MailBoxCache.getInstance().setMailBoxes(result);
        }
        MessageCounter.getInstance().setMsgNum(msgNum);
        MessageCounter.getInstance().setPendingNum(pendingNum);
        HandlerRegistry.getInstance().quitHandler.sendEmptyNotify();
        return result;
    }

    /**
     * Folds the strangers' boxes into one stranger box once the stranger limit is reached; the
     * stranger box takes the newest stranger's time and their unread total.
     */
    static List<MailBox> foldStrangers(List<MailBox> list) {
        StrangerLimiter limiter = StrangerLimiter.getInstance();
        List<MailBox> strangers = limiter.queryStrangerMailBoxes();
        if (!(limiter.limitReached || limiter.hasEnoughStrangers(strangers)) || strangers.isEmpty()) {
            return new ArrayList<MailBox>(list);
        }
        limiter.limitReached = true;
        List<String> strangerIds = new ArrayList<String>();
        MailBox strangerBox = new MailBox();
        strangerBox.mail_id = "0";
        strangerBox.mail_type = 7;
        strangerBox.strangerMailReaded = NetworkConfig.getInstance().getBoolean("stranger_mail_box_is_readed", false);
        for (MailBox box : strangers) {
            strangerIds.add(box.mail_id);
            if (box._time > strangerBox._time) {
                strangerBox._time = box._time;
            }
            if (box.noremind != 1) {
                strangerBox.unread += box.unread;
            }
        }
        List<MailBox> result = new ArrayList<MailBox>();
        for (MailBox box : list) {
            if (!(box.mail_type == 0 && strangerIds.contains(box.mail_id))) {
                result.add(box);
            }
        }
        result.add(strangerBox);
        return result;
    }

    class MailBoxLoadTask extends AsyncTask<Void, Void, List<MailBox>> {

        @Override
        protected List<MailBox> doInBackground(Void... params) {
            return processMailBoxes(MailBoxDAO.queryMailBoxList());
        }

        @Override
        protected void onPostExecute(List<MailBox> result) {
            if (adapter != null && getContentView() != null && isAdded()) {
                showMailBoxes(result);
            }
        }
    }
}
