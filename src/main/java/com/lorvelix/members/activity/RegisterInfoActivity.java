/*
 * Collects a new account's profile (name, gender, birthday, school, department, enrolment year and
 * education level) on top of the mobile, password and code passed in as intent extras, then
 * registers it through AccountRequest. Schools come from a keyword search or a location lookup,
 * and results arrive through callback objects built with this activity. Seven validity flags
 * decide whether the submit button is enabled, while submit itself runs a separate field check
 * before sending. Hint labels and the tips panel record in their view tag whether they have
 * already been animated, so each animation runs once. Locating starts and locationHandler is
 * registered in onCreate; onDestroy unregisters the handler.
 */
package com.lorvelix.members.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.campus.contacts.ContactsSyncManager;
import com.lorvelix.common.prefs.ViewAnimations;
import com.lorvelix.db.bean.User;
import com.lorvelix.dispatch.HandlerRegistry;
import com.lorvelix.group.LocationEngine;
import com.lorvelix.group.LoginEngine;
import com.lorvelix.model.UserSession;
import com.lorvelix.network.http.data.AccountRequest;
import com.lorvelix.network.http.data.result.CampusListResultData;
import com.lorvelix.network.http.data.result.DepartmentListResultData;
import com.lorvelix.ui.activity.QDActivity;
import com.lorvelix.ui.adapter.SchoolListAdapter;
import com.lorvelix.ui.tools.StringUtils;
import com.lorvelix.ui.view.DialogUtils;
import com.lorvelix.ui.view.ObservableScrollView;
import com.lorvelix.utils.SystemUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class RegisterInfoActivity extends QDActivity implements View.OnClickListener {
    /**
     * Filled from the "mobile", "code" and "pwd" extras in onCreate and passed unchanged to
     * registerAccount; mobile is also stored on the saved User.
     */
    private String mobile;
    private String verifyCode;
    private String password;

    private ImageView backButton;
    private TextView titleText;
    private TextView submitButton;

    ObservableScrollView scrollView;

    TextView tipNormal;
    TextView tipRed;

    TextView nameHint;
    EditText nameEdit;
    ImageView clearNameButton;
    View tipsView;
    /**
     * Set in onCreate to -22 dp in pixels; at a density of 2.0 it is -44, and animateHintUp moves
     * each hint up by this amount.
     */
    private float translationOffset;

    private TextView genderHint;
    /**
     * Makes the gender hint animate only once; the other hints use their view tag for the same
     * purpose.
     */
    private boolean genderHintShown = false;
    private View genderEmptyArea;
    private TextView maleButton;
    private TextView femaleButton;

    private TextView birthdayHint;
    TextView birthdayText;
    View clearSchoolButton;

    /**
     * Read by submit, which writes them as year-month-day with month and day zero-padded to two
     * digits.
     */
    int birthYear;
    int birthMonth;
    int birthDay;

    TextView collegeHint;
    EditText collegeEdit;

    View loadingArea;
    private TextView loadingText;

    ListView collegeList;
    SchoolListAdapter schoolAdapter;
    View emptyView;

    View levelArea;
    TextView departmentHint;
    TextView departmentText;
    private View yearArea;
    TextView yearText;
    private TextView yearHint;
    TextView levelText;
    TextView levelHint;

    private AccountRequest accountRequest;

    /**
     * hideCollegeList does nothing unless this is true, and it clears the flag.
     */
    boolean collegeListShown = false;
    boolean searchRequested = false;
    boolean locationRequested = false;

    /**
     * This list object is handed to SchoolListAdapter in initViews.
     */
    List<CampusListResultData.CampusInfo> campusList = new ArrayList<CampusListResultData.CampusInfo>();
    List<DepartmentListResultData.DepartmentInfo> departmentList = new ArrayList<DepartmentListResultData.DepartmentInfo>();

    /**
     * Indexed by educationLevel - 1, so educationLevel runs from 1 to 4; its default of 2 selects
     * the second entry.
     */
    String[] levelOptions = {"大专" , "本科", "硕士", "博士"};
    /**
     * showLevelPicker copies educationLevel into levelIndex each time it opens.
     */
    int levelIndex, educationLevel = 2;

    /**
     * updateSubmitState enables submit only when all seven of these flags are true.
     */
    boolean nameValid = false;
    private boolean genderValid = false;
    private boolean birthdayValid = false;
    boolean collegeValid = false;
    boolean departmentValid = false;
    boolean yearValid = false;
    boolean levelValid = false;
    CampusListResultData.CampusInfo selectedCampus;
    DepartmentListResultData.DepartmentInfo selectedDepartment;
    String enrollYear;
    private String gender;
    int spareIndex, spareCount;

    Dialog lbsDialog, yearDialog, levelDialog, backDialog, extraDialog;
    Dialog spareDialog;

    boolean locateEnabled = true;
    Handler locationHandler = new LocationResultHandler(this);
    /**
     * requestNearbyCampus unboxes these with doubleValue, so they must be non-null when passed
     * there.
     */
    Double lastLatitude, lastLongitude;

    Dialog birthdayDialog;
    EditText hiddenFocusEdit;
    boolean nameEdited = false;
    /**
     * When true, validateInput accepts a missing department and submit sends "0" as the department
     * id.
     */
    boolean departmentOptional = false;
    DepartmentListResultData.DepartmentInfo lastDepartment;

    String[] yearOptions;
    String defaultYear = "2016";
    int minBirthYear = 1998;
    int defaultMonth = 5;
    int defaultDay = 20;

    private ValueAnimator tipsAnimator;
    /**
     * A single instance, so showTip can remove a pending hide before it posts a new one.
     */
    private final Runnable hideTipRunnable = new DelayedHideTipRunnable(this);

    @Override
    protected void onResume() {
        super.onResume();
        // Queues the runnable on the scroll view so it runs after onResume returns rather than
        // inside it.
        scrollView.post(new LayoutMeasureRunnable(this));
    }

    /**
     * Builds the request object lazily. getNearbyCampus takes longitude before latitude, so the
     * arguments are swapped relative to this method's parameters.
     */
    protected void requestNearbyCampus(Double lat, Double lng) {
        if (accountRequest == null) {
            accountRequest = new AccountRequest();
        }
        accountRequest.getNearbyCampus(lng.doubleValue(), lat.doubleValue(), 0,
                new NearbyCampusCallback(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.campus_layout_activity_register_info);
        mTintManager.setStatusBarTintResource(R.color.white_80_transparent);
        setStatusBarWhiteMode(this);

        // -22 dp converted to pixels for the hint lift.
        translationOffset = -22 * getResources().getDisplayMetrics().density;

        initViews();

        // getStringExtra returns null for any extra that is absent, and that null is sent on
        // submit.
        Intent intent = getIntent();
        if (intent != null) {
            mobile = intent.getStringExtra("mobile");
            password = intent.getStringExtra("pwd");
            verifyCode = intent.getStringExtra("code");
        }

        // Locating starts as soon as the screen opens, and locationHandler is registered so that
        // results can reach it; both steps come after initViews.
        LocationEngine.getInstance().startLocating();

        HandlerRegistry.getInstance().feedHandler.register(locationHandler);
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.campus_title_back);
        backButton.setOnClickListener(this);

        titleText = (TextView) findViewById(R.id.campus_title);
        titleText.setText(getString(R.string.build_personal_info));

        submitButton = (TextView) findViewById(R.id.campus_title_right_btn);
        submitButton.setOnClickListener(this);

        tipNormal = (TextView) findViewById(R.id.tip_normal);
        tipRed = (TextView) findViewById(R.id.tip_red);

        scrollView = (ObservableScrollView) findViewById(R.id.scroll_view);
        scrollView.setOnScrollListener(new ScrollListener(this));

        nameHint = (TextView) findViewById(R.id.hint_name);
        nameEdit = (EditText) findViewById(R.id.et_name);
        nameEdit.setOnClickListener(this);
        nameEdit.setOnFocusChangeListener(new NameFocusChangeListener(this));
        nameEdit.addTextChangedListener(new NameTextWatcher(this));


        clearNameButton = (ImageView) findViewById(R.id.clear_name);
        clearNameButton.setOnClickListener(this);

        tipsView = findViewById(R.id.tips);

        genderHint = (TextView) findViewById(R.id.hint_gender);

        genderEmptyArea = findViewById(R.id.gender_empty_area);
        genderEmptyArea.setOnClickListener(this);
        maleButton = (TextView) findViewById(R.id.btn_male);
        maleButton.setOnClickListener(this);
        femaleButton = (TextView) findViewById(R.id.btn_female);
        femaleButton.setOnClickListener(this);

        findViewById(R.id.tv_birthday).setOnClickListener(this);
        birthdayHint = (TextView) findViewById(R.id.hint_birthday);
        birthdayText = (TextView) findViewById(R.id.tv_birthday);

        collegeHint = (TextView) findViewById(R.id.hint_college);

        clearSchoolButton = findViewById(R.id.clear_shcool);
        clearSchoolButton.setOnClickListener(this);
        collegeEdit = (EditText) findViewById(R.id.et_college);
        collegeEdit.setOnClickListener(this);
        collegeEdit.setOnFocusChangeListener(new SchoolFocusChangeListener(this));
        collegeEdit.addTextChangedListener(new CollegeTextWatcher(this));

        loadingArea = findViewById(R.id.loading_area);
        loadingText = (TextView) findViewById(R.id.tv_loading);
        collegeList = (ListView) findViewById(R.id.college_list);
        schoolAdapter = new SchoolListAdapter(this, campusList);
        collegeList.setAdapter(schoolAdapter);
        collegeList.setOnItemClickListener(new CampusItemClickListener(this));
        collegeList.setOnTouchListener(new KeyboardHideTouchListener(this));
        emptyView = findViewById(R.id.empty_view);

        levelArea = findViewById(R.id.level_area);
        departmentHint = (TextView) findViewById(R.id.hint_department);
        departmentText = (TextView) findViewById(R.id.tv_department);
        departmentText.setOnClickListener(new RegisterFieldClickListener(this));

        yearArea = findViewById(R.id.year_area);
        yearText = (TextView) findViewById(R.id.tv_year);
        yearText.setOnClickListener(this);
        yearHint = (TextView) findViewById(R.id.hint_year);

        levelText = (TextView) findViewById(R.id.tv_level);
        levelText.setOnClickListener(this);
        levelHint = (TextView) findViewById(R.id.hint_level);

        // An EditText that the activity gives focus to, so the name and college fields lose focus.
        hiddenFocusEdit = (EditText) findViewById(R.id.test);

        // Enrolment years from the current year down to 2000
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        List<String> years = new ArrayList<String>();

        // The do-while adds at least one entry. For a current year N the array holds N - 1999
        // strings, newest first, so picker index 0 is the current year.
        do {
            String year = "" + currentYear;
            years.add(year);
            currentYear--;
        } while (currentYear >= 2000);
        yearOptions = new String[years.size()];
        years.toArray(yearOptions);
    }

    /**
     * Replaces the result list with the searching indicator; CampusListCallback receives the
     * results.
     */
    void searchCampus(String keyword) {
        if (accountRequest == null) {
            accountRequest = new AccountRequest();
        }

        collegeList.setVisibility(View.GONE);
        loadingArea.setVisibility(View.VISIBLE);
        loadingText.setText(R.string.searching);

        accountRequest.getCampusList(keyword, 0, new CampusListCallback(this));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches that reach the activity and no view consumes get here; a press while some
        // view has focus closes the college list.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if ((this.getCurrentFocus() != null) && (this.getCurrentFocus().getWindowToken() != null)) {
                hideCollegeList();
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Shrinks the spacer to 0, hides the list and moves focus to the hidden field so collegeEdit
     * loses focus. It then hides the keyboard using collegeEdit's window token.
     */
    final void hideCollegeList() {
        if (collegeListShown) {
            setEmptyViewHeight(0);
            collegeList.setVisibility(View.GONE);
            hiddenFocusEdit.requestFocus();
            collegeListShown = false;
            InputMethodManager manager = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
            if (manager.isActive()) {
                manager.hideSoftInputFromWindow(collegeEdit.getWindowToken(), 0);
            }
        }
    }

    /**
     * Changing the spacer's height through its layout params is how the page gains or loses the
     * extra room below the college list.
     */
    void setEmptyViewHeight(int height) {
        ViewGroup.LayoutParams layoutParams = emptyView.getLayoutParams();
        layoutParams.height = height;
        emptyView.setLayoutParams(layoutParams);
    }

    /**
     * Builds a new dialog on every call, unlike the back, year, level and birthday dialogs, which
     * are cached.
     */
    final void showLbsDialog() {
        lbsDialog = DialogUtils.generateLbsAlertDialog(this, new DialogConfirmClickListener(this), new DialogEditClickListener(this), null, null, null);
        lbsDialog.show();
    }

    /**
     * Shows the locating text; the location result comes back through locationHandler, not through
     * this method.
     */
    final void startLocating() {
        loadingArea.setVisibility(View.VISIBLE);
        loadingText.setText(R.string.get_locationing);
        collegeList.setVisibility(View.GONE);
        LocationEngine.getInstance().requestLocation();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the field is cleared, so the registry is not left holding the
        // handler.
        HandlerRegistry.getInstance().feedHandler.unregister(locationHandler);
        locationHandler = null;
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.et_name:
            // A tap on the name field resets nameEdited.
            nameEdited = false;
            break;
        case R.id.clear_name:
            nameEdit.setText("");
            break;
        // A tap on the blank area beside the gender buttons selects male, the same as the male
        // button.
        case R.id.gender_empty_area:
            setGender(true);
            showTip(R.string.reg_sex_tips);
            break;
        case R.id.btn_male:
            setGender(true);
            showTip(R.string.reg_sex_tips);
            break;
        case R.id.btn_female:
            setGender(false);
            showTip(R.string.reg_sex_tips);
            break;
        case R.id.tv_birthday:
            // Sets the birthday flag as soon as the picker opens; validateInput still requires
            // birthdayText to be non-empty.
            birthdayValid = true;
            showBirthdayPicker();
            break;
        case R.id.clear_shcool:
            collegeEdit.setText("");
            break;
        case R.id.tv_year:
            // The tag is null until animateHintUp first runs and true after it, so the hint is
            // raised only once.
            if (yearHint.getTag() == null || !(boolean) yearHint.getTag()) {
                animateHintUp(yearHint);
            }
            showYearPicker();
            break;
        case R.id.tv_level:
            if (levelHint.getTag() == null || !(boolean) levelHint.getTag()) {
                animateHintUp(levelHint);
            }
            showLevelPicker();
            break;
        case R.id.campus_title_back:
            confirmExit();
            break;
        case R.id.campus_title_right_btn:
            submit();
            break;
        default:
            break;
        }
    }

    private void confirmExit() {
        // The dialog is built once and reused; the isShowing check stops repeated back presses
        // from stacking shows.
        if (backDialog == null) {
            backDialog = DialogUtils.generateDialog(this, getString(R.string.sure_back), R.string.confirm, new DialogExitClickListener(this), new DialogDismissClickListener(this));
        }

        if (!backDialog.isShowing()) {
            backDialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        // The back key goes through the same exit confirmation as the title bar's back button.
        confirmExit();
    }

    void showTip(int res) {
        // The red tip and the normal tip share the panel, so the red one is hidden first and the
        // panel is expanded only if its tag is not already true.
        if (tipRed.getVisibility() == View.VISIBLE) {
            tipRed.setVisibility(View.GONE);
        }

        if (tipsView.getTag() == null || !(boolean) tipsView.getTag()) {
            expandTips();
        }

        tipNormal.setText(res);
        // Fades the new text in over 300 ms with no delay.
        ViewAnimations.fadeIn(tipNormal, 300, 0);

        // Every call replaces any pending hide with a new one after 1600 ms. This
        // posts on locationHandler, which onDestroy sets to null.
        locationHandler.removeCallbacks(hideTipRunnable);
        locationHandler.postDelayed(hideTipRunnable, 1600);
    }

    private void submit() {
        if (accountRequest == null) {
            accountRequest = new AccountRequest();
        }

        // Sends only when validateInput passes and shows a progress dialog first; RegStep1Callback
        // handles the reply.
        if (validateInput()) {
            showProgressDialog("");
            // The birthday becomes zero-padded text, so 1998, 5 and 20 give "1998-05-20". A
            // missing department is sent as "0", and enrollYear, checked non-empty by
            // validateInput, is parsed to an int.
            accountRequest.registerAccount(mobile, password, verifyCode, SystemUtils.getUuid(), nameEdit.getText().toString().trim(), gender,
                    birthYear + "-" + (birthMonth < 10 ? ("0" + birthMonth) : birthMonth) + "-" + (birthDay < 10 ? ("0" + birthDay) : birthDay),
                    selectedCampus.campus_id, selectedDepartment == null ? "0" : selectedDepartment.deptId, Integer.parseInt(enrollYear),
                    educationLevel, new RegStep1Callback(this));
        }
    }

    /**
     * Checks the fields in form order and reports only the first missing one through
     * showTipMessage; education level is not checked.
     */
    private boolean validateInput() {
        boolean valid = true;

        if (TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
            showTipMessage("请填写姓名");
            valid = false;
        } else if (StringUtils.isEmptyOrNull(gender)) {
            showTipMessage("请选择性别");
            valid = false;
        } else if (TextUtils.isEmpty(birthdayText.getText().toString())) {
            showTipMessage("请选择生日");
            valid = false;
        } else if (selectedCampus == null) {
            showTipMessage("请选择学校");
            valid = false;
        } else if (selectedDepartment == null && !departmentOptional) {
            showTipMessage("请选择院系");
            valid = false;
        } else if (TextUtils.isEmpty(enrollYear)) {
            showTipMessage("请选择入学年份");
            valid = false;
        }

        return valid;
    }

    /**
     * Builds a User from the jid and pwd given by the caller, the mobile from the intent and the
     * device id, sets it as the session user and then saves it through ContactsSyncManager.
     */
    void saveUser(String jid, String pwd) {
        User user = new User();
        user.jid = jid;
        user.mobile = mobile;
        user.pwd = pwd;
        user.deviceId = SystemUtils.getUuid();
        UserSession.setCurrentUser(user);

        ContactsSyncManager.getInstance().saveUser(user);
    }

    final void autoLogin() {
        LoginEngine.getInstance().autoLogin(true);
    }

    /**
     * Collapses the spacer, then posts the message so that it is shown in a later run of the UI
     * queue.
     */
    void showTipMessage(String message) {
        setEmptyViewHeight(0);
        emptyView.post(new ShowTipRunnable(this, message));
    }

    private void showLevelPicker() {
        // Reopening the picker resets the pending choice to the stored level, so a cancelled pick
        // leaves educationLevel as it was.
        levelIndex = educationLevel;
        levelText.setText(levelOptions[educationLevel - 1]);
        // The starting position educationLevel - 1 is used only when the dialog is first built;
        // after that the cached dialog is reused.
        if (levelDialog == null) {
            levelDialog = DialogUtils.generateDataPickerDialog(this, "请选择身份", educationLevel - 1, levelOptions, new PickerConfirmClickListener(this),
                    new PickerCancelClickListener(this),
                    new PickerValueChangeListener(this));
        }

        if (!levelDialog.isShowing()) {
            levelDialog.show();
        }
    }

    private void showYearPicker() {
        // Built once, starting at index 0, which is the current year in yearOptions.
        if (yearDialog == null) {
            yearDialog = DialogUtils.generateDataPickerDialog(this, "请选择入学年份", 0, yearOptions, new OptionConfirmClickListener(this),
                    new OptionCancelClickListener(this), new OptionValueChangeListener(this));
        }

        if (!yearDialog.isShowing()) {
            yearDialog.show();
        }
    }

    // Derives the education level from the enrolment year and stores it
    final String levelForYear(String year) {
        // Parses the year with Integer.parseInt, so non-numeric text throws NumberFormatException.
        // For example, "2010" is below 2012 but at least 2009, so it gives the third option and
        // sets educationLevel to 3. Level 1 is never chosen here.
        int enrollYear = Integer.parseInt(year);
        String one = "";
        if (enrollYear >= 2012) {
            one = "本科";
            educationLevel = 2;
        } else if (enrollYear >= 2009) {
            one = "硕士";
            educationLevel = 3;
        } else {
            one = "博士";
            educationLevel = 4;
        }
        return one;
    }

    final void loadDepartments() {
        // Departments belong to a campus, so without one the method only shows a tip and returns.
        if (selectedCampus == null) {
            showTipMessage("请先选择学校");
            return;
        }

        if (accountRequest == null) {
            accountRequest = new AccountRequest();
        }

        showProgressDialog("");
        accountRequest.getDepartmentList(selectedCampus.campus_id, new DepartmentListCallback(this));
    }

    /**
     * Linear search that matches on deptId with equals, not by reference. For ids "a" and "b" and
     * an info whose id is "b", it returns 1; a null info or no match gives -1.
     */
    int indexOfDepartment(DepartmentListResultData.DepartmentInfo info, List<DepartmentListResultData.DepartmentInfo> list) {
        int index = -1;
        if (info != null) {
            for (index = 0; index < list.size(); index++) {
                if (list.get(index).deptId.equals(info.deptId)) {
                    return index;
                }
            }
            // After a loop with no match, index equals list.size(), so it is reset to the
            // not-found value.
            index = -1;
        }
        return index;
    }

    private void showBirthdayPicker() {
        // Closes the keyboard before the dialog opens, using the window token of the currently
        // focused view.
        InputMethodManager manager = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
        if (manager.isActive()) {
            manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

        if (birthdayHint.getTag() == null || !(boolean) birthdayHint.getTag()) {
            animateHintUp(birthdayHint);
        }

        if (birthdayDialog == null) {
            // Built once with the starting date "1998-05-20"; later opens reuse the same dialog
            // and keep its state.
            birthdayDialog = DialogUtils.generateRegDatePickerDialog(this, "1998-05-20",
                    new BirthdayConfirmClickListener(this), new DismissPickerClickListener(this), new BirthdayChangedListener(this));
        }

        if (!birthdayDialog.isShowing()) {
            birthdayDialog.show();
        }
    }

    /**
     * true selects male ("m") and false selects female ("f"); the buttons get opposite selected
     * states, so exactly one is highlighted.
     */
    private void setGender(boolean select) {
        // Moving focus to the hidden field and closing the keyboard take editing away from the
        // text fields when a gender is picked.
        hiddenFocusEdit.requestFocus();
        genderValid = true;
        updateSubmitState();

        InputMethodManager manager = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
        manager.hideSoftInputFromWindow(collegeEdit.getWindowToken(), 0);

        if (!genderHintShown) {
            genderHintShown = true;
            animateHintUp(genderHint);
        }

        maleButton.setSelected(select);
        femaleButton.setSelected(!select);

        if (select) {
            gender = "m";
        } else {
            gender = "f";
        }
    }

    /**
     * Plays two 500 ms animations together: the hint moves up by translationOffset, and an int
     * runs from 223 to 138, which TextColorAnimatorListener applies to the hint's text colour. The
     * tag is then set to true to mark the hint as raised.
     */
    void animateHintUp(TextView hint) {
        AnimatorSet set = new AnimatorSet();

        ObjectAnimator moveAnimator = ObjectAnimator.ofFloat(hint, "translationY", 0f, translationOffset);
        moveAnimator.setDuration(500);

        ValueAnimator colorAnimator = ValueAnimator.ofInt(223, 138);
        colorAnimator.setDuration(500);
        colorAnimator.addUpdateListener(new TextColorAnimatorListener(this, hint));

        set.playTogether(moveAnimator, colorAnimator);
        set.start();

        hint.setTag(true);
    }

    /**
     * The animator is built on the first call, from the panel's measured height at that moment up
     * to 85 dp; later calls replay that same range.
     */
    final void expandTips() {
        if (tipsAnimator == null) {
            tipsAnimator = ValueAnimator.ofInt(tipsView.getMeasuredHeight(), (int) (85 * getResources().getDisplayMetrics().density));
            tipsAnimator.setDuration(500);
            tipsAnimator.addUpdateListener(new LayoutHeightAnimatorListener(this));
        }
        tipsAnimator.start();

        tipsView.setTag(true);
    }

    /**
     * Reverses the expand animation if it exists; the tag is set to false either way, so the next
     * showTip expands the panel again.
     */
    final void collapseTips() {
        if (tipsAnimator != null) {
            tipsAnimator.reverse();
        }

        tipsView.setTag(false);
    }

    /**
     * Ties the button's enabled state to all seven validity flags; a single false flag disables
     * it.
     */
    final void updateSubmitState() {
        if (nameValid && genderValid && birthdayValid && collegeValid
                && departmentValid && yearValid && levelValid) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }

}
