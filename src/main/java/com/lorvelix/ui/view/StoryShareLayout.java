/*
 * Relative layout that builds itself a horizontal RecyclerView of five share targets when
 * constructed. Each target shows an icon and a label taken from the Operation enum. The adapter
 * inflates one item layout per target and binds the enum's drawable and display name. A tap on an
 * icon is forwarded to the listener set with setOnClickItemListener, with a null parent and view
 * and an id of 0, so the position is the only usable value.
 */
package com.lorvelix.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.utils.SystemUtils;

public class StoryShareLayout extends RelativeLayout {

    private Context mContext;

    public StoryShareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    private void initView() {
        RecyclerView recyclerView = new RecyclerView(mContext);
        // Children are not clipped to the list's bounds or padding, so item drawing that goes past
        // the edges stays visible.
        recyclerView.setClipChildren(false);
        recyclerView.setClipToPadding(false);
        recyclerView.setHorizontalScrollBarEnabled(false);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // One span in horizontal orientation gives a single row that scrolls sideways.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        recyclerView.addItemDecoration(new SpaceItemDecoration(SystemUtils.dpToPx(getContext(), 13)));
        recyclerView.setAdapter(new MyShareIconAdapter());
        addView(recyclerView,LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    private class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            // Every item except position 0 gets the gap on its left, so gaps fall only between
            // items: 5 items give 4 gaps of 13 dp and no leading margin.
            if (parent.getChildAdapterPosition(view) != 0)
                outRect.left = space;
        }
    }


    /**
     * Each constant carries the label shown under the icon and a selector drawable for the icon.
     */
    public static enum Operation {
        ShareToWX("微信", R.drawable.share_layer_btn_wechat_selector),
        ShareToPYQ("朋友圈", R.drawable.share_layer_btn_wechat_circle_selector),
        ShareToWB("微博", R.drawable.share_layer_btn_sina_selector),
        ShareToQQ("QQ", R.drawable.share_layer_btn_qq_selector),
        ShareToQQKJ("QQ空间", R.drawable.share_layer_btn_qq_zone_selector);

        String name;
        int iconId;

        Operation(String name, int iconId) {
            this.name = name;
            this.iconId = iconId;
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder{

        View contioner;
        TextView name;
        ImageView icon;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.contioner = itemView;
            name = (TextView)itemView.findViewById(R.id.name);
            icon = (ImageView)itemView.findViewById(R.id.icon);
        }
    }

    AdapterView.OnItemClickListener mClickItemListener;

    public void setOnClickItemListener(AdapterView.OnItemClickListener listener){
        mClickItemListener = listener;
    }

    class MyShareIconAdapter extends RecyclerView.Adapter<MyViewHolder>{


        /**
         * An index into this array is the position reported to the click listener: 0 is ShareToWX
         * and 4 is ShareToQQKJ.
         */
        private Operation[] mOperations = {
                Operation.ShareToWX,
                Operation.ShareToPYQ,
                Operation.ShareToWB,
                Operation.ShareToQQ,
                Operation.ShareToQQKJ
        };

        private MyShareIconAdapter() {
        }

        @Override
        public int getItemCount() {
            return mOperations.length;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            Operation operation = mOperations[position];
            holder.icon.setImageResource(operation.iconId);
            holder.name.setText(operation.name);
            // A new listener is set on every bind and captures this bind's position, so a recycled
            // holder reports the position it was last bound to.
            holder.icon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read at click time, so a listener set after the list
                    // is built still receives clicks.
                    if(mClickItemListener != null)
                        mClickItemListener.onItemClick(null,null,position,0);
                    // Clears the pressed state after the callback so the icon's selector returns
                    // to its normal look.
                    v.setPressed(false);
                }
            });
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating against the parent without attaching gives the item the RecyclerView's
            // layout params, which the adapter then adds itself.
            View contentView = LayoutInflater.from(getContext()).inflate(R.layout.ugc_shared_header_item, parent, false);
            return new MyViewHolder(contentView);
        }
    }

}
