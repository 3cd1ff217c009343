/*
 * Builds the add-buddy screen: a pull-to-refresh list of recommended users, with a header row of
 * entry actions (search, QR scan and two invite buttons) and a footer invite button. onResume
 * limits automatic reloads to once an hour by calling loadRecommendUsers. That method keeps at
 * most one AddBuddySearchTask tracked, cancelling the previous one before starting another. Header
 * clicks go through onClick, where the two invite buttons show a progress dialog and hand
 * ShareManager a BuddyAddCallback carrying a platform id.
 */
package com.lorvelix.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.entity.FindUser;
import com.lorvelix.group.ShareManager;
import com.lorvelix.members.activity.SearchAndAddBuddyActivity;
import com.lorvelix.permission.PermissionUtil;
import com.lorvelix.ui.adapter.FoundUserListAdapter;
import com.lorvelix.ui.refresh.SyPullToRefreshLayout;

import java.util.ArrayList;

/**
 * 加好友
 */
public class AddBuddyActivity extends QDActivity implements View.OnClickListener {

    private SyPullToRefreshLayout refreshLayout;
    private ListView recommendList;
    private ArrayList<FindUser> foundUsers = new ArrayList<>();
    private FoundUserListAdapter buddyAdapter;
    private View footerView;

    /**
     * Read once in onCreate and later passed to ShareManager.loadTemplate as the template width.
     */
    private int screenWidth;

    private AddBuddySearchTask searchTask;

    /**
     * Starting at zero means the first onResume always loads, since the current time minus 0 is
     * far above one hour.
     */
    private long lastRefreshTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_buddy);
        mTintManager.setStatusBarTintColor(Color.parseColor("#FFffffff"));
        setStatusBarWhiteMode(this);
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        initTitleBar();
        recommendList = (ListView) findViewById(R.id.recommend_list);
        refreshLayout = (SyPullToRefreshLayout) findViewById(R.id.refresh_view);
        refreshLayout.setOnRefreshListener(new AddBuddyRefreshListener(this));

        LayoutInflater inflater = getLayoutInflater();
        View headerView = inflater.inflate(R.layout.sy_list_header, null);
        headerView.findViewById(R.id.add_buddy_search).setOnClickListener(this);
        headerView.findViewById(R.id.scan_qrcode).setOnClickListener(this);
        headerView.findViewById(R.id.add_buddy_qq).setOnClickListener(this);
        headerView.findViewById(R.id.add_buddy_wechat).setOnClickListener(this);
        // The header is added before setAdapter, which older ListView versions require. The header
        // and footer also take list positions, so item positions are offset by the one header.
        recommendList.addHeaderView(headerView);

        footerView = getLayoutInflater().inflate(R.layout.global_invite_bottom, null);
        Button inviteBtn = (Button) footerView.findViewById(R.id.invite_buddy_btn);
        inviteBtn.setText("邀请好友使用闪拍校园");
        inviteBtn.setOnClickListener(new AddBuddyEmptyClickListener(this));
        recommendList.addFooterView(footerView);
        // The adapter is given the same foundUsers instance, so rows reflect whatever is put into
        // that list once the adapter is notified.
        buddyAdapter = new FoundUserListAdapter(this, foundUsers,R.layout.buddy_contract_item);
        recommendList.setAdapter(buddyAdapter);

    }

    private void initTitleBar() {
        View titleBar = findViewById(R.id.title_bar);
        titleBar.setBackgroundColor(getResources().getColor(R.color.white));

        ImageView backBtn = (ImageView) findViewById(R.id.actionbar_back);
        backBtn.setImageResource(R.drawable.global_back_btn_selector);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(new AddBuddyCloseClickListener(this));

        TextView titleView = (TextView) findViewById(R.id.actionbar_title);
        titleView.setTextColor(getResources().getColor(R.color.color_28b9c6));
        titleView.setText(R.string.add_buddy_title);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 3600 * 1000 = 3,600,000 ms, one hour. For example, a resume 30 minutes after the last
        // load skips reloading.
        if (System.currentTimeMillis() - lastRefreshTime > 3600 * 1000) {
            // The timestamp is stamped before the load starts, so a resume within the hour does
            // not start a second load even if this one yields nothing.
            lastRefreshTime = System.currentTimeMillis();
            loadRecommendUsers(true);
        }

    }

    void loadRecommendUsers(boolean refresh) {
        // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so only the newest task
        // can deliver a result.
        if (searchTask != null)
            searchTask.cancel(true);
        searchTask = new AddBuddySearchTask();
        if (refresh) {
            // A refresh passes "1" as the first parameter; a non-refresh call passes no
            // parameters, so search receives an empty array.
            searchTask.execute("1");
        } else {
            searchTask.execute();
        }
    }

    class AddBuddySearchTask extends AsyncTask<String, Integer, Object> {

        @Override
        protected Object doInBackground(String... params) {
            return search(params);
        }

        protected Object search(String... strings) {
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
        }
    }


    @Override
    public void onClick(View v) {
        // The intent is only used by the QR-scan branch.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.add_buddy_search:
                SearchAndAddBuddyActivity.start(this);
                break;
            case R.id.scan_qrcode:
                // Without camera permission, the permission is requested and no scanner opens on
                // this tap.
                if(PermissionUtil.hasPermissions(this, new String[]{Manifest.permission.CAMERA})) {
                    intent.setClass(AddBuddyActivity.this, ScanQrCodeActivity.class);
                    startActivity(intent);
                }else{
                    PermissionUtil.requestPermissions(this, new String[]{Manifest.permission.CAMERA});
                }
                break;
            case R.id.add_buddy_qq:
                // The QQ button passes 1 and the WeChat button passes 2 to inviteByPlatform.
                inviteByPlatform(1);
                break;
            case R.id.add_buddy_wechat:
                inviteByPlatform(2);
                break;

        }
    }

    private void inviteByPlatform(int platformId) {
        // The dialog is shown before the asynchronous template load, and the callback receives the
        // platform id so it can act on the matching button.
        showProgressDialog("正在加载...", true);
        ShareManager.getInstance().loadTemplate(this,
                (ViewGroup) findViewById(R.id.root_view), screenWidth, new BuddyAddCallback(this, platformId));
    }

}
