/*
 * Picks a campus type and a grade with two wheels, starting from the 1-based "type" and "grade"
 * int extras. The second wheel's items depend on the type chosen in the first. On save, an
 * unchanged choice is returned at once through returnResult. Otherwise a UserInfo holding only
 * campus_type and grade is sent to the server behind a progress dialog. The result intent carries
 * the type as a String and the grade as an int.
 */
package com.lorvelix.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.entity.UserInfo;
import com.lorvelix.network.http.data.UserRequest;
import com.lorvelix.ui.view.WheelView;
import com.lorvelix.utils.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EditNickActivity extends QDActivity implements View.OnClickListener {

    private TextView saveButton;
    TextView gradeText;
    private int campusType, grade;
    private WheelView typeWheel;
    WheelView gradeWheel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_grade_view);
        mTintManager.setStatusBarTintColor(Color.parseColor("#ffffff"));
        setStatusBarWhiteMode(EditNickActivity.this);
        if (getIntent() != null) {
            // Both values are 1-based and default to 1 when the extras are missing.
            campusType = getIntent().getIntExtra("type", 1);
            grade = getIntent().getIntExtra("grade", 1);
        }
        typeWheel = (WheelView) findViewById(R.id.wheel_first);
        gradeWheel = (WheelView) findViewById(R.id.wheel_second);
        gradeText = (TextView) findViewById(R.id.tv_grade);
        typeWheel.setItems(Arrays.asList(getResources().getStringArray(R.array.info_grade_type_list)));
        List<String> gradeItems = new ArrayList<String>();
        // init is true here because gradeWheel gets its items on the next line.
        gradeItems.addAll(loadGradeItems(campusType, true));
        gradeWheel.setItems(gradeItems);
        // Clamps the grade into 1..size before indexing. With 4 items, a grade of 0 becomes 1 and
        // a grade of 7 becomes 4, so get(3) is read. The grade array must not be empty.
        grade = grade < 1 ? 1 : grade;
        grade = grade > gradeItems.size() ? gradeItems.size() : grade;
        gradeText.setText(gradeItems.get(grade - 1));
        typeWheel.setSeletion(campusType - 1);
        gradeWheel.setSeletion(grade - 1);
        // The 0-based grade that saveGrade and returnResult read, tracked apart from the wheel
        // itself.
        selectedGradeIndex = grade - 1;
        typeWheel.setOnWheelViewListener(new NickWheelSelectedListener(this));
        gradeWheel.setOnWheelViewListener(new NickWheelPlainListener(this));
        setupActionBar();
    }

    private void setupActionBar() {
        final ImageView backButton = (ImageView) findViewById(R.id.actionbar_back);
        backButton.setOnClickListener(this);
        backButton.setImageResource(R.drawable.pro_btn_back);
        saveButton = (TextView) findViewById(R.id.right_tv_btn);
        saveButton.setVisibility(View.VISIBLE);
        saveButton.setText(R.string.save);
        saveButton.setOnClickListener(this);
        TextView titleView = (TextView) findViewById(R.id.actionbar_title);
        titleView.setText(R.string.pro_info_grade);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.actionbar_back:
                finish();
                break;
            case R.id.right_tv_btn:
                saveGrade();
                break;
        }
    }

    /**
     * Compares as 1-based numbers. For example, type wheel index 1 with selectedGradeIndex 2
     * equals type 2, grade 3 and skips the request.
     */
    private void saveGrade() {
        if (campusType == typeWheel.getSeletedIndex() + 1 && grade == selectedGradeIndex + 1) {
            returnResult();
        } else {
            showProgressDialog(R.string.handle_loading);
            final UserInfo userInfo = new UserInfo();
            userInfo.campus_type = String.valueOf(typeWheel.getSeletedIndex() + 1);
            userInfo.grade = selectedGradeIndex + 1;
            LogUtils.log("EditNickActivity", typeWheel.getSeletedIndex() + 1 + "=========" + selectedGradeIndex + "1");
            new UserRequest().updateUserInfo(userInfo, new NickUpdateCallBack(this));
        }
    }


    /**
     * The type is sent as a String, which matches the getStringExtra("type") read in
     * EditInfoListActivity for request 10011.
     */
    final void returnResult() {
        final Intent aIntent = new Intent();
        aIntent.putExtra("type", String.valueOf(typeWheel.getSeletedIndex() + 1));
        aIntent.putExtra("grade", selectedGradeIndex + 1);
        setResult(RESULT_OK, aIntent);
        finish();
    }

    int selectedGradeIndex;


    /**
     * Types 1 to 4 each select their own string array, and any other value falls back to the same
     * array as type 2. When init is false, the list is also pushed into gradeWheel.
     */
    final List<String> loadGradeItems(int value, boolean init) {
        List<String> typeList = new ArrayList<String>();
        switch (value) {
            case 1:
                typeList.addAll(Arrays.asList(getResources().getStringArray(R.array.info_grade_zhuan_list)));
                break;
            case 2:
                typeList.addAll(Arrays.asList(getResources().getStringArray(R.array.info_grade_da_list)));
                break;
            case 3:
                typeList.addAll(Arrays.asList(getResources().getStringArray(R.array.info_grade_yan_list)));
                break;
            case 4:
                typeList.addAll(Arrays.asList(getResources().getStringArray(R.array.info_grade_bo_list)));
                break;
            default:
                typeList.addAll(Arrays.asList(getResources().getStringArray(R.array.info_grade_da_list)));
                break;
        }
        if (!init) {
            gradeWheel.setItems(typeList);
        }
        return typeList;
    }
}
