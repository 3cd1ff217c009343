/*
 * Shows a screen with a white title bar and status bar, a back button and a vertical message list
 * that is filled by starting a MassMsgLoadTask at page 0. onCreate sets up the list with its
 * layout manager, scroll listener and MessageListAdapter before that first load. It also wires a
 * camera button to a share click listener.
 */
package com.lorvelix.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.chat.ui.adapter.MessageListAdapter;
import com.lorvelix.chat.ui.view.ChatAboveFoldRecyclerView;
import com.lorvelix.utils.SystemUtils;

public class MassMsgActivity extends QDActivity {

    private ChatAboveFoldRecyclerView messageList;
    MessageListAdapter adapter;
    LinearLayoutManager layoutManager;
    int count = 0;
    boolean loading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mass_msg);

        mTintManager.setStatusBarTintColor(Color.parseColor("#FFffffff"));
        setStatusBarWhiteMode(this);

        setupTitleBar();
        messageList = (ChatAboveFoldRecyclerView) findViewById(R.id.chat_message_list);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // With stackFromEnd off, items fill from the top of the list down rather than hugging the
        // bottom.
        layoutManager.setStackFromEnd(false);
        messageList.setLayoutManager(layoutManager);
        messageList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The top padding adds 44 dp to the status bar height, so the first message starts below
        // both bands instead of under them.
        messageList.setPadding(0, SystemUtils.dpToPx(this, 44.0F) + mTintManager.getConfig().getStatusBarHeight(), 0, 0);
        messageList.setOnScrollListener(new MassMsgScrollListener(this));
        adapter = new MessageListAdapter(this);
        messageList.setAdapter(adapter);

        // The list, layout manager and adapter are all in place before page 0 is requested.
        loadPage(0);

        findViewById(R.id.mass_camera_btn).setOnClickListener(new MassMsgShareClickListener(this));
    }


    /**
     * Each call creates and starts a fresh task for the given page. The method is not private, so
     * other classes in this package can request pages too.
     */
    final void loadPage(int page){
        MassMsgLoadTask task = new MassMsgLoadTask(this, page);
        task.start();
    }

    private void setupTitleBar() {
        findViewById(R.id.title_bar).setBackgroundColor(getResources().getColor(R.color.white));
        ImageView backBtn = (ImageView) findViewById(R.id.actionbar_back);
        backBtn.setImageResource(R.drawable.global_back_btn_selector);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(new MassMsgCloseClickListener(this));

        TextView titleTV = (TextView) findViewById(R.id.actionbar_title);
        titleTV.setTextColor(getResources().getColor(R.color.c333333));
        titleTV.setText(R.string.mass);
    }
}
