/*
 * Shows the user's buddy list under a search header, with a side bar bound to the list and
 * adapter. loadBuddies asks BuddyListManager for the locally stored buddies and hands the result
 * to BuddyListCallback. Typing in the search field reaches searchBuddies, which runs a
 * BuddyFilterTask for the key. The activity registers with ListenerRegistry in onCreate and
 * removes itself in onDestroy; between those calls, onChanged reloads the list. A successful
 * result for request 2001 is forwarded to SingleMessageActivity for the user the adapter last
 * selected.
 */
package com.lorvelix.members.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cardinalsolutions.android.arch.autowire.AndroidAutowire;
import com.cardinalsolutions.android.arch.autowire.AndroidView;
import com.lorvelix.campus.R;
import com.lorvelix.chat.ui.SingleMessageActivity;
import com.lorvelix.entity.UserInfo;
import com.lorvelix.group.BuddyListManager;
import com.lorvelix.listener.ListenerRegistry;
import com.lorvelix.members.adapter.BuddyListAdapter;
import com.lorvelix.ui.activity.QDActivity;
import com.lorvelix.ui.tools.SoftInputUtils;
import com.lorvelix.ui.view.SideBar;
import com.lorvelix.utils.ActivityTransitions;

import java.util.ArrayList;
import java.util.List;

public class BuddyListActivity extends QDActivity implements View.OnClickListener, View.OnTouchListener, ListenerRegistry.Listener{

    static final String simpleName = BuddyListActivity.class.getSimpleName();
    @AndroidView(R.id.actionbar_back)
    private ImageView backButton;
    @AndroidView(R.id.actionbar_title)
    private TextView titleView;
    @AndroidView(R.id.buddy_list)
    private ListView listView;
    @AndroidView(R.id.side_bar)
    private SideBar sideBar;
    @AndroidView(R.id.sidebar_toast_view)
    private TextView sideBarToastView;

    BuddyListAdapter adapter;
    List<UserInfo> buddies = new ArrayList<UserInfo>();
    private View searchHeaderView;
    private EditText searchEdit;


    public static void start(Context context){
        Intent intent = new Intent(context, BuddyListActivity.class);
        context.startActivity(intent);
        ActivityTransitions.slideInFromRight((Activity)context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buddy_list);
        AndroidAutowire.autowire(this, getClass());
        mTintManager.setStatusBarTintColor(Color.parseColor("#ffffff"));
        setStatusBarWhiteMode(this);
        setupViews();
        ListenerRegistry.getInstance().addListener(this);
    }

    private void setupViews() {
        backButton.setImageResource(R.drawable.campus_title_back_btn_selector);
        titleView.setText(getString(R.string.my_friend));
        backButton.setOnClickListener(this);
        // The header is inflated without a parent; the ListView becomes its parent when
        // addHeaderView is called below.
        searchHeaderView = LayoutInflater.from(this).inflate(R.layout.buddy_search_view,null,false);
        searchEdit = (EditText)searchHeaderView.findViewById(R.id.search_edit);
        // Touching the list hides the keyboard; onTouch returns false, so scrolling and item
        // clicks still work.
        listView.setOnTouchListener(this);
        searchEdit.addTextChangedListener(new BuddyListSearchWatcher(this));
        searchHeaderView.setOnClickListener(this);
        adapter = new BuddyListAdapter(this);
        // The header is added before setAdapter, because older Android releases reject
        // addHeaderView once an adapter is set.
        listView.addHeaderView(searchHeaderView);
        listView.setAdapter(adapter);
        // The side bar is wired after the adapter exists, because setListView takes the adapter as
        // well as the list.
        setupSideBar();
        loadBuddies();
    }

    private void setupSideBar() {
        sideBar.setTextView(sideBarToastView);
        sideBar.setListView(listView, adapter);
    }

    /**
     * Every call starts a new filter task with the given key, so each text change runs its own
     * filter pass.
     */
    public void searchBuddies(String key){
        new BuddyFilterTask(this, key).start();
    }

    private void focusSearch(){
        searchEdit.requestFocus();
        SoftInputUtils.showKeyboard(searchEdit);
    }


    private void loadBuddies() {
        BuddyListManager.getInstance().loadLocalBuddies(new BuddyListCallback(this));
    }

    @Override
    public void onClick(View v) {
        // Compares view references instead of ids, because the search header is inflated
        // separately from the activity layout.
        if (v == backButton) {
            finish();
        }else if (v == searchHeaderView){
            focusSearch();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the registry from calling onChanged on, and holding on to, a
        // destroyed activity.
        ListenerRegistry.getInstance().removeListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v == listView){
            SoftInputUtils.hideKeyboard(this, searchEdit);
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // adapter.selectedUser must already be set when this result arrives, since its jid
                // is read without a null check. The returned Intent is passed on whole as the
                // "pic_intent" extra.
                case 2001:
                    Intent intent = new Intent(this, SingleMessageActivity.class);
                    intent.putExtra("pic_intent", data);
                    intent.putExtra("jid", adapter.selectedUser.jid);
                    startActivity(intent);
                    break;
            }
        }
    }

    @Override
    public void onChanged() {
        // Each registry change reloads the full local list rather than patching the current one.
        loadBuddies();
    }
}
