/*
 * Shows a list of people fetched through FansApi whom the user can add as buddies, opened by
 * another activity that waits for a result. start() launches it for a result and plays a slide-in
 * transition. onCreate inflates the layout, fills the annotated view fields, sets up the adapter
 * and item-click listener, then requests the list. FansListCallback and AddMeBuddyClickListener
 * each receive this activity. The back button returns a result and closes the screen.
 */
package com.lorvelix.members.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cardinalsolutions.android.arch.autowire.AndroidAutowire;
import com.cardinalsolutions.android.arch.autowire.AndroidView;
import com.lorvelix.campus.R;
import com.lorvelix.members.adapter.AddMeBuddyAdapter;
import com.lorvelix.network.http.data.FansApi;
import com.lorvelix.ui.activity.QDActivity;
import com.lorvelix.utils.ActivityTransitions;

public class AddMeBuddyActivity extends QDActivity implements View.OnClickListener {

    private static final String simpleName = AddMeBuddyActivity.class.getSimpleName();
    /**
     * Request code that start() passes to startActivityForResult; the launching activity gets it
     * back in onActivityResult to recognise this screen's result.
     */
    public static int requestCode = 2;

    @AndroidView(R.id.actionbar_back)
    private ImageView backButton;
    @AndroidView(R.id.actionbar_title)
    private TextView titleView;
    @AndroidView(R.id.list_add_buddy)
    private ListView buddyListView;

    AddMeBuddyAdapter buddyAdapter;

    /**
     * The context must be an Activity, because it is cast both for startActivityForResult and for
     * the transition; any other Context throws ClassCastException.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AddMeBuddyActivity.class);
        ((Activity) context).startActivityForResult(intent, requestCode);
        ActivityTransitions.slideInFromRight((Activity) context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_me_buddy);
        // Autowiring has to follow setContentView so the annotated fields resolve against this
        // layout; setupViews dereferences them right after.
        AndroidAutowire.autowire(this, getClass());
        mTintManager.setStatusBarTintColor(Color.parseColor("#ffffff"));
        setStatusBarWhiteMode(this);
        setupViews();
        // Loads once on creation starting from index 0; the response goes to FansListCallback,
        // which holds this activity to update the adapter.
        loadBuddies(0);
    }

    private void setupViews() {
        backButton.setImageResource(R.drawable.campus_title_back_btn_selector);
        backButton.setOnClickListener(this);
        titleView.setText(getString(R.string.buddy_add_friend_single));
        buddyAdapter = new AddMeBuddyAdapter(this);
        buddyListView.setAdapter(buddyAdapter);
        buddyListView.setOnItemClickListener(new AddMeBuddyClickListener(this));
    }

    private void loadBuddies(int index) {
        new FansApi().getFansList(1, index, 200, 0, new FansListCallback(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_back:
                // -1 is Activity.RESULT_OK, so leaving by the back button reports success to the
                // caller.
                setResult(-1);
                AddMeBuddyActivity.this.finish();
                break;
        }
    }
}
