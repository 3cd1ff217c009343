/*
 * Runnable that copies the current user's campus and department into the BuddyFragment search
 * form. It fills the university field and department label, rebuilds selectedCampus and
 * selectedDepartment from the user's fields, and sets both popular-list headings. Every value is
 * read through the callback's fragment reference.
 */
package com.lorvelix.ui.fragment;

import android.text.TextUtils;

import com.lorvelix.campus.R;
import com.lorvelix.network.http.data.result.CampusListResultData;
import com.lorvelix.network.http.data.result.DepartmentListResultData;

class ApplyUserInfoTask implements Runnable {
    final BuddyFragmentUserInfoCallback task;

    ApplyUserInfoTask(final BuddyFragmentUserInfoCallback owner) {
        this.task = owner;
    }


    @Override
    public void run() {
        // Assumes currentUser is set, which BuddyFragmentUserInfoCallback does before posting.
        task.fragment.ignoreSearchInput(task.fragment.currentUser.campus_name);

        task.fragment.universityEdit.setText(task.fragment.currentUser.campus_name);
        // A department id that is empty or the string "0" counts as no department. For example, id
        // "0" with the name "Math" still shows the all-departments text rather than "Math".
        if(TextUtils.isEmpty(task.fragment.currentUser.campus_dept_id) ||
                task.fragment.currentUser.campus_dept_id.equals("0")) {
            task.fragment.searchDepartmentText.setText("全部院系");
        }
        else {
            task.fragment.searchDepartmentText.setText(task.fragment.currentUser.campus_dept_name);
        }

        task.fragment.selectedCampus = new CampusListResultData.CampusInfo();
        task.fragment.selectedCampus.campus_id = task.fragment.currentUser.campus_id;
        task.fragment.selectedCampus.cname = task.fragment.currentUser.campus_name;
        // For the same empty-or-"0" case, deptId is stored as null, so later code sees a single
        // null value for no department. The name is copied unchanged even then.
        task.fragment.selectedDepartment = new DepartmentListResultData.DepartmentInfo();
        task.fragment.selectedDepartment.name = task.fragment.currentUser.campus_dept_name;
        task.fragment.selectedDepartment.deptId = TextUtils.isEmpty(task.fragment.currentUser.campus_dept_id) ||
                task.fragment.currentUser.campus_dept_id.equals("0") ? null : task.fragment.currentUser.campus_dept_id;

        task.fragment.discoverCollegeText.setText(task.fragment.getString(R.string.popular_list, task.fragment.currentUser.campus_name));
        // With no department name, the heading falls back to the generic department word instead
        // of formatting an empty argument.
        task.fragment.discoverDepartmentText.setText(task.fragment.getString(R.string.popular_list, TextUtils.isEmpty(task.fragment.currentUser.campus_dept_name) ? "院系" : task.fragment.currentUser.campus_dept_name));
    }
}
