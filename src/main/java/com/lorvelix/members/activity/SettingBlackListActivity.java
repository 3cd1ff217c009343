/*
 * Shows the user's blacklist, reusing the invite-contact layout with its side bar and invite hint
 * hidden. onCreate wires up the title bar, search box and list, then loadBlackList requests the
 * list behind a progress dialog, with BlackListResultCallback as the callback. Each search-box
 * edit submits a BlackListFilterTask for the keyword to a ten-thread pool. The handler delivers
 * its messages to BlackListHandlerCallback. The right title button toggles edit mode, in which
 * every row shows a delete button bound to BlackListRemoveClickListener.
 */
package com.lorvelix.members.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.network.http.data.BlackListRequest;
import com.lorvelix.network.http.data.result.VisitListResult;
import com.lorvelix.ui.activity.QDActivity;
import com.lorvelix.ui.view.SideBar;
import com.lorvelix.utils.bitmap.ImageUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SettingBlackListActivity extends QDActivity implements TextWatcher, View.OnClickListener, View.OnTouchListener {
    EditText searchEdit;
    TextView searchText;
    private ListView listView;

    /**
     * This list is separate from the adapter's own list. setVisitors copies into the adapter, so
     * changing this list alone does not change the rows.
     */
    List<VisitListResult.VisitorInfo> visitors;
    SettingBlackListActivity.BlackListAdapter blackListAdapter;
    private SideBar sideBar;
    private TextView rightText;
    private boolean editing = false;
    List<VisitListResult.VisitorInfo> allVisitors = new ArrayList<>();
    /**
     * Up to ten filter tasks can run at once, so the results of quick successive keystrokes may
     * finish in any order.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(10);
    private TextView inviteHint;

    /**
     * Created during construction, so it binds to the looper of the thread that builds the
     * activity, normally the main thread.
     */
    Handler handler = new Handler(new BlackListHandlerCallback(this));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitecontact);
        mTintManager.setStatusBarTintColor(Color.parseColor("#ffffff"));
        setStatusBarWhiteMode(this);
        initTitleBar();
        inviteHint = (TextView) findViewById(R.id.display_zm_invite);
        // INVISIBLE keeps the hint's space in the layout, unlike the GONE used for the side bar.
        inviteHint.setVisibility(View.INVISIBLE);
        initSideBar();
        listView = (ListView) findViewById(R.id.list_invite_contact);
        searchText = (TextView) findViewById(R.id.search_txt);
        searchEdit = (EditText) findViewById(R.id.search_edit);
        // Taps on the search area go to BlackListSearchClickListener, while the edit text reports
        // its changes to this activity.
        findViewById(R.id.search_layout).setOnClickListener(new BlackListSearchClickListener(this));
        searchEdit.addTextChangedListener(this);
        // Any touch on the list hides the keyboard; see onTouch.
        listView.setOnTouchListener(this);
        visitors = new ArrayList<>();
        blackListAdapter = new BlackListAdapter(this);
        listView.setAdapter(blackListAdapter);
        loadBlackList();
    }

    /**
     * Package-visible, so classes in this package can call it again to reload. It shows the
     * loading dialog ("Loading...") and requests the blacklist, passing 1 and
     * BlackListResultCallback.
     */
    final void loadBlackList() {
        showProgressDialog("正在加载...");
        BlackListRequest request = new BlackListRequest();
        request.getBlackList(1, new BlackListResultCallback(this));
    }


    private void initSideBar() {
        sideBar = (SideBar) findViewById(R.id.side_bar_invite);
        sideBar.setVisibility(View.GONE);
    }

    private void initTitleBar() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_center)).setText(R.string.settting_blist_title);
        rightText = (TextView) findViewById(R.id.tv_right);
        rightText.setText(R.string.settting_blist_jc);
        rightText.setVisibility(View.VISIBLE);
        rightText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                hideKeyboard();
                finish();
                break;
            case R.id.tv_right:
                // editing and the adapter's editable flag flip together, and the label switches
                // between "完成" (Done) and the original resource string, so each tap toggles the
                // mode.
                if (!editing) {
                    blackListAdapter.setEditable(true);
                    editing = true;
                    rightText.setText("完成");
                } else {
                    rightText.setText(R.string.settting_blist_jc);
                    blackListAdapter.setEditable(false);
                    editing = false;
                }
                break;
        }
    }


    @Override
    public void afterTextChanged(Editable s) {
        // Runs a filter on every edit, including deletions down to an empty string, which is
        // passed on as is.
        searchVisitors(s.toString());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void searchVisitors(String keyword) {
        // Returns at once; the filtering runs on the pool.
        executor.submit(new BlackListFilterTask(this, keyword));
    }

    class BlackListAdapter extends BaseAdapter {
        /**
         * Points at the enclosing activity, so BlackListRemoveClickListener, which receives the
         * adapter, can reach the activity through it.
         */
        final SettingBlackListActivity activity = SettingBlackListActivity.this;
        List<VisitListResult.VisitorInfo> visitors = new ArrayList<>();
        private boolean editable;
        private Context context;

        public BlackListAdapter(Context context) {
            this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Inflated without a parent, so the layout size attributes on the row's root are
                // not applied.
                convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.black_list_item, null);
            }
            BlackListViewHolder holder;
            if (convertView.getTag() != null) {
                holder = (BlackListViewHolder) convertView.getTag();
            } else {
                holder = new BlackListViewHolder();
                holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
                holder.nick = (TextView) convertView.findViewById(R.id.nick);
                holder.deleteButton = (ImageView) convertView.findViewById(R.id.delete_btn);
                holder.divider = convertView.findViewById(R.id.view_balck_list);
                convertView.setTag(holder);
            }
            holder.nick.setText(visitors.get(position).name);
            // Delete buttons show only in edit mode. setEditable redraws all rows, so this line
            // runs again for each of them.
            holder.deleteButton.setVisibility(editable ? View.VISIBLE : View.GONE);
            ImageUtils.displayAvatar(holder.avatar, visitors.get(position).gender, visitors.get(position).avatar);
            // A new listener is set on every bind, so a recycled row's button always refers to the
            // position it currently shows.
            holder.deleteButton.setOnClickListener(new BlackListRemoveClickListener(this, position));
            return convertView;
        }

        @Override
        public Object getItem(int position) {
            return visitors.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Item ids are the row positions.
            return position;
        }

        @Override
        public int getCount() {
            return visitors.size();
        }

        public void setVisitors(List<VisitListResult.VisitorInfo> vs) {
            visitors.clear();
            visitors.addAll(vs);
            notifyDataSetChanged();
        }

        public void setEditable(boolean editable) {
            this.editable = editable;
            notifyDataSetChanged();
        }

        private class BlackListViewHolder {
            TextView nick;
            ImageView avatar;
            View divider;
            ImageView deleteButton;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the touch unconsumed, so the list still scrolls and handles taps.
        hideKeyboard();
        return false;
    }

    @Override
    protected void onPause() {
        // Hides the keyboard before the activity leaves the foreground.
        hideKeyboard();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Queued filter tasks still run, but the pool accepts no further searchVisitors
        // submissions.
        executor.shutdown();
        super.onDestroy();
    }

    public void hideKeyboard() {

        // Uses the search box's window token, so hideKeyboard needs searchEdit, which onCreate
        // assigns.
        InputMethodManager imm = (InputMethodManager) searchEdit.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);

    }
}
