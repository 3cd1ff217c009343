/*
 * Lets the user pick recipients for a post from a header of share options and a list of buddies
 * and groups built by loadPreselectedSenders and loadAllSenders. A bottom bar holds avatars for
 * the current picks. Picks arrive through the onSenderAdded and onSenderRemoved overrides, which
 * keep resultSenders and the avatar row in selectResultContainer in step index for index, and the
 * bar shows while the row has children. An all-followers entry is offered only when the user's
 * follower count exceeds minFollowers. filterJid removes one buddy or group from both lists.
 */
package com.lorvelix.ui.dialog;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.db.bean.GroupInfo;
import com.lorvelix.db.bean.MailBox;
import com.lorvelix.db.bean.UGCSender;
import com.lorvelix.entity.UserInfo;
import com.lorvelix.model.GroupInfoCache;
import com.lorvelix.model.MailBoxCache;
import com.lorvelix.model.UserInfoCache;
import com.lorvelix.model.UserSession;
import com.lorvelix.protocol.codec.Defaults;
import com.lorvelix.ui.fragment.BaseSelectBuddyDialog;
import com.lorvelix.ui.tools.SoftInputUtils;
import com.lorvelix.ui.view.QdAvatarView;
import com.lorvelix.utils.GroupNameUtils;
import com.lorvelix.utils.SystemUtils;
import com.lorvelix.utils.bitmap.ImageUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SendDialog extends BaseSelectBuddyDialog {
    private static final String TAG = SendDialog.class.getSimpleName();
    /**
     * Picks in the order they were added; position i matches child i of selectResultContainer.
     */
    ArrayList<UGCSender> resultSenders;
    /**
     * Marker sender with utype -1 for all followers, null when that option is hidden.
     */
    UGCSender allSender;
    ShareToListener countListener;
    /**
     * Read only in initHeader, so it must be set before the views are built to hide the
     * all-followers option.
     */
    public boolean hideAllOption;
    ViewGroup headerView;
    View allItem;
    View allSelectedIcon;
    View burnItem;
    private View storyItem;
    View wxItem;
    View qqItem;
    View pyqItem;
    private TextView allText;
    ImageView allCheckIcon;
    /**
     * Seconds shown in the share-option labels, 0 until setBurnSeconds is called.
     */
    private int burnSeconds;
    private View sendButton;
    private ViewGroup selectBottomView;
    LinearLayout selectResultContainer;
    HorizontalScrollView resultScroller;
    /**
     * Avatar width and height in pixels, from 31 dp in setupBottomBar.
     */
    private int avatarSize;
    /**
     * The constructor replaces this with 150, and the all-followers option needs more followers
     * than this value.
     */
    private int minFollowers = 2;
    /**
     * A buddy jid or group id left out of both sender lists; null keeps everyone.
     */
    private String filterJid;
    private View.OnTouchListener touchListener = new SendTouchListener(this);
    private View.OnClickListener clickListener = new ShareOptionClickListener(this);

    private View.OnClickListener resultClickListener = new SenderClickListener(this);
    private TextView wxText;
    private TextView qqText;
    private TextView pyqText;
    EditText searchEdit;

    public interface ShareToListener {

        public void onShareTo(byte sharedTo);
    }

    public SendDialog(Context context) {
        super(context);
        resultSenders = new ArrayList<UGCSender>();
        minFollowers = 150;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        // Resets any earlier selection. resultSenders is emptied, each selected sender is
        // unchecked, and the adapter's sets and selectedSenders are cleared, so the dialog opens
        // with nothing picked.
        resultSenders.clear();
        for (int i = 0; i < selectedSenders.size(); i++) {
            UGCSender o = selectedSenders.get(i);
            o.uischecked = false;
        }
        if (senderAdapter != null) {
            senderAdapter.selectedSenders.clear();
            senderAdapter.selectedUids.clear();
        }
        selectedSenders.clear();

        // rightActionView is hidden but still gets the click listener below.
        rightButton.setVisibility(View.VISIBLE);
        rightActionView.setVisibility(View.GONE);
        setupSearchBar();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The bottom bar and header are built before addHeaderView, which needs headerView to
        // exist.
        setupBottomBar(view, inflater);
        initHeader();
        listView.addHeaderView(headerView);

        rightActionView.setOnClickListener(clickListener);
        rightButton.setOnClickListener(clickListener);
        // Touching the list closes the soft keyboard. SendTouchListener returns false, so
        // scrolling and clicks still work.
        listView.setOnTouchListener(touchListener);

        searchEdit.addTextChangedListener(new SenderFilterTextWatcher(this));
    }

    public void setCountListener(ShareToListener countListener) {
        this.countListener = countListener;
    }

    /**
     * The search field is built in code and added to the action bar 47 dp from the left, and it
     * starts hidden.
     */
    private void setupSearchBar() {
        titleView.setText("分别发给...");

        searchEdit = new EditText(getContext());
        searchEdit.setBackgroundDrawable(null);
        searchEdit.setPadding(0, 0, 0, 0);
        searchEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0f);
        searchEdit.setHint("搜索");
        searchEdit.setHighlightColor(getContext().getResources().getColor(R.color.color_4c333333));
        searchEdit.setTextColor(getContext().getResources().getColor(R.color.c333333));
        searchEdit.setSingleLine(true);
        searchEdit.setEms(10);
        searchEdit.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.actionbar);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        params.leftMargin = SystemUtils.dpToPx(getContext(), 47.0f);
        searchEdit.setLayoutParams(params);
        frameLayout.addView(searchEdit);
        searchEdit.setVisibility(View.GONE);
    }

    private void setupBottomBar(View view, LayoutInflater inflater) {
        // The root view must be a ViewGroup. The bar is added to it before the findViewById calls,
        // which find its children only once it is attached.
        ViewGroup viewGroup = (ViewGroup) view;
        selectBottomView = (ViewGroup) inflater.inflate(R.layout.layout_ugc_select_bottom, viewGroup, false);
        viewGroup.addView(selectBottomView);
        selectResultContainer = (LinearLayout) findViewById(R.id.select_result_container);
        sendButton = findViewById(R.id.select_btn_send);
        resultScroller = (HorizontalScrollView) findViewById(R.id.h_scrollerview);
        sendButton.setOnClickListener(clickListener);
        avatarSize = SystemUtils.dpToPx(getContext(), 31.0f);
        // Hidden until the first pick, when updateBottomBar shows it.
        selectBottomView.setVisibility(View.GONE);
    }

    final void focusSearch() {
        searchEdit.requestFocus();
        // HideKeyboardRunnable is posted, so it runs on a later pass of the UI thread after this
        // call returns.
        searchEdit.post(new HideKeyboardRunnable(this));
    }

    final void hideKeyboard() {
        SoftInputUtils.hideKeyboard(getContext(), searchEdit);
    }


    public void setFilterJid(String filterJid) {
        this.filterJid = filterJid;
    }

    private void initHeader() {
        headerView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.item_header_ugc_select, listView, false);
        allItem = headerView.findViewById(R.id.item_all);
        burnItem = headerView.findViewById(R.id.item_burn);
        storyItem = headerView.findViewById(R.id.item_story);
        wxItem = headerView.findViewById(R.id.item_wx);
        qqItem = headerView.findViewById(R.id.item_qq);
        pyqItem = headerView.findViewById(R.id.item_pyq);
        allText = (TextView) headerView.findViewById(R.id.tv_all);
        pyqText = (TextView) headerView.findViewById(R.id.tv_pyq);
        qqText = (TextView) headerView.findViewById(R.id.tv_qq);
        wxText = (TextView) headerView.findViewById(R.id.tv_wx);
        allCheckIcon = (ImageView) headerView.findViewById(R.id.ck_all);
        allSelectedIcon = headerView.findViewById(R.id.s_all);
        allItem.setOnClickListener(clickListener);
        burnItem.setOnClickListener(clickListener);
        storyItem.setOnClickListener(clickListener);
        wxItem.setOnClickListener(clickListener);
        qqItem.setOnClickListener(clickListener);
        pyqItem.setOnClickListener(clickListener);
        updateBurnLabels();

        // A missing user or an unparsable followers_num leaves the count at 0, which hides the
        // option.
        int i = 0;
        if (UserSession.getCurrentUserInfo() != null) {
            try {
                i = Integer.parseInt(UserSession.getCurrentUserInfo().followers_num);
            } catch (Exception e) {
            }
        }
        // the "all followers" option is only offered above the follower threshold
        if (hideAllOption || UserSession.getCurrentUserInfo() == null || i <= minFollowers) {
            allSelectedIcon.setVisibility(View.GONE);
            allItem.setVisibility(View.GONE);
            allSender = null;
        } else {
            allSelectedIcon.setVisibility(View.VISIBLE);
            allItem.setVisibility(View.VISIBLE);
            allText.setText("所有加我的人(" + UserSession.getCurrentUserInfo().followers_num + ")");
            allSender = new UGCSender();
            // utype -1 makes onSenderAdded draw it with the send icon rather than an avatar.
            allSender.utype = -1;
        }

    }

    /**
     * The null checks let setBurnSeconds run before initHeader has found the labels, and
     * initHeader calls this again once they exist.
     */
    private void updateBurnLabels() {
        String str = "(" + burnSeconds + "秒自毁)";
        if (qqText != null) {
            qqText.setText(str);
        }
        if (pyqText != null) {
            pyqText.setText(str);
        }
        if (wxText != null) {
            wxText.setText(str);
        }
    }

    public void setBurnSeconds(int i) {
        burnSeconds = i;
        updateBurnLabels();
    }

    /**
     * A removal hides the bar only when the avatar row is empty, and an addition shows it if it is
     * hidden.
     */
    private void updateBottomBar(boolean added) {
        if (added) {
            if (selectBottomView.getVisibility() != View.VISIBLE) {
                selectBottomView.setVisibility(View.VISIBLE);
            }
        } else if (selectResultContainer.getChildCount() == 0) {
            selectBottomView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onSenderAdded(UGCSender sender) {
        ImageView resultItem;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(avatarSize, avatarSize);
        // Every avatar after the first gets a 10 dp left margin, so the first one sits flush.
        if (selectResultContainer.getChildCount() > 0) {
            params.leftMargin = SystemUtils.dpToPx(getContext(), 10.0f);
        }
        // utype 1 shows the group icon and 0 a loaded avatar. Any other value, such as the
        // all-followers marker's -1, shows the send icon.
        if (sender.utype == 1) {
            resultItem = new ImageView(getContext());
            resultItem.setImageResource(R.drawable.usend_group);
        } else if (sender.utype == 0) {
            resultItem = new QdAvatarView(getContext());
            ImageUtils.displayAvatar(resultItem, null, sender.uicon);
        } else {
            resultItem = new ImageView(getContext());
            resultItem.setImageResource(R.drawable.camera_send_icon);
        }

        // Appending to both resultSenders and the row keeps their indices equal, which
        // onSenderRemoved relies on. Duplicates are not checked here.
        resultSenders.add(sender);
        resultItem.setLayoutParams(params);
        updateBottomBar(true);
        resultItem.setOnClickListener(resultClickListener);
        selectResultContainer.addView(resultItem);
        // ScrollToBottomRunnable is posted to run 10 ms later, after the avatar has been added to
        // the row.
        resultScroller.postDelayed(new ScrollToBottomRunnable(this), 10L);
    }

    /** The all-followers marker joins and leaves the selection like any sender. */
    final void addAllSenders(UGCSender sender) {
        addSender(sender);
    }

    final void removeAllSenders(UGCSender sender) {
        removeSender(sender);
    }

    /**
     * indexOf compares with equals, so this is true when the marker, or a sender equal to it, is
     * among the picks. It is false whenever the option is hidden.
     */
    public boolean isAllFollowersSelected() {
        return allSender != null && resultSenders.indexOf(allSender) >= 0;
    }

    @Override
    protected void onSenderRemoved(UGCSender sender) {
        // The index in resultSenders doubles as the avatar's child index. The child count check
        // skips the view removal if the two are out of step.
        int index = resultSenders.indexOf(sender);
        if (index >= 0) {
            resultSenders.remove(sender);
            if (selectResultContainer.getChildCount() > index) {
                selectResultContainer.removeViewAt(index);
            }
            updateBottomBar(false);
        }
    }

    @Override
    protected List<UGCSender> loadPreselectedSenders() {
        // Turns the cached mailboxes into recent senders: type 0 becomes a buddy, type 1 a group,
        // and any other type is skipped.
        List<MailBox> mailBoxes = MailBoxCache.getInstance().getMailBoxes();
        List<UGCSender> ugcSenders = new ArrayList<>();
        for (int i = 0; i < mailBoxes.size(); i++) {
            MailBox mailBox = mailBoxes.get(i);
            UGCSender sender = new UGCSender();
            if (mailBox.mail_type == 0) {
                UserInfo userInfo = UserInfoCache.getInstance().getUserInfoWithDb(mailBox.mail_id, true);
                // Skips users that are not found, non-buddies and the filtered jid.
                if (userInfo == null || !userInfo.isBuddy() || (filterJid != null && filterJid.equals(userInfo.jid))) {
                    continue;
                }
                sender.uicon = userInfo.avatar;
                sender.uid = mailBox.mail_id;
                sender.uname = userInfo.getDispalyNick();
                sender.utype = mailBox.mail_type;
                sender.uischecked = false;
                sender.uisrecent = true;
                ugcSenders.add(sender);
            } else if (mailBox.mail_type == 1) {
                // mail_id must parse as a long for group mailboxes, or parseLong throws
                // NumberFormatException.
                GroupInfo groupInfo = GroupInfoCache.getInstance().getGroupInfo(Long.parseLong(mailBox.mail_id), true);
                // Skips groups that are not found, groups in state 3 and the filtered group id,
                // which is compared as a decimal string.
                if (groupInfo == null || groupInfo.state == 3 || (filterJid != null && filterJid.equals("" + groupInfo.group_id))) {
                    continue;
                }
                String buildGroupName = "";
                // An unnamed group is named from its member list: members with display nicks A and
                // B give A、B once the trailing separator is cut. A JSON error keeps whatever was
                // built so far, which may be empty.
                if (groupInfo.name == null || "".equals(groupInfo.name)) {
                    try {
                        JSONArray jSONArray = new JSONArray(groupInfo.member_list);
                        for (int memberIdx = 0; memberIdx < jSONArray.length(); memberIdx++) {
                            buildGroupName = buildGroupName + Defaults.stringOrDefault(GroupInfo.getDisplayNick(jSONArray.optJSONObject(memberIdx))) + "、";
                        }
                        if (buildGroupName.length() > 1) {
                            buildGroupName = buildGroupName.substring(0, buildGroupName.length() - 1);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    buildGroupName = groupInfo.name;
                }
                // For groups, uicon holds the member list JSON string.
                sender.uicon = groupInfo.member_list;
                sender.uid = mailBox.mail_id;
                sender.uname = buildGroupName;
                sender.utype = mailBox.mail_type;
                sender.uischecked = false;
                sender.uisrecent = true;
                ugcSenders.add(sender);
            }
        }
        // Returns at most the first ten senders, as a subList view backed by ugcSenders, in
        // mailbox order.
        return ugcSenders != null && ugcSenders.size() > 10 ? ugcSenders.subList(0, 10) : ugcSenders;
    }


    @Override
    protected List<UGCSender> loadAllSenders() {
        final List<UGCSender> all = new ArrayList<>();

        List<UserInfo> buddies = UserInfoCache.getInstance().getBuddyList();
        for (int i = 0; i < buddies.size(); i++) {
            UserInfo userInfo = buddies.get(i);
            if (userInfo.isBuddy() && (filterJid == null || !filterJid.equals(userInfo.jid))) {
                UGCSender sender = new UGCSender();
                sender.uicon = userInfo.avatar;
                sender.uid = userInfo.jid;
                sender.uname = userInfo.name;
                sender.utype = 0;
                sender.uischecked = false;
                sender.uisrecent = false;
                all.add(sender);
            }
        }
        List<GroupInfo> groups = GroupInfoCache.getInstance().getActiveGroups();
        for (int j = 0; j < groups.size(); j++) {
            GroupInfo groupInfo = groups.get(j);
            if (filterJid == null || !filterJid.equals("" + groupInfo.group_id)) {
                UGCSender sender = new UGCSender();
                // Group ids are stored as decimal strings, the same form that filterJid is
                // compared against.
                sender.uid = Long.toString(groupInfo.group_id);
                String displayName = GroupNameUtils.buildGroupName(groupInfo);
                sender.uicon = groupInfo.member_list;
                sender.uname = displayName;
                sender.utype = 1;
                sender.uischecked = false;
                sender.uisrecent = false;
                all.add(sender);
            }
        }
        return all;
    }


}
