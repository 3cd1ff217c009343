/*
 * Runs result-screen updates posted to this handler by message code; unknown codes are ignored.
 */
package com.lorvelix.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ResultHandler extends Handler {
	final GifSearchResultActivity activity;
	ResultHandler(GifSearchResultActivity activity) {
		this.activity = activity;
	}
	@Override
	public void dispatchMessage(Message msg) {
		switch(msg.what){
        case 1:
       		// gif搜索结果
       		activity.refreshGifs();
       		// The pull layout is reset once the new page is shown, so another pull-up can load
       		// more.
       		activity.scrollerLayout.clearState();
       		activity.footerView.setVisibility(View.VISIBLE);
       		break;
        case 2:
        	// 主题保存成功
        	activity.showSaveDialog(true);
       		// After a successful save the right button is hidden.
       		activity.rightButton.setVisibility(View.GONE);
       		break;
        case 3:
        	// 主题保存失败
        	activity.showSaveDialog(false);
       		break;
		}
	}
}
