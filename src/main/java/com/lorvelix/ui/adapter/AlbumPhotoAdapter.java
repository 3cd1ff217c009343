/*
 * Feeds a three-column grid of local photo entries, each drawn as a square thumbnail with a
 * selection frame and a number badge. The adapter keeps its own copy of the album list, which
 * setAlbums replaces. It also keeps a public list of selected paths, whose order gives each badge
 * its number. getView reuses cells through a ViewHolder kept in the cell tag, sizes each new cell
 * from the screen width, and reloads a thumbnail only when the path tagged on the ImageView
 * differs from the entry's path.
 */
package com.lorvelix.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.entity.LocalAlbum;
import com.lorvelix.image.CachedImageLoader;
import com.lorvelix.utils.SystemUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AlbumPhotoAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Holds copies of the caller's elements, so later changes to the caller's list only show after
	 * setAlbums.
	 */
	private List<LocalAlbum> albums = new ArrayList<LocalAlbum>();
	/**
	 * List order is selection order; an entry's index in this list decides the badge drawn on its
	 * cell.
	 */
	public ArrayList<String> selectedPaths = new ArrayList<String>();

	public AlbumPhotoAdapter(Context context, List<LocalAlbum> localAlbums) {
		this.context = context;
		albums.clear();
		albums.addAll(localAlbums);
	}

	public void setAlbums(List<LocalAlbum> localAlbums) {
		albums.clear();
		albums.addAll(localAlbums);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return albums.size();
	}

	public LocalAlbum getAlbum(int position) {
		return albums.get(position);
	}

	@Override
	public Object getItem(int position) {
		return getAlbum(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			// The context is cast to Activity, so the adapter has to be built with an Activity or
			// this throws ClassCastException.
			convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.picker_photo_grid_item, parent, false);
		}
		if (convertView.getTag() != null) {
			viewHolder = (ViewHolder) convertView.getTag();
		} else {
			viewHolder = new ViewHolder();
			viewHolder.thumb = (ImageView) convertView.findViewById(R.id.picker_photo_grid_item_img);
			viewHolder.countText = (TextView) convertView.findViewById(R.id.picker_photo_grid_item_select_count);
			viewHolder.selectFrame = convertView.findViewById(R.id.picker_photo_grid_item_select_frame);
			convertView.setTag(viewHolder);
			// Cell side is (screen width minus 38dp) / 3; e.g. a 1080px screen where 38dp is 114px
			// gives (1080 - 114) / 3 = 322px. This runs only when a holder is first made, so each
			// cell is sized once.
			int screenWidth = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
			int padding = SystemUtils.dpToPx(context, 38.0F);
			ViewGroup.LayoutParams layoutParams = convertView.getLayoutParams();
			layoutParams.width = (screenWidth - padding) / 3;
			layoutParams.height = (screenWidth - padding) / 3;
			viewHolder.thumb.setMaxWidth(layoutParams.width);
			viewHolder.thumb.setMaxHeight(layoutParams.height);
		}
		LocalAlbum album = albums.get(position);
		// Indexes 0 to 8 show badges 1 to 9; from the tenth selected path on, the badge shows ".".
		int i = selectedPaths.indexOf(album.path);
		if (i >= 0) {
			viewHolder.selectFrame.setSelected(true);
			viewHolder.countText.setVisibility(View.VISIBLE);
			viewHolder.countText.setText("" + (i < 9 ? i + 1 : "."));
		} else {
			viewHolder.countText.setVisibility(View.GONE);
			viewHolder.selectFrame.setSelected(false);
		}
		// The thumb tag holds the path last loaded into it, so rebinding the same entry skips the
		// reload; clearing the bitmap first stops a recycled cell from showing the previous photo
		// while the new one loads.
		if (viewHolder.thumb.getTag() == null || !album.path.equals(viewHolder.thumb.getTag())) {
			viewHolder.thumb.setImageBitmap(null);
			// Uses the thumbnail file when its path is non-empty and the file exists, otherwise
			// the full image.
			if (!TextUtils.isEmpty(album.thumbPath) && new File(album.thumbPath).exists())
				loadThumbnail(album.rotate, "file://" + album.thumbPath, viewHolder.thumb);
			else
				loadThumbnail(album.rotate, "file://" + album.path, viewHolder.thumb);
			viewHolder.thumb.setTag(album.path);
		}
		return convertView;
	}

	private void loadThumbnail(String rotate, String uri, ImageView imageView) {
		// A null, empty or "0" rotation uses the shared ImageLoader; any other value goes through
		// CachedImageLoader.
		if (TextUtils.isEmpty(rotate) || rotate.equals("0"))
			ImageLoader.getInstance().displayImage(uri, imageView);
		else
			CachedImageLoader.sharedInstance().displayImage(uri, imageView);
	}

	private class ViewHolder {
		ImageView thumb;
		TextView countText;
		View selectFrame;
	}

	public List<String> getSelectedPaths() {
		return selectedPaths;
	}

	public void setSelectedPaths(List<String> selectedPaths) {
		// A null list is ignored and the current selection is kept.
		if (selectedPaths != null) {
			this.selectedPaths.clear();
			this.selectedPaths.addAll(selectedPaths);
			notifyDataSetChanged();
		}
	}
}
