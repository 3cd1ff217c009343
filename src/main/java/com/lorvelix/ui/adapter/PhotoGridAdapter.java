/*
 * Shows a list of file paths as a three-column grid of square images. Each image gets a
 * PhotoClickListener, which reads the package-visible pickMode and context fields. The caller's
 * list is held without copying, so getCount and getItem read it live.
 */
package com.lorvelix.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lorvelix.campus.R;
import com.lorvelix.utils.SystemUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片九宫格
 * */
public class PhotoGridAdapter extends BaseAdapter {

	/**
	 * PhotoClickListener acts only on 14 or 15.
	 */
	int pickMode;

	Context context;
	private List<String> paths;
	private ArrayList<String> extraPaths = new ArrayList<String>();

	public PhotoGridAdapter(Context context, List<String> paths, int pickMode) {
		super();
		this.context = context;
		this.paths = paths;
		this.pickMode = pickMode;
	}

	@Override
	public int getCount() {
		return paths.size();
	}

	@Override
	public Object getItem(int position) {
		return paths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private class ViewHolder {
		ImageView photoView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			// The context is cast to Activity, so a non-Activity context throws here.
			convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.picker_photo_grid_item, null);
		}
		if (convertView.getTag() != null) {
			viewHolder = (ViewHolder) convertView.getTag();
		} else {
			viewHolder = new ViewHolder();
			viewHolder.photoView = (ImageView) convertView.findViewById(R.id.picker_photo_grid_item_img);
			convertView.setTag(viewHolder);
			// The image side is (screen width minus 20dp) / 3. It is set on the image view, not
			// the cell, and only when a holder is first made.
			int screenWidth = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
			int padding = SystemUtils.dpToPx(context, 20.0F);
			ViewGroup.LayoutParams layoutParams = viewHolder.photoView.getLayoutParams();
			layoutParams.width = (screenWidth - padding) / 3;
			layoutParams.height = (screenWidth - padding) / 3;
			viewHolder.photoView.setLayoutParams(layoutParams);
		}
		// The placeholder replaces the recycled cell's old image while the new one loads.
		viewHolder.photoView.setImageResource(R.drawable.pictures_no);

		final String path = paths.get(position);
		// The listener is set again on each bind, so a tap always uses the path of the current
		// position.
		viewHolder.photoView.setOnClickListener(new PhotoClickListener(this, path));
		ImageLoader.getInstance().displayImage("file://" + path, viewHolder.photoView);
		return convertView;
	}
}
