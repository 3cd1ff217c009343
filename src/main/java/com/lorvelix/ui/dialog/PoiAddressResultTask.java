/*
 * Runs on the UI thread with a reverse-geocoding response and puts its city and district at the
 * top of the dialog's place list.
 */
package com.lorvelix.ui.dialog;

import android.text.TextUtils;

import org.json.JSONObject;

class PoiAddressResultTask implements Runnable {
    final PoiRequestCallback owner;
    final JSONObject json;

    PoiAddressResultTask(PoiRequestCallback owner, JSONObject json) {
        this.owner = owner;
        this.json = json;
    }

    @Override
    public void run() {
        JSONObject result = json.optJSONObject("result");
        JSONObject addrs = result.optJSONObject("addressComponent");

        final String tempCity = addrs.optString("city");
        final String tempDistrict = addrs.optString("district");
        // Each name found replaces the earlier one of its kind, so repeated responses do not pile
        // up duplicates.
        if (!TextUtils.isEmpty(tempDistrict)) {
            if (owner.owner.district != null) {
                owner.owner.poiNames.remove(owner.owner.district);
            }

            owner.owner.district = tempDistrict;
            owner.owner.poiNames.add(0, owner.owner.district);
        }

        // The city is handled after the district and is also inserted at index 0, so the city ends
        // up first and the district second.
        if (!TextUtils.isEmpty(tempCity)) {
            // Removes each 市 character from the city name, the same way PoiSelectDialog trims the
            // located city.
            String newCity = tempCity.replace("市", "");

            if (owner.owner.city != null) {
                owner.owner.poiNames.remove(owner.owner.city);
            }

            owner.owner.city = newCity;
            owner.owner.poiNames.add(0, owner.owner.city);
        }

        owner.owner.poiAdapter.notifyDataSetChanged();
    }
}
