/*
 * Lets the user pick one story channel from a two-column grid that leaves out the channels passed
 * in as already selected. The constructor starts a channel-list request and wires the back button,
 * item clicks and the search box to helper classes that reach back into this dialog's
 * package-private fields. showSelected records the selection, rebuilds filteredChannels and shows
 * the dialog. SearchTextWatcher swaps the adapter between filteredChannels and searchResults, and
 * ChannelClickHandler reports a tapped channel through ChannelChosenListener unless isSelected
 * matches it.
 */
package com.lorvelix.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.components.story.model.net.data.StoryChannel;
import com.lorvelix.story.net.CampusStoryApi;
import com.lorvelix.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

public class StoryChannelDialog extends Dialog {

    /**
     * Set by showSelected and null until then; filterChannels and isSelected both treat null as
     * nothing selected.
     */
    List<StoryChannel> selectedChannels;

    /**
     * The full channel list. It is null until set, and showSelected uses that to decide whether to
     * request it again.
     */
    List<StoryChannel> channels;

    /**
     * Kept as one list instance and refilled in place, so the adapter can keep its reference to
     * it.
     */
    List<StoryChannel> filteredChannels = new ArrayList<>();

    List<StoryChannel> searchResults = new ArrayList<>();

    ChannelChosenListener listener;

    ChannelAdapter adapter;

    private RecyclerView recyclerView;

    String keyword;

    private EditText searchBox;

    public interface ChannelChosenListener {
        void onChannelChosen(StoryChannel channel);
    }

    public StoryChannelDialog(Context context, ChannelChosenListener listener) {
        super(context, R.style.FullScreenDialog_ScaleIn);
        this.listener = listener;
        setContentView(R.layout.layout_ugc_select_channel);
        recyclerView = (RecyclerView) findViewById(R.id.lv);
        findViewById(R.id.btn_back).setOnClickListener(new DismissClickListener(this));
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        // The spacing is 13dp converted to pixels, and SpacingDecoration splits it around the two
        // columns.
        recyclerView.addItemDecoration(new SpacingDecoration(SystemUtils.dpToPx(getContext(), 13.0F)));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        adapter = new ChannelAdapter();
        recyclerView.setAdapter(adapter);
        loadChannels();
        adapter.setListener(new ChannelClickHandler(this));
        searchBox = (EditText) findViewById(R.id.add_channel_et);
        searchBox.addTextChangedListener(new SearchTextWatcher(this));
        searchBox.setOnEditorActionListener(new ChannelNameEditorListener(this));
    }

    private void loadChannels() {
        CampusStoryApi storyApi = new CampusStoryApi();
        storyApi.getChannelChooseList(new ChannelChooseCallBack(this));
    }

    public void showSelected(List<StoryChannel> channels) {
        selectedChannels = channels;
        // With no channel list yet, another request is started instead of filtering, and
        // filteredChannels keeps its old contents for now.
        if (this.channels == null) {
            loadChannels();
        } else {
            filterChannels(channels);
        }
        // A non-empty keyword means search results are showing. Clearing the box makes
        // SearchTextWatcher point the adapter back at filteredChannels, so the else branch is only
        // needed when the box is already empty.
        if (!TextUtils.isEmpty(keyword)) {
            searchBox.getText().clear();
        } else {
            adapter.setChannels(filteredChannels);
        }
        show();
    }

    /**
     * Rebuilds filteredChannels in place, so adapters already holding that list see the change. A
     * channel is left out when any selected channel's id equals its id. With no channels
     * loaded, this does nothing.
     */
    final void filterChannels(List<StoryChannel> selectedChannels) {
        if (channels != null) {
            filteredChannels.clear();

            for (int i = 0; i < channels.size(); i++) {
                StoryChannel channel = channels.get(i);
                boolean isSelected = false;
                if (selectedChannels != null) {
                    for (int j = 0; j < selectedChannels.size(); j++) {
                        if (selectedChannels.get(j).channelId.equals(channel.channelId)) {
                            isSelected = true;
                            break;
                        }
                    }
                }
                if (!isSelected) {
                    filteredChannels.add(channel);
                }
            }
        }
    }

    /**
     * Matches by title, while filterChannels matches by channelId; a null or empty selection gives
     * false.
     */
    boolean isSelected(StoryChannel channel) {
        if (selectedChannels != null && selectedChannels.size() > 0) {
            for (StoryChannel selectedChannel : selectedChannels) {
                if (selectedChannel.title.equals(channel.title)) {
                    return true;
                }
            }
        }
        return false;
    }

    private class SpacingDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public SpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Example with spacing of 26px: position 0 gets left 26 and right 13, and position 1
            // gets left 13 and right 26. Each row then has 26 at both outer edges and 13+13
            // between the columns. An odd spacing loses one pixel to integer division.
            outRect.top = spacing;
            int childPos = parent.getChildAdapterPosition(view);

            if (childPos % 2 == 0) {
                outRect.right = spacing / 2;
                outRect.left = spacing;
            } else {
                outRect.right = spacing;
                outRect.left = spacing / 2;
            }
        }
    }



    class ChannelAdapter extends RecyclerView.Adapter {

        /**
         * Refers to whichever list is currently shown, filteredChannels or searchResults, and
         * ChannelClickHandler reads the tapped item from it.
         */
        public List<StoryChannel> channels;

        ChannelItemClickListener listener;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindChannel((ChannelViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createChannelViewHolder(parent, viewType);
        }

        public void bindChannel(ChannelViewHolder holder, final int position) {
            holder.nameView.setText(channels.get(position).title);
            if (listener != null) {
                // A click listener is attached only once one has been set, so cells bound while
                // listener is null get none from this call.
                holder.nameView.setOnClickListener(new PasterTabClickListener(this, holder));
            }
        }

        public ChannelViewHolder createChannelViewHolder(ViewGroup parent, int viewType) {
            return new ChannelViewHolder(LayoutInflater.from(getContext()).inflate(
                    R.layout.item_ugc_select_channel, parent, false));
        }

        public void setListener(ChannelItemClickListener listener) {
            this.listener = listener;
        }

        @Override
        public int getItemCount() {
            return channels == null ? 0 : channels.size();
        }

        /**
         * Replaces the shown list and redraws the whole grid.
         */
        public void setChannels(List<StoryChannel> channels) {
            this.channels = channels;
            notifyDataSetChanged();
        }

        class ChannelViewHolder extends RecyclerView.ViewHolder {

            private TextView nameView;

            public ChannelViewHolder(View itemView) {
                super(itemView);
                nameView = (TextView) itemView.findViewById(R.id.name_channel_tv);
            }
        }
    }

    public interface ChannelItemClickListener {
        void onChannelClick(View view, int position);
    }
}
