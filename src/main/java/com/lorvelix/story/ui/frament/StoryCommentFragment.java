/*
 * Shows a story's praise users and comments in a full-screen dialog, with an input row for posting
 * replies. newInstance packs the story, target comment id, author info and notification message
 * into arguments, and onCreate reads them back. onCreateView inflates and autowires the layout,
 * builds the list header, adapters and input controller, then binds clicks. onActivityCreated
 * configures the window and calls loadData, which shows cached praise and comments before
 * requesting fresh ones. The listener, callback and runnable helpers are each handed this fragment
 * and reach back into its package-private state (isLoading, noMoreData, comments, atJids) and
 * methods.
 */
package com.lorvelix.story.ui.frament;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cardinalsolutions.android.arch.autowire.AndroidAutowire;
import com.cardinalsolutions.android.arch.autowire.AndroidView;
import com.lorvelix.campus.R;
import com.lorvelix.components.common.controller.BaseInputViewController;
import com.lorvelix.components.common.controller.adapter.HeaderAndFooterAdapter;
import com.lorvelix.components.common.network.data.CommentInfo;
import com.lorvelix.components.common.network.data.ComponentUserInfo;
import com.lorvelix.components.common.utils.CommonUtil;
import com.lorvelix.components.common.widget.ScrollerLayout;
import com.lorvelix.components.story.model.net.data.StoryDetail;
import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.entity.UserInfo;
import com.lorvelix.members.activity.ProfileActivity;
import com.lorvelix.model.UserSession;
import com.lorvelix.story.controller.StoryNotifyManager;
import com.lorvelix.story.net.CampusStoryApi;
import com.lorvelix.story.net.data.CommentPublishResult;
import com.lorvelix.story.net.data.StoryNotifyMsg;
import com.lorvelix.story.ui.adapter.StoryCommentAdapter;
import com.lorvelix.story.ui.adapter.StoryPriseUserAdapter;
import com.lorvelix.ui.activity.QDActivity;
import com.lorvelix.ui.fragment.BaseDialogFragment;
import com.lorvelix.ui.tools.InputLengthFilter;
import com.lorvelix.ui.tools.UgcLauncher;
import com.lorvelix.ui.tools.ViewUtils;
import com.lorvelix.ui.view.WrapGridView;
import com.lorvelix.utils.LogUtils;
import com.lorvelix.utils.bitmap.ImageUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * One onClick serves every view whose listener is set to this fragment: the buttons in bindClicks,
 * the send button, and the avatar when author info exists.
 */
public class StoryCommentFragment extends BaseDialogFragment implements View.OnClickListener {


    @AndroidView(R.id.btn_close_comment)
    protected View closeButton;
    @AndroidView(R.id.layout_scroll_comment_list)
    protected ScrollerLayout scrollerLayout;
    @AndroidView(R.id.story_comment_list)
    protected ListView commentList;
    @AndroidView(R.id.input_enable_layout)
    protected View inputEnableLayout;
    @AndroidView(R.id.input_unable_layout)
    protected View inputUnableLayout;
    @AndroidView(R.id.tv_unable_comment)
    protected TextView unableCommentText;
    @AndroidView(R.id.btn_send)
    protected View sendButton;
    @AndroidView(R.id.empty_comment)
    protected View emptyView;
    @AndroidView(R.id.tv_view_num)
    protected TextView viewNumText;
    @AndroidView(R.id.btn_comment)
    protected View commentButton;
    @AndroidView(R.id.avatar)
    protected ImageView avatarView;
    @AndroidView(R.id.layout_chat_snap)
    protected View chatSnapLayout;
    @AndroidView(R.id.btn_chat)
    protected View chatButton;
    @AndroidView(R.id.btn_send_snapshot)
    protected View sendSnapshotButton;

    // 赞列表
    protected View priseLayout;
    /**
     * Unlike the autowired fields, the header views are found by initHeader inside the inflated
     * header layout.
     */
    protected TextView priseNumText;
    protected WrapGridView priseGrid;
    // 评论列表
    protected TextView commentNumText;
    /**
     * Last count shown in the header; showCommentNum always stores it clamped to zero or more, and
     * decreaseCommentNum counts down from it.
     */
    int commentCount;

    private View loadingView;

    BaseInputViewController inputController;
    private View rootView;
    StoryDetail storyDetail;
    private StoryInfo storyInfo;
    /**
     * for visitor information
     */
    private boolean isOwner;

    /**
     * Author info passed by the caller, used only to fill storyInfo.userInfo when the story
     * arrives without it.
     */
    private ComponentUserInfo userInfo;

    static final String TAG = StoryCommentFragment.class.getSimpleName();

    // 需要刷新评论列表的数据源
    private List<CommentInfo> comments = new ArrayList<>();
    /**
     * Backing list handed to priseAdapter in setupViews.
     */
    private List<ComponentUserInfo> priseUsers = new ArrayList<>(); // 赞userInfo

    /**
     * Id of a comment to scroll to; the argument defaults to 0, and only values above 0 trigger
     * the search in updateCommentView.
     */
    private int pointCommentId;
    /**
     * Notification whose stored copy is rewritten when the pointed comment's audit state differs
     * from the loaded one.
     */
    private StoryNotifyMsg notifyMsg;

    // 评论入口
    StoryCommentAdapter commentAdapter;
    private StoryPriseUserAdapter priseAdapter;

    /**
     * Wraps commentAdapter so the loading footer can be added and removed without touching the
     * comment adapter.
     */
    HeaderAndFooterAdapter headerFooterAdapter;

    // 回复内容
    private String replyPrefix;
    private CommentInfo replyInfo;
    /**
     * Jids sent with publishComment; quoteReply replaces the contents with the single reply
     * target.
     */
    List<String> atJids = new ArrayList<>();

    // 正在下载更多评论
    boolean isLoading;
    /**
     * Set false by showLoadingFooter and true by hideLoadingFooter.
     */
    boolean noMoreData = false;

    String pendingText = null;

    /**
     * Argument keys here must match those read in onCreate; pointCommentId 0 means no comment to
     * scroll to.
     */
    public static StoryCommentFragment newInstance(StoryDetail storyDetail, int pointCommentId, ComponentUserInfo userInfo, StoryNotifyMsg notifyMsg) {
        StoryCommentFragment fragment = new StoryCommentFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra.story.detail", storyDetail);
        bundle.putInt("extra.story.comment.id", pointCommentId);
        bundle.putSerializable("extra.story.notify.msg", notifyMsg);
        bundle.putSerializable("extra.story.userinfo", userInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog style must be set in onCreate, before the dialog and its view are created.
        setStyle(STYLE_NO_TITLE, R.style.FullBaseDialog);

        if (getArguments() != null) {
            storyDetail = (StoryDetail) getArguments().getSerializable("extra.story.detail");
            userInfo = (ComponentUserInfo) getArguments().getSerializable("extra.story.userinfo");
            if (storyDetail != null) {
                storyInfo = storyDetail.info;
                if (storyInfo != null) {
                    // Requires storyInfo.jid to be non-null; owner status decides long-click
                    // handling and whether tapping the view count does anything.
                    isOwner = storyInfo.jid.equals(UserSession.getCurrentUser().jid);
                    if(storyInfo.userInfo == null)
                        storyInfo.userInfo = userInfo;
                }
            }
            // Missing id falls back to 0, which disables scrolling to a comment.
            pointCommentId = getArguments().getInt("extra.story.comment.id", 0);
            notifyMsg = (StoryNotifyMsg) getArguments().getSerializable("extra.story.notify.msg");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_story_comment, container);
        // Autowiring looks views up in rootView, so it must follow the inflate and precede
        // setupViews and bindClicks, which use the fields.
        AndroidAutowire.autowireFragment(this, StoryCommentFragment.class, rootView, getActivity());
        setupViews(inflater);
        bindClicks();
        return rootView;
    }

    /**
     * Requires storyInfo to be non-null, since its view count and author are read without checks.
     */
    private void setupViews(LayoutInflater inflater) {
        // setup header
        initHeader();
        viewNumText.setText(storyInfo.getViewnum() + "");
        ViewUtils.hide(chatSnapLayout);
        LogUtils.log(TAG, "mStory.userInfo >>> " + storyInfo.userInfo);
        if (storyInfo.userInfo != null) {
            ImageUtils.displayAvatarWithSize(avatarView, storyInfo.userInfo.gender, true, CommonUtil.getDisplayAvatar(storyInfo.jid, storyInfo.userInfo.avatar), true);
            avatarView.setOnClickListener(this);
        }

        // setup input view, edittext & sendbutton
        inputController = new BaseInputViewController(getActivity(), rootView, commentList, ((QDActivity) getActivity()).getTintManager().getConfig(), getDialog().getWindow());
        inputController.setOnSendListener(new CommentSendListener(this));
        // Caps comment input through InputLengthFilter(1000).
        inputController.getMsgEdit().setFilters(new InputFilter[]{new InputLengthFilter(1000)});
        inputController.getMsgEdit().addTextChangedListener(new CommentTextWatcher(this));
        // Sending starts disabled; CommentTextWatcher receives this fragment to react to text
        // edits.
        sendButton.setEnabled(false);
        sendButton.setOnClickListener(this);

        // setup priser list
        priseAdapter = new StoryPriseUserAdapter(getActivity(), priseUsers);
        priseGrid.setAdapter(priseAdapter);

        // setup comment list
        commentAdapter = new StoryCommentAdapter(this, comments, storyInfo);
        headerFooterAdapter = new HeaderAndFooterAdapter(commentAdapter);

        // Inflated once without a parent so the same instance can be added and removed as the
        // footer.
        loadingView = inflater.inflate(R.layout.item_loading_with_txt, null);
        commentList.setAdapter(headerFooterAdapter);
        commentList.setOnItemClickListener(new CommentItemClickListener(this));
        // Only the story owner gets long-click handling on comments.
        if (isOwner)
            commentList.setOnItemLongClickListener(new CommentItemLongClickListener(this));

        commentList.setOnScrollListener(new CommentScrollListener(this));
        scrollerLayout.setScrollStateProvider(new CommentScrollStateProvider(this));
    }

    /**
     * Checks the footer count so repeated calls add the loading view at most once; it also
     * re-allows loading by clearing noMoreData.
     */
    final void showLoadingFooter() {
        noMoreData = false;
        if (headerFooterAdapter.getFooterCount() == 0)
            headerFooterAdapter.addFooterView(loadingView);
        headerFooterAdapter.notifyDataSetChanged();
    }

    /**
     * Mirror of showLoadingFooter: marks paging as finished and removes the footer only if
     * present.
     */
    final void hideLoadingFooter() {
        noMoreData = true;
        if (headerFooterAdapter.getFooterCount() > 0)
            headerFooterAdapter.removeFooterView(loadingView);
        headerFooterAdapter.notifyDataSetChanged();
    }

    /**
     * While isLoading is true, further calls are ignored, so at most one page request is started
     * from here at a time.
     */
    final void onLoadMore() {
        LogUtils.log(TAG, "downLoad");
        if (!isLoading) {
            isLoading = true;
            LogUtils.log(TAG, "downLoad go on");
            requestMoreComments();
        }
    }

    /**
     * Pages by cursor: lastId is the commentid of the last loaded comment, e.g. loaded ids 50, 42,
     * 37 send "37" with page size 20; an empty list sends "0", the same cursor as the first load.
     */
    private void requestMoreComments() {
        LogUtils.log(TAG, "loadMore");
        int lastId = 0;
        if (commentAdapter != null && commentAdapter.getComments() != null && !commentAdapter.getComments().isEmpty()) {
            lastId = commentAdapter.getComments().get(commentAdapter.getComments().size() - 1).commentid;
        }
        LogUtils.log(TAG, "loadMore:lastId:" + lastId);

        new CampusStoryApi().getComments(storyInfo.jid, storyInfo.storyId, String.valueOf(lastId), 20, new CommentMoreCallback(this));
    }

    /**
     * Does nothing for null data, a missing author jid, the current user's own comment, or a
     * comment with auditStat -1.
     */
    final void quoteReply(CommentInfo data, boolean showKeyboard) {
        if (data != null && data.userInfo != null && !TextUtils.isEmpty(data.userInfo.jid) && !UserSession.getCurrentUser().jid.equals(data.userInfo.jid)) {
            int selectIndex = inputController.getMsgEdit().getSelectionStart();
            if (data.auditStat != -1) {

                // cache message data and set reply message
                replyInfo = data;

                // delete pre reply prefix
                if (!TextUtils.isEmpty(replyPrefix)) {
                    String text = inputController.getMsgEditText();
                    if (!TextUtils.isEmpty(text) && text.contains(replyPrefix)) {
                        String newText = text.replace(replyPrefix, "");
                        inputController.getMsgEdit().setText(newText);
                        selectIndex = Math.max(0, Math.min(selectIndex - replyPrefix.length(), newText.length()));
                    }
                }

                // The prefix stays part of the edit text, so it is sent along with the comment.
                replyPrefix = "回复" + replyInfo.userInfo.name + ":";
                if (inputController.getMsgEdit().getText() != null) {
                    inputController.getMsgEdit().setText(replyPrefix + inputController.getMsgEditText());
                } else {
                    inputController.getMsgEdit().setText(replyPrefix);
                }
                // Shifts the cursor by the new prefix length to keep it at the same spot in the
                // user's text; continuing the example, "回复Bo:hi" gets the cursor at 2 + 5 = 7, the
                // end.
                inputController.getMsgEdit().setSelection(selectIndex + replyPrefix.length());
                if (showKeyboard) {
                    if (inputController.getMsgEdit() != null && inputController.getMsgEdit().isShown()) {
                        inputController.getMsgEdit().requestFocus();
                        // Posted so the keyboard runnable runs after the focus request has been
                        // handled.
                        inputController.getMsgEdit().post(new CommentInputShowRunnable(this));
                    }
                }

                // update at users
                if (atJids != null) {
                    atJids.clear();
                    atJids.add(replyInfo.userInfo.jid);
                }
            }
        }
    }

    /**
     * Sends the trimmed text, prefix included, with the current atJids; empty or whitespace-only
     * text sends nothing, but the input is hidden in every case.
     */
    final void sendComment() {
        if (inputController.getMsgEdit().getText() != null) {
            String comment = inputController.getMsgEdit().getText().toString();
            if (!TextUtils.isEmpty(comment)) {
                comment = comment.trim();
                if (!TextUtils.isEmpty(comment)) {
                    CampusStoryApi storyApi = new CampusStoryApi();
                    storyApi.publishComment(storyInfo.jid, storyInfo.storyId, comment, atJids, new CommentPublishCallback(this));
                }
            }
        }
        inputController.orderToHideInput();
    }

    /**
     * Inflated without a parent and added as a non-selectable header, so taps on it are not passed
     * as item clicks.
     */
    private void initHeader() {
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.story_comment_header, null, false);
        priseLayout = headerView.findViewById(R.id.layout_prise);
        priseNumText = (TextView) headerView.findViewById(R.id.tv_prise_num);
        commentNumText = (TextView) headerView.findViewById(R.id.tv_comment_num);

        priseGrid = (WrapGridView) headerView.findViewById(R.id.gridview_prise);
        commentList.addHeaderView(headerView, null, false);
    }

    /**
     * Builds a local comment from the publish result with auditStat 0 and the current user as
     * author, so a new comment can be shown from the server reply.
     */
    final CommentInfo toCommentInfo(CommentPublishResult.CommentResultInfo result) {
        CommentInfo comment = new CommentInfo();
        comment.auditStat = 0;
        comment.comment = result.comment;
        comment.commentid = result.commentid;
        comment.ctime = result.ctime;
        comment.userInfo = CommonUtil.getMyComponentUserInfo();
        return comment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here rather than in onCreateView because the dialog window and key listener are
        // applied after the view exists.
        configureWindow();
        getDialog().setOnKeyListener(new StoryCommentKeyListener(this));
        loadData();
    }

    /**
     * Cache first, then network: cached praise and comments render at once, then both lists are
     * requested fresh. The first comment page uses cursor "0" and StoryCommentListCallback, unlike
     * the CommentMoreCallback used for later pages.
     */
    private void loadData() {
        LogUtils.log(TAG, "loadData");
        // show priser if cached
        if (storyDetail != null && storyDetail.goodList != null && !storyDetail.goodList.isEmpty())
            updatePriseView();
        // update priser
        CampusStoryApi storyApi = new CampusStoryApi();
        // Praise users are requested every time, whether or not a cache was shown.
        storyApi.getPraiseUsers(storyInfo.jid, storyInfo.storyId, new CommentPriseCallback(this));
        // show comments if cached
        if (storyDetail != null && storyDetail.commentList != null && !storyDetail.commentList.isEmpty()) {
            updateCommentView();
        }
        // update comments
        if (!isLoading) {
            // Sets the same isLoading flag that onLoadMore checks, so paging cannot overlap the
            // initial load.
            isLoading = true;
            new CampusStoryApi().getComments(storyInfo.jid, storyInfo.storyId, "0", 20, new StoryCommentListCallback(this));
        }
    }

    // --------------------- PRISE LIST ---------------------

    final void updatePriseView() {
        LogUtils.log(TAG, "updatePriseView");
        // Skips work when detached, as getString needs an attached context; the adapter check
        // covers calls before setupViews.
        if (isAdded() && priseAdapter != null) {
            if (storyDetail.goodList != null && !storyDetail.goodList.isEmpty()) {
                priseLayout.setVisibility(View.VISIBLE);
                priseNumText.setText(String.format(getString(R.string.story_prise_num), storyDetail.info.goodnum));
                priseAdapter.setUsers(storyDetail.goodList);
                // With praise shown in the header, the empty placeholder is cleared; without
                // praise, the list's empty view is used.
                commentList.setEmptyView(null);
                LogUtils.log(TAG, "ListView.setEmptyView(NULL)");
            } else {
                priseLayout.setVisibility(View.GONE);
                commentList.setEmptyView(emptyView);
            }
        }
    }

    // --------------------- COMMENT LIST ---------------------

    final void updateCommentView() {
        // Refreshes the list, count and scroll target only when cached comments exist, but always
        // updates the input and chat rows from postPriv and talkPriv.
        LogUtils.log(TAG, "updateCommentView");
        if (storyDetail.commentList != null && !storyDetail.commentList.isEmpty()) {
            // commentnum is a string; setCommentNum parses it and shows 0 if parsing fails.
            setCommentNum(storyDetail.info.commentnum);
            commentAdapter.setComments(storyDetail.commentList);
            LogUtils.log(TAG, "mPointCommentId:" + pointCommentId);

            // Linear search for the first comment whose id matches; the scroll is posted with a
            // 500 ms delay so it runs after the list has taken the new data.
            if (pointCommentId > 0) {
                int pos = -1;
                // find pos
                for (int i = 0; i < commentAdapter.getComments().size(); i++) {
                    if (commentAdapter.getComments().get(i).commentid == pointCommentId) {
                        pos = i;
                        break;
                    }
                }
                // scroll to pos if found
                if (pos >= 0 && commentAdapter.getComments() != null && pos < commentAdapter.getComments().size()) {
                    commentList.postDelayed(new CommentScrollRunnable(this, pos), 500);
                }

                if (notifyMsg != null && storyDetail.commentList != null && !storyDetail.commentList.isEmpty()) {
                    // sync the audit state into the stored notify message
                    for (CommentInfo c : storyDetail.commentList) {
                        // Requires notifyMsg.commentInfo to be non-null; on a mismatch the whole
                        // message is re-serialized with Gson into msg_body before the stored copy
                        // is updated.
                        if (c.commentid == pointCommentId && c.auditStat != notifyMsg.commentInfo.auditStat) {
                            notifyMsg.commentInfo.auditStat = c.auditStat;
                            notifyMsg.mMsg.msg_body = new Gson().toJson(notifyMsg);
                            StoryNotifyManager.getInstance().updateMsg(notifyMsg.mMsg.msg_type, notifyMsg.mMsg.msg_id, notifyMsg.mMsg);
                        }
                    }
                }

            }
        }

        // postPriv 1 shows the input row; any other value shows the "unable" row, whose text
        // uses the author's gender when known.
        if (storyDetail.postPriv == 1) {
            inputUnableLayout.setVisibility(View.GONE);
            inputEnableLayout.setVisibility(View.VISIBLE);
        } else {
            inputEnableLayout.setVisibility(View.GONE);
            unableCommentText.setText(String.format(getString(R.string.story_unable_comment), storyInfo.userInfo != null && UserInfo.isGirl(storyInfo.userInfo.gender) ? "她" : "他"));
            inputUnableLayout.setVisibility(View.VISIBLE);
        }

        // The chat and snapshot row appears only when talkPriv is 1 and the viewer is not the
        // story author.
        if (storyDetail.talkPriv == 1) {
            if (storyInfo.jid.equals(UserSession.getCurrentUser().jid)) {
                ViewUtils.hide(chatSnapLayout);
            } else {
                ViewUtils.show(chatSnapLayout);
            }
        } else {
            ViewUtils.hide(chatSnapLayout);
        }
    }

    /**
     * Non-numeric or null input yields 0, e.g. "12" shows 12 and "abc" shows 0.
     */
    private void setCommentNum(String res) {
        int count = 0;
        try {
            count = Integer.valueOf(res);
        } catch (NumberFormatException e) {
        }
        showCommentNum(count);
    }

    /**
     * Negative counts display as 0, and the clamped value becomes the new commentCount.
     */
    void showCommentNum(int num) {
        if (num < 0)
            num = 0;
        commentCount = num;
        commentNumText.setText(String.format(getString(R.string.story_comment_num), num));
    }

    /**
     * Keeps the cached storyDetail count in step with the display; from 0 the count goes to -1,
     * shows 0, and showCommentNum resets commentCount to 0.
     */
    public void decreaseCommentNum() {
        commentCount--;
        int count = commentCount;
        if (count < 0)
            count = 0;
        if (storyDetail != null)
            storyDetail.info.commentnum = String.valueOf(count);
        showCommentNum(count);
    }

    /**
     * Removes the item from the cached detail list only, matching with equals; no adapter is
     * notified here.
     */
    public void removeComment(CommentInfo item) {
        if (storyDetail != null && storyDetail.commentList != null) {
            storyDetail.commentList.remove(item);
        }
    }

    // ---------------- Click & Transition ----------------------

    private void bindClicks() {
        // The send button and avatar get their listeners in setupViews instead.
        closeButton.setOnClickListener(this);
        viewNumText.setOnClickListener(this);
        commentButton.setOnClickListener(this);
        chatButton.setOnClickListener(this);
        sendSnapshotButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.avatar:
                ProfileActivity.start(getActivity(), storyInfo.jid, null);
                break;
            case R.id.btn_close_comment:
                closeComment();
                break;
            case R.id.btn_comment:
                // Focuses the input only when posting is allowed and the edit box is on screen.
                if (storyDetail != null && storyDetail.postPriv == 1) {
                    if (inputController.getMsgEdit() != null && inputController.getMsgEdit().isShown()) {
                        inputController.getMsgEdit().requestFocus();
                        inputController.getMsgEdit().post(new CommentInputFocusRunnable(this));
                    }
                }
                break;
            case R.id.btn_chat:
                // Sharing and closing delegate to the parent, so they do nothing unless this
                // dialog is hosted by a StoryFinalFragment.
                if (isAdded() && getParentFragment() != null && getParentFragment() instanceof StoryFinalFragment) {
                    ((StoryFinalFragment) getParentFragment()).shareStory();
                }
                break;
            case R.id.btn_send_snapshot:
                if (storyInfo.userInfo != null && !TextUtils.isEmpty(storyInfo.jid)) {
                    UgcLauncher.launchUgcFromFragment(this, storyInfo.userInfo.name, storyInfo.jid);
                }
                break;
            case R.id.tv_view_num:
                openFinalChat();
                break;
            case R.id.btn_send:
                // The animation always plays, even when sendComment ends up sending nothing.
                playLikeAnimation(v);
                sendComment();
                break;
            default:
                break;
        }
    }

    /**
     * Scales the view through 1, 0.9, 1.05, 0.95 and back to 1 over 450 ms; the five keyframes are
     * spread evenly, about 112.5 ms per step.
     */
    protected void playLikeAnimation(View v) {
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1.0F, 0.9f, 1.05F, 0.95F, 1.0F);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1.0F, 0.9f, 1.05F, 0.95F, 1.0F);
        ObjectAnimator o = ObjectAnimator.ofPropertyValuesHolder(v, scaleX, scaleY).setDuration(450);
        o.start();
    }

    private void openFinalChat() {
        // Only the owner can open the visitor view from the view count.
        if (!isOwner)
            return;
        if (isAdded() && getParentFragment() != null && getParentFragment() instanceof StoryFinalFragment) {
            ((StoryFinalFragment) getParentFragment()).showVisitorFragment();
        }
    }

    final void closeComment() {
        // The parent's commentShowing flag is cleared and playback resumed before dismissing;
        // dismissAllowingStateLoss lets the close go through even after state has been saved.
        if (isAdded() && getParentFragment() != null && getParentFragment() instanceof StoryFinalFragment) {
            ((StoryFinalFragment) getParentFragment()).commentShowing = false;
            ((StoryFinalFragment) getParentFragment()).resumePlay();
        }
        dismissAllowingStateLoss();
    }
}
