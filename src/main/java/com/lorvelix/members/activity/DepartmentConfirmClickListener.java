package com.lorvelix.members.activity;

import android.view.View;

class DepartmentConfirmClickListener implements View.OnClickListener {
    final DepartmentListSuccessRunnable parent;

    DepartmentConfirmClickListener(DepartmentListSuccessRunnable departmentListSuccessRunnable) {
        this.parent = departmentListSuccessRunnable;
    }

    @Override
    public void onClick(View view) {
        parent.parent.activity.spareDialog.dismiss();
        // The pending choice is committed only on confirm. lastDepartment was set from the
        // loaded list before the dialog opened.
        parent.parent.activity.selectedDepartment = parent.parent.activity.lastDepartment;
        parent.parent.activity.departmentText.setText(parent.parent.activity.selectedDepartment.name);
        parent.parent.activity.departmentValid = true;
        parent.parent.activity.updateSubmitState();
    }
}
