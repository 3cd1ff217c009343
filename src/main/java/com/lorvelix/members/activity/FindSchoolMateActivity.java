/*
 * Offers new users a choice between importing phone contacts to find people they may know and
 * skipping straight to the main screen. Skipping opens MainActivity on its story view and finishes
 * this activity. Importing shows a progress dialog, starts FindSchoolMateTask and a six-second
 * countdown together. loadPhoneContacts normalises contact numbers and either asks
 * ContactsSyncManager for people the user may know, handing the reply to MayKnowCallback, or posts
 * GoToMainRunnable to the main thread when no number is left.
 */
package com.lorvelix.members.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.campus.contacts.ContactsSyncManager;
import com.lorvelix.ui.activity.MainActivity;
import com.lorvelix.ui.activity.QDActivity;
import com.lorvelix.ui.tools.ThreadUtils;
import com.lorvelix.utils.ActivityTransitions;

import java.util.ArrayList;
import java.util.List;

public class FindSchoolMateActivity extends QDActivity implements View.OnClickListener {


    public static String SCHOOL_MATES = "school_mates";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_schoolmate);
        mTintManager.setStatusBarTintResource(R.color.white_80_transparent);
        setStatusBarWhiteMode(this);
        setupViews();
    }

    private void setupViews(){
        findViewById(R.id.campus_title_back).setVisibility(View.INVISIBLE);
        findViewById(R.id.campus_title_right_btn).setVisibility(View.INVISIBLE);
        ((TextView)findViewById(R.id.campus_title)).setText(getString(R.string.find_shoolmate));

        findViewById(R.id.btn_import_contacts).setOnClickListener(this);
        findViewById(R.id.btn_import_contacts_skip).setOnClickListener(this);
    }

    /**
     * A new timer is assigned on each import tap, replacing any earlier reference.
     */
    CountDownTimer countDownTimer;

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_import_contacts_skip:
                MainActivity.startToStory(this);
                finish();
                ActivityTransitions.slideInFromRight(this);
                break;
            case R.id.btn_import_contacts:
                importContacts();
                break;
        }
    }

    private void importContacts(){
        showProgressDialog("正在加载...");
        new FindSchoolMateTask(this).start();
        startCountdown();
    }

    private void startCountdown(){
        // Runs 6000 ms in total and ticks every 1000 ms, giving six ticks of one second.
        countDownTimer = new FindSchoolMateCountdownTimer(this,6000, 1000);
        countDownTimer.start();
    }

    final void loadPhoneContacts(){
        List<String> phoneList = new ArrayList<String>();
        String[] phones = ContactsSyncManager.getContactPhones(100);
        if(phones != null && phones.length > 0){
            for(int i=0; i<phones.length;i++){
                String phone;
                // Removes the "+86" text, so "+86123" becomes "123". Numbers without it are kept
                // as they are.
                if(!TextUtils.isEmpty(phones[i]) && phones[i].startsWith("+86")){
                    phone = phones[i].replace("+86", "");
                }else{
                    phone = phones[i];
                }
                // Empty or null entries are dropped, so the list holds only non-empty numbers.
                if(!TextUtils.isEmpty(phone))
                    phoneList.add(phone);
            }
        }

        // An empty list occurs when there are no contacts or every entry was blank. The runnable
        // is posted because this method may be called off the main thread.
        if(phoneList.isEmpty()){
            ThreadUtils.postOnMain(new GoToMainRunnable(this));
        }else{
            // addCall hands the returned request to the base activity.
            addCall(ContactsSyncManager.getInstance().fetchMayKnowPeople(phoneList, new MayKnowCallback(this)));
        }
    }
}
