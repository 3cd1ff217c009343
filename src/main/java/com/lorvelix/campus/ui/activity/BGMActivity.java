/*
 * Shows three background-music pages (my list, hot list, add) in a swipeable pager under three tab
 * views, and is opened for a result from an activity or a fragment with a slide-up transition.
 * When no user is logged in, the static start methods open the guide screen instead of this one.
 * Tab taps and selectPage move the pager, and the page-change listener is given this activity. A
 * returning screen with request code 201 or 202 and RESULT_OK sends the pager back to the first
 * page. Stopping the activity releases the shared BGM player.
 */
package com.lorvelix.campus.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.cardinalsolutions.android.arch.autowire.AndroidAutowire;
import com.cardinalsolutions.android.arch.autowire.AndroidView;
import com.lorvelix.campus.R;
import com.lorvelix.campus.music.BgmPlayerController;
import com.lorvelix.campus.ui.fragment.FragmentAddBGM;
import com.lorvelix.campus.ui.fragment.FragmentHotBGM;
import com.lorvelix.campus.ui.fragment.FragmentMyBGM;
import com.lorvelix.components.common.widget.FragmentAdapter;
import com.lorvelix.members.activity.NewGuideActivity;
import com.lorvelix.model.UserSession;
import com.lorvelix.ui.activity.QDActivity;
import com.lorvelix.utils.ActivityTransitions;

public class BGMActivity extends QDActivity implements View.OnClickListener {


    @AndroidView(R.id.close)
    private View closeButton;

    @AndroidView(R.id.pager)
    ViewPager pager;

    @AndroidView(R.id.tab_my)
    TextView myTab;

    @AndroidView(R.id.tab_hot)
    TextView hotTab;

    @AndroidView(R.id.tab_add_bgm)
    View addTab;


    @AndroidView(R.id.layout_yellow_line)
    View yellowLine;

    private FragmentAdapter pagerAdapter;

    /**
     * The request code goes to the calling activity's onActivityResult. The slide-in runs after
     * the start call so that it applies to this transition.
     */
    public static void start(Activity activity, int requestCode) {
        if (UserSession.getCurrentUser() == null) {
            NewGuideActivity.start(activity);
            return;
        }
        Intent intent = new Intent(activity, BGMActivity.class);
        activity.startActivityForResult(intent, requestCode);
        ActivityTransitions.slideInFromBottom(activity);
    }

    /**
     * Starts through the fragment, so the fragment's own onActivityResult gets the outcome. A null
     * or detached fragment makes this a silent no-op.
     */
    public static void start(Fragment fragment, int requestCode) {
        if (fragment == null || fragment.getActivity() == null) {
            return;
        }
        if (UserSession.getCurrentUser() == null) {
            NewGuideActivity.start(fragment.getActivity());
            return;
        }
        Intent intent = new Intent(fragment.getActivity(), BGMActivity.class);
        fragment.startActivityForResult(intent, requestCode);
        ActivityTransitions.slideInFromBottom(fragment.getActivity());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bgm);
        // Runs after setContentView and before setupViews, which uses the @AndroidView fields
        // straight away.
        AndroidAutowire.autowire(this, BGMActivity.class);
        setupViews();
    }

    /**
     * Neither writes to the bundle nor calls the superclass, so this screen adds nothing to saved
     * state.
     */
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {

    }

    private void setupViews() {
        // Marks the first tab selected to match the pager's starting page 0.
        myTab.setSelected(true);
        closeButton.setOnClickListener(this);
        myTab.setOnClickListener(this);
        hotTab.setOnClickListener(this);
        addTab.setOnClickListener(this);
        // The order of addFragment fixes the page indices: 0 is my list, 1 is hot and 2 is add.
        // onClick and selectPage rely on these numbers.
        pagerAdapter = new FragmentAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(FragmentMyBGM.newInstance(true));
        pagerAdapter.addFragment(FragmentHotBGM.newInstance(true));
        pagerAdapter.addFragment(FragmentAddBGM.newInstance(true));

        pager.setAdapter(pagerAdapter);
        // This file marks only the first tab as selected, at startup, so the tab views depend on
        // this listener to follow later page changes.
        pager.addOnPageChangeListener(new BgmPageChangeListener(this));
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes do the same thing, jumping to page 0 without animation. Other codes,
        // and any result other than RESULT_OK, leave the pager where it is.
        if(requestCode == 201){
            if(resultCode == Activity.RESULT_OK){
                pager.setCurrentItem(0);
            }
        }else if(requestCode == 202){
            if (resultCode == Activity.RESULT_OK) {
                pager.setCurrentItem(0);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close:
                finish();
                break;
            case R.id.tab_my:
                // A tap on a tab that is already selected does nothing.
                if (!view.isSelected()) {
                    pager.setCurrentItem(0, true);
                }
                break;
            case R.id.tab_hot:
                if (!view.isSelected()) {
                    pager.setCurrentItem(1, true);
                }
                break;
            case R.id.tab_add_bgm:
                if (!view.isSelected()) {
                    pager.setCurrentItem(2, true);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Only indices 0 to 2, matching the three fragments, are accepted. Something like
     * selectPage(3), or a call made before the views are bound, is ignored.
     */
    public void selectPage(int index) {
        if (pager != null && index >= 0 && index < 3) {
            pager.setCurrentItem(index, true);
        }
    }

    @Override
    protected void onStop(){
        super.onStop();
        // Releases the shared player whenever the activity leaves view, so playback started from a
        // page does not go on after that.
        BgmPlayerController.getInstance(this).release();
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so that the slide-down exit replaces the default animation.
        ActivityTransitions.slideOutToBottom(this);
    }

}
