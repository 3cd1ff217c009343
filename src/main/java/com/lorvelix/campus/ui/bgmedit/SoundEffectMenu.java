/*
 * Fills the bottom panel with two pages: an audio page with buttons for muting the main audio and
 * adding, changing or removing background music, and a horizontal list of sound effects. Button
 * clicks go to BgmMenuClickListener; effect clicks pass through EffectItemClickListener to
 * EffectItemSelectListener, which writes selectedPosition and applies the effect on the shared
 * VideoController. The same controller receives the music path and mute state, and the tab strip
 * is hidden, so the pager starts on the audio page.
 */
package com.lorvelix.campus.ui.bgmedit;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.ui.controller.VideoController;

import java.util.ArrayList;

/**
 * Bottom menu with two tabs: "配乐" (music/audio controls) and "音效" (sound effect selection).
 */
public class SoundEffectMenu extends BottomPageMenu {

    /**
     * Sound effect types with display names and preset values.
     */
    enum SoundEffect {
        /**
         * Orignal is not in the effects array below; its preset value 0 is the same value
         * EffectItemSelectListener sets when a selection is cleared.
         */
        Orignal("原声", R.drawable.camera_editvoice_sound_ktv_selector, 0),
        RS("录音棚", R.drawable.camera_editvoice_sound_studio_selector, 5),
        KTV("KTV", R.drawable.camera_editvoice_sound_ktv_selector, 13),
        DreamLike("空灵", R.drawable.camera_editvoice_sound_spirit_selector, 9),
        Hall("大厅", R.drawable.camera_editvoice_sound_hall_selector, 7),
        Melodious("悠扬", R.drawable.camera_editvoice_sound_lute_selector, 10);

        public String displayName;
        public int iconResId;
        public int presetValue;

        SoundEffect(String name, int iconResId, int presetValue) {
            this.displayName = name;
            this.iconResId = iconResId;
            this.presetValue = presetValue;
        }
    }

    protected RecyclerView.LayoutManager layoutManager;
    EffectAdapter adapter;
    RecyclerView recyclerView;
    TextView audioButton;
    TextView addMusicButton;
    TextView deleteMusicButton;

    VideoController effectController;
    /**
     * True while the main audio is muted by the audio button; effect taps are ignored in that
     * state.
     */
    boolean originalSoundOn;
    String musicPath;
    /**
     * Index into effects of the highlighted item; -1 means none.
     */
    int selectedPosition = -1;
    /**
     * Adapter positions index this array directly, so its order is the on-screen order and its
     * length the item count.
     */
    SoundEffect[] effects = {
            SoundEffect.RS,
            SoundEffect.KTV,
            SoundEffect.Hall,
            SoundEffect.DreamLike,
            SoundEffect.Melodious
    };
    public AddMusicListener addMusicListener;

    private View.OnClickListener buttonClickListener = new BgmMenuClickListener(this);

    private View.OnClickListener itemClickListener = new EffectItemClickListener(this);

    /**
     * Package-visible so EffectItemClickListener can route RecyclerView clicks to it.
     */
    AdapterView.OnItemClickListener itemSelectListener = new EffectItemSelectListener(this);

    /**
     * Callback for clicks on the add music button.
     */
    public interface AddMusicListener {
        void onAddMusicClick();
    }

    public SoundEffectMenu(Context context, ViewGroup container, VideoController effectController) {
        super(context, container);
        this.effectController = effectController;
    }

    @Override
    protected ArrayList<TabItem> createTabs(ViewGroup container) {
        ArrayList<TabItem> tabs = new ArrayList<TabItem>();
        TabItem audioTab = new TabItem();
        audioTab.label = "配乐";
        // Inflated without attaching, since the pager adapter adds the view itself in
        // instantiateItem.
        audioTab.view = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_edit_audio, container, false);
        audioButton = (TextView) audioTab.view.findViewById(R.id.btn_audio);
        addMusicButton = (TextView) audioTab.view.findViewById(R.id.btn_add_music);
        deleteMusicButton = (TextView) audioTab.view.findViewById(R.id.btn_delete_music);
        audioButton.setOnClickListener(buttonClickListener);
        addMusicButton.setOnClickListener(buttonClickListener);
        deleteMusicButton.setOnClickListener(buttonClickListener);
        tabs.add(audioTab);
        TabItem effectTab = new TabItem();
        effectTab.label = "音效";
        effectTab.view = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_edit_mix, container,
                false);
        recyclerView = (RecyclerView) effectTab.view.findViewById(R.id.rv);
        adapter = new EffectAdapter();
        recyclerView.setAdapter(adapter);
        // One span laid out horizontally gives a single scrolling row of effects.
        layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        tabs.add(effectTab);
        // Only the tab strip is hidden; with swiping off, the pager stays on its first, audio page
        // unless switched in code.
        hideTabs();
        return tabs;
    }

    /**
     * Sends the path to the controller and sets the buttons: null or empty shows only the add
     * label, any other path shows the delete button and the change label.
     */
    public void setMusicPath(String path) {
        this.effectController.setBackMusicPath(path);
        if (TextUtils.isEmpty(path)) {
            deleteMusicButton.setVisibility(View.GONE);
            addMusicButton.setText("添加配乐");
        } else {
            deleteMusicButton.setVisibility(View.VISIBLE);
            addMusicButton.setText("更改配乐");
        }
    }

    protected class EffectAdapter extends RecyclerView.Adapter {

        public void bindEffect(EffectViewHolder holder, int position) {
            SoundEffect effect = effects[position];
            holder.nameView.setText(effect.displayName);
            holder.icon.setImageResource(effect.iconResId);
            // Clears any background on the frame; selection is shown only through the icon's
            // selected state.
            holder.frame.setBackgroundDrawable(null);
            if (selectedPosition == position) {
                holder.icon.setSelected(true);
            } else {
                holder.icon.setSelected(false);
            }
        }

        public EffectViewHolder createEffectViewHolder(ViewGroup parent, int viewType) {
            EffectViewHolder holder = new EffectViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_camera_base_filter, parent, false));
            // One listener serves every holder and reads the position at click time, so recycled
            // holders still report the right item.
            holder.itemView.setOnClickListener(itemClickListener);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindEffect((EffectViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createEffectViewHolder(parent, viewType);
        }

        @Override
        public int getItemCount() {
            return effects.length;
        }

    }

    private class EffectViewHolder extends RecyclerView.ViewHolder {

        public ImageView icon;
        public View frame;
        public TextView nameView;

        public EffectViewHolder(View convertView) {
            super(convertView);
            icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            frame = convertView.findViewById(R.id.view_frame);
            nameView = (TextView) convertView.findViewById(R.id.tv_name);
        }
    }
}
