/*
 * Lets the user pick one or more recipients, buddies or groups, and forward to them the message
 * described by the TransitMsgContent in the intent. onCreate reads that content and its optional
 * JSON comment array, builds the action bar, list, side bar, hidden bottom panel and search field,
 * and then loads the candidates on an AsyncTask. Recent conversations, buddies and active groups
 * from the caches feed the adapter through recentList and recentSenders. Pressing send shows a
 * confirm dialog, a GIF dialog for type 3 or a forwarding dialog otherwise, and dispatchByType is
 * called directly when no forwarding dialog is produced. Each send method loops over
 * selectedSenders, using GroupEngine for utype 1 and MessageManager for everyone else, and
 * finishAndOpenChat then closes the screen and may open the chat.
 */
package com.lorvelix.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.chat.ui.GroupMessageActivity;
import com.lorvelix.chat.ui.SingleMessageActivity;
import com.lorvelix.db.bean.GroupInfo;
import com.lorvelix.db.bean.MailBox;
import com.lorvelix.db.bean.QdGroupMsg;
import com.lorvelix.db.bean.QdOneMsg;
import com.lorvelix.db.bean.UGCSender;
import com.lorvelix.dispatch.HandlerRegistry;
import com.lorvelix.entity.StoryMsg;
import com.lorvelix.entity.TransitMsgContent;
import com.lorvelix.entity.UserInfo;
import com.lorvelix.group.FileManager;
import com.lorvelix.group.GroupEngine;
import com.lorvelix.group.MessageManager;
import com.lorvelix.image.UrlImageLoader;
import com.lorvelix.mail.MailMessageFactory;
import com.lorvelix.mail.MailFormatter;
import com.lorvelix.message.content.FileContent;
import com.lorvelix.message.content.GifContent;
import com.lorvelix.message.content.LinkContent;
import com.lorvelix.message.content.MessageContent;
import com.lorvelix.message.content.PathContent;
import com.lorvelix.message.extra.AutoDestroyExtra;
import com.lorvelix.message.extra.ChatMessageExtra;
import com.lorvelix.message.extra.MessageExtra;
import com.lorvelix.message.extra.VideoMessageExtra;
import com.lorvelix.model.GroupInfoCache;
import com.lorvelix.model.MailBoxCache;
import com.lorvelix.model.UserInfoCache;
import com.lorvelix.model.UserSession;
import com.lorvelix.model.gif.QdGif;
import com.lorvelix.protocol.base.MsgType;
import com.lorvelix.ui.adapter.UGCSelectAdapter;
import com.lorvelix.ui.view.DialogUtils;
import com.lorvelix.ui.view.GroupAvaterView;
import com.lorvelix.ui.view.ResizeSideBar;
import com.lorvelix.utils.FileUtils;
import com.lorvelix.utils.JsonUtils;
import com.lorvelix.utils.LogUtils;
import com.lorvelix.utils.SystemUtils;
import com.lorvelix.utils.VideoUtils;
import com.lorvelix.utils.bitmap.ImageUtils;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tendcloud.tenddata.TCAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;

public class TransitMsgActivity extends QDActivity implements TextWatcher, View.OnClickListener, View.OnTouchListener {

    /**
     * The message being forwarded, read from the "trans_msg_content" extra. Its msgtype picks both
     * the dialog and the send path, and onCreate overwrites its jid with the current user's jid.
     */
    private TransitMsgContent transitContent;
    private boolean pendingSend = false;
    UGCSelectAdapter adapter;
    private ListView buddyList;
    private ResizeSideBar sideBar;
    private TextView letterDisplay;

    private int maxPanelHeight;
    private ViewGroup bottomPanel;
    /**
     * Holds one avatar view per selected recipient. Its child count decides whether
     * setBottomPanelVisible(false) may hide the panel.
     */
    LinearLayout selectResultContainer;
    private ImageView sendButton;
    int sendButtonSize;

    private EditText searchEdit;
    private boolean loaded = false;
    public List<UserInfo> userInfos = new ArrayList<UserInfo>();
    /**
     * Despite the name, this receives the buddy and group list returned by buildSenderList; the
     * recent entries go to recentList instead.
     */
    List<UGCSender> recentSenders = new ArrayList<UGCSender>();
    /**
     * Chosen recipients. Every send method iterates it, and finishAndOpenChat branches on its
     * size.
     */
    List<UGCSender> selectedSenders = new LinkedList<UGCSender>();
    List<UGCSender> allSenders = new ArrayList<UGCSender>();
    boolean visible = true;
    /**
     * Set to true by buildSenderList when the mail box cache is empty; nothing in this class sets
     * it back to false.
     */
    Boolean noRecentContacts = false;
    /**
     * The confirm dialog currently built by performSend, which cancels and drops any earlier one
     * before creating another.
     */
    Dialog dialog;
    private ImageView backButton;
    private TextView titleView;
    private TextView rightButton;
    private ImageView rightIcon;
    /**
     * Ten threads that run search filter tasks. shutdownNow in onDestroy drops queued filters and
     * interrupts running ones.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(10);

    /**
     * Read from the "not_to_main" extra with a default of false. When it is true, a
     * single-recipient forward skips notifying roomHandler.
     */
    private boolean notToMain;

    /**
     * Without the "not_to_main" extra, onCreate's getBoolean falls back to false, so this launch
     * always notifies roomHandler for a single recipient.
     */
    public static void start(Context context, TransitMsgContent content) {
        Intent intent = new Intent(context, TransitMsgActivity.class);
        intent.putExtra("trans_msg_content", content);
        context.startActivity(intent);
    }

    public static void start(Context context, TransitMsgContent content, boolean notToMain) {
        Intent intent = new Intent(context, TransitMsgActivity.class);
        intent.putExtra("trans_msg_content", content);
        intent.putExtra("not_to_main", notToMain);
        context.startActivity(intent);
    }
    /**
     * Recent conversations that pass the buddy or group checks in buildSenderList; it is passed to
     * the adapter as its second list.
     */
    private List<UGCSender> recentList= new ArrayList<UGCSender>();
    /**
     * Parsed from transitContent.comment when that is non-empty. It stays null when the comment is
     * empty or is not a JSON array, and it is passed into every PathContent built for picture
     * forwards.
     */
    private JSONArray commentArray;
    private String commentText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transit_msg);
        mTintManager.setStatusBarTintColor(Color.parseColor("#ffffff"));
        setStatusBarWhiteMode(this);
        new Gson();
        if (getIntent() != null) {
            transitContent = (TransitMsgContent) getIntent().getSerializableExtra("trans_msg_content");
            try {
                // A malformed comment only prints the JSONException; forwarding goes on with
                // commentArray null.
                if (!TextUtils.isEmpty(transitContent.comment)) {
                    commentArray = new JSONArray(transitContent.comment);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        LogUtils.log("WLTest", "mTransContent type:" + transitContent.msgtype + ", content:" + transitContent.content + ", resPath:" + transitContent.resPath);
        // Stamps the current user's jid onto the content before any dialog or send method reads
        // it.
        transitContent.jid = UserSession.getCurrentUser().jid;
        if (transitContent.msgtype == 4) {
        }

        initActionBar();
        buddyList = (ListView) findViewById(R.id.buddy_list);
        // The listener gets this activity so that row clicks can act on its fields.
        buddyList.setOnItemClickListener(new TransitMsgItemClickListener(this));
        initSideBar();
        // initBottomPanel adds the panel to the root view hidden; setBottomPanelVisible shows it
        // later.
        initBottomPanel(findViewById(R.id.rootView));
        // The adapter starts with null lists. Real data arrives only when LoadSendersTask reaches
        // onPostExecute and calls refresh.
        adapter = new UGCSelectAdapter(null, null, new TransitMsgSenderListener(this));
        buddyList.setAdapter(adapter);
        // Uses the list and the adapter created just above, so it has to come after both of them.
        sideBar.setListView(buddyList, adapter);
        /*查询用户好友信息和群信息*/
        new LoadSendersTask().execute(new String[0]);

        // initSearchView creates searchEdit, so it has to run before the next line attaches the
        // text watcher; otherwise searchEdit would still be null.
        initSearchView();
        searchEdit.addTextChangedListener(this);
        maxPanelHeight = SystemUtils.dpToPx(this, 250);

        // eventHandler is removed from the same searchHandler in onDestroy, which keeps
        // registration and removal paired.
        HandlerRegistry.getInstance().searchHandler.addHandler(eventHandler);

        if(getIntent().getExtras() != null){
            notToMain = getIntent().getExtras().getBoolean("not_to_main", false);
        }
    }

    /**
     * Showing is unconditional. Hiding happens only when selectResultContainer has no children, so
     * a hide request while recipients are still selected is ignored.
     */
    void setBottomPanelVisible(boolean visible) {
        if (visible) {
            if (bottomPanel.getVisibility() != View.VISIBLE) {
                bottomPanel.setVisibility(View.VISIBLE);
            }
        } else {
            if (selectResultContainer.getChildCount() == 0) {
                bottomPanel.setVisibility(View.GONE);
            }
        }

    }

    /**
     * The search field is built in code and added to the action bar frame with a 47dp left margin.
     * It stays hidden until the search icon is tapped in onClick.
     */
    private void initSearchView() {
        searchEdit = new EditText(this);
        searchEdit.setBackgroundDrawable(null);
        searchEdit.setPadding(0, 0, 0, 0);
        searchEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        searchEdit.setHint("搜索");
        searchEdit.setHighlightColor(getResources().getColor(R.color.color_4c333333));
        searchEdit.setTextColor(getResources().getColor(R.color.c333333));
        searchEdit.setSingleLine(true);
        searchEdit.setEms(10);
        searchEdit.setGravity(Gravity.LEFT |Gravity.CENTER_VERTICAL);
        FrameLayout actionbar = (FrameLayout) findViewById(R.id.actionbar);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        lp.leftMargin = SystemUtils.dpToPx(this, 47);
        searchEdit.setLayoutParams(lp);
        actionbar.addView(searchEdit);
        searchEdit.setVisibility(View.GONE);
    }


    /**
     * The panel is inflated with attachToRoot false and then added by hand. The findViewById calls
     * that follow find its children only because the panel is already in the activity's hierarchy,
     * so they must stay after addView.
     */
    private void initBottomPanel(View rootView) {
        ViewGroup rv = (ViewGroup) rootView;
        bottomPanel = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.layout_ugc_select_bottom, rv, false);
        rv.addView(bottomPanel);
        selectResultContainer = (LinearLayout) findViewById(R.id.select_result_container);
        sendButton = (ImageView) findViewById(R.id.select_btn_send);
        sendButton.setImageResource(R.drawable.tab_button_transmit_selector);
        sendButton.setOnClickListener(this);
        sendButtonSize = SystemUtils.dpToPx(this, 31);
        bottomPanel.setVisibility(View.GONE);
    }


    /**
     * The letter overlay starts invisible and is handed to the side bar, which controls it from
     * then on.
     */
    private void initSideBar() {
        letterDisplay = (TextView) findViewById(R.id.display_zm);
        letterDisplay.setVisibility(View.INVISIBLE);
        sideBar = (ResizeSideBar) findViewById(R.id.side_bar);
        sideBar.setTextView(letterDisplay);
    }

    /**
     * Runs on LoadSendersTask's background thread. Mail boxes whose mail_type is 0 are looked up
     * as users and kept only if they are buddies; mail_type 1 ids are parsed as group ids and kept
     * unless the group is missing or has state 3. These go to recentList, while the returned list
     * holds every buddy and every active group with uisrecent false. Example: mail boxes for buddy
     * A and group G, buddies A and B, and active group G give recentList [A, G] and a returned
     * list [A, B, G].
     */
    private List<UGCSender> buildSenderList() {
        List<UGCSender> senders = new ArrayList<UGCSender>();

        // 最近联系人，好友
        List<MailBox> mailBoxes = MailBoxCache.getInstance().getMailBoxes();
        if (mailBoxes.size() == 0) {
            noRecentContacts = true;
        }
        for (int i = 0; i < mailBoxes.size(); i++) {
            MailBox mailBox = mailBoxes.get(i);
            UGCSender sender = new UGCSender();
            if (mailBox.mail_type == 0) {
                // The true argument lets the user cache fall back to the database; a null result
                // or a non-buddy skips the entry.
                UserInfo userInfo = UserInfoCache.getInstance().getUserInfoWithDb(mailBox.mail_id, true);
                if (userInfo == null || !userInfo.isBuddy()){
                    continue;
                }
                sender.uicon = userInfo.avatar;
                sender.uid = mailBox.mail_id;
                sender.uname = userInfo.getDispalyNick();
                sender.utype = mailBox.mail_type;
                sender.uischecked = false;
                sender.uisrecent = true;
                recentList.add(sender);
            } else if (mailBox.mail_type == 1) {
                // Long.parseLong throws NumberFormatException if a group mail box holds a
                // non-numeric id.
                GroupInfo groupInfo = GroupInfoCache.getInstance().getGroupInfo(Long.parseLong(mailBox.mail_id), true);
                if (groupInfo == null || groupInfo.state == 3) {
                    continue;
                }
                String name = groupInfo.getDisplayGname();
                // For groups the icon field carries the member list, which showSelectedSenders
                // later passes to GroupAvaterView.
                sender.uicon = groupInfo.member_list;
                sender.uid = mailBox.mail_id;
                sender.uname = name;
                sender.utype = mailBox.mail_type;
                sender.uischecked = false;
                sender.uisrecent = true;
                recentList.add(sender);
            }

        }

        // 好友
        List<UserInfo> userInfoList = UserInfoCache.getInstance().getBuddyList();
        for (int i = 0; i < userInfoList.size(); i++){
            UGCSender sender = new UGCSender();
            sender.uicon = userInfoList.get(i).avatar;
            sender.uid = userInfoList.get(i).jid;
            String name = userInfoList.get(i).name;
            sender.uname = !TextUtils.isEmpty(userInfoList.get(i).name)? userInfoList.get(i).name : name;
            sender.utype = 0;
            sender.uischecked = false;
            sender.uisrecent = false; // 不属于最近联系人
            senders.add(sender);
        }

        // 群组
        List<GroupInfo> groupInfos = GroupInfoCache.getInstance().getActiveGroups();
        for (int i = 0; i < groupInfos.size(); i++){
            GroupInfo groupInfo = groupInfos.get(i);
            if(groupInfo == null||groupInfo.state == 3){
                continue;
            }
            UGCSender sender = new UGCSender();
            // The group id is stored as a string, and the send methods turn it back into a long
            // with Long.parseLong.
            sender.uid = Long.toString(groupInfos.get(i).group_id);
            String name = groupInfo.getDisplayGname();
            sender.uicon = groupInfos.get(i).member_list;
            sender.uname = name;
            sender.utype = 1;
            sender.uischecked = false;
            sender.uisrecent = false; // 不属于最近联系人
            senders.add(sender);
        }
        return senders;
    }

    /**
     * Rebuilds the avatar strip from scratch on each call. Users (utype 0) get a single avatar
     * image; any other type hides that frame and draws a group avatar from uicon. The call ends by
     * updating the forward button count.
     */
    void showSelectedSenders(List<UGCSender> senders) {

        selectResultContainer.removeAllViews();
        for (int i = 0; i < senders.size(); i++) {
            UGCSender sender = senders.get(i);
            View senderView = getLayoutInflater().inflate(R.layout.filter_selecter_send_ugc, null);
            ImageView iconButtom = (ImageView) senderView.findViewById(R.id.avatar);
            FrameLayout avatarLayout = (FrameLayout) senderView.findViewById(R.id.avatar_frame);
            GroupAvaterView grouAvatar = (GroupAvaterView) senderView.findViewById(R.id.group_avater);

            if(sender.utype == 0){
                ImageUtils.displayAvatar(iconButtom, null, sender.uicon);
            }else {
                avatarLayout.setVisibility(View.GONE);
                grouAvatar.displayAvatar(sender.uicon ,0);
            }

            selectResultContainer.addView(senderView);
        }
        // Re-applies vertical centering and requests a layout pass after the children have been
        // replaced.
        selectResultContainer.setGravity(Gravity.CENTER_VERTICAL);
        selectResultContainer.requestLayout();
        updateTransitButton(senders.size());
    }

    /**
     * Raw AsyncTask: execute(new String[0]) passes a String array as the Object varargs, so the
     * String[] cast in doInBackground holds.
     */
    class LoadSendersTask extends AsyncTask {

        protected List<UGCSender> querySenders(String... str) {
            return buildSenderList();
        }

        /**
         * Called on the UI thread. It dismisses the progress dialog, replaces recentSenders'
         * contents with the loaded list, and then hands both lists to the adapter.
         */
        protected void onSendersLoaded(List<UGCSender> senders) {
            super.onPostExecute(senders);
            dismissProgressDialog();
            recentSenders.clear();
            for (UGCSender s : senders) {
                recentSenders.add(s);
            }
            adapter.refresh(recentSenders, recentList);
        }


        @Override
        protected Object doInBackground(Object[] params) {
            return querySenders((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            onSendersLoaded((List<UGCSender>) o);
        }
    }


    /**
     * With 3 selected the button reads the transit string followed by "(3)" and is enabled; with 0
     * it shows the plain string and is disabled.
     */
    private void updateTransitButton(int senderSize) {
        String s;
        if (senderSize > 0) {
            s = getResources().getString(R.string.transit) + "(" + senderSize + ")";
            rightButton.setText(s);
            rightButton.setEnabled(true);
        } else {
            rightButton.setText(R.string.transit);
            rightButton.setEnabled(false);
        }
    }

    // 初始化 ActionBar
    private void initActionBar() {
        backButton = (ImageView) findViewById(R.id.actionbar_back);
        backButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.actionbar_title);
        titleView.setText(R.string.title_transit_msg);
        rightButton = (TextView) findViewById(R.id.actionbar_right);
        rightButton.setVisibility(View.GONE);
        rightButton.setOnClickListener(this);
        rightIcon = (ImageView) findViewById(R.id.actionbar_iv_right);
        rightIcon.setVisibility(View.VISIBLE);
        rightIcon.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The keyboard is hidden while searchEdit still has a window token. The handler is then
     * unregistered so no more events reach this activity, and the filter pool is stopped last.
     */
    @Override
    protected void onDestroy() {
        clearSearchFocus();
        HandlerRegistry.getInstance().searchHandler.removeHandler(eventHandler);
        executor.shutdownNow();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Focus is cleared first so the keyboard is gone before a dialog appears.
            case R.id.select_btn_send:
                clearSearchFocus();
                performSend();
                break;
            case R.id.actionbar_back:
                finish();
                break;
            // Leaves search mode by moving the icon back to the right and restoring the back
            // button and title. setText("") fires afterTextChanged, which submits a filter with an
            // empty query.
            case R.id.actionbar_right:
                ((FrameLayout.LayoutParams) rightIcon.getLayoutParams()).gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                rightButton.setVisibility(View.GONE);
                searchEdit.setVisibility(View.GONE);
                searchEdit.setText("");
                backButton.setVisibility(View.VISIBLE);
                titleView.setVisibility(View.VISIBLE);
                clearSearchFocus();
                break;
            // Enters search mode only if the field is not already shown, so a second tap does
            // nothing.
            case R.id.actionbar_iv_right:
                if(searchEdit.getVisibility()!= View.VISIBLE) {
                    ((FrameLayout.LayoutParams) rightIcon.getLayoutParams()).gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                    rightButton.setVisibility(View.VISIBLE);
                    searchEdit.setVisibility(View.VISIBLE);
                    backButton.setVisibility(View.GONE);
                    titleView.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Any earlier dialog is cancelled and cleared first, so at most one confirm dialog exists at a
     * time. Type 3 goes to the GIF dialog; all other types go to the forwarding dialog.
     */
    private void performSend() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.cancel();
            }
            dialog = null;
        }
        if (transitContent.msgtype == 3) {
            showGifDialog();
        } else {
            showTransitDialog();
        }
    }

    /**
     * Picks a cover path in this order: the local thumbnail, then the image loader's disk-cache
     * file for the moment thumbnail URL, then a file derived from the local resource. Type "2"
     * yields a 360x640 video thumbnail, type "1" uses the resource path itself, and type "3"
     * writes the GIF's current frame to a temp JPEG. It returns null when none of these applies or
     * a step fails.
     */
    private String resolveThumb(StoryMsg storyMsg) {
        // 本地有 story 帖子的封面, 优先用封面传给朋友
        if (!TextUtils.isEmpty(storyMsg.localThumb)) {
            return storyMsg.localThumb;
        }

        String thumbPath = null;
        // 网络有 story 帖子的封面, 优先用封面传给朋友
        File diskcache = UrlImageLoader.sharedInstance().getDiskCache().get(FileManager.getMomentThumbnailUrl(storyMsg.thumb));
        if (diskcache != null && diskcache.exists()) {
            thumbPath = diskcache.getAbsolutePath();
        }
        // 取本地资源文件
        else {
            if (storyMsg.type.equals("2")) {
                // video
                if (!TextUtils.isEmpty(storyMsg.localRes)) {
                    thumbPath = VideoUtils.getVideoThumbnail(storyMsg.localRes.replaceFirst("file://", ""), 360, 640);
                }
            } else if (storyMsg.type.equals("1")) {
                // 图片
                thumbPath = storyMsg.localRes;
            } else if (storyMsg.type.equals("3")) {
                // GIF
                try {
                    // An IOException from opening the GIF or writing the frame is only printed,
                    // and null is returned.
                    GifDrawable gifDrawable = new GifDrawable(storyMsg.localRes.replaceFirst("file://", ""));
                    // A random UUID name keeps each generated cover separate in the temp
                    // directory.
                    File thumbFile = new File(FileUtils.getTempDir() + UUID.randomUUID().toString() + ".jpg");
                    if (thumbFile.exists())
                        thumbFile.delete();

                    thumbFile.createNewFile();
                    FileOutputStream out = new FileOutputStream(thumbFile);
                    // The current frame is written as a JPEG at quality 60 and the stream closed
                    // before its path is returned.
                    gifDrawable.getCurrentFrame().compress(Bitmap.CompressFormat.JPEG, 60, out);
                    out.close();
                    thumbPath = thumbFile.getAbsolutePath();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return thumbPath;
    }

    private void showTransitDialog() {
        // StoryMsg, 需要把 localThumb 补上
        if (transitContent.msgtype == 6) {
            StoryMsg storyMsg = new Gson().fromJson(transitContent.content, StoryMsg.class);

            // 取封面等
            storyMsg.localThumb = resolveThumb(storyMsg);

            LogUtils.log("WLTest", "msg.localThumb:" + storyMsg.localThumb);
            if (!TextUtils.isEmpty(storyMsg.localThumb) && storyMsg.localThumb.startsWith("file://"))
                storyMsg.localThumb = storyMsg.localThumb.replaceFirst("file://", "");

            transitContent.content = new Gson().toJson(storyMsg).toString();
        }
        // When DialogUtils returns no dialog, the message is sent at once with a null tag.
        dialog = DialogUtils.generateTansitDialog(this, transitContent, new TransitMsgDoneListener(this));
        if (dialog != null) {
            dialog.show();
        } else {
            dispatchByType(null); // 转发
        }
    }

    private void showGifDialog() {
        JSONObject json = JsonUtils.parseObject(transitContent.content);
        if (json != null) {
            String tag = json.optString("desc");
            dialog = DialogUtils.generateGifSendDialog(TransitMsgActivity.this,"file://" + transitContent.resPath, tag, false,
                    null, null, new TransitMsgConfirmClickListener(this), new TransitMsgCancelClickListener(this));
            dialog.show();
        }
    }

    /**
     * Each known type sends to every selected recipient and then calls finishAndOpenChat. Type 5
     * starts TransitMsgRefreshRunnable on a separate thread and finishes without waiting for it.
     * Type 1 sends transitContent.content as text, and only type 3 uses tag. An unknown type sends
     * nothing and leaves the activity open.
     */
    final void dispatchByType(String tag) {
        switch (transitContent.msgtype) {
            case 2:
                sendPictureMessages();
                TCAgent.onEvent(this.getApplicationContext(), "QDEvent_Repost_Picture_Send");
                finishAndOpenChat();
                break;
            case 3:
                sendGifMessages(tag);
                finishAndOpenChat();
                break;
            case 5:
                runInBackground(new TransitMsgRefreshRunnable(this));
                finishAndOpenChat();
                break;
            case 4:
                sendImageMessages();
                finishAndOpenChat();
                break;
            case 1:
                sendTextMessages(transitContent.content);
                finishAndOpenChat();
                break;
            case 7:
                sendCustomMessages();
                finishAndOpenChat();
                break;
            case 6:
                sendStoryMessages();
                finishAndOpenChat();
                break;
            default:
                break;
        }
    }

    /**
     * Sends resPath as an image to each recipient. When isThumb is set, only a compressed copy is
     * sent with no source dir and just the message is delivered. Otherwise the chat dir is passed
     * as the source path, and the image itself is delivered (deliverImage or deliverImgMsg) before
     * the message.
     */
    private void sendPictureMessages() {
        String imgPath = transitContent.resPath;

        for (UGCSender e : selectedSenders) {

            if (e.utype == 1) {
                // group
                long gid = Long.parseLong(e.uid);
                // send image
                if (transitContent.isThumb) {
                    String thumbPath = ImageUtils.compressForUpload(imgPath);
                    if (thumbPath == null) {
                        // Breaks out of the loop rather than skipping, so if compression returns
                        // null the remaining recipients receive nothing.
                        break;
                    } else {
                        MessageContent mc = new PathContent(thumbPath, imgPath, null, commentArray);
                        MessageExtra extra = new ChatMessageExtra(false, false, true, null);
                        // The message is saved locally before it is delivered, with its own
                        // content as the preview text.
                        QdGroupMsg msg = GroupEngine.getInstance().createMsg(MsgType.MSG_GROUP_IMAGE, mc.toContent(), extra.toJson(), gid);
                        if (msg != null) {
                            GroupEngine.getInstance().saveMsg(msg, null, msg.content);
                            GroupEngine.getInstance().deliver(msg);
                        }
                    }
                } else {
                    String srcPath = FileUtils.getChatDir(UserSession.getCurrentUser().jid);
                    String thumbPath = ImageUtils.compressImage(imgPath);
                    if (thumbPath == null) {
                        break;
                    } else {
                        MessageContent mc = new PathContent(thumbPath, imgPath, srcPath, commentArray);
                        MessageExtra extra = new ChatMessageExtra(false, true, false, null);
                        QdGroupMsg msg = GroupEngine.getInstance().createMsg(MsgType.MSG_GROUP_IMAGE, mc.toContent(), extra.toJson(), gid);
                        if (msg != null) {
                            GroupEngine.getInstance().saveMsg(msg, null, msg.content);
                            GroupEngine.getInstance().deliverImage(msg);
                            GroupEngine.getInstance().deliver(msg);
                        }
                    }
                }
            } else {
                // 单人
                if (transitContent.isThumb) {
                    // thumboup
                    String thumbPath = ImageUtils.compressImage(imgPath);
                    if (thumbPath == null) {
                        LogUtils.log("TransitMsgActivity", "thumbPath:" + thumbPath);
                        break;
                    }

                    PathContent mc = new PathContent(thumbPath, imgPath, null, commentArray);
                    // The first ChatMessageExtra flag comes from isUserBlocked for this recipient.
                    MessageExtra extray = new ChatMessageExtra(MailMessageFactory.isUserBlocked(e.uid),
                            false, true, null);
                    QdOneMsg msg = MessageManager.getInstance().createOneMsg(MsgType.MSG_P2P_IMAGE, mc.toContent(), extray.toJson(), e.uid);
                    if (msg != null) {
                        MessageManager.getInstance().saveMsgAndMailBox(msg, msg.content);
                        MessageManager.getInstance().deliverMsg(msg);
                    }
                } else {
                    // The recipient and the current user are passed together to deliverImgMsg.
                    String[] users = {e.uid, UserSession.getCurrentUser().jid};
                    String srcPath = FileUtils.getChatDir(UserSession.getCurrentUser().jid);
                    String thumbPath = ImageUtils.compressImage(imgPath);
                    if (thumbPath == null) {
                        LogUtils.log("TransitMsgActivity", "thumbPath:" + thumbPath);
                        break;
                    }
                    boolean tmpChat = MailMessageFactory.isUserBlocked(e.uid);
                    PathContent mc = new PathContent(thumbPath, imgPath, srcPath, commentArray);
                    MessageExtra extray = new ChatMessageExtra(tmpChat, true, false, null);
                    QdOneMsg msg = MessageManager.getInstance().createOneMsg(MsgType.MSG_P2P_IMAGE, mc.toContent(), extray.toJson(), e.uid);
                    if (msg != null) {
                        MessageManager.getInstance().saveMsgAndMailBox(msg, msg.content);
                        MessageManager.getInstance().deliverImgMsg(msg, users);
                        MessageManager.getInstance().deliverMsg(msg);
                    }
                }
            }
        }
    }

    /**
     * Parses the content that showTransitDialog already rewrote with the resolved localThumb. Each
     * message is only created and delivered; this method makes no saveMsg or saveMsgAndMailBox
     * call.
     */
    private void sendStoryMessages() {
        StoryMsg storyMsg = new Gson().fromJson(transitContent.content, StoryMsg.class);

        for (UGCSender e : selectedSenders) {
            if (e.utype == 1) {
                // send gID
                long gID = Long.parseLong(e.uid);
                QdGroupMsg msg = GroupEngine.getInstance().createStoryMsg(storyMsg.tranferToStoryInfo(), storyMsg.localThumb, gID, false);
                if (msg != null) {
                    GroupEngine.getInstance().deliver(msg);
                }
            } else {
                QdOneMsg msg = MessageManager.getInstance().createStoryMsg(storyMsg.tranferToStoryInfo(), storyMsg.localThumb, e.uid, false);
                if (msg != null) {
                    MessageManager.getInstance().deliverMsg(msg);
                }
            }
        }
    }

    /**
     * Forwards transitContent.content unchanged under the QR-code message types. Groups get no
     * extra, and single users get a default AutoDestroyExtra.
     */
    private void sendCustomMessages() {
        for (UGCSender e : selectedSenders) {
            if (e.utype == 1) {
                long gid = Long.parseLong(e.uid);
                QdGroupMsg msg = GroupEngine.getInstance().createMsg(MsgType.MSG_GROUP_QR_CODE, transitContent.content, null, gid);
                if (msg != null) {
                    GroupEngine.getInstance().saveMsg(msg, null, msg.content);
                    GroupEngine.getInstance().deliver(msg);
                }
            } else {
                AutoDestroyExtra extra = new AutoDestroyExtra();
                QdOneMsg msg = MessageManager.getInstance().createOneMsg(MsgType.MSG_P2P_QR_CODE, transitContent.content, extra.toJson(), e.uid);
                if (msg != null) {
                    MessageManager.getInstance().saveMsgAndMailBox(msg, msg.content);
                    MessageManager.getInstance().deliverMsg(msg);
                }
            }
        }

    }

    /**
     * With more than one recipient it notifies searchHandler and finishes. With exactly one it
     * notifies roomHandler unless notToMain is set, finishes, and opens that chat; startActivity
     * still works after finish because finish only schedules the close. With no recipients it does
     * nothing and the activity stays open.
     */
    private void finishAndOpenChat(){
        //多选
        if(selectedSenders != null && selectedSenders.size() > 1){
            HandlerRegistry.getInstance().searchHandler.notifyListeners();
            finish();
            //单选，跳转至聊天界面
        }else if(selectedSenders != null && selectedSenders.size() == 1){
            if(!notToMain){
                HandlerRegistry.getInstance().roomHandler.notifyListeners();
            }
            finish();

            UGCSender e = selectedSenders.get(0);
            if(e.utype == 1){
                Intent intent = new Intent(this, GroupMessageActivity.class);
                // Group uid strings are turned back into a long id for the group chat screen.
                intent.putExtra("gid", Long.parseLong(e.uid));
                startActivity(intent);
            }else{
                Intent intent = new Intent(this, SingleMessageActivity.class);
                intent.putExtra("jid", e.uid);
                intent.putExtra("nick", e.uname);
                startActivity(intent);
            }
        }
    }

    /**
     * Builds one GifContent from the QdGif JSON in content and reuses it for every recipient; a
     * non-null tag replaces the description. If resPath is null nothing is sent. A local file
     * longer than 0 bytes sets hasGif false and adds a compressed thumb; otherwise hasGif is true
     * and only the path is kept.
     */
    private void sendGifMessages(String tag) {

        QdGif qdGif = new Gson().fromJson(transitContent.content, QdGif.class);
        GifContent mc = new GifContent();
        mc.id = qdGif.id;
        mc.setThemes(qdGif.themes);
        mc.url = qdGif.url;
        mc.type =  qdGif.type;
        if (tag != null) {
            mc.desc = tag;
        }

        String gifPath = transitContent.resPath;
        if (gifPath != null) {
            long len = FileUtils.getFileSize(gifPath);
            if (len > 0) {
                // 有本地
                mc.setHasGif(false);
                mc.thumb = ImageUtils.compressImage(gifPath);
                mc.gifPath = gifPath;
            } else {
                mc.setHasGif(true);
                mc.gifPath = gifPath;
            }

            for (UGCSender e : selectedSenders) {
                if (e.utype == 1) {
                    // send gID
                    long gID = Long.parseLong(e.uid);
                    try {
                        JSONObject jsonObject = new JSONObject();
                        // Group GIFs get a fresh extra object holding only this messagesubtype.
                        jsonObject.put("messagesubtype", 1019);
                        QdGroupMsg msg = GroupEngine.getInstance().createMsg(MsgType.MSG_GROUP_GIF, mc.toContent(), jsonObject.toString(), gID);
                        if (msg != null) {
                            GroupEngine.getInstance().saveMsg(msg, null, msg.content);
                            GroupEngine.getInstance().deliver(msg);
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                } else {
                    String content = mc.toContent();
                    // The single-user extra starts from the AutoDestroyExtra JSON, or from an
                    // empty object when that JSON is empty, and messagesubtype is then added to
                    // it.
                    String extra = new AutoDestroyExtra(e.uid).toJson();
                    try {
                        JSONObject obj;
                        if (!android.text.TextUtils.isEmpty(extra)) {
                            obj = new JSONObject(extra);
                        } else {
                            obj = new JSONObject();
                        }
                        obj.put("messagesubtype", 18);
                        QdOneMsg msg = MessageManager.getInstance().createOneMsg(MsgType.MSG_P2P_GIF, content, obj.toString(), e.uid);
                        if (msg != null) {
                            MessageManager.getInstance().saveMsgAndMailBox(msg, msg.content);
                            MessageManager.getInstance().deliverMsg(msg);
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Forwards a link (type 4). If its path contains an http or https URL and the image loader
     * already has that file on disk, the local file path replaces the URL once before the loop,
     * and every recipient gets the same rewritten content.
     */
    private void sendImageMessages() {
        LinkContent mc = LinkContent.parse(transitContent.content);
        String imagePath = mc.path;
        // indexOf finds the scheme anywhere in the string, not only at its start.
        if (imagePath != null && imagePath.length() > 0 && (imagePath.indexOf("http://") >= 0 || imagePath.indexOf("https://") >= 0)){
            File disk = ImageLoader.getInstance().getDiskCache().get(imagePath);
            if (disk != null && disk.exists()){
                mc.path = disk.getAbsolutePath();
            }
        }
        for (UGCSender e : selectedSenders) {
            if (e.utype == 1) {
                // group
                long gid = Long.parseLong(e.uid);
                String content = mc.toContent();
                QdGroupMsg msg = GroupEngine.getInstance().createMsg(MsgType.MSG_GROUP_URL, content, null, gid);
                if (msg != null) {
                    GroupEngine.getInstance().saveMsg(msg, null, msg.content);
                    GroupEngine.getInstance().deliver(msg);
                }
            } else {
                String content = mc.toContent();
                AutoDestroyExtra extra = new AutoDestroyExtra(e.uid);
                QdOneMsg msg = MessageManager.getInstance().createOneMsg(MsgType.MSG_P2P_URL, content, extra.toJson(), e.uid);
                if (msg != null) {
                    MessageManager.getInstance().saveMsgAndMailBox(msg, msg.content);
                    MessageManager.getInstance().deliverMsg(msg);
                }
            }
        }
    }

    /**
     * For each recipient it copies resPath into the current user's video store path and thumbnails
     * that stored copy. It then builds a FileContent and saves the message with a duration preview
     * as its text rather than the content. The file is copied again on every pass of the loop.
     */
    final void sendVideoMessages() {
        String videoPath = transitContent.resPath;

        for (UGCSender e : selectedSenders) {
            // mine video source path
            String videoStorePath = FileUtils.getVideoStorePath(UserSession.getCurrentUser().jid);
            File originFile = new File(videoPath);
            File targetFile = new File(videoStorePath);
            FileUtils.copyFile(originFile, targetFile);//copy file to related directory

            if (e.utype == 1) {
                // group
                long gid = Long.parseLong(e.uid);
                String videoThumb = FileUtils.getVideoThumbPath(UserSession.getCurrentUser().jid);
                // The group branch measures duration from the original file, while the single
                // branch measures it from the stored copy.
                int duration = (int) VideoUtils.getVideoDurationSeconds(videoPath);
                String thumbPath = ImageUtils.compressToFile(VideoUtils.getVideoThumbnail(videoStorePath), 500);
                if (thumbPath == null) {
                    // A null thumbnail path ends the loop, so later recipients receive no video.
                    break;
                } else {
                    MessageContent mc = new FileContent(thumbPath, videoStorePath, videoThumb);
                    MessageExtra extra = new VideoMessageExtra(false, true, duration);
                    QdGroupMsg msg = GroupEngine.getInstance().createMsg(MsgType.MSG_GROUP_VIDEO, mc.toContent(), extra.toJson(), gid);
                    if (msg != null) {
                        GroupEngine.getInstance().saveMsg(msg, null, MailFormatter.buildDurationPreview(duration));
                        GroupEngine.getInstance().deliverVideo(msg);
                        GroupEngine.getInstance().deliver(msg);
                    }
                }

            } else {
                String[] users = {e.uid, UserSession.getCurrentUser().jid};
                String videoThumb = FileUtils.getVideoThumbPath(UserSession.getCurrentUser().jid);
                String thumbPath = ImageUtils.compressToFile(VideoUtils.getVideoThumbnail(videoStorePath), 500);
                // 单人视频
                if (thumbPath == null) {
                    break;
                } else {
                    MessageContent mc = new FileContent(thumbPath, videoStorePath, videoThumb);
                    int duration = (int) VideoUtils.getVideoDurationSeconds(videoStorePath);
                    boolean tmpChat = MailMessageFactory.isUserBlocked(e.uid);
                    MessageExtra extray = new VideoMessageExtra(tmpChat, true, duration);
                    QdOneMsg msg = MessageManager.getInstance().createOneMsg(MsgType.MSG_P2P_VIDEO, mc.toContent(), extray.toJson(), e.uid);
                    if (msg != null) {
                        int videoDuration = (int) VideoUtils.getVideoDurationSeconds(videoStorePath);
                        String text = MailFormatter.buildDurationPreview(videoDuration);
                        MessageManager.getInstance().saveMsgAndMailBox(msg, text);
                        MessageManager.getInstance().deliverFileMsg(msg, users);
                        MessageManager.getInstance().deliverMsg(msg);
                    }
                }
            }
        }
    }

    /**
     * tag is the text itself; a null or empty tag sends nothing. Single users get an
     * AutoDestroyExtra built from isUserBlocked.
     */
    final void sendTextMessages(String tag) {
        if (!TextUtils.isEmpty(tag)) {
            for (UGCSender e : selectedSenders) {
                if (e.utype == 1) {
                    // group
                    long gid = Long.parseLong(e.uid);
                    QdGroupMsg msg = GroupEngine.getInstance().createMsg(MsgType.MSG_GROUP_TEXT, tag, null, gid);
                    if (msg != null) {
                        GroupEngine.getInstance().saveMsg(msg, null, msg.content);
                        GroupEngine.getInstance().deliver(msg);
                    }
                } else {
                    // single
                    boolean tmpChat = MailMessageFactory.isUserBlocked(e.uid);
                    AutoDestroyExtra extra = new AutoDestroyExtra(tmpChat);
                    QdOneMsg msg = MessageManager.getInstance().createOneMsg(MsgType.MSG_P2P_TEXT, tag, extra.toJson(), e.uid);
                    if (msg != null) {
                        MessageManager.getInstance().saveMsgAndMailBox(msg, msg.content);
                        MessageManager.getInstance().deliverMsg(msg);
                    }
                }
            }
        }
    }

    /**
     * Created as a field, so it already exists when onCreate registers it with searchHandler.
     */
    Handler eventHandler = new TransitMsgHandler(this);

    /**
     * Each call submits a new runnable. With ten threads, several filters for successive
     * keystrokes may run at once and finish in any order.
     */
    public void filterSenders(String query) {
        executor.submit(new TransitMsgFilterRunnable(this, query));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // This also fires for programmatic changes such as setText("") when search mode is closed.
        filterSenders(s.toString());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
        // Returning false leaves the touch event unconsumed after the keyboard is hidden.
        return false;
    }

    private void clearSearchFocus() {
        searchEdit.clearFocus();
        hideKeyboard();
    }

    private void hideKeyboard(){
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
    }

    /**
     * Uses a plain minimum-priority thread rather than the executor, so shutdownNow in onDestroy
     * does not stop it.
     */
    private void runInBackground(Runnable runnable) {
        Thread thread = new Thread(runnable);
        thread.setPriority(Thread.MIN_PRIORITY);
        thread.start();
    }

}
