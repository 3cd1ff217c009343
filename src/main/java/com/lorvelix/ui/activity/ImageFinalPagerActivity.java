/*
 * Shows a list of pages passed through the application's shared extra store, starting at the
 * position from the launching intent, and hands both to a bottom-bar controller that is built
 * along with the content view.
 */
package com.lorvelix.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.baidu.android.R;
import com.lorvelix.campus.QDApplication;
import com.lorvelix.dispatch.HandlerRegistry;
import com.lorvelix.entity.BaseFinalPage;
import com.lorvelix.ui.controller.ImageFinalBotttomController;

import java.util.ArrayList;
import java.util.List;

public class ImageFinalPagerActivity extends QDActivity implements View.OnClickListener{

	private static final String TAG = ImageFinalPagerActivity.class.getSimpleName();

	private int position;
	private List<BaseFinalPage> pages = new ArrayList<BaseFinalPage>();

	private ImageFinalBotttomController bottomController;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setPages below, because createContentView is what creates
		// bottomController.
		setContentView(createContentView());
		if(getIntent()!=null)
			position = getIntent().getIntExtra("extra.finalpage.postion", 0);

		// Anything that is not a List leaves pages as the empty list, so the controller never gets
		// null; position defaults to 0 when the extra is absent.
		Object object = QDApplication.getInstance()
				.getExtra("extra.finalpage.list");
		if (object != null && object instanceof List<?>) {
			pages = (ArrayList<BaseFinalPage>) object;
		}
		bottomController.setPages(pages, position);
		// mHandler is inherited from QDActivity and is registered with the search, contact and
		// push handlers.
		HandlerRegistry.getInstance().searchHandler.registerHandler(mHandler);
		HandlerRegistry.getInstance().contactHandler.registerHandler(mHandler);
		HandlerRegistry.getInstance().pushHandler.registerHandler(mHandler);
	}

	private View createContentView(){
		getLayoutInflater();
		View maskView = LayoutInflater.from(this).inflate(R.dimen.padding_small, null);

		bottomController = new ImageFinalBotttomController(maskView);
		return maskView;
	}

	@Override
	public void onClick(View v) {
	}

}
