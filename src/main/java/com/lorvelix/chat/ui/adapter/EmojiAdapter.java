package com.lorvelix.chat.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorvelix.campus.R;
import com.lorvelix.chat.ui.view.BaseStubLinearLayout;
import com.lorvelix.entity.Emoticon;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the emoticons of the emoji panel; each cell shows the emoticon's asset image and hands
 * the emoticon to the listener when tapped.
 */
public class EmojiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<Emoticon> items = new ArrayList<>();
    private BaseStubLinearLayout.OnItemChosenListener listener;

    public EmojiAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null list leaves the grid empty.
     */
    public void setItems(List<Emoticon> emoticons) {
        items.clear();
        if (emoticons != null) {
            items.addAll(emoticons);
        }
    }

    public void setListener(BaseStubLinearLayout.OnItemChosenListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EmojiHolder(LayoutInflater.from(context).inflate(R.layout.emoji_item_view, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Emoticon emoticon = items.get(position);
        ImageLoader.getInstance().displayImage("assets://emoticon/" + emoticon.parent + "/" + emoticon.filename,
                ((EmojiHolder) holder).image);
    }

    private class EmojiHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView image;

        EmojiHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.view_emotion);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int pos = getAdapterPosition();
            if (listener != null && pos != RecyclerView.NO_POSITION) {
                listener.onItemChosen(pos, items.get(pos));
            }
        }
    }
}
