/*
 * Shows who viewed a story in a full-screen dialog with a visitor list. newInstance packs a
 * StoryDetail and a view-count string into the arguments, and onCreate unpacks them and takes the
 * StoryInfo from the detail. onCreateView autowires the annotated views before wiring adapters and
 * listeners. Once the activity exists, the window is configured, and visitors are either requested
 * from CampusStoryApi or, if a result is already held, shown directly. Closing goes through
 * dismissVisitor, which also resumes playback in a parent StoryFinalFragment.
 */
package com.lorvelix.story.ui.frament;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cardinalsolutions.android.arch.autowire.AndroidAutowire;
import com.cardinalsolutions.android.arch.autowire.AndroidView;
import com.lorvelix.campus.R;
import com.lorvelix.components.common.controller.adapter.HeaderAndFooterAdapter;
import com.lorvelix.components.common.widget.ScrollerLayout;
import com.lorvelix.components.story.model.net.data.StoryDetail;
import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.story.net.CampusStoryApi;
import com.lorvelix.story.net.data.StoryVisitorResult;
import com.lorvelix.story.ui.adapter.StoryVisitorAdapter;
import com.lorvelix.ui.fragment.BaseDialogFragment;

public class StoryVisitorFragment extends BaseDialogFragment implements View.OnClickListener {
    private static final String TAG = StoryVisitorFragment.class.getSimpleName();

    private View rootView;
    private StoryInfo storyInfo;
    private StoryDetail detail;
    private String viewNum;

    @AndroidView(R.id.layout_scroll_visitor_list)
    protected ScrollerLayout scrollLayout;
    @AndroidView(R.id.story_visitor_list)
    protected ListView visitorList;
    @AndroidView(R.id.tv_visitor_title)
    protected TextView titleText;
    @AndroidView(R.id.empty_visitor)
    protected View emptyView;
    @AndroidView(R.id.image_back)
    protected View backButton;
    @AndroidView(R.id.btn_close_visitor)
    protected View closeButton;

    private StoryVisitorAdapter adapter;

    /**
     * The ListView is given this wrapper around the visitor adapter, not the inner adapter itself.
     */
    HeaderAndFooterAdapter wrapperAdapter;

    /**
     * When this result is already set, loadVisitors shows it directly instead of requesting it
     * again.
     */
    StoryVisitorResult result;

    String pendingKey = null;

    public static StoryVisitorFragment newInstance(StoryDetail detail, String viewNum) {
        StoryVisitorFragment fragment = new StoryVisitorFragment();
        Bundle b = new Bundle();
        b.putSerializable("extra.story.detail", detail);
        b.putString("extra.story.view.num", viewNum);

        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, which is why it is called in onCreate.
        setStyle(STYLE_NO_TITLE, R.style.FullBaseDialog);
        if (getArguments() != null) {
            detail = (StoryDetail) getArguments().getSerializable("extra.story.detail");
            viewNum = getArguments().getString("extra.story.view.num");
            // storyInfo stays null when no detail was passed, and then loadVisitors makes no
            // request.
            if (detail != null) {
                storyInfo = detail.info;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_story_visitor, container);
        // Autowiring must come first, because setupViews and bindClickListeners use the annotated
        // fields.
        AndroidAutowire.autowireFragment(this, StoryVisitorFragment.class, rootView, getActivity());
        setupViews();
        bindClickListeners();
        return rootView;
    }

    private void setupViews() {
        titleText.setText("" + viewNum);

        adapter = new StoryVisitorAdapter(getActivity(), storyInfo);
        wrapperAdapter = new HeaderAndFooterAdapter(adapter);
        visitorList.setAdapter(wrapperAdapter);
        visitorList.setOnItemClickListener(new VisitorItemClickListener(this));
        scrollLayout.setScrollStateProvider(new VisitorScrollStateProvider(this));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        configureWindow();
        // getDialog is available here because a DialogFragment creates its dialog before
        // onActivityCreated.
        getDialog().setOnKeyListener(new VisitorKeyListener(this));
        loadVisitors();
    }

    @Deprecated
    private void loadVisitors() {

        // A held result is shown at once. With no result and no storyInfo, nothing is requested
        // and the list stays empty.
        if (result == null) {
            if (storyInfo != null) {
                CampusStoryApi api = new CampusStoryApi();
                api.getStoryVisitors(storyInfo.jid, storyInfo.storyId, new VisitorInfoCallback(this));
            }
        } else {
            showResult();
        }
    }

    final void showResult() {
        // The empty view is cleared when list is present and at least one of friendList or
        // guestList has entries. Otherwise, including when list is null, it is set. result must be
        // non-null here.
        if ((result.list != null) && (result.list.friendList != null && !result.list.friendList.isEmpty() || result.list.guestList != null && !result.list.guestList.isEmpty())) {
            visitorList.setEmptyView(null);
        } else {
            visitorList.setEmptyView(emptyView);
        }
        adapter.setVisitors(result);
    }

    private void bindClickListeners() {
        closeButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_back:
            case R.id.btn_close_visitor:
                dismissVisitor();
                break;
        }
    }

    // 如果在 StoryFinalFragment 中 打开 StoryVisitorFragment. 需要调用 resumePlay()
    final void dismissVisitor() {
        // The parent is updated only while attached. dismissAllowingStateLoss runs either way and
        // does not throw if the state was already saved.
        if (isAdded()) {
            if ((getParentFragment() != null) && (getParentFragment() instanceof StoryFinalFragment)) {
                ((StoryFinalFragment) getParentFragment()).visitorShowing = false;
                ((StoryFinalFragment) getParentFragment()).resumePlay();
            }
        }
        dismissAllowingStateLoss();
    }
}
