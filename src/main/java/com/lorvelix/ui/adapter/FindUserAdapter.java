/*
 * Shows FindUser entries in a RecyclerView, one avatar and name per row. Every row uses the single
 * buddy_recommend_item_layout, so there is one view type and onBindViewHolder can cast each holder
 * to BuddyViewHolder. Binding attaches new click and long-click listeners that read the
 * itemListener field only when fired, so setItemListener also takes effect for rows already on
 * screen.
 */
package com.lorvelix.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.entity.FindUser;
import com.lorvelix.utils.bitmap.ImageUtils;

import java.util.ArrayList;

public class FindUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds the caller's list itself, not a copy. getItemCount and binding read it directly, so
     * changes to the list need a notify call before they show.
     */
    private ArrayList<FindUser> users;
    private LayoutInflater inflater;

    public interface OnItemClickListener{
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }
    OnItemClickListener itemListener;

    public FindUserAdapter(Context context, ArrayList<FindUser> users) {
        this.inflater = LayoutInflater.from(context);
        this.users = users;
    }

    public void bindBuddy(BuddyViewHolder holder, final int position){
        FindUser uni = users.get(position);
        ImageUtils.displayAvatar(holder.faceView, null, uni.getAvatar());
        String nick = uni.getNickname();
        // A null or empty nickname is replaced by a fixed default name.
        if(TextUtils.isEmpty(nick))
            nick = "闪拍校园";
        holder.nameView.setText(nick);
        holder.itemView.setOnClickListener(new BuddyClickListener(this, holder));
        holder.itemView.setOnLongClickListener(new BuddyLongClickListener(this, holder));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createBuddyHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindBuddy((BuddyViewHolder) holder, position);
    }

    public BuddyViewHolder createBuddyHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets the parent supply layout params while
        // RecyclerView adds the view itself.
        return new BuddyViewHolder(inflater.inflate(R.layout.buddy_recommend_item_layout, parent, false));
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    public void setItemListener(OnItemClickListener listener){
        itemListener=listener;
    }

    class BuddyViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        ImageView faceView;

        public BuddyViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.name);
            faceView = (ImageView) itemView.findViewById(R.id.face);
        }
    }


}
