/*
 * Builds a popup panel for choosing an audio mix effect and muting or unmuting the main audio.
 * createView inflates the layout, sets up a one-row horizontal RecyclerView over the effects
 * array, wires the mic button and seek bar, and shows the seek bar's starting percentage. Clicks
 * reach onClick, where the parent view dismisses the panel and the mic button toggles muting
 * through the VideoController given to the constructor. Every item view shares one click listener,
 * and bindFilter highlights the row whose position equals selectedIndex.
 */
package com.lorvelix.ui.controller;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorvelix.campus.R;

/**
 * Popup panel for choosing an audio mix effect.
 *
 * Layout is inflated from R.layout.layout_audio_mix. The panel hosts:
 *   - a "mic" toggle that mutes or unmutes the main audio through the VideoController.
 *   - a horizontal RecyclerView with one entry per MixEffect.
 *   - a SeekBar whose progress is shown as a percentage.
 */
public class AudioMixController extends PopupPanel {

    RecyclerView recyclerView;
    AdapterView.OnItemClickListener itemClickListener = new SpeedItemClickListener(this);

    /**
     * Shown while the mic toggle is selected, hidden (GONE) otherwise.
     */
    private View shaderView;
    /** Label showing the seek bar progress as a percentage. */
    private TextView progressText;
    private SeekBar volumeSeekBar;
    /**
     * One shared instance is attached to each item view in createFilterHolder.
     */
    private View.OnClickListener filterClickListener = new ItemClickListener(this);
    /** Mic toggle button. Flips text between "on" and "off". */
    private TextView micButton;

    /** MixEffect currently selected, or -1 if none. */
    int selectedIndex = -1;
    FilterAdapter filterAdapter;
    protected RecyclerView.LayoutManager layoutManager;
    VideoController mixCallback;
    /**
     * The order of this array, not the enum's declaration order, sets the list order, so Hall
     * comes before DreamLike here.
     */
    MixEffect[] effects = {
            MixEffect.Orignal, MixEffect.RS, MixEffect.KTV,
            MixEffect.Hall, MixEffect.DreamLike, MixEffect.Melodious,
    };
    /**
     * True while the main audio is muted, which is when the mic button is selected; onClick keeps
     * it in step with the button's selected state.
     */
    boolean isMicOn;

    public AudioMixController(VideoController callback) {
        // This callback is the only path through which the mic toggle reaches the audio, via
        // setMuteMainAudio.
        this.mixCallback = callback;
    }

    @Override
    public void onClick(View v) {
        // parentView comes from PopupPanel, so a click on it closes the panel.
        if (v == parentView) {
            dismiss();
        } else if (v == micButton) {
            // The button's selected state drives the toggle. Tapping a selected button unmutes and
            // shows "on". Tapping an unselected one mutes and shows "off".
            if (micButton.isSelected()) {
                micButton.setSelected(false);
                mixCallback.setMuteMainAudio(false);
                micButton.setText("on");
                shaderView.setVisibility(View.GONE);
                isMicOn = false;
            } else {
                micButton.setText("off");
                mixCallback.setMuteMainAudio(true);
                micButton.setSelected(true);
                shaderView.setVisibility(View.VISIBLE);
                isMicOn = true;
            }
        }
    }

    protected class FilterAdapter extends RecyclerView.Adapter {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindFilter((FilterViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createFilterHolder(parent, viewType);
        }

        @Override
        public int getItemCount() {
            // The count follows the effects array, which holds six entries.
            return effects.length;
        }

        public void bindFilter(FilterViewHolder holder, int position) {
            MixEffect effect = effects[position];
            holder.nameText.setText(effect.label);
            holder.icon.setImageResource(effect.iconRes);
            // Holders are recycled and may still carry the highlight from another position, so the
            // else branch clears the background. While selectedIndex is -1, no row is highlighted.
            if (selectedIndex == position) {
                holder.frame.setBackgroundResource(R.drawable.camera_filter_selected);
            } else {
                holder.frame.setBackgroundDrawable(null);
            }
        }

        public FilterViewHolder createFilterHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView adds the item view itself.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_camera_base_filter, parent, false);
            FilterViewHolder holder = new FilterViewHolder(itemView);
            itemView.setOnClickListener(filterClickListener);
            return holder;
        }
    }

    /**
     * Each constant carries a display label, an icon drawable and a mixValue. The labels are shown
     * in the list exactly as written.
     */
    enum MixEffect {
        Orignal("原声", R.drawable.ugc_mix_orig, 0),
        RS("录音棚", R.drawable.ugc_mix_rs, 5),
        KTV("KTV", R.drawable.ugc_mix_ktv, 13),
        DreamLike("空灵", R.drawable.ugc_mix_dreamlike, 9),
        Hall("大厅", R.drawable.ugc_mix_hall, 7),
        Melodious("悠扬", R.drawable.ugc_mix_melodious, 10);

        public String label;
        public int iconRes;
        public int mixValue;

        MixEffect(String label, int iconRes, int mixValue) {
            this.label = label;
            this.iconRes = iconRes;
            this.mixValue = mixValue;
        }
    }

    private class FilterViewHolder extends RecyclerView.ViewHolder {

        public ImageView icon;
        public View frame;
        public TextView nameText;

        /**
         * The three child views are looked up once per holder, so bindFilter does no lookups.
         */
        public FilterViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            frame = itemView.findViewById(R.id.view_frame);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.layout_audio_mix, parent, false);
        volumeSeekBar = (SeekBar) root.findViewById(R.id.seekbar);
        micButton = (TextView) root.findViewById(R.id.btn_mic);
        progressText = (TextView) root.findViewById(R.id.tv_progress);
        recyclerView = (RecyclerView) root.findViewById(R.id.rv);
        shaderView = root.findViewById(R.id.view_shader);

        filterAdapter = new FilterAdapter();
        recyclerView.setAdapter(filterAdapter);
        // A single span laid out horizontally gives one row that scrolls sideways.
        layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        micButton.setOnClickListener(this);
        // The label is filled from the bar's initial progress before the listener is attached, so
        // it shows a value before any change.
        setProgressText(volumeSeekBar.getProgress());
        volumeSeekBar.setOnSeekBarChangeListener(new VolumeSeekBarListener(this));
        return root;
    }

    void setProgressText(int p) {
        // A percent sign is appended; for example, progress 40 shows as 40%.
        progressText.setText(p + "%");
    }
}
