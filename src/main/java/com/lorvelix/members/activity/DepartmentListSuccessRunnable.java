/*
 * Turns a loaded department list into a choice on the UI thread. It copies the names into an array
 * and opens a picker dialog on the pending department. The choice is committed only when the
 * picker's confirm listener runs. An empty list marks the department as optional, shows a fixed
 * placeholder and opens a notice dialog, and a null result only shows a toast.
 */
package com.lorvelix.members.activity;

import com.lorvelix.campus.R;
import com.lorvelix.network.http.data.result.DepartmentListResultData;
import com.lorvelix.ui.view.DialogUtils;

class DepartmentListSuccessRunnable implements Runnable {
    final DepartmentListResultData data;
    final DepartmentListCallback parent;

    DepartmentListSuccessRunnable(DepartmentListCallback callback, DepartmentListResultData resultData) {
        this.parent = callback;
        this.data = resultData;
    }

    @Override
    public void run() {
        int i;
        int selectedPosition;
        // The progress dialog closes before any outcome, including a null result.
        parent.activity.dismissProgressDialog();
        if (data == null || data.list == null) {
            parent.activity.showToast("没有获取到学院信息！");
            return;
        }
        parent.activity.departmentList.clear();
        parent.activity.departmentList.addAll(data.list);
        // items[j] is the name of departmentList entry j, so picker positions line up with list
        // indices.
        String[] items = new String[parent.activity.departmentList.size()];
        for (int j = 0; j < parent.activity.departmentList.size(); j++) {
            items[j] = parent.activity.departmentList.get(j).name;
        }
        if (parent.activity.departmentList.size() > 0) {
            selectedPosition = parent.activity.indexOfDepartment(parent.activity.lastDepartment, parent.activity.departmentList);
            // A pending department missing from the new list falls back to position 0, e.g. -1
            // becomes 0, so lastDepartment is set before the dialog opens.
            i = selectedPosition >= 0 ? selectedPosition : 0;
            parent.activity.lastDepartment = parent.activity.departmentList.get(i);
            // A new picker dialog is built on every load and replaces any earlier spareDialog.
            parent.activity.spareDialog = DialogUtils.generateDataPickerDialog(parent.activity, "请选择学院", i, items, new DepartmentConfirmClickListener(this), new DismissSDialogClickListener(this), new DepartmentPickerValueListener(this));
            if (!parent.activity.spareDialog.isShowing()) {
                parent.activity.spareDialog.show();
                return;
            }
            return;
        }
        // The campus has no departments: accept an empty choice and tell the user
        parent.activity.selectedDepartment = null;
        parent.activity.departmentOptional = true;
        parent.activity.departmentText.setText("暂无");
        parent.activity.departmentValid = true;
        parent.activity.updateSubmitState();
        // The notice dialog is created on the first empty load and reused on later ones.
        if (parent.activity.extraDialog == null) {
            parent.activity.extraDialog = DialogUtils.generateDialog(parent.activity, R.string.no_department_tip, new DismissWDialogClickListener(this));
        }
        if (!parent.activity.extraDialog.isShowing()) {
            parent.activity.extraDialog.show();
        }
    }
}
