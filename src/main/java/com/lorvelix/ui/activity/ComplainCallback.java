/*
 * Shows a toast with the result of a complaint request: success only for Boolean true.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.campus.R;
import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.utils.ToastUtils;

class ComplainCallback extends UICallBack {
	
	final GifSearchResultActivity activity;
	ComplainCallback(GifSearchResultActivity activity){
		this.activity = activity;
	}
	@Override
	public void onUICallBack(Object result) {
		showComplainResult((Boolean) result);
	}
	public void showComplainResult(Boolean result) {
        // A null result counts as failure, the same as false.
        if(result!=null&&result==true) {
            ToastUtils.showToast(activity, R.string.complain_succ);
        } else {
            ToastUtils.showToast(activity, R.string.complain_failed);
        }
    }
}
