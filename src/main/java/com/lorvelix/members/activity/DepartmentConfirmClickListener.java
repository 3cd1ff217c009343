package com.lorvelix.members.activity;

import android.view.View;

class DepartmentConfirmClickListener implements View.OnClickListener {
    final DepartmentListSuccessRunnable parent;

    DepartmentConfirmClickListener(DepartmentListSuccessRunnable departmentListSuccessRunnable) {
        this.parent = departmentListSuccessRunnable;
    }

    @Override
    public void onClick(View view) {
        parent.parent.activity.departmentDialog.dismiss();
        // The pending choice is committed only on confirm. pendingDepartment was set from the
        // loaded list before the dialog opened.
        parent.parent.activity.department = parent.parent.activity.pendingDepartment;
        parent.parent.activity.departmentText.setText(parent.parent.activity.department.name);
        parent.parent.activity.departmentChosen = true;
        parent.parent.activity.updateSubmitButton();
    }
}
