/*
 * Shows stories full screen, one per page, in a pager that can grow at either end while the user
 * swipes. Each static launcher writes a mode byte and a list key into the Intent and parks the
 * list in the application-wide extras store under that key. onCreate reads both back, picks the
 * user, date or story list by mode, builds the adapter, and setupByState either fills the pager at
 * once or starts a load. onPageSelected watches the page index and, per mode, asks for later pages
 * near the end or earlier pages near the start. Results come back through callback objects and the
 * message listener, which call the package-private update and append methods; two boolean flags
 * are cleared before each request and gate the next one.
 */
package com.lorvelix.story.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.cardinalsolutions.android.arch.autowire.AndroidAutowire;
import com.cardinalsolutions.android.arch.autowire.AndroidView;
import com.lorvelix.campus.QDApplication;
import com.lorvelix.campus.R;
import com.lorvelix.components.story.model.net.data.StoryDateResult;
import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.components.story.model.net.data.StoryUserInfo;
import com.lorvelix.db.bean.BaseNotifyMsg;
import com.lorvelix.story.controller.StoryShareUtil;
import com.lorvelix.story.net.CampusStoryApi;
import com.lorvelix.story.net.LegacyStoryApi;
import com.lorvelix.story.net.data.StoryNotifyMsg;
import com.lorvelix.story.ui.adapter.StoryFinalPagerAdapter;
import com.lorvelix.ui.activity.QDActivity;
import com.lorvelix.ui.tools.ThirdPartyShare;
import com.lorvelix.ui.tools.ViewUtils;
import com.lorvelix.ui.view.CustomViewPager;
import com.lorvelix.ui.view.PullBackLayout;
import com.lorvelix.utils.ActivityTransitions;
import com.lorvelix.utils.EventBusHelper;
import com.lorvelix.utils.FileUtils;
import com.lorvelix.utils.LogUtils;
import com.lorvelix.utils.SystemUtils;
import com.lorvelix.utils.event.MessageDispatcher;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StoryFinalPagerActivity extends QDActivity implements View.OnClickListener, CustomViewPager.OnPageChangeListener, PullBackLayout.Callback {

    static final String LOG_TAG = StoryFinalPagerActivity.class.getSimpleName();
    /**
     * Launch modes travel in the Intent as a byte and decide both how the list is loaded and how
     * paging behaves; 1 and 2 are not defined here, and checkFinish also tests for -1.
     */
    public static final byte STATE_INDEX = 0;
    public static final byte STATE_LIST = 3;
    public static final byte STATE_PICK = 4;
    public static final byte STATE_H5 = 5;
    public static final byte STATE_STORY = 6;
    public static final byte STATE_USER_MORE = 7;
    public static final byte STATE_USER = 8;
    public static final byte STATE_STORIES = 9;
    public static final byte STATE_PROFILE = 10;
    public static final byte STATE_PROFILE_V3 = 11;//按日期浏览的个人故事
    public static final byte STATE_LIST_SORTED = 12; // 在列表中辗转播放

    private static final String EXTRA_STORY_POSITION = "extra.story.position";
    private static final String EXTRA_STORY_STATE = "extra.story.state";
    private static final String EXTRA_STORY_DATE = "extra.story.date.info";
    private static final String EXTRA_STORY_PROFILE_HAS_LIMIT = "extra.story.profile.has.limit";
    private static final String EXTRA_CHANNEL_ID = "extra.story.channel.id";
    private static final String EXTRA_CHANNEL_HOT_PAGE = "extra.story.channel.hot.page";
    private static final String EXTRA_NOTIFY_MSG = "extra.story.notify.msg";
    private static final String EXTRA_NOTIFY_BASE_MSG = "extra.story.notify.base.msg";
    private static final String EXTRA_H5_STORY_ISPAGING = "extra.story.h5.ispaging";
    private static final String EXTRA_H5_STORY_IDX = "extra.story.h5.idx";

    /**
     * Used both as the Intent key for the list-key string and as that string's prefix, with the
     * mode byte appended, so STATE_LIST gives "extra.story.list.key3" and each mode gets its own
     * slot in the application extras store.
     */
    private static final String EXTRA_LIST_KEY = "extra.story.list.key";

    /**
     * Filled by AndroidAutowire in onCreate, so it is null until autowire has run.
     */
    @AndroidView(R.id.view_loading_white)
    private View loadingView;
    @AndroidView(R.id.viewpager_story_final)
    private CustomViewPager viewPager;
    /**
     * Built in setupPager with the current pageState, so the mode must already be read from the
     * Intent when setupPager runs.
     */
    private StoryFinalPagerAdapter pagerAdapter;

    /**
     * Only one of these three lists is taken from the extras store, chosen by mode in onCreate;
     * storyList is also replaced by setupData and updateLocalData.
     */
    private ArrayList<StoryInfo> storyList;
    private ArrayList<StoryUserInfo> userStoryList;
    private ArrayList<StoryDateResult.StoryDate> dateList;
    /**
     * Page to open first; a missing extra gives 0.
     */
    private int position;
    private StoryDateResult.StoryDate storyDate;
    private String channelId;

    private StoryNotifyMsg notifyMsg;
    private BaseNotifyMsg baseNotifyMsg;
    private String listKey;
    private boolean isH5Paging;
    private int h5Index;
    /**
     * Set in loadH5Initial and cleared in updateH5DataBefore, so it is true only while the first
     * H5 load is in flight.
     */
    boolean isH5Loading;

    /**
     * Number of the last home page already loaded; loadMore pre-increments it before each request,
     * and onCreate replaces the default 1 with 0 when the launch Intent has extras but no hot
     * page.
     */
    private int hotPage = 1;

    /**
     * When true, STATE_PROFILE_V3 never asks for more dates in onPageSelected.
     */
    private boolean hasProfileLimit;

    /**
     * Cursor for loadProfileMore: the storyId of the last story in storyList, or "" when the list
     * is empty.
     */
    private String lastStoryId = "";

    /**
     * Built in onCreate with the proxy cache directory from FileUtils, handed out through
     * getProxyCache, and given a c() call in onDestroy.
     */
    private com.c.a.f proxyCache;
    /**
     * The context is cast to Activity, so a non-Activity Context throws ClassCastException here.
     */
    public static void startByPosition(Context context, ArrayList<StoryInfo> list, int position, int hotPage ){
        launch((Activity) context, buildIntent(new Intent(context, StoryFinalPagerActivity.class), list, position, hotPage));
    }
    /**
     * ArrayList.clone makes a shallow copy, so later adds or removes in the caller's list do not
     * reach the pager, while the StoryInfo items themselves are shared.
     */
    private static Intent buildIntent(Intent intent, ArrayList<StoryInfo> list, int position, int hotPage) {
        intent.putExtra(EXTRA_STORY_STATE, STATE_INDEX);
        intent.putExtra(EXTRA_STORY_POSITION, position);
        intent.putExtra(EXTRA_CHANNEL_HOT_PAGE, hotPage);
        intent.putExtra(EXTRA_LIST_KEY, EXTRA_LIST_KEY + STATE_INDEX);
        ArrayList<StoryInfo> storyInfoArrayList = (ArrayList<StoryInfo>) list.clone();
        QDApplication.getInstance().putExtra(EXTRA_LIST_KEY + STATE_INDEX, storyInfoArrayList );
        return intent;
    }

    /**
     * Sorts the caller's list in place before storing it, so the caller sees the new order too; no
     * position or hot page is passed, so the pager opens at page 0 and hotPage reads 0.
     */
    public static void startSorted(Activity activity, ArrayList<StoryInfo> list) {
        Intent intent = new Intent(activity, StoryFinalPagerActivity.class);
        intent.putExtra(EXTRA_STORY_STATE, STATE_LIST_SORTED);
        intent.putExtra(EXTRA_LIST_KEY, EXTRA_LIST_KEY + STATE_LIST_SORTED);
        Collections.sort(list, new StoryShareUtil.StoryInfoComparator(true));
        QDApplication.getInstance().putExtra(EXTRA_LIST_KEY + STATE_LIST_SORTED, list);
        launch(activity, intent);
    }

    /**
     * The boolean only picks between two modes that share one slot: string concatenation gives
     * "extra.story.list.key" + 7 + 8 = "extra.story.list.key78". A null list launches nothing.
     */
    public static void startUserStories(Context context, ArrayList<StoryUserInfo> list, int position, boolean hot) {
        Intent intent = new Intent(context, StoryFinalPagerActivity.class);
        intent.putExtra(EXTRA_STORY_STATE, hot ? STATE_USER_MORE : STATE_USER);
        intent.putExtra(EXTRA_STORY_POSITION, position);
        intent.putExtra(EXTRA_LIST_KEY, EXTRA_LIST_KEY + STATE_USER_MORE + STATE_USER);
        if (list != null) {
            ArrayList<StoryUserInfo> storyInfoArrayList = (ArrayList<StoryUserInfo>) list.clone();
            QDApplication.getInstance().putExtra(EXTRA_LIST_KEY + STATE_USER_MORE + STATE_USER, storyInfoArrayList);
            launch((Activity) context, intent);
        }
    }

    /**
     * The mode is STATE_STORIES, but the list goes into the STATE_LIST slot
     * "extra.story.list.key3", which startListAt also uses; unlike startByPosition, the list is
     * not cloned first.
     */
    public static void startStories(Context context, ArrayList<StoryInfo> list, int position) {
        Intent intent = new Intent(context, StoryFinalPagerActivity.class);
        intent.putExtra(EXTRA_STORY_STATE, STATE_STORIES);
        intent.putExtra(EXTRA_STORY_POSITION, position);
        intent.putExtra(EXTRA_LIST_KEY, EXTRA_LIST_KEY + STATE_LIST);
        QDApplication.getInstance().putExtra(EXTRA_LIST_KEY + STATE_LIST, list);
        launch((Activity) context, intent);
    }

    /**
     * Opens the date-by-date profile mode; hasProfileLimit later stops onPageSelected from loading
     * more dates.
     */
    public static void startProfileDates(Activity activity, ArrayList<StoryDateResult.StoryDate> list, int position, boolean hasProfileLimit, int storyDatePosition) {
        Intent intent = new Intent(activity, StoryFinalPagerActivity.class);
        intent.putExtra(EXTRA_STORY_STATE, STATE_PROFILE_V3);
        intent.putExtra(EXTRA_STORY_POSITION, position);
        intent.putExtra(EXTRA_STORY_PROFILE_HAS_LIMIT, hasProfileLimit);
        intent.putExtra(EXTRA_LIST_KEY, EXTRA_LIST_KEY + STATE_PROFILE_V3);
        QDApplication.getInstance().putExtra(EXTRA_LIST_KEY + STATE_PROFILE_V3, list);
        launch(activity, intent);
    }

    /**
     * A null item launches nothing; otherwise the item opens as a one-page STATE_LIST pager at
     * page 0.
     */
    public static void startSingle(Context context, StoryInfo item) {
        if (item != null) {
            ArrayList<StoryInfo> list = new ArrayList<StoryInfo>();
            list.add(item);
            startListAt(context, list, 0);
        }
    }

    public static void startListAt(Context context, ArrayList<StoryInfo> list, int position) {
        Intent intent = new Intent(context, StoryFinalPagerActivity.class);
        intent.putExtra(EXTRA_STORY_STATE, STATE_LIST);
        intent.putExtra(EXTRA_STORY_POSITION, position);
        intent.putExtra(EXTRA_LIST_KEY, EXTRA_LIST_KEY + STATE_LIST);
        QDApplication.getInstance().putExtra(EXTRA_LIST_KEY + STATE_LIST, list);
        launch((Activity) context, intent);
    }

    /**
     * The item is wrapped in a one-element list, while the given position is still passed as the
     * starting page.
     */
    public static void startStoryAt(Context context, StoryInfo item, int position) {
        Intent intent = new Intent(context, StoryFinalPagerActivity.class);
        intent.putExtra(EXTRA_STORY_STATE, STATE_STORY);
        intent.putExtra(EXTRA_STORY_POSITION, position);
        intent.putExtra(EXTRA_LIST_KEY, EXTRA_LIST_KEY + STATE_STORY);
        ArrayList<StoryInfo> list = new ArrayList<StoryInfo>();
        list.add(item);
        QDApplication.getInstance().putExtra(EXTRA_LIST_KEY + STATE_STORY, list);
        launch((Activity) context, intent);
    }

    /**
     * idx is the sequence number of the opened story; when isPaging is true, setupByState fetches
     * its neighbours through MessageDispatcher, and otherwise the list is shown as given.
     */
    public static void startH5Stories(Context context, ArrayList<StoryInfo> list, int position, int idx, boolean isPaging) {
        Intent intent = new Intent(context, StoryFinalPagerActivity.class);
        intent.putExtra(EXTRA_STORY_STATE, STATE_H5);
        intent.putExtra(EXTRA_STORY_POSITION, position);
        intent.putExtra(EXTRA_LIST_KEY, EXTRA_LIST_KEY + STATE_H5);
        QDApplication.getInstance().putExtra(EXTRA_LIST_KEY + STATE_H5, list);
        intent.putExtra(EXTRA_H5_STORY_ISPAGING, isPaging);
        intent.putExtra(EXTRA_H5_STORY_IDX, idx);
        launch((Activity) context, intent);
    }

    /**
     * No list key is set; the messages travel as extras read back with getSerializable, and
     * setupByState builds a one-story list from the message.
     */
    public static void startFromNotify(Activity activity, StoryNotifyMsg storyNotifyMsg, BaseNotifyMsg baseNotifyMsg) {
        Intent intent = new Intent(activity, StoryFinalPagerActivity.class);
        intent.putExtra(EXTRA_STORY_STATE, STATE_PICK);
        intent.putExtra(EXTRA_NOTIFY_MSG, storyNotifyMsg);
        intent.putExtra(EXTRA_NOTIFY_BASE_MSG, baseNotifyMsg);
        launch(activity, intent);
    }

    /**
     * The start goes through StoryShareUtil's throttled start, and the scale-in transition is
     * applied right after it.
     */
    private static void launchForResult(Activity activity, Intent intent, int requestCode) {
        StoryShareUtil.getInstance().startActivityThrottled(activity, intent, requestCode);
        ActivityTransitions.scaleIn(activity);
    }

    private static void launch(Activity activity, Intent intent) {
        // Every launcher comes through here with request code -1.
        launchForResult(activity, intent, -1);
    }

    /**
     * Stays STATE_LIST only when the Intent has no extras at all; with extras but no mode byte,
     * onCreate reads STATE_INDEX.
     */
    byte pageState = STATE_LIST;

    /**
     * Registered with MessageDispatcher at the end of onCreate, once the pager is set up, and
     * removed in onDestroy.
     */
    protected MessageDispatcher.EventListener dataListener = new StoryFinalMessageListener(this);

    /**
     * super is not called, so neither view nor fragment state is written to the Bundle.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 不保存界面状态
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story_final_pager);
        // Must run after setContentView so the annotated views can be found.
        AndroidAutowire.autowire(this, getClass());
        if (getIntent().getExtras() != null) {
            pageState = getIntent().getExtras().getByte(EXTRA_STORY_STATE, STATE_INDEX);
            listKey = getIntent().getExtras().getString(EXTRA_LIST_KEY);
            LogUtils.log(LOG_TAG, listKey);
            if (!TextUtils.isEmpty(listKey)) {
                // The object is used only when it is a List; the casts below are unchecked, so the
                // launcher for each mode must have stored the element type that mode expects.
                Object obj = QDApplication.getInstance().getExtra(listKey);
                if (obj != null && obj instanceof List) {
                    if (pageState == STATE_USER_MORE || pageState == STATE_USER) {
                        userStoryList = ( ArrayList<StoryUserInfo>) obj;
                    } else if (pageState == STATE_PROFILE_V3) {
                        dateList = ( ArrayList<StoryDateResult.StoryDate>) obj;
                    } else {
                        storyList = ( ArrayList<StoryInfo>) obj;
                    }
                }
            }
            position = getIntent().getExtras().getInt(EXTRA_STORY_POSITION);
            // getInt returns 0 for a missing key, which overwrites the field default of 1 for
            // every mode except STATE_INDEX.
            hotPage = getIntent().getExtras().getInt(EXTRA_CHANNEL_HOT_PAGE);
            storyDate = (StoryDateResult.StoryDate) getIntent().getExtras().getSerializable(EXTRA_STORY_DATE);
            hasProfileLimit = getIntent().getExtras().getBoolean(EXTRA_STORY_PROFILE_HAS_LIMIT, false);
            channelId = getIntent().getExtras().getString(EXTRA_CHANNEL_ID);
            notifyMsg = (StoryNotifyMsg) getIntent().getExtras().getSerializable(EXTRA_NOTIFY_MSG);
            baseNotifyMsg = (BaseNotifyMsg) getIntent().getExtras().getSerializable(EXTRA_NOTIFY_BASE_MSG);
            isH5Paging = getIntent().getExtras().getBoolean(EXTRA_H5_STORY_ISPAGING, false);
            h5Index = getIntent().getExtras().getInt(EXTRA_H5_STORY_IDX);
        }
        // Needs the activity and the proxy cache directory; it is built before the pager so
        // fragments can reach it through getProxyCache.
        proxyCache = new com.c.a.f.a_2(this).a(new File(FileUtils.getProxyCachePath())).a();
        proxyCache.a();
        // Order matters: setupPager needs pageState from the Intent, and setupByState needs the
        // adapter that setupPager builds.
        setupPager();
        ((PullBackLayout) findViewById(R.id.layout_puller)).setCallback(this);

        setupByState();
        MessageDispatcher.getInstance().addListener(dataListener);
        // reset runs first, and register only runs when canRegister allows it; onDestroy
        // unregisters.
        EventBusHelper.getInstance().reset(this);
        if(EventBusHelper.getInstance().canRegister(this)){
            EventBusHelper.getInstance().register(this);
        }
    }
    public com.c.a.f getProxyCache() {
        return proxyCache;
    }
    /**
     * The adapter is not attached here; each mode attaches it only after its data is in place.
     */
    private void setupPager() {
        pagerAdapter = new StoryFinalPagerAdapter(getSupportFragmentManager(), pageState);
        viewPager.setOffscreenPageLimit(0);
        viewPager.setOnPageChangeListener(this);
    }

    /**
     * Modes that show a ready list go straight to a setup method, while STATE_PROFILE and paged
     * STATE_H5 start a load and attach the adapter later. In STATE_PICK with no message or no
     * story, no adapter is ever attached.
     */
    private void setupByState() {
        switch (pageState) {
            case STATE_LIST:
            case STATE_INDEX:
            case STATE_STORY:
            case STATE_STORIES:
            case STATE_LIST_SORTED:
                setupData(storyList);
                break;
            case STATE_USER_MORE:
            case STATE_USER:
                setupUserData(userStoryList);
                break;
            case STATE_H5:
                if(isH5Paging){
                    loadH5Initial();
                }else{
                    setupData(storyList);
                }
                break;
            case STATE_PICK:
                if (notifyMsg != null) {
                    // Links the base message, which arrives as a separate extra, onto the story
                    // message before the adapter receives both.
                    notifyMsg.mMsg = baseNotifyMsg;
                    if (notifyMsg.storyInfo != null) {
                        ArrayList<StoryInfo> list = new ArrayList<>();
                        list.add(notifyMsg.storyInfo);
                        setupData(list);
                    }
                }
                break;
            case STATE_PROFILE:
                loadProfileStories();
                break;
            case STATE_PROFILE_V3:
                setupDateData(dateList);
                break;
        }
    }

    /**
     * A null list still attaches the adapter and hides the loading view, leaving the pager without
     * items; a non-null list replaces storyList, so later cursors read from it.
     */
    private void setupData(ArrayList<StoryInfo> list) {
        LogUtils.log(LOG_TAG, "setupData");
        if (list != null) {
            storyList = list;
            pagerAdapter.setInfos(list);
            pagerAdapter.setNotifyMsg(notifyMsg, baseNotifyMsg);
        }
        viewPager.setAdapter(pagerAdapter);
        hideLoading();
        // Jumps without animation and must follow setAdapter, or there are no pages to move to.
        viewPager.setCurrentItem(this.position, false);
    }

    private void setupUserData(ArrayList<StoryUserInfo> list) {
        if (list != null)
            pagerAdapter.setUsers(list);
        viewPager.setAdapter(pagerAdapter);
        hideLoading();
        viewPager.setCurrentItem(this.position, false);
    }

    /**
     * A null list is ignored; otherwise a request for up to 60 earlier stories goes out, and the
     * loaded list travels with its callback so both can be joined.
     */
    final void storyLoadComplete(ArrayList<StoryInfo> list) {
        if (list != null) {
            loadFirstProfileBefore(list);
        }
    }

    private void setupDateData(ArrayList<StoryDateResult.StoryDate> list) {
        if (list != null)
            pagerAdapter.setDates(list);
        viewPager.setAdapter(pagerAdapter);
        hideLoading();
        viewPager.setCurrentItem(this.position, false);
    }

    final void addHomeMoreStories(List<StoryInfo> stories) {
        if (stories != null) {
            pagerAdapter.appendInfos(stories);
        }
    }

    final void addDateStories(List<StoryDateResult.StoryDate> dates) {
        if (dates != null) {
            pagerAdapter.appendDates(dates);
        }
    }

    /**
     * Prepending moves every index, so the visible page is shifted by the number of new items:
     * current 2 with 5 stories prepended lands on 7. Only the prepend branch calls
     * notifyDataSetChanged here.
     */
    final void updateH5ContinueList(List<StoryInfo> stories, boolean isBefore) {
        if (stories != null) {
            int current = viewPager.getCurrentItem();
            if (isBefore) {
                pagerAdapter.prependNewInfos(stories);
                pagerAdapter.notifyDataSetChanged();
            } else {
                pagerAdapter.appendInfos(stories);
            }
            if (isBefore && !stories.isEmpty()) {
                viewPager.setCurrentItem(current + stories.size(), false);
            }
        }
    }

    /**
     * Both lists must be non-null, since the for-each loops dereference them. Inserting each
     * earlier story at index 0 reverses its order: [a, b, c] becomes [c, b, a], and then the later
     * stories follow.
     */
    final void updateLocalData(List<StoryInfo> beforeStories, List<StoryInfo> afterStories) {
        LogUtils.log(LOG_TAG, "initProfileData");
        List<StoryInfo> stories = new ArrayList<>();
        for (StoryInfo s : beforeStories) {
            stories.add(0, s);
        }

        stories.addAll(afterStories);
        LogUtils.log(LOG_TAG, "initProfileData:stories:" + stories.size());
        // The cast holds because stories is the ArrayList built above, so storyList and the
        // adapter's new items come from the same list.
        this.storyList = (ArrayList<StoryInfo>) stories;
        pagerAdapter.appendInfos(stories);
        viewPager.setAdapter(pagerAdapter);
        hideLoading();
        if (!stories.isEmpty()) {
            // Opens on the first of the later stories, which sits right after the earlier ones:
            // with 3 earlier stories, page 3.
            viewPager.setCurrentItem(beforeStories.size(), false);
        }
    }

    /**
     * h5Index must hold the idx of the first known story when prepending and of the last when
     * appending. With h5Index 10 and 3 stories, prepended items get 7, 8, 9 and appended items get
     * 11, 12, 13.
     */
    final void updateH5Data(List<StoryInfo> stories, boolean isBefore) {
        if (stories != null) {
            int current = viewPager.getCurrentItem();
            LogUtils.log(LOG_TAG, "updateH5Data:current:" + current);
            if (isBefore) {
                for (int i = stories.size() - 1; i >= 0; i--) {
                    stories.get(i).idx = h5Index - (stories.size() - i);
                }
                pagerAdapter.prependInfos(stories);
                pagerAdapter.notifyDataSetChanged();
            } else {
                for (int i = 0; i < stories.size(); i++) {
                    stories.get(i).idx = h5Index + i + 1;
                }
                pagerAdapter.appendInfos(stories);
            }
            if (isBefore && !stories.isEmpty()) {
                // Keeps the same story on screen after the prepend, as in updateH5ContinueList.
                viewPager.setCurrentItem(stories.size() + current, false);
            }
        }
    }

    /**
     * Numbers the stories after h5Index the same way as updateH5Data, but attaches no adapter; on
     * the first H5 load only updateH5DataBefore does that.
     */
    final void updateH5DataAfter(List<StoryInfo> stories) {
        if (stories != null) {
            for (int i=0;i<stories.size();i++) {
                stories.get(i).idx = h5Index + i + 1;
            }
            LogUtils.log(LOG_TAG, "initH5DataAfter:stories:" + stories.size());
            pagerAdapter.appendInfos(stories);
        }
    }

    /**
     * Numbers the earlier stories downward from h5Index, ending at h5Index - 1, then attaches the
     * adapter. Page beforeStories.size() is the story originally opened: with 4 earlier stories,
     * page 4. A null list attaches the adapter without moving the page.
     */
    final void updateH5DataBefore(List<StoryInfo> beforeStories) {
        if (beforeStories != null) {
            for (int i = beforeStories.size() - 1; i >= 0; i--) {
                beforeStories.get(i).idx = h5Index - (beforeStories.size() - i);
            }
            pagerAdapter.prependInfos(beforeStories);
        }
        LogUtils.log(LOG_TAG, "updateInitH5Data:stories:" + pagerAdapter.getInfos().size());
        viewPager.setAdapter(pagerAdapter);
        hideLoading();
        if (!pagerAdapter.getInfos().isEmpty()) {
            if(beforeStories!=null)
                viewPager.setCurrentItem(beforeStories.size(), false);
        }
        isH5Loading = false;
    }


    /**
     * Without storyDate nothing loads and the loading view stays as it was; this first request
     * passes the date and no story cursor, where the later profile requests pass a storyId cursor
     * instead.
     */
    private void loadProfileStories() {
        if (storyDate != null) {
            showLoading();
            new LegacyStoryApi().getSameUserStories(storyDate.jid, storyDate.cdate, null, true, 20, new StoryFinalPrivCallBack(this));
        }
    }


    private void loadH5Initial() {
        showLoading();
        isH5Loading = true;
        if(storyList!=null && storyList.size()==1) {
            // A lone opened story takes h5Index as its idx, so loadH5More and loadH5Before can
            // later read the numbering from the adapter's ends.
            storyList.get(0).idx = h5Index;
        }
        // The pager gets no adapter here. setAdapter happens in updateH5DataBefore, after the
        // surrounding stories arrive.
        pagerAdapter.appendInfos(storyList);
        getH5Stories();
    }

    /**
     * The cursor comes from the last item's idx, so each request continues after the last story
     * already shown; an empty adapter restarts from 0.
     */
    private void loadH5More() {
        LogUtils.log(LOG_TAG, "loadH5More");
        if (pagerAdapter.getInfos() == null || pagerAdapter.getInfos().isEmpty()) {
            LogUtils.log(LOG_TAG, "loadH5More B:" + h5Index);
            h5Index = 0;
        } else {
            h5Index = pagerAdapter.getInfos().get(pagerAdapter.getInfos().size() - 1).idx;
            LogUtils.log(LOG_TAG, "loadH5More A:" + h5Index);
        }
        LogUtils.log(LOG_TAG, "loadH5More:idx:" + h5Index);
        getH5Stories();
    }

    /**
     * Mirrors loadH5More from the front: the first item's idx becomes the cursor, or 0 when the
     * adapter is empty.
     */
    private void loadH5Before() {
        if (pagerAdapter.getInfos() == null || pagerAdapter.getInfos().isEmpty()) {
            h5Index = 0;
        } else {
            h5Index = pagerAdapter.getInfos().get(0).idx;
        }
        LogUtils.log(LOG_TAG, "loadH5Before:idx:" + h5Index);
        getH5StoriesReverse();
    }


    /**
     * The forward and reverse requests differ only in their last two arguments, 1 and 10 here
     * against -1 and 60; the results come back without a callback object.
     */
    private void getH5Stories() {
        LogUtils.log(LOG_TAG, "getH5Stories:idx:" + h5Index);
        MessageDispatcher.getInstance().sendRequest(MessageDispatcher.MessageType.REQUEST, h5Index, 1, 10);
    }


    final void getH5StoriesReverse() {
        LogUtils.log(LOG_TAG, "getH5StoriesReverse:" + h5Index);
        MessageDispatcher.getInstance().sendRequest(MessageDispatcher.MessageType.REQUEST, h5Index, -1, 60);
    }

    /**
     * Needs storyDate; without it nothing is sent.
     */
    final void loadProfileBefore() {
        if (storyDate != null) {
            new LegacyStoryApi().getSameUserStories(storyDate.jid, storyDate.cdate, null, false, 20, new StoryFinalSameUserCallBack(this));
        }
    }

    /**
     * Always hides the loading view, but finishes with result code 2 only when pageState is -1.
     */
    final void checkFinish() {
        hideLoading();
        if (pageState == -1) {
            setResult(2);
            finish();
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onPageScrollStateChanged(int position) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Modes not listed here (STATE_LIST, STATE_STORY, STATE_STORIES, STATE_USER, STATE_USER_MORE,
     * STATE_PICK, STATE_LIST_SORTED) never load more pages.
     */
    @Override
    public void onPageSelected(int position) {
        LogUtils.log(LOG_TAG, "========== 第" + position + "页");
        switch (pageState) {
            case STATE_INDEX:
                if (isNearEnd(position) && isHasMoreData()) {
                    LogUtils.log(LOG_TAG, "onPageSelected hasMoreData: STATE_INDEX");
                    // Clearing the flag before the request stops the next few page changes inside
                    // the last pages from sending the same request again, until something sets it
                    // back to true.
                    callH5GetMoreBefore(false);
                    loadMore();
                }
                break;
            case STATE_PROFILE_V3:
                if (!hasProfileLimit) {
                    if (isNearEnd(position) && isHasMoreData()) {
                        LogUtils.log(LOG_TAG, "onPageSelected hasMoreData: STATE_PROFILE_V3");
                        callH5GetMoreBefore(false);
                        loadDateBefore();
                    }
                }
                break;
            case STATE_H5:
                if (isNearEnd(position) && isHasMoreData()) {
                    LogUtils.log(LOG_TAG, "onPageSelected hasMoreData: STATE_H5");
                    callH5GetMoreBefore(false);
                    loadH5More();
                }
                if (isNearStart(position)) {
                    LogUtils.log(LOG_TAG, "canLoadBefore");
                    loadBeforeData();
                }
                break;
            case STATE_PROFILE:
                if (isNearEnd(position) && isHasMoreData()) {
                    LogUtils.log(LOG_TAG, "onPageSelected hasMoreData: STATE_PROFILE");
                    callH5GetMoreBefore(false);
                    loadProfileMore();
                }
                LogUtils.log(LOG_TAG, "case STATE_PROFILE:arg0:" + position);
                if (isNearStart(position)) {
                    LogUtils.log(LOG_TAG, "canLoadBefore");
                    loadBeforeData();
                }
                break;
        }
    }

    /**
     * Example: with 10 pages the limit is 6, so pages 7, 8 and 9 count as near the end; with 3
     * pages the limit is -1, so every page does. Without an adapter the result is false.
     */
    private boolean isNearEnd(int position) {
        final int scollPositionLimit = pagerAdapter == null ? 0 : pagerAdapter.getCount() - 1 - 3;
        return  pagerAdapter !=null && position > scollPositionLimit;
    }

    /**
     * Pages 0, 1 and 2, whatever the page count.
     */
    private boolean isNearStart(int position){
        return  position < 3;
    }
    /**
     * 加载之前的数据
     */
    private void loadBeforeData() {
        // callH5GetMoreAfter(false) clears hasMoreBeforeData despite its name, gating the backward
        // load the same way as the forward one.
        LogUtils.log(LOG_TAG, "onPageZeroVisible:hasMoreBeforeData:" + isHasMoreBeforeData());
        if (isHasMoreBeforeData()) {
            callH5GetMoreAfter(false);
            if (pageState == STATE_PROFILE) {
                LogUtils.log(LOG_TAG, "hasMoreBeforeData: STATE_PROFILE");
                loadProfileFirstBefore();
            } else if (pageState == STATE_H5) {
                LogUtils.log(LOG_TAG, "hasMoreBeforeData: STATE_PROFILE");
                loadH5Before();
            }
        }
    }

    /**
     * 让当前页面在当前集合,切换到下一个页面
     */
    public void scrollToNext() {
        if (viewPager != null) {
            // Animated move to the following page of the current adapter.
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
        }
    }

    /**
     * 当前页面,是否已经到达末尾
     */
    public boolean isLastPage(){
        // An empty adapter gives count - 1 = -1, which no page index matches, so the result is
        // false.
        return  viewPager !=null && pagerAdapter !=null &&  pagerAdapter.getCount()-1 == viewPager.getCurrentItem() ;
    }


    /**
     * Pre-increment: with hotPage 1, page 2 is requested and hotPage stays 2 from then on.
     */
    public void loadMore() {
        int page = ++hotPage;
        LogUtils.log(LOG_TAG, "loadData:page:" + page);
        new CampusStoryApi().getCampusHomeMore(page, new StoryFinalHomeMoreCallBack(this));
    }

    /**
     * The last date already shown is the cursor; with no dates no request goes out, and since
     * onPageSelected already cleared hasMoreData, no later swipe retries.
     */
    private void loadDateBefore() {
        if (dateList!=null && !dateList.isEmpty()) {
            StoryDateResult.StoryDate date = dateList.get(dateList.size() - 1);
            if (date != null) {
                String cdate = date.cdate;
                new CampusStoryApi().getStoryDates(date.jid, cdate, new StoryFinalDateCallBack(this));
            }
        }
    }


    /**
     * storyDate is dereferenced without a check, so it must be set in this mode.
     */
    private void loadProfileMore() {
        if (storyList != null && !storyList.isEmpty())
            lastStoryId = storyList.get(storyList.size() - 1).storyId;
        else
            lastStoryId = "";
        new LegacyStoryApi().getSameUserStories(storyDate.jid, null, lastStoryId, true, 20, new StoryFinalSameUserNewCallBack(this));
    }

    private void loadProfileFirstBefore() {
        String firstStoryId = firstStoryId(storyList);
        LogUtils.log(LOG_TAG, "mFirstStoryId:" + firstStoryId);
        // Uses the first story's id as a backward cursor with a page size of 20.
        new LegacyStoryApi().getSameUserStories(storyDate.jid, null, firstStoryId, false, 20, new StoryFinalSameUserOldCallBack(this));
    }

    /**
     * Returns "" for a null or empty list, so the request is sent with an empty cursor.
     */
    private String firstStoryId(ArrayList<StoryInfo> list) {
        return (list != null && !list.isEmpty()) ? list.get(0).storyId : "";
    }

    private void loadFirstProfileBefore(ArrayList<StoryInfo> list) {
        LogUtils.log(LOG_TAG, "loadFirstProfileBefore");
        String firstStoryId = firstStoryId(list);
        LogUtils.log(LOG_TAG, "mFirstStoryId:" + firstStoryId);
        // Page size 60 here, against 20 elsewhere; the callback gets the loaded list so earlier
        // and loaded stories can be joined.
        new LegacyStoryApi().getSameUserStories(storyDate.jid, null, firstStoryId, false, 60, new SameUserCallBack(this, list));
    }


    /**
     * Both start true so the first swipe near either end can send a request.
     */
    private boolean hasMoreData = true;
    private boolean hasMoreBeforeData = true;

    private boolean isHasMoreData() {
        return hasMoreData;
    }

    /**
     * Despite its name, this sets the forward flag read by isHasMoreData.
     */
    final void callH5GetMoreBefore(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
    }

    private boolean isHasMoreBeforeData() {
        return hasMoreBeforeData;
    }

    /**
     * Despite its name, this sets the backward flag read by isHasMoreBeforeData.
     */
    final void callH5GetMoreAfter(boolean hasMoreBeforeData) {
        this.hasMoreBeforeData = hasMoreBeforeData;
    }


    private void showLoading() {
        ViewUtils.show(loadingView);
    }

    private void hideLoading() {
        ViewUtils.hide(loadingView);
    }

    @Override
    protected void onDestroy() {
        // After super.onDestroy, the proxy cache, message listener and event bus registration from
        // onCreate are released.
        super.onDestroy();
        if(proxyCache!=null) proxyCache.c();
        SystemUtils.logMemoryUsage(LOG_TAG);
        MessageDispatcher.getInstance().removeListener(dataListener);
        EventBusHelper.getInstance().unregister(this);
    }

    @Override
    public void finish() {
        super.finish();
        // Applied after super.finish, mirroring the scale-in used on launch.
        ActivityTransitions.fadeIn(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        LogUtils.log(LOG_TAG, "onTrimMemory." + "level:" + level);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result on to ThirdPartyShare as well.
        ThirdPartyShare.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPullStart() {
        LogUtils.log(LOG_TAG, "onPullStart");
    }

    @Override
    public void onPull(float progress) {

    }

    @Override
    public void onPullCancel() {
        LogUtils.log(LOG_TAG, "onPullCancel");
    }

    @Override
    public void onPullComplete() {
        LogUtils.log(LOG_TAG, "onPullComplete");
        // Pulling the page far enough back closes the pager.
        supportFinishAfterTransition();
    }
}
