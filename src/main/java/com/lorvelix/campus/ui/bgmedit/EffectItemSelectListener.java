/*
 * Toggles the chosen sound effect: tapping the selected item clears the selection and sets effect
 * type 0, tapping another selects it and applies its preset; taps are ignored while
 * originalSoundOn is true.
 */
package com.lorvelix.campus.ui.bgmedit;

import android.view.View;
import android.widget.AdapterView;

/**
 * Item-select listener for the effect list — toggles selection and applies effect.
 */
class EffectItemSelectListener implements AdapterView.OnItemClickListener {

    final SoundEffectMenu host;

    EffectItemSelectListener(SoundEffectMenu host) {
        this.host = host;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!host.originalSoundOn && position >= 0) {
            if (host.selectedPosition == position) {
                host.selectedPosition = -1;
                host.effectController.setAudioEffectType(0);
            } else {
                host.selectedPosition = position;
                host.effectController.setAudioEffectType(host.effects[position].presetValue);
            }
            // Rebinding every item moves the icon's selected state to match selectedPosition.
            host.adapter.notifyDataSetChanged();
        }
    }
}
