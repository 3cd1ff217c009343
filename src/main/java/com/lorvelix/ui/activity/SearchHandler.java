/*
 * Updates the search screen by message code: 1 shows results, 2 shows the no-content state and 3
 * shows the censored tip. 4148 closes the activity, and any other code is ignored. Codes 2 and 3
 * share one view layout and differ only in the tip text and whether the no-content view is
 * visible.
 */
package com.lorvelix.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.lorvelix.campus.R;

class SearchHandler extends Handler {
	
	final GifSearchActivity activity;
	SearchHandler(GifSearchActivity activity){
		this.activity = activity;
	}
	@Override
	public void dispatchMessage(Message msg) {
		switch(msg.what){
        case 1:
       		// 搜索结果
       		activity.censoredTip.setVisibility(View.GONE);
       		activity.noContentView.setVisibility(View.GONE);
       		activity.refreshResults();
       		activity.footerView.setVisibility(View.VISIBLE);
       		break;
        case 2:
        	// 无结果
       		if(activity.gridView.getVisibility() == View.VISIBLE){
       			activity.gridView.setVisibility(View.GONE);
       		}
        	activity.footerView.setVisibility(View.VISIBLE);
       		activity.censoredTip.setVisibility(View.VISIBLE);
       		activity.censoredTip.setText(R.string.no_content);
       		activity.noContentView.setVisibility(View.VISIBLE);
       		break;
        case 3:
        	// 被过滤
       		if(activity.gridView.getVisibility() == View.VISIBLE){
       			activity.gridView.setVisibility(View.GONE);
       		}
       		activity.footerView.setVisibility(View.VISIBLE);
       		activity.censoredTip.setVisibility(View.VISIBLE);
       		activity.censoredTip.setText(R.string.censored_tip);
       		// Unlike case 2, the no-content view stays hidden, so only the censored text is shown.
       		activity.noContentView.setVisibility(View.GONE);
       		break;
       	case 4148:
       		activity.finish();
       		break;
		}        
	}
}
