/*
 * Parses the nearby-place search result on the UI thread and rebuilds the dialog's list as city,
 * then district, then each place name.
 */
package com.lorvelix.ui.dialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PoiSearchResultTask implements Runnable {
    final PoiSearchCallback owner;
    final Object data;

    PoiSearchResultTask(PoiSearchCallback owner, Object data) {
        this.owner = owner;
        this.data = data;
    }

    @Override
    public void run() {
        try {
            JSONObject json = new JSONObject(data.toString());
            JSONArray result = json.optJSONArray("results");
            // Without a results array the old list is kept; the list is cleared only when a new
            // array is present.
            if (result != null) {
                owner.owner.poiNames.clear();

                if (owner.owner.city != null) {
                    owner.owner.poiNames.add(owner.owner.city);
                }

                if (owner.owner.district != null) {
                    owner.owner.poiNames.add(owner.owner.district);
                }

                for (int i = 0; i < result.length(); i++) {
                    JSONObject place = result.getJSONObject(i);
                    owner.owner.poiNames.add(place.optString("name"));
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The redraw runs in every case, including after a JSONException, so any partly rebuilt
        // list is shown.
        owner.owner.poiAdapter.notifyDataSetChanged();
    }
}
