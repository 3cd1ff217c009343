/*
 * Loads a face-tracking effect chosen from an adapter row, after first closing the music picker.
 */
package com.lorvelix.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import org.wysaid.effect.FaceTrackingEffect;

/**
 * 设置监听
 */
class FilterItemClickListener implements AdapterView.OnItemClickListener {

    final UGCCameraActivity activity;
    /**
     * This is the row count used to locate the trailing special rows; it is shadowed in
     * onItemClick by the tapped position.
     */
    final int position;
    final FaceTrackingEffect processor;

    FilterItemClickListener(UGCCameraActivity activity, int position, FaceTrackingEffect processor) {
        this.activity = activity;
        this.position = position;
        this.processor = processor;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        activity.dismissMusicPicker();
        // The last three rows are matched by offsets from this.position: -3 shows the tip and
        // clears, -2 clears, -1 does nothing. Earlier rows index into processor.getResourceList().
        if (position == this.position - 3) {
            // Example with this.position 10: row 7 shows the BGM tip and clears, row 8 clears, row
            // 9 leaves the effect unchanged, and rows 0 to 6 load getResourceList().get(row).file.
            activity.showBgmTip();
            processor.loadEffectResources(activity.asContext(), null);
        } else if (position == this.position - 2) {
            processor.loadEffectResources(activity.asContext(), null);
        } else if (position != this.position - 1) {
            processor.loadEffectResources(activity.asContext(), processor.getResourceList().get(position).file);
        }
    }
}
