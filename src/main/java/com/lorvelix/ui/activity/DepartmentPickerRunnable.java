/*
 * Builds and shows the department picker once the list has arrived: it copies the received entries
 * into the activity's departments, derives the name array and preselected index from them, and
 * opens a dialog whose confirm, cancel and value-change listeners reach the activity through this
 * runnable.
 */
package com.lorvelix.ui.activity;

import android.text.TextUtils;

import com.lorvelix.network.http.data.result.DepartmentListResultData;
import com.lorvelix.ui.view.DialogUtils;

class DepartmentPickerRunnable implements Runnable {
    final DepartmentListCallback callback;
    final DepartmentListResultData data;

    DepartmentPickerRunnable(DepartmentListCallback departmentListCallback, DepartmentListResultData departmentListResultData) {
        this.callback = departmentListCallback;
        this.data = departmentListResultData;
    }

    @Override
    public void run()
    {
        callback.activity.dismissProgressDialog();
        // A null result or null list shows the "没有获取到学院信息！" toast instead of a picker.
        if (data != null && data.list != null) {
            // The list is replaced, not appended, so departmentIndex later indexes exactly these
            // entries.
            callback.activity.departments.clear();
            callback.activity.departments.addAll(data.list);

            String[] departments = new String[callback.activity.departments.size()];
            int selected = 0;
            // The last name equal to the user's current department wins; with no match or an empty
            // name, index 0 stays, e.g. names [A, B, C] with current "B" give selected 1.
            for (int i = 0; i < callback.activity.departments.size(); i++) {
                departments[i] = callback.activity.departments.get(i).name;
                if (!TextUtils.isEmpty(callback.activity.userInfo.campus_dept_name) && callback.activity.userInfo.campus_dept_name.equals(departments[i])) {
                    selected = i;
                }
            }
            // An empty list opens no dialog.
            if (callback.activity.departments.size() > 0) {
                callback.activity.extraDialog = DialogUtils.generateDataPickerDialog(callback.activity, "请选择学院", selected, departments, new PickerConfirmListener(this), new PickerCancelListener(this), new PickerValueChangeListener(this));
                if (!callback.activity.extraDialog.isShowing()) {
                    callback.activity.extraDialog.show();
                }
            }
        } else {
            callback.activity.showToast("没有获取到学院信息！");
        }
    }
}
