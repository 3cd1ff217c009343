/*
 * Buddy picker dialog used to start a single chat, create a group or add members to an existing
 * chat, with the mode taken from the type_group argument. It overrides the base dialog's hooks
 * loadAllSenders, onSenderAdded and onSenderRemoved to supply buddies and keep a row of picked
 * avatars in a bottom bar. SelectBarClickListener drives the send and search buttons, and
 * createGroup either opens a single chat or asks GroupEngine for a group, with CreateGroupCallback
 * closing the loading dialog and picker afterwards.
 */
package com.lorvelix.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.chat.ui.SingleMessageActivity;
import com.lorvelix.db.bean.UGCSender;
import com.lorvelix.entity.UserInfo;
import com.lorvelix.group.GroupEngine;
import com.lorvelix.model.UserInfoCache;
import com.lorvelix.ui.tools.SoftInputUtils;
import com.lorvelix.ui.view.QdAvatarView;
import com.lorvelix.ui.view.QdProgressDialog;
import com.lorvelix.utils.LogUtils;
import com.lorvelix.utils.SystemUtils;
import com.lorvelix.utils.bitmap.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectBuddyFragment extends BaseSelectBuddyDialog {
    static final String TAG = SelectBuddyFragment.class.getSimpleName();
    /**
     * Jids already in the chat, parsed from the comma-separated jids argument; the empty default
     * keeps membership checks and the 50-member count working in create mode.
     */
    String[] jids = new String[0];
    /**
     * One of type_creat_group, type_add_group or type_add_single as compared in this package; it
     * must be non-null before initViews because initActionBar reads it.
     */
    String groupType;
    int isRelation;
    EditText searchEditText;
    TextView titleText;
    private LinearLayout resultContainer;
    private ImageView sendButton;
    EditText searchInput;
    private int avatarSize;
    /**
     * In type_add_single mode, the buddy whose jid is already in jids; it is added to the
     * selection when sending.
     */
    UGCSender singleSender;
    private QdProgressDialog progressDialog;
    private ViewGroup bottomBar;
    private Bundle arguments;

    public SelectBuddyFragment(Context context,Bundle arguments){
        super(context);
        this.arguments = arguments;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The arguments are read before the base onCreate runs; outside create mode, for example,
        // jids "a,b" gives the array [a, b].
        if (arguments != null) {
            groupType = arguments.getString("type_group");
            if (!"type_creat_group".equals(groupType)) {
                String jidString = arguments.getString("jids");
                isRelation = arguments.getInt("is_relation", 0);
                jids = jidString.split(",");
            }
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);

        // Clears the checked flags and every selection list so that a reopened picker starts with
        // nothing selected.
        for (int i = 0; i < selectedSenders.size(); i++) {
            selectedSenders.get(i).uischecked = false;
        }
        if(senderAdapter != null) {
            senderAdapter.selectedSenders.clear();
            senderAdapter.selectedUids.clear();
        }
        selectedSenders.clear();

        rightButton.setVisibility(View.VISIBLE);
        rightActionView.setVisibility(View.GONE);
        // initActionBar creates searchInput, so it must run before the text watcher is attached
        // below.
        initActionBar();

        LayoutInflater inflater = LayoutInflater.from(getContext());
        initBottomBar(view, inflater);

        searchInput.addTextChangedListener(new SearchTextWatcher(this));

        // This 32 dp value replaces the 31 dp set in initBottomBar, so avatars use 32 dp.
        avatarSize = SystemUtils.dpToPx(getContext(), 32);
        rightActionView.setOnClickListener(clickListener);
        rightButton.setOnClickListener(clickListener);
    }

    private void initActionBar() {
        if (groupType.equals("type_add_group") || groupType.equals("type_add_single")) {
            titleView.setText(R.string.msg_detail_add_group);
        } else {
            titleView.setText(R.string.title_select_buddy);
        }
        leftButton.setImageResource(R.drawable.campus_title_back_btn_selector);
        // The search field is built in code and added to the action bar hidden, 47 dp from the
        // left edge; SelectBarClickListener shows it.
        searchInput = new EditText(getContext());
        searchInput.setBackgroundDrawable(null);
        searchInput.setPadding(0, 0, 0, 0);
        searchInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        searchInput.setHint("搜索");
        searchInput.setHighlightColor(getContext().getResources().getColor(R.color.color_4c333333));
        searchInput.setTextColor(getContext().getResources().getColor(R.color.c333333));
        searchInput.setSingleLine(true);
        searchInput.setEms(10);
        searchInput.setGravity(Gravity.LEFT | Gravity.CENTER);
        FrameLayout actionbar = (FrameLayout) findViewById(R.id.actionbar);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.LEFT | Gravity.CENTER;
        params.leftMargin = SystemUtils.dpToPx(getContext(), 47);
        searchInput.setLayoutParams(params);
        actionbar.addView(searchInput);
        searchInput.setVisibility(View.GONE);
    }

    private void initBottomBar(View view, LayoutInflater inflater) {
        ViewGroup content = (ViewGroup) view;
        // The bar is inflated without attaching and then added, so the result container and send
        // button inside it can be found by id afterwards.
        bottomBar = (ViewGroup) inflater.inflate(R.layout.layout_ugc_select_bottom, content, false);
        content.addView(bottomBar);

        resultContainer = (LinearLayout) findViewById(R.id.select_result_container);
        sendButton = (ImageView) findViewById(R.id.select_btn_send);
        sendButton.setImageResource(R.drawable.tab_button_confirm_selector);
        sendButton.setOnClickListener(clickListener);

        avatarSize = SystemUtils.dpToPx(getContext(), 31);

        bottomBar.setVisibility(View.GONE);
    }

    /**
     * One listener instance, created with the object, serves the send button and both right
     * action-bar views.
     */
    View.OnClickListener clickListener = new SelectBarClickListener(this);

    final void focusSearch() {
        searchInput.requestFocus();
        searchInput.post(new ShowSearchKeyboardRunnable(this));
    }

    final void hideSearchKeyboard() {
        SoftInputUtils.hideKeyboard(getContext(), searchInput);
    }

    private void updateBottomBar(boolean animEnable) {
        // true forces the bar visible; false hides it only once no avatar remains in the result
        // container.
        if (animEnable) {
            if (bottomBar.getVisibility() != View.VISIBLE) {
                bottomBar.setVisibility(View.VISIBLE);
            }
        } else {
            if (resultContainer.getChildCount() == 0)
                bottomBar.setVisibility(View.GONE);
        }
    }

    /**
     * Senders in the same order as the avatar views in resultContainer, so an index in one names
     * the same sender in the other.
     */
    private ArrayList<UGCSender> resultSenders = new ArrayList<>();

    @Override
    protected void onSenderAdded(UGCSender sender) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                avatarSize,
                avatarSize);

        if (resultContainer.getChildCount() > 0) {
            params.leftMargin = SystemUtils.dpToPx(getContext(), 10);
        }

        ImageView avatar;
        // utype 1 uses the usend_group image, utype 0 loads the sender's uicon into an avatar
        // view, and any other value uses usend_all.
        if (sender.utype == 1) {
            avatar = new ImageView(getContext());
            avatar.setImageResource(R.drawable.usend_group);
        } else if (sender.utype == 0) {
            avatar = new QdAvatarView(getContext());
            ImageUtils.displayAvatar(avatar, null, sender.uicon);
        } else {
            avatar = new ImageView(getContext());
            avatar.setImageResource(R.drawable.usend_all);
        }

        resultSenders.add(sender);
        avatar.setLayoutParams(params);
        updateBottomBar(true);
        resultContainer.addView(avatar);
    }

    @Override
    protected void onSenderRemoved(UGCSender sender) {
        // Removes the view at the sender's index: with [A, B, C], removing B finds index 1 and
        // drops the second avatar; a sender not in the list changes nothing.
        int index = resultSenders.indexOf(sender);
        if (index >= 0) {
            resultSenders.remove(sender);
            if (resultContainer.getChildCount() > index)
                resultContainer.removeViewAt(index);
            updateBottomBar(false);
        }
    }

    @Override
    protected List<UGCSender> loadPreselectedSenders() {
        return null;
    }

    @Override
    protected List<UGCSender> loadAllSenders() {
        List<UGCSender> senders = new ArrayList<>();

        List<UserInfo> list = UserInfoCache.getInstance().getBuddyList();
        for (int i = 0; i < list.size(); i++) {
            UGCSender sender = new UGCSender();
            UserInfo userInfo = list.get(i);
            sender.uicon = userInfo.avatar;
            sender.uid = userInfo.jid;
            sender.uname = userInfo.name;
            sender.utype = 0;
            sender.uischecked = false;
            sender.uisrecent = false;
            if (userInfo.is_relation == 1) {
                sender.disable = true;
            }

            // Buddies already in jids start selected; in type_add_single mode the last such buddy
            // is kept as singleSender.
            if (isJidSelected(sender.uid)) {
                sender.selected = true;
                if (groupType.equals("type_add_single")) {
                    singleSender = sender;
                }
            }

            // Only buddies whose is_relation is 3 are returned; the others are still built and
            // checked but are dropped here.
            if (userInfo.is_relation == 3) {
                senders.add(sender);
            }
        }
        return senders;
    }

    /**
     * Exact string match over jids that stops at the first hit; an empty jids array gives false.
     */
    private boolean isJidSelected(String jid) {
        boolean isSelect = false;
        for (int i = 0; i < jids.length; i++) {
            if (jid.equals(jids[i])) {
                isSelect = true;
                break;
            }
        }
        return isSelect;
    }

    void createGroup(List<UGCSender> senders) {
        LogUtils.log(TAG, "creatGroupChat >>> ");

        if (senders != null) {
            for (UGCSender ugcSender : senders) {
                LogUtils.log(TAG, "ugcSender >>> " + ugcSender.toString());
            }
        }

        // Exactly one sender opens a one-to-one chat with that jid and nick and shows no loading
        // dialog; two or more are copied into UserInfo objects holding only name and jid and sent
        // to GroupEngine.
        if (senders.size() == 1) {
            //单聊
            UGCSender ugcSender = senders.get(0);
            Intent intent = new Intent(getContext(), SingleMessageActivity.class);
            intent.putExtra("jid", ugcSender.uid);
            intent.putExtra("nick", ugcSender.uname);
            getContext().startActivity(intent);
        } else {
            //创建群聊
            List<UserInfo> users = new ArrayList<>();
            for (int i = 0; i < senders.size(); i++) {
                UGCSender ugcSender = senders.get(i);
                UserInfo user = new UserInfo();
                user.name = ugcSender.uname;
                user.jid = ugcSender.uid;
                users.add(user);
            }
            // CreateGroupSuccessRunnable or CreateGroupErrorRunnable closes the loading dialog
            // opened here.
            showLoading("正在创建");

            GroupEngine.getInstance().createGroup(users, new CreateGroupCallback(this));
        }

    }

    private void showLoading(String message) {
        progressDialog = QdProgressDialog.createLoadingDialog(getContext(), message);
        progressDialog.show();
    }

    final void hideLoading() {
        // Does nothing when no dialog is showing; clearing the field leaves no closed dialog
        // behind for the next showLoading.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
