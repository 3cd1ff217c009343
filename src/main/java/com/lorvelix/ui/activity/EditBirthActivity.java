/*
 * Lets the user pick a birthday on a DatePicker bounded to 1980-01-01 through 2005-01-01 and saves
 * it to the server. onCreate reads the current birthday from the "value" extra, builds the title
 * bar and sets up the picker, which shows the date and its star sign through updateDisplay. On
 * save, a year before 1980 brings up a dialog that is built once; otherwise a UserInfo with only
 * the birthday set is sent through UserRequest, and the reply goes to BirthUpdateCallback.
 */
package com.lorvelix.ui.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.entity.UserInfo;
import com.lorvelix.network.http.data.UserRequest;
import com.lorvelix.ui.view.DialogUtils;
import com.lorvelix.utils.DeviceUtils;
import com.lorvelix.utils.LogUtils;
import com.lorvelix.utils.TimeUtil;

public class EditBirthActivity extends QDActivity implements View.OnClickListener {
    /**
     * Read from the "value" extra; saveBirthday sends whatever this field holds when save is
     * clicked.
     */
    String birthday;
    private DatePicker datePicker;
    private TextView ageView;
    TextView astroView;
    private String ageText;
    private String astroText;
    private TextView saveButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_birthday);
        mTintManager.setStatusBarTintColor(Color.parseColor("#ffffff"));
        setStatusBarWhiteMode(EditBirthActivity.this);

        if (getIntent() != null) {
            birthday = getIntent().getStringExtra("value");
        }
        initTitleBar();
        ageView = (TextView) findViewById(R.id.age_con);
        astroView = (TextView) findViewById(R.id.astro_con);

        initDatePicker();
    }

    private void initTitleBar() {
        ImageView backButton= (ImageView) findViewById(R.id.actionbar_back);
        backButton.setOnClickListener(this);
        backButton.setImageResource(R.drawable.pro_btn_back);
        saveButton = (TextView) findViewById(R.id.right_tv_btn);
        saveButton.setVisibility(View.VISIBLE);
        saveButton.setText(R.string.save);
        saveButton.setOnClickListener(this);
        saveButton.setEnabled(true);
        TextView titleView= (TextView) findViewById(R.id.actionbar_title);
        titleView.setText(R.string.info_astro);
    }

    private void initDatePicker() {
        datePicker = (DatePicker) findViewById(R.id.datetime_picker);

        if(!DeviceUtils.isXiaomi()){
            datePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);//禁止软键盘弹出
        }

        datePicker.setMaxDate(TimeUtil.dateToMillis("2005-01-01"));
        datePicker.setMinDate(TimeUtil.dateToMillis("1980-01-01"));
        String[] date;
        // An empty input falls back to 1995-05-20, as does any value that splitDate does not break
        // into three parts.
        if (!TextUtils.isEmpty(birthday)) {
            date = TimeUtil.splitDate(birthday);
        } else {
            date = TimeUtil.splitDate("1995-05-20");
        }
        LogUtils.log("EditBirthActivity", "birth:" + birthday);

        if (date.length != 3) {
            date = TimeUtil.splitDate("1995-05-20");
        }
        // Each part must be numeric, or parseInt throws.
        int year = Integer.parseInt(date[0]);
        this.year=year;
        int month = Integer.parseInt(date[1]);
        int day = Integer.parseInt(date[2]);
        updateDisplay(year, month, day, true);
        // The picker's month is zero-based, so 1995-05-20 becomes init(1995, 4, 20), while
        // updateDisplay received month 5.
        datePicker.init(year, month-1, day, new BirthDateChangedListener(this));

    }
    /**
     * Zero until initDatePicker sets it; the save check reads it, and a year below 1980 shows the
     * sorry dialog instead of saving.
     */
    int year=0;

    /**
     * Formats the date as year年month月day日 with a one-based month and shows its star sign from
     * TimeUtil.getAstro; both strings are kept in ageText and astroText only when change is true.
     */
    final void updateDisplay(int year, int month, int day, boolean change){
        String dateStr = year+"年"+month+"月"+day+"日";
        ageView.setText(dateStr);
        String astro = TimeUtil.getAstro(month, day);
        astroView.setText(astro);
        if (change) {
            ageText = dateStr;
            astroText = TimeUtil.getAstro(month, day);
        }
    }
    Dialog sorryDialog;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_tv_btn: {
                if(year<1980){
                    // Built on the first rejected click and reused after that.
                    if (sorryDialog == null) {
                        sorryDialog = DialogUtils.generateDoubleLineDialog(this, R.string.profile_save_birth_sorry, R.string.profile_save_birth_sorry_tips, new BirthPickerCancelClickListener(this));
                    }
                    sorryDialog.show();
                    break;
                }
                saveBirthday();
                break;

            }
            case R.id.actionbar_back:
                finish();
                break;
        }
    }

    private void saveBirthday() {
        showProgressDialog(R.string.handle_loading);
        // Only birthday is set on a new UserInfo, so every other field keeps its default in the
        // request.
        UserInfo info = new UserInfo();
        info.birthday = birthday;
        new UserRequest().updateUserInfo(info, new BirthUpdateCallback(this));
    }


}
