package com.lorvelix.members.activity;

import android.view.View;

import com.lorvelix.network.http.data.result.CampusListResultData;

class NearbyCampusSuccessRunnable implements Runnable {
    final NearbyCampusCallback callback;
    final CampusListResultData result;

    NearbyCampusSuccessRunnable(NearbyCampusCallback callback, CampusListResultData result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        // The progress indicator is hidden even when the result is null.
        callback.activity.loadingArea.setVisibility(View.GONE);
        // A null result or list leaves the current list and panel unchanged.
        if (result != null && result.list != null) {
            // 清空已有数据，并添加获取到的学校
            callback.activity.campusList.clear();
            // The list is cleared before addAll, so it replaces the old entries instead of
            // appending to them.
            callback.activity.campusList.addAll(result.list);
            // 显示学校列表面板
            callback.activity.collegeList.setVisibility(View.VISIBLE);
            // 更新列表中的数据
            callback.activity.schoolAdapter.notifyDataSetChanged();
            // 光标移到输入框末尾
            callback.activity.collegeEdit.setSelection(callback.activity.collegeEdit.getText().toString().length());
        }
    }
}
