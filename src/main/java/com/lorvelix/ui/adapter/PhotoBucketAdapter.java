/*
 * Lists photo album buckets. Each row shows the first item's image as a cover, the bucket name
 * with its count in brackets, and a bottom line that is hidden under the last row. Rows are
 * recycled through a ViewHolder that is created when a row is inflated. Covers load through
 * ImageDisplayer from the first item's thumbnail and full paths.
 */
package com.lorvelix.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.model.AlbumBucket;
import com.lorvelix.ui.view.cropimage.ImageDisplayer;

import java.util.List;

public class PhotoBucketAdapter extends BaseAdapter {

    static class ViewHolder {
        private ImageView coverView;
        private TextView titleView;
        private View bottomLineView;
    }

    private Context context;
    private List<AlbumBucket> buckets;

    public PhotoBucketAdapter(Context context, List<AlbumBucket> buckets) {
        this.context = context;
        this.buckets = buckets;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
        return buckets == null ? 0 : buckets.size();
    }

    @Override
    public Object getItem(int position) {
        return buckets.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_bucket_list, null);
            holder = new ViewHolder();
            holder.bottomLineView = convertView.findViewById(R.id.bottom_line);
            holder.coverView = (ImageView) convertView.findViewById(R.id.cover);
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            convertView.setTag(holder);
        } else {
            // Views this adapter inflated carry their holder in the tag, set in the branch above.
            holder = (ViewHolder) convertView.getTag();
        }

        AlbumBucket bucket = buckets.get(position);
        // A bucket with no items clears the cover, so a recycled row does not keep another
        // bucket's image.
        if (bucket.items != null && bucket.items.size() > 0) {
            String path = bucket.items.get(0).path;
            String thumbPath = bucket.items.get(0).thumbPath;
            ImageDisplayer.getInstance(context).displayBmp(holder.coverView, thumbPath, path);
        } else {
            holder.coverView.setImageBitmap(null);
        }
        // With 3 buckets only position 2 hides the line; the other rows show it again, because a
        // recycled row may have had it hidden.
        if (position == getCount() - 1) {
            holder.bottomLineView.setVisibility(View.GONE);
        } else {
            holder.bottomLineView.setVisibility(View.VISIBLE);
        }
        // For example, a bucket named X with count 12 shows "X  (12)"; the number is the bucket's
        // count field, not items.size().
        holder.titleView.setText(bucket.bucketName + "  (" + bucket.count + ")");
        return convertView;
    }

}
