/*
 * Shows the user's score and a ranking of friends' scores. A header holding the score and the
 * percentage line is added to the ListView before the adapter is set. The adapter is bound to the
 * friends list, which stays the same object for the activity's life. One FriendApi request is sent
 * from onCreate. Its callback hands the result to showScores, which fills the header and refills
 * friends in place before notifying the adapter.
 */
package com.lorvelix.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.network.http.data.FriendApi;
import com.lorvelix.network.http.data.result.FriendScoreResult;
import com.lorvelix.ui.adapter.FriendRankAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyScoreActivity extends QDActivity implements View.OnClickListener {
    /**
     * Shared with rankAdapter and only cleared and refilled, never replaced, so the adapter always
     * reads current data.
     */
    List<FriendScoreResult.Friend> friends = new ArrayList<>();
    private TextView scoreText, defeatText;
    private ListView listView;
    private FriendRankAdapter rankAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_score_layout);
        mTintManager.setTintColor(Color.parseColor("#FFfa4743"));
        initTitleBar();

        listView = (ListView) findViewById(R.id.list_score_rank);
        View headerView = getLayoutInflater().inflate(R.layout.header_myscore_view, null);

        scoreText = (TextView) headerView.findViewById(R.id.myscore_tv);
        defeatText = (TextView) headerView.findViewById(R.id.myscore_defeat_tv);
        // INVISIBLE keeps the line's space in the header, so showing it later does not change the
        // header's height.
        defeatText.setVisibility(View.INVISIBLE);
        // Added before setAdapter; the header takes list position 0, so ListView positions are one
        // higher than indices into friends.
        listView.addHeaderView(headerView);

        rankAdapter = new FriendRankAdapter(this, friends, R.layout.myscore_rank_item);
        listView.setAdapter(rankAdapter);

        // Sent once per creation of the activity; nothing here refreshes the ranking afterwards.
        new FriendApi().getFriendScore(new UICallBack<FriendScoreResult>() {
            @Override
            public void onUICallBack(FriendScoreResult result) {
                showScores(result);
            }
        });
    }

    /**
     * Fills the header and the ranking from the server's answer; a failed request (null) leaves
     * them empty.
     */
    final void showScores(FriendScoreResult result) {
        if (result == null) {
            return;
        }
        if (result.user_score != null) {
            // String.valueOf makes sure setText receives text whatever type the score field has.
            scoreText.setText(String.valueOf(result.user_score));
        }
        if (result.user_percent != null) {
            // user_percent fills the placeholder of the my_score_defeat_tips format string, and
            // only then does the line become visible.
            defeatText.setText(getString(R.string.my_score_defeat_tips, result.user_percent));
            defeatText.setVisibility(View.VISIBLE);
        }
        // Old rows are dropped even when the answer has no list, so a missing list leaves an empty
        // ranking.
        friends.clear();
        if (result.list != null) {
            friends.addAll(result.list);
        }
        rankAdapter.notifyDataSetChanged();
    }

    private void initTitleBar() {
        findViewById(R.id.myscore_titlebar).setBackgroundColor(getResources().getColor(R.color.global_bar_color));
        TextView title = (TextView) findViewById(R.id.actionbar_title);
        title.setTextColor(getResources().getColor(R.color.white));
        title.setText(R.string.myscore_title);

        ImageView backBtn = (ImageView) findViewById(R.id.actionbar_back);
        backBtn.setImageResource(R.drawable.global_btn_top_return_selector);
        backBtn.setOnClickListener(this);

        ImageView rightBtn = (ImageView) findViewById(R.id.right_btn);
        rightBtn.setOnClickListener(this);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setImageResource(R.drawable.score_help_icon_selector);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_back:
                finish();
                break;
            case R.id.right_btn:
                // Opens the score help page, passing type 4 and its address as extras.
                Intent intent = new Intent(this, SettingProvisionActivity.class);
                intent.putExtra("type", 4);
                intent.putExtra("url", "http://campus-app.example/getscore.html");
                startActivity(intent);
                overridePendingTransition(R.anim.ani_right_in, R.anim.ani_left_out);
                break;
        }
    }
}
