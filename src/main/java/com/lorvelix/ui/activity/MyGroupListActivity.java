/*
 * Lists the user's active group chats and lets them search them. Each load runs a LoadGroupsTask
 * off the main thread. The task reads GroupInfoCache and turns every GroupInfo into a UGCSender
 * with a display name. Then, on the main thread, it replaces the contents of groups in place, and
 * the GroupAdapter, which holds that same list, redraws. Loads start from onCreate and again from
 * every onResume, and search text goes to MyGroupSearchRunnable on a thread pool. The pool and the
 * handler registered with HandlerRegistry are both released in onDestroy.
 */
package com.lorvelix.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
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
import com.lorvelix.db.bean.GroupInfo;
import com.lorvelix.db.bean.UGCSender;
import com.lorvelix.dispatch.HandlerRegistry;
import com.lorvelix.model.GroupInfoCache;
import com.lorvelix.protocol.codec.Defaults;
import com.lorvelix.utils.ActivityTransitions;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyGroupListActivity extends QDActivity implements TextWatcher, View.OnClickListener, View.OnTouchListener {

    /**
     * ctx must be an Activity, because it is cast to one for the slide-in transition.
     */
    public static void start(Context ctx){
        ctx.startActivity(new Intent(ctx, MyGroupListActivity.class));
        ActivityTransitions.slideInFromRight((Activity) ctx);
    }

    private ListView groupList;
    private View emptyView;
    private EditText searchEdit;
    GroupAdapter adapter;
    /**
     * Shared by reference with the adapter; LoadGroupsTask rewrites it in place rather than
     * replacing it, so the adapter sees new data after notifyDataSetChanged.
     */
    List<UGCSender> groups = new ArrayList<>();
    List<UGCSender> filteredGroups = new ArrayList<>();
    /**
     * Runs search tasks, at most ten at a time; it is shut down in onDestroy, after which submit
     * throws RejectedExecutionException.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(10);
    Handler handler = new MyGroupListHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, because initActionBar and initViews look up views in it.
        setContentView(R.layout.activity_mygroup_list);
        mTintManager.setTintColor(Color.parseColor("#ffffff"));
        setStatusBarWhiteMode(this);
        initActionBar();
        initViews();
        // setupList starts a load before the adapter exists. That is harmless because
        // onPostExecute is posted to the main thread and cannot run until onCreate returns, and it
        // checks adapter for null anyway.
        setupList();
        // Paired with the unregister in onDestroy, so the registry stops referring to the handler
        // once the activity is destroyed.
        HandlerRegistry.getInstance().fileHandler.register(handler);
    }


    private void initViews() {
        searchEdit = (EditText)findViewById(R.id.search_edit);
        searchEdit.addTextChangedListener(this);
        findViewById(R.id.search_layout_mygroup).setOnClickListener(this);
        groupList = (ListView)findViewById(R.id.list_mygroup);
        groupList.setOnTouchListener(this);
        emptyView = findViewById(R.id.no_buddy_view);
    }

    @Override
    protected void onDestroy() {
        HandlerRegistry.getInstance().fileHandler.unregister(handler);
        // shutdownNow interrupts running searches and drops queued ones.
        executor.shutdownNow();
        super.onDestroy();
    }

    private void initActionBar() {
        findViewById(R.id.action_bar).setBackgroundColor(getResources().getColor(R.color.white));
        ImageView backBtn = (ImageView)findViewById(R.id.actionbar_back);
        backBtn.setImageResource(R.drawable.global_back_btn_selector);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(this);

        TextView title = (TextView)findViewById(R.id.actionbar_title);
        title.setTextColor(getResources().getColor(R.color.c333333));
        title.setText(R.string.my_groups);
    }

    private void setupList() {
        loadGroups();
        adapter = new GroupAdapter(groups);
        groupList.setAdapter(adapter);
    }

    final void loadGroups() {
        LoadGroupsTask task = new LoadGroupsTask();
        task.execute();
    }

    /**
     * 组拼名字
     */
    private String buildGroupName(GroupInfo groupInfo) {
        // An explicit name wins; otherwise the member nicknames are joined, and only a missing
        // name with no member_list gets the default label.
        if (groupInfo.name != null && !"".equals(groupInfo.name)) {
            return groupInfo.name;
        }
        if (groupInfo != null && !TextUtils.isEmpty(groupInfo.member_list)) {
            StringBuilder label = new StringBuilder();
            try {
                JSONArray array = new JSONArray(groupInfo.member_list);
                // Members appear in array order, each followed by the separator '、'.
                for (int j = 0; j < array.length(); j++) {
                    JSONObject person = array.optJSONObject(j);
                    label.append(Defaults.stringOrDefault(GroupInfo.getDisplayNick(person))).append("、");
                }
                // Cuts the trailing separator: for members A and B the builder holds "A、B、"
                // (length 4) and substring(0, 3) gives "A、B". An empty array leaves length 0 and
                // returns "".
                if (label.length() > 1)
                    return label.substring(0, label.length() - 1);
                else
                    return label.toString();
            } catch (JSONException e) {
                // Malformed member_list JSON yields an empty name, not the default label.
                e.printStackTrace();
                return "";
            }
        }
        return "群聊";
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_layout_mygroup:
                // The box is shown and focused before the keyboard is requested, so the keyboard
                // opens for searchEdit.
                searchEdit.setVisibility(View.VISIBLE);
                searchEdit.requestFocus();
                InputMethodManager imm = (InputMethodManager) searchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                imm.showSoftInput(searchEdit, InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            case R.id.actionbar_back:
                finish();
                break;
        }
    }

    public void searchGroups(String query) {
        // Every call queues its own task and earlier searches are not cancelled, so with ten
        // threads several searches can run at once.
        executor.submit(new MyGroupSearchRunnable(this, query));
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Fires on every edit, including deleting down to an empty string, which is passed on as
        // an empty query.
        String query = editable.toString();
        searchGroups(query);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Hides the keyboard when the list is touched. Returning false lets the ListView still
        // handle the event for scrolling and item clicks.
        switch (v.getId())
        {
            case R.id.list_mygroup:
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
                break;
        }
        return false;
    }

    /**
     * Adapter
     */
    public class GroupAdapter extends BaseAdapter {
        final MyGroupListActivity activity = MyGroupListActivity.this;
        /**
         * Starts as the activity's groups list; updateItems can point it at another list.
         */
        public List<UGCSender> items;

        public GroupAdapter(List<UGCSender> groups) {
            this.items = groups;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Positions double as IDs, so an ID names a row slot, not a particular group.
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = LayoutInflater.from(MyGroupListActivity.this).inflate(R.layout.activity_mygroup_item, null);
            }
            GroupViewHolder holder = null;
            // A recycled row keeps its GroupViewHolder in the tag, so findViewById runs once per
            // row view rather than on every bind.
            if (view.getTag() == null) {
                holder = new GroupViewHolder();
                holder.nameText = (TextView) view.findViewById(R.id.text_mygroup);
                holder.itemLayout = view.findViewById(R.id.mygroup_item);
                view.setTag(holder);
            }
            else
            {
                holder = (GroupViewHolder)view.getTag();
            }
            holder.nameText.setText(items.get(position).uname);
            // A new listener is bound on every call because a recycled row may now show a
            // different position.
            holder.itemLayout.setOnClickListener(new MyGroupItemClickListener(this, position));
            return view;
        }

        final void updateItems(List<UGCSender> items) {
            // Swaps the reference without copying; later changes to the passed list show up on the
            // next redraw.
            this.items = items;
            notifyDataSetChanged();
        }

        class GroupViewHolder {
            TextView nameText;
            View itemLayout;
        }

    }

    protected void onResume() {
        // Reloads from the cache each time the activity comes back to the foreground, so groups
        // changed elsewhere appear.
        loadGroups();
        super.onResume();
    }

    /**
     * No parameters are read; the result is a List<UGCSender> returned as Object.
     */
    class LoadGroupsTask extends AsyncTask<String, Integer, Object> {

        @Override
        protected Object doInBackground(String... params) {
            return buildSenders(params);
        }

        protected Object buildSenders(String... params) {
            // Runs on the worker thread, so both the cache read and buildGroupName happen off the
            // main thread.
            List<GroupInfo> list = GroupInfoCache.getInstance().getActiveGroups();
            List<UGCSender> senderList =  new ArrayList<>();
            for(int i = 0; i < list.size(); i++){
                UGCSender sender = new UGCSender();
                // uicon carries the raw member_list JSON, and uid carries the group id in decimal,
                // for example 42 becomes "42".
                sender.uicon = list.get(i).member_list;
                sender.uname = buildGroupName(list.get(i));
                sender.uid = Long.toString(list.get(i).group_id);
                senderList.add(sender);
            }
            return senderList;
        }

        @Override
        protected void onPostExecute(Object result) {
            // groups, which the adapter reads, is changed only here on the main thread, never by
            // the worker.
            if(result != null){
                groups.clear();
                groups.addAll((List)result);
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            super.onPostExecute(result);
            // The empty view follows groups, so a null result keeps whatever list was shown
            // before.
            if(groups.size() == 0){
                emptyView.setVisibility(View.VISIBLE);
            }else
            {
                emptyView.setVisibility(View.GONE);
            }
        }
    }

}
