/*
 * Fills a grid with emoticon images loaded from asset paths, one cell per path. Cells are built in
 * code rather than inflated: EmoticonViewHolder creates a centered vertical LinearLayout holding a
 * 32dp square ImageView. getView stores that holder as the cell's tag for reuse, and each bind
 * loads the bitmap for its position through loadBitmap. The entry "back" maps to the delete-button
 * asset.
 */
package com.lorvelix.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorvelix.utils.AssetUtils;
import com.lorvelix.utils.LogUtils;
import com.lorvelix.utils.SystemUtils;

public class EmoticonGridAdapter extends BaseAdapter {

    private Context context = null;
    /**
     * Asset paths, with "back" as a special entry; the array's length is the cell count, so the
     * array must not be null.
     */
    private String[] emoticonPaths = null;

    public EmoticonGridAdapter(Context context, String[] emoticonPaths) {
        this.context = context;
        this.emoticonPaths = emoticonPaths;
    }

    @Override
    public int getCount() {
        return emoticonPaths.length;
    }

    @Override
    public Object getItem(int position) {
        return emoticonPaths[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EmoticonViewHolder holder = null;
        View view = null;
        try {
            // A new cell is built only when there is no recycled view and a context is set;
            // otherwise the recycled view and the holder in its tag are used.
            if (null == convertView && null != context) {
                holder = new EmoticonViewHolder();
                view = holder.container;
                if (null != view) {
                    view.setTag(holder);
                }
            } else {
                view = convertView;
                holder = (EmoticonViewHolder) view.getTag();
            }

            // When the holder or its container couldn't be built, getView returns null instead of
            // a cell.
            if (null != holder && null != view) {
                holder.imageView.setImageBitmap(loadBitmap(position));
                if (position == emoticonPaths.length - 1) {
                }
            } else {
                view = null;
            }
        } catch (Exception e) {
            // Any failure while building or binding is logged and yields a null view.
            LogUtils.debug("EmoGridViewAdapter", e.getMessage());
            view = null;
        }
        return view;
    }

    private Bitmap loadBitmap(int position) {
        Bitmap bitmap = null;
        try {
            // "back" loads the fixed delete-button image from emoticon/default, and every other
            // entry is itself the asset path.
            if ("back".equals(emoticonPaths[position])) {
                bitmap = AssetUtils.loadAssetBitmap(context, "emoticon/default/" + "chat_expression_btn_delete" + ".png");
            } else {
                bitmap = AssetUtils.loadAssetBitmap(context, emoticonPaths[position]);
                LogUtils.log("EmoGridViewAdapter", "bitmap width>>>:" + bitmap.getWidth() + ";height >>>" + bitmap.getHeight());
            }
        } catch (Exception e) {
            // A failed load is logged and returns null, which leaves the cell's image empty.
            LogUtils.debug("EmoGridViewAdapter", e.getMessage());
        }
        return bitmap;
    }

    /**
     * An inner, non-static class, because it builds its views with the adapter's context.
     */
    public class EmoticonViewHolder {
        public LinearLayout container;
        public ImageView imageView;

        public EmoticonViewHolder() {
            try {
                AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                container = new LinearLayout(context);
                container.setLayoutParams(layoutParams);
                container.setOrientation(LinearLayout.VERTICAL);
                container.setGravity(Gravity.CENTER);

                imageView = new ImageView(context);
                LinearLayout.LayoutParams childlayout = null;
                // 32dp is converted to pixels for the screen density and used for both width and
                // height.
                int size = SystemUtils.dpToPx(context, 32f);

                childlayout = new LinearLayout.LayoutParams(size, size);
                childlayout.gravity = Gravity.CENTER;
                container.addView(imageView, childlayout);
            } catch (Exception e) {
                // If construction fails partway, container can stay null, and getView checks for
                // that before using the cell.
                LogUtils.debug("EmoGridViewAdapter", e.getMessage());
            }
        }
    }

}
