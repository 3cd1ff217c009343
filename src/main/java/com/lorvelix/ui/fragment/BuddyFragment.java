/*
 * Drives the buddy tab: a header with invite and add-friend buttons, entry rows for friends,
 * groups and friend requests, and a RecyclerView of classmates whose header switches between a
 * search form and a discover view. A campus name typed into the form queries a campus list.
 * Picking a campus, then optionally a department and sex in picker dialogs, leads to paged user
 * searches. Both tabs share one displayed list whose contents are swapped between saved search
 * results and a cached discover list. Touch, global-layout and animation callbacks share flags
 * that collapse or reopen the search panel by animating its height and that track the soft
 * keyboard.
 */
package com.lorvelix.ui.fragment;

import android.Manifest;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.common.prefs.ViewAnimations;
import com.lorvelix.entity.UserInfo;
import com.lorvelix.members.activity.AddMeBuddyActivity;
import com.lorvelix.members.activity.BuddyListActivity;
import com.lorvelix.members.activity.InviteActivity;
import com.lorvelix.members.activity.SearchAndAddBuddyActivity;
import com.lorvelix.members.adapter.ClassmatesAdapter;
import com.lorvelix.model.UserSession;
import com.lorvelix.network.http.data.AccountRequest;
import com.lorvelix.network.http.data.FriendApi;
import com.lorvelix.network.http.data.UserRequest;
import com.lorvelix.network.http.data.result.CampusListResultData;
import com.lorvelix.network.http.data.result.DepartmentListResultData;
import com.lorvelix.ui.activity.MyGroupListActivity;
import com.lorvelix.ui.activity.QDActivity;
import com.lorvelix.ui.activity.StoryWebViewActivity;
import com.lorvelix.ui.adapter.SchoolListAdapter;
import com.lorvelix.ui.tools.SoftInputUtils;
import com.lorvelix.ui.tools.ThreadUtils;
import com.lorvelix.ui.view.DialogUtils;
import com.lorvelix.utils.LogUtils;
import com.lorvelix.utils.SystemUtils;

import java.util.ArrayList;

/**
 * The fragment is its own listener for animation updates, text edits, clicks, layout changes,
 * touches, global layout and list item clicks, so each callback method dispatches on the view or
 * object it receives.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class BuddyFragment extends LazyFragment implements ValueAnimator.AnimatorUpdateListener, TextWatcher, View.OnClickListener, View.OnLayoutChangeListener, View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener, AdapterView.OnItemClickListener {

    static final String TAG = BuddyFragment.class.getSimpleName();

    private ImageView backButton;
    private TextView titleText;
    private TextView leftButton;
    private ImageView rightButton;
    private RelativeLayout searchLayout;
    private TextView searchClassmateTab;
    ListView searchListView;
    private View headerView;
    private View searchHeader,discoverHeader;
    private RecyclerView classmatesRecyclerView;
    private RelativeLayout discoverClassmateLayout;
    private ImageView searchFlagImage;
    private ImageView discoverFlagImage;
    private TextView discoverClassmateTab;
    LinearLayout searchContainer;
    private TextView searchButton;
    EditText universityEdit;
    TextView searchDepartmentText,searchSexText, discoverDepartmentText;
    private EditText nameEdit;
    private RelativeLayout myFriendLayout;
    private RelativeLayout myGroupLayout;
    private RelativeLayout addMeLayout;
    private ImageView myFriendIcon;
    private TextView myFriendTitle;
    TextView myFriendRightText;
    private ImageView myGroupIcon;
    private TextView myGroupTitle;
    private TextView myGroupRightText;
    private ImageView addMeIcon;
    private TextView addMeTitle;
    private TextView addMeRightText;
    TextView discoverCountText,discoverCollegeText;
    View departmentLayout;


    /**
     * searchFocused is set when the campus field is tapped and cleared by collapseSearch or
     * onLayoutChange. searchInputFocused gates campus queries in afterTextChanged and is cleared
     * once a campus is picked.
     */
    private boolean searchFocused,searchInputFocused;
    /**
     * Set when a campus query is sent from afterTextChanged and cleared on item pick, so
     * onLayoutChange leaves the dropdown open while a query is pending.
     */
    private boolean searchRequested;
    CampusListResultData.CampusInfo selectedCampus;
    ArrayList<CampusListResultData.CampusInfo> campusList;
    /**
     * Departments of selectedCampus, cleared before each department request so entries from a
     * previously chosen campus never show.
     */
    ArrayList<DepartmentListResultData.DepartmentInfo> departments = new ArrayList<>();
    DepartmentListResultData.DepartmentInfo selectedDepartment;
    SchoolListAdapter departmentAdapter;
    ScrollToggleLayoutManager layoutManager;
    /**
     * Badge count held while addMeRightText is still null; loadData replays it once the views
     * exist.
     */
    private int pendingFriendBadge;
    /**
     * Gesture bookkeeping for the classmates list: firstMove marks the first MOVE of a gesture so
     * its Y becomes the baseline, and touchUp allows at most one panel action per finger lift.
     */
    boolean firstMove = true;
    boolean canLoadMore;
    boolean scrollLoadEnabled;
    boolean touchUp;
    /**
     * True while the discover tab is active; handleKeyboardHidden does nothing in that mode.
     */
    boolean discoverMode;
    boolean loading;
    private float touchDownY;
    private float lastTouchY;
    private View rootView;
    private int keyboardHeight;
    private boolean keyboardVisible = false;
    String schoolUrl;
    String departmentUrl;

    /**
     * Animates searchContainer's height from the height captured at first use down to 0; reversing
     * it grows the panel back.
     */
    ValueAnimator heightAnimator;
    int fullHeight;

    String sexFilter;
    Dialog sexPickerDialog,notFoundDialog,departmentPickerDialog;
    DepartmentListResultData.DepartmentInfo pendingDepartment;
    int selectedSexIndex;
    /**
     * Picker choices; index 0 stands for all sexes.
     */
    String[] sexOptions = {"全部性别","男","女"};
    UserInfo currentUser;

    int pageIndex;
    /**
     * Page size sent with every user search; load-more compares searchResults.size() with
     * totalCount.
     */
    private int pageSize = 20;
    int totalCount;
    /**
     * searchResults holds the search tab's rows and searchResultsCache holds the discover tab's
     * rows. displayedUsers is the list handed to the adapter, whose contents are replaced with
     * clear and addAll on each tab switch.
     */
    ArrayList<UserInfo> searchResults = new ArrayList<>();
    ArrayList<UserInfo> searchResultsCache = new ArrayList<>();
    ArrayList<UserInfo> displayedUsers = new ArrayList<>();

    ClassmatesAdapter classmatesAdapter;
    private AccountRequest dataRequest;


    /**
     * Stores the lazy-load flag in the arguments under the key intent_boolean_lazyLoad and returns
     * the new fragment.
     */
    public static BuddyFragment newInstance(boolean lazyLoad) {
        BuddyFragment buddyFragment = new BuddyFragment();
        Bundle args = new Bundle();
        args.putBoolean("intent_boolean_lazyLoad", lazyLoad);
        buddyFragment.setArguments(args);
        return buddyFragment;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        // initViews must run before loadData: loadData calls setFriendBadge, which only updates
        // the badge view once addMeRightText has been found.
        super.onCreateViewLazy(savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_buddy, null, false);
        setContentView(rootView);
        initViews();
        loadData();
    }

    @Override
    protected void onPauseLazy() {
        super.onPauseLazy();
        // Leaving the page hides the campus dropdown and the keyboard and reverses the panel
        // animation.
        collapseSearch();
    }

    /**
     * Resets search focus, fades out the campus list over 200 ms, reverses the height animation so
     * the panel grows back, and hides the keyboard for universityEdit.
     */
    final void collapseSearch() {
        searchFocused = false;
        ViewAnimations.fadeOut(searchListView, 200L, 0);
        cancelHeightAnimation();
        SoftInputUtils.hideKeyboard(getActivity(), universityEdit);
    }

    private void addLayoutListener() {
        // Removing first keeps the fragment from being registered twice on the same
        // ViewTreeObserver, which would double every onGlobalLayout call.
        removeLayoutListener();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    private void removeLayoutListener() {
        // The remove method was renamed in API 16; older devices only have
        // removeGlobalOnLayoutListener.
        if (SystemUtils.getSdkVersion() >= 16) {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        // The keyboard height is the root view's height minus the bottom of the visible window
        // frame. With a 1920 px root and a frame bottom of 1100, this gives 820; if dpToPx turns
        // 200 into 600, that counts as shown. A frame bottom of 1920 gives 0 and counts as hidden.
        keyboardHeight = rootView.getHeight() - r.bottom;
        if (keyboardHeight <= SystemUtils.dpToPx(getActivity(), 200.0F)) {
            keyboardHeight = 0;
            handleKeyboardHidden();
        } else {
            markKeyboardShown();
        }
    }

    private void markKeyboardShown() {
        keyboardVisible = true;
    }

    private void handleKeyboardHidden() {
        // Acts only on a shown-to-hidden change, on the search tab, with search focused and the
        // panel fully collapsed. Clearing keyboardVisible and removing the listener make it fire
        // once per tap on the campus field.
        if (keyboardVisible && !discoverMode && searchFocused && searchContainer.getHeight() == 0) {
            keyboardVisible = false;
            removeLayoutListener();
            ThreadUtils.postOnMain(new ReloadRunnable(this));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // Any click stops keyboard tracking; tapping the campus field registers it again.
        removeLayoutListener();
        if (v == searchClassmateTab) {
            discoverMode = false;
            // Back on the search tab, the campus dropdown and panel collapse are undone before the
            // header is switched.
            collapseSearch();
            showSearchTab();
        } else if (v == discoverClassmateLayout) {
            discoverMode=true;
            showDiscoverTab();
        } else if (v == rightButton) {
            SearchAndAddBuddyActivity.start(getActivity());
        } else if (v == myGroupLayout) {
            MyGroupListActivity.start(getActivity());
        } else if (v == addMeLayout) {
            AddMeBuddyActivity.start(getActivity());
        } else if (v == leftButton) {
            InviteActivity.start(getActivity());
        } else if (v == myFriendLayout) {
            BuddyListActivity.start(getActivity());
        } else if (v.getId() == R.id.buddy_search_department || v.getId() == R.id.buddy_search_department_selector) {
            loadDepartments();
        } else if (v.getId() == R.id.buddy_search_sex || v.getId() == R.id.buddy_search_sex_selector) {
            showSexPicker();
        } else if (v.getId() == R.id.buddy_search_btn) {
            // A new search restarts at page 0 with empty result lists, and it collapses the panel
            // first if the panel is at full height.
            pageIndex=0;
            searchResults.clear();
            displayedUsers.clear();
            if(fullHeight==searchContainer.getHeight()){
                hideSearchPanel();
            }
            searchClassmates();
        } else if(v.getId()==R.id.school_layout){
            // With no URL known yet, a toast is shown instead of opening the web view.
            if(TextUtils.isEmpty(schoolUrl)){
                showToast("暂无信息");
            }else {
                StoryWebViewActivity.open(getActivity(), schoolUrl);
            }
        } else if(v.getId()==R.id.department_layout){
            if(TextUtils.isEmpty(departmentUrl)){
                showToast("暂无信息");
            }else {
                StoryWebViewActivity.open(getActivity(), departmentUrl);
            }
        }
    }

    private void initViews() {
        backButton = (ImageView) findView(R.id.actionbar_back);
        titleText = (TextView) findView(R.id.actionbar_title);
        leftButton = (TextView) findView(R.id.left_tv_btn);
        rightButton = (ImageView) findView(R.id.right_btn);
        searchLayout = (RelativeLayout) findView(R.id.buddy_search_layout);
        searchClassmateTab = (TextView) findView(R.id.buddy_search_classmate);
        searchListView = (ListView) findView(R.id.buddy_search_list_view);
        discoverClassmateLayout = (RelativeLayout) findView(R.id.buddy_discover_classmate_layout);
        discoverCountText=(TextView)findView(R.id.buddy_discover_nums);
        searchContainer = (LinearLayout) findView(R.id.buddy_base_layout);
        // The post runs after searchContainer's first layout pass, once its size is known.
        searchContainer.post(new HeaderHeightRunnable(this));
        classmatesRecyclerView = (RecyclerView) findView(R.id.recyclerview_classmates);
        // The search and discover headers live in one inflated view given to the adapter as its
        // header; tabs toggle which half is visible.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.item_classmates_search_header, null);
        searchHeader = headerView.findViewById(R.id.header_search);
        discoverHeader=headerView.findViewById(R.id.header_discover);
        searchButton = (TextView) searchHeader.findViewById(R.id.buddy_search_btn);
        universityEdit = (EditText) searchHeader.findViewById(R.id.buddy_search_university);
        searchDepartmentText = (TextView) searchHeader.findViewById(R.id.buddy_search_department_text);
        searchSexText = (TextView) searchHeader.findViewById(R.id.buddy_search_sex_text);
        nameEdit = (EditText) searchHeader.findViewById(R.id.buddy_search_name);

        myFriendLayout = (RelativeLayout) findView(R.id.buddy_myfriend);
        myGroupLayout = (RelativeLayout) findView(R.id.buddy_mygroup);
        addMeLayout = (RelativeLayout) findView(R.id.buddy_add_me);
        myFriendIcon = (ImageView) myFriendLayout.findViewById(R.id.buddy_item_image);
        myFriendTitle = (TextView) myFriendLayout.findViewById(R.id.buddy_item_title);
        myFriendRightText = (TextView) myFriendLayout.findViewById(R.id.buddy_item_right_tv);
        myGroupIcon = (ImageView) myGroupLayout.findViewById(R.id.buddy_item_image);
        myGroupTitle = (TextView) myGroupLayout.findViewById(R.id.buddy_item_title);
        myGroupRightText = (TextView) myGroupLayout.findViewById(R.id.buddy_item_right_tv);
        addMeIcon = (ImageView) addMeLayout.findViewById(R.id.buddy_item_image);
        addMeTitle = (TextView) addMeLayout.findViewById(R.id.buddy_item_title);
        addMeRightText = (TextView) addMeLayout.findViewById(R.id.buddy_item_right_tv);
        // The friend-request count uses a filled badge background with white text, unlike the
        // other two rows.
        addMeRightText.setBackgroundResource(R.drawable.tab_bg_msg_normal);
        addMeRightText.setTextColor(0xffffffff);

        titleText.setText(R.string.main_tab_buddy);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setTextColor(getResources().getColor(R.color.c333333));
        leftButton.setText(R.string.invite);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setImageResource(R.drawable.tab_button_addfriend_selector);

        discoverClassmateTab=(TextView)findView(R.id.buddy_discover_classmate);
        searchFlagImage=(ImageView)findView(R.id.iv_search_flag);
        discoverFlagImage=(ImageView)findView(R.id.iv_find_flag);

        searchClassmateTab.setSelected(true);
        discoverClassmateTab.setSelected(false);
        searchFlagImage.setVisibility(View.VISIBLE);
        discoverFlagImage.setVisibility(View.GONE);

        backButton.setVisibility(View.GONE);

        myFriendIcon.setImageResource(R.drawable.tab_icon_friend_normal);
        myFriendTitle.setText(R.string.my_friend);

        myGroupIcon.setImageResource(R.drawable.tab_icon_friendgroup_normal);
        myGroupTitle.setText(R.string.my_groups);


        addMeIcon.setImageResource(R.drawable.tab_icon_addfriend_normal);
        addMeTitle.setText(R.string.buddy_add_friend_single);

        searchHeader.findViewById(R.id.buddy_search_department_selector).setOnClickListener(BuddyFragment.this);
        searchHeader.findViewById(R.id.buddy_search_department).setOnClickListener(BuddyFragment.this);
        searchHeader.findViewById(R.id.buddy_search_sex).setOnClickListener(BuddyFragment.this);
        searchHeader.findViewById(R.id.buddy_search_sex_selector).setOnClickListener(BuddyFragment.this);
        searchClassmateTab.setOnClickListener(BuddyFragment.this);
        discoverClassmateLayout.setOnClickListener(BuddyFragment.this);
        myFriendLayout.setOnClickListener(BuddyFragment.this);
        myGroupLayout.setOnClickListener(BuddyFragment.this);
        addMeLayout.setOnClickListener(BuddyFragment.this);
        searchButton.setOnClickListener(BuddyFragment.this);
        searchListView.setOnItemClickListener(BuddyFragment.this);

        universityEdit.addTextChangedListener(this);
        // Touch listeners are set on both edit fields, but onTouch only handles universityEdit and
        // the classmates list; the name field's events fall through.
        universityEdit.setOnTouchListener(BuddyFragment.this);
        nameEdit.setOnTouchListener(BuddyFragment.this);

        leftButton.setOnClickListener(BuddyFragment.this);
        rightButton.setOnClickListener(BuddyFragment.this);
        addMeLayout.setOnClickListener(BuddyFragment.this);

        classmatesAdapter = new ClassmatesAdapter((QDActivity) getActivity(),displayedUsers);
        classmatesAdapter.setHeaderView(headerView);
        classmatesRecyclerView.setAdapter(classmatesAdapter);
        layoutManager = new ScrollToggleLayoutManager(getActivity());
        classmatesRecyclerView.setLayoutManager(layoutManager);

        // The scroll listener and the touch listener below work together: onTouch drives
        // pull-to-refresh, panel collapse and load-more from raw MOVE events.
        classmatesRecyclerView.setOnScrollListener(new BuddyScrollListener(this));
        classmatesRecyclerView.setOnTouchListener(this);


        discoverCollegeText=(TextView)discoverHeader.findViewById(R.id.tv_colleage);
        discoverDepartmentText=(TextView)discoverHeader.findViewById(R.id.tv_department);
        ((View)discoverCollegeText.getParent()).setOnClickListener(this);
        ((View)discoverDepartmentText.getParent()).setOnClickListener(this);
        departmentLayout=discoverHeader.findViewById(R.id.department_layout);
        // The search tab is the default, so the discover half of the header starts hidden.
        discoverHeader.setVisibility(View.GONE);
    }

    private void showSearchTab() {
        // Every tab switch scrolls back to the top so the header is visible.
        classmatesRecyclerView.getLayoutManager().scrollToPosition(0);
        // The swap only runs when switching from discover. If the search tab were already
        // selected, displayedUsers would hold search rows, and copying them into
        // searchResultsCache would overwrite the discover list.
        if(!searchClassmateTab.isSelected()) {
            discoverClassmateTab.setSelected(false);
            searchClassmateTab.setSelected(true);
            discoverFlagImage.setVisibility(View.GONE);
            searchFlagImage.setVisibility(View.VISIBLE);
            // Adapter mode 1 is the search layout and mode 2 the discover layout; onTouch checks
            // mode 1 before loading more pages.
            classmatesAdapter.setMode(1);
            discoverHeader.setVisibility(View.GONE);
            searchHeader.setVisibility(View.VISIBLE);

            searchResultsCache.clear();
            searchResultsCache.addAll(displayedUsers);
            displayedUsers.clear();
            displayedUsers.addAll(searchResults);
            classmatesAdapter.notifyDataSetChanged();

        }
        if(fullHeight==searchContainer.getHeight()){
            hideSearchPanel();
        }
    }

    private void showDiscoverTab() {
        // Opening the discover tab clears its count badge.
        if(discoverCountText.getVisibility()==View.VISIBLE){
            discoverCountText.setVisibility(View.GONE);
        }
        classmatesRecyclerView.getLayoutManager().scrollToPosition(0);
        if(!discoverClassmateTab.isSelected()) {
            searchClassmateTab.setSelected(false);
            discoverClassmateTab.setSelected(true);
            searchFlagImage.setVisibility(View.GONE);
            discoverFlagImage.setVisibility(View.VISIBLE);
        }
        if(fullHeight==searchContainer.getHeight()){
            hideSearchPanel();
        }
        classmatesAdapter.setMode(2);
        searchHeader.setVisibility(View.GONE);
        searchListView.setVisibility(View.GONE);
        discoverHeader.setVisibility(View.VISIBLE);

        // Unlike showSearchTab, this restore runs on every call, even when discover is already
        // selected.
        displayedUsers.clear();
        displayedUsers.addAll(searchResultsCache);
        classmatesAdapter.notifyDataSetChanged();
    }

    private void loadData() {
        // Contact sync, the friend-request badge, the current user's info and the friend list all
        // start together; the two network calls use UserSession's current jid.
        syncContacts();
        setFriendBadge(pendingFriendBadge, true);
        com.lorvelix.group.BuddyManager.getInstance().loadUserInfo(UserSession.getCurrentUser().jid, new BuddyFragmentUserInfoCallback(this));
        new FriendApi().getFriendList(UserSession.getCurrentUser().jid, new FriendListCallback(this));
    }

    private void syncContacts() {
        // From Android 6.0 READ_CONTACTS needs a runtime grant. Without it, request code 301 is
        // sent and onRequestPermissionsResult continues. With it, CampusNamesJob starts. Older
        // versions run CampusIdsJob at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 301);
            } else {
                CampusNamesJob job = new CampusNamesJob(this);
                job.start();
            }
        } else {
            CampusIdsJob job = new CampusIdsJob(this);
            job.start();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if(requestCode == 301 ){
            // An empty grantResults array, for example after a cancelled prompt, counts as a
            // denial.
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                CampusIdsRefreshJob job = new CampusIdsRefreshJob(BuddyFragment.this);
                job.start();
            }else{
                // Even without contacts, the recommend-friends request is still sent, with an
                // empty number list.
                uploadContacts(new String[0]);
            }
        }
    }

    void uploadContacts(String[] numbers) {
        new FriendApi().getRecommendFriends(numbers, new RecommendCallback(this));
    }

    /** Called on the request's thread: the failure is only logged. */
    void onRequestFailed(String msg) {
        LogUtils.debug(TAG, "request failed:" + msg);
    }

    private void searchClassmates() {
        // Searches need a chosen campus, and the loading flag keeps a second request from starting
        // while one is in flight. A missing department or department id is sent as null. The name
        // is trimmed before sending.
        if (!loading && selectedCampus != null) {
            loading = true;
            showProgressDialog("");
            new UserRequest().searchUsers(selectedCampus.campus_id,
                    selectedDepartment == null || selectedDepartment.deptId == null ? null : selectedDepartment.deptId,
                    sexFilter, nameEdit.getText().toString().trim(), pageIndex, pageSize, new UserSearchCallback(this));
        }
    }

    final void showDepartmentPicker() {
        if(currentUser != null){
            LogUtils.log(TAG, "campus_dept_name >>> " + currentUser.campus_dept_name);
            if(selectedDepartment != null)LogUtils.log(TAG, "mCurDepartment >>> " + selectedDepartment.name);
        }

        // Slot 0 is the all-departments entry, so department i sits at i + 1. With departments [A,
        // B, C], no selection and a user department of B, the dialog opens at index 2.
        String[] departmentName = new String[departments.size() + 1];
        departmentName[0] = "全部院系";
        int index = 0;
        // Cleared so a value from an earlier opening of the picker cannot be confirmed again.
        pendingDepartment = null;
        for (int i = 0; i < departments.size(); i++) {
            departmentName[i + 1] = departments.get(i).name;
            // Each entry checks the selected department first, then the user's own. Later matches
            // overwrite index, so a selected A (index 1) and a user department C (index 3) open at
            // 3.
            if(selectedDepartment != null && !TextUtils.isEmpty(selectedDepartment.name) && selectedDepartment.name.equals(departmentName[i + 1])) {
                index = i + 1;
            }else if (currentUser != null && !TextUtils.isEmpty(currentUser.campus_dept_name) && currentUser.campus_dept_name.equals(departmentName[i + 1])){
                index = i + 1;
            }
        }
        departmentPickerDialog = DialogUtils.generateDataPickerDialog(getActivity(), "请选择院系",
                index, departmentName, new ConfirmDeptClickListener(this), new CancelDeptClickListener(this), new DeptValueChangeListener(this));
        departmentPickerDialog.show();
    }

    final void showNotFoundDialog() {
        // The dialog is built once and reused on later calls.
        if (notFoundDialog == null) {
            notFoundDialog = DialogUtils.generateDialog(getActivity(), R.string.no_found_classmates, new DismissArDialogListener(this));
        }
        notFoundDialog.show();
    }

    private void showSexPicker() {
        // Built once; selectedSexIndex is reset only then, so later openings keep the last choice.
        if (sexPickerDialog == null) {
            selectedSexIndex = 0;
            sexPickerDialog = DialogUtils.generateDataPickerDialog(getActivity(), "请选择性别", 0, sexOptions, new GenderConfirmListener(this), new DismissGenderDialogListener(this), new GenderValueChangeListener(this));
        }
        sexPickerDialog.show();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean result = true;
        if (v == universityEdit) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchDownY = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    // A tap means the finger moved no more than the 10 dp threshold between DOWN
                    // and UP. A tap focuses the field, starts keyboard tracking, fades in the
                    // campus list and collapses the panel if it is open.
                    if (Math.abs(event.getY() - touchDownY) <= SystemUtils.dpToPx(getActivity(), 10.0F)) {
                        searchFocused = true;
                        searchInputFocused = true;
                        universityEdit.requestFocus();
                        addLayoutListener();
                        ViewAnimations.fadeIn(searchListView, 200L, 0);
                        if(fullHeight==searchContainer.getHeight()){
                            hideSearchPanel();
                        }
                    }
                    break;
            }
        } else if (v == classmatesRecyclerView) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    touchUp = true;
                    // Lifting the finger re-arms panel actions and makes the next MOVE record a
                    // new baseline.
                    firstMove = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (firstMove) {
                        lastTouchY = event.getY();
                        firstMove = false;
                    }
                    // The first branch handles a drag down by more than 10 dp from the gesture's
                    // first MOVE, when refresh is enabled and the panel is collapsed. It then
                    // reopens the panel, locks scrolling and posts a refresh after 200 ms, the
                    // same length as the panel and fade animations.
                    if (lastTouchY + SystemUtils.dpToPx(getActivity(), 10.0F) < event.getY() && scrollLoadEnabled && touchUp) {
                        if (searchContainer.getHeight() == 0) {
                            removeLayoutListener();
                            collapseSearch();
                            scrollLoadEnabled = false;
                            layoutManager.setScrollEnabled(false);
                            classmatesRecyclerView.postDelayed(new RefreshDataTask(this), 200L);
                            touchUp = false;
                            return result;
                        }
                    } else if (lastTouchY > event.getY() + SystemUtils.dpToPx(getActivity(), 10.0F) && touchUp) {
                        if (fullHeight == searchContainer.getHeight()) {
                            hideSearchPanel();
                            scrollLoadEnabled = false;
                            touchUp = false;
                        }
                    }
                    // Load-more runs on the search tab only, when rows are shown and fewer results
                    // are loaded than totalCount; with totalCount 45 and 20 loaded, it requests
                    // again. canLoadMore is cleared first so one drag sends one request.
                    if (lastTouchY > event.getY() + SystemUtils.dpToPx(getActivity(), 10.0F) && canLoadMore) {
                        //当前为搜索部分
                        if(classmatesAdapter.getMode() == 1) {
                            if (displayedUsers.size() > 0 && searchResults.size() < totalCount) {
                                canLoadMore = false;
                                searchClassmates();
                            }
                        }
                    }
                    break;
            }
        }
        // Returning false passes every event on, so the edit field and the list still handle their
        // own touches and scrolling.
        return false;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Does what collapseSearch does except hiding the keyboard, and only when no campus query
        // is pending, the field is not being edited, search was focused and the panel is
        // collapsed.
        if (!searchRequested && !searchInputFocused && searchFocused && searchContainer.getHeight() == 0) {
            searchFocused = false;
            ViewAnimations.fadeOut(searchListView, 200L, 0);
            cancelHeightAnimation();
        }
    }

    private void hideSearchPanel() {
        if (heightAnimator == null) {
            // The start value is the container height at the first call and is reused later; the
            // animator only ever runs from that height to 0.
            heightAnimator = ValueAnimator.ofInt(searchContainer.getHeight(), 0);
            heightAnimator.setDuration(200);
            heightAnimator.addUpdateListener(BuddyFragment.this);
        }
        // A new animation listener is attached on every call before start.
        heightAnimator.addListener(new BuddyAnimationListener(this));
        heightAnimator.start();
    }

    private void cancelHeightAnimation() {
        // Reversing an animator that ran to 0 drives the height back up to the start value through
        // onAnimationUpdate.
        getContentView().removeOnLayoutChangeListener(this);
        if (heightAnimator != null) {
            heightAnimator.reverse();
        }
    }


    private void searchCampuses(String query) {
        // dataRequest is created lazily and shared with loadDepartments.
        if (dataRequest == null) {
            dataRequest = new AccountRequest();
        }
        // Campus queries always ask for page 0.
        dataRequest.getCampusList(query, 0, new CampusListCallback(this));
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Each frame writes the animated height into the layout params; setLayoutParams triggers
        // the relayout that shows it.
        int height = (int) animation.getAnimatedValue();
        ViewGroup.LayoutParams params = searchContainer.getLayoutParams();
        params.height = height;
        searchContainer.setLayoutParams(params);
    }

    void ignoreSearchInput(String str){
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only typing after a tap on the field queries campuses; an empty field sends nothing.
        if(searchInputFocused && s.length()>0) {
            searchRequested = true;
            searchCampuses(s.toString());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The flags are cleared before setText, so the afterTextChanged call caused by setText
        // sees searchInputFocused false and sends no new campus query.
        searchRequested = false;
        searchInputFocused = false;
        removeLayoutListener();
        universityEdit.setText(campusList.get(position).cname);
        universityEdit.setSelection(campusList.get(position).cname.length());
        // Departments belong to a campus, so choosing a campus resets the department to all.
        searchDepartmentText.setText("全部院系");
        selectedDepartment = null;
        selectedCampus = campusList.get(position);
        SoftInputUtils.hideKeyboard(getActivity(), universityEdit);
    }

    public void setFriendBadge(int unreadCount, boolean visible) {
        if(addMeRightText!=null) {
            // A count of 0 or less hides the badge even when visible is true; 3 with visible shows
            // "3".
            addMeRightText.setVisibility(visible ? View.VISIBLE : View.GONE);
            addMeRightText.setText("" + unreadCount);
            if(unreadCount <=0 ){
                addMeRightText.setVisibility(View.GONE);
            }
        }else{
            // Before the views exist, the count is kept and replayed from loadData.
            pendingFriendBadge = unreadCount;
        }
    }

    private void loadDepartments(){
        // Without a campus there is no department list to fetch, so the user is asked to choose a
        // school first.
        if (selectedCampus != null) {
            showProgressDialog("");
            departments.clear();
            if (dataRequest == null) {
                dataRequest = new AccountRequest();
            }
            dataRequest.getDepartmentList(selectedCampus.campus_id, new DepartmentListCallback(this));
        } else {
            showToast("请先选择学校");
        }
    }

    /**
     * A LinearLayoutManager whose vertical scrolling can be switched off, used to freeze the list
     * while a pull-to-refresh is pending.
     */
    public static class ScrollToggleLayoutManager extends LinearLayoutManager {
        private boolean scrollEnabled = true;

        public ScrollToggleLayoutManager(Context context) {
            super(context);
        }

        public void setScrollEnabled(boolean enabled) {
            scrollEnabled = enabled;
        }

        @Override
        public boolean canScrollVertically() {
            // Scrolling needs both the base manager's vertical orientation and the flag set by
            // setScrollEnabled.
            return super.canScrollVertically() && scrollEnabled;
        }
    }
}
