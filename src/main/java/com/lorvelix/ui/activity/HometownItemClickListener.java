/*
 * Drives hometown selection one level at a time. Tapping a region that has sub-regions opens
 * another instance of this screen for that region. Tapping a leaf returns the chosen region as
 * JSON and closes the screen.
 */
package com.lorvelix.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lorvelix.entity.City;

class HometownItemClickListener implements AdapterView.OnItemClickListener {
    final EditHometownActivity activity;

    HometownItemClickListener(EditHometownActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes activity.cities directly, so that list must stay in the same order as
        // the rows on screen.
        City region = activity.cities.get(position);
        if (region.hasSub) {
            Intent intent = new Intent(activity, EditHometownActivity.class);
            intent.putExtra("parent", region.name);
            intent.putExtra("value", activity.value);
            // Request code 4096 marks the nested screen's result, and the current value is
            // forwarded unchanged to the deeper level.
            activity.startActivityForResult(intent, 4096);
        } else {
            Intent intent = new Intent();
            intent.putExtra("sel_value", activity.buildRegionJson(region.name).toString());
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }
}
