/*
 * Toggles an audio effect on an AudioMixController when a list item is tapped. Taps are ignored
 * while owner.isMicOn is true.
 */
package com.lorvelix.ui.controller;

import android.view.View;
import android.widget.AdapterView;

class SpeedItemClickListener implements AdapterView.OnItemClickListener {

    final AudioMixController owner;

    SpeedItemClickListener(AudioMixController audioMixController) {
        owner = audioMixController;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!owner.isMicOn) {
            // Tapping the selected item clears the choice and sends effect type 0. Any other item
            // is selected and sends its mixValue.
            if (owner.selectedIndex == position) {  //取消选择
                owner.selectedIndex = -1;
                owner.mixCallback.setAudioEffectType(0);
            } else {
                owner.selectedIndex = position;
                owner.mixCallback.setAudioEffectType(owner.effects[position].mixValue);
            }
            // Redraws the list so the selection highlight follows selectedIndex.
            owner.filterAdapter.notifyDataSetChanged();
        }
    }
}
