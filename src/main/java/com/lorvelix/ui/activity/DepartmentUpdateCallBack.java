/*
 * Handles the UI-thread result of saving a chosen department: only a non-null true response writes
 * the department's name into campusDeptView through setInfoContent, while the progress dialog is
 * dismissed in every case, including failure and a null response.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.network.http.data.result.DepartmentListResultData;

class DepartmentUpdateCallBack extends UICallBack
{
    final EditInfoListActivity activity;
    final DepartmentListResultData.DepartmentInfo info;

    DepartmentUpdateCallBack(EditInfoListActivity activity, DepartmentListResultData.DepartmentInfo info)
    {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void onUICallBack(Object response)
    {
        handleResult((Boolean) response);
    }

    public void handleResult(Boolean r)
    {
        if (r != null && r.booleanValue()) {
            activity.setInfoContent(activity.campusDeptView, info.name);
        }
        activity.dismissProgressDialog();
    }
}
