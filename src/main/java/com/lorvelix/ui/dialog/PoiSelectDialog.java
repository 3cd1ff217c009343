/*
 * Full-screen list for picking a place name near the user. The list starts with the city and
 * district, then nearby places: refreshPois sends a reverse-geocoding request and a nearby search,
 * and their callbacks rewrite poiNames on the UI thread. If no city is known yet, the constructor
 * starts locating and registers a handler that calls refreshPois when notified; dismiss
 * unregisters it. A tap stores the name for getSelectedPoi and closes the dialog.
 */
package com.lorvelix.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.dispatch.HandlerRegistry;
import com.lorvelix.group.LocationEngine;
import com.lorvelix.network.http.data.MapPlaceRequest;

import java.util.LinkedList;
import java.util.List;

public class PoiSelectDialog extends Dialog {
    /**
     * Shared with the callbacks and result tasks, which insert at the front, remove by value, or
     * clear and rebuild it.
     */
    List<String> poiNames = new LinkedList<String>();
    ListView listView;
    PoiListAdapter poiAdapter;
    String city;
    String district;
    String selectedPoi;

    private Handler handler = new PoiDialogHandler(this);

    /**
     * Starts at construction time, so show() waits the full interval before its first refresh.
     */
    private long lastRefresh = System.currentTimeMillis();

    public PoiSelectDialog(Context context) {
        super(context, R.style.FullScreenDialog_ScaleIn);
        setContentView(R.layout.layout_ugc_select_poi);

        listView = (ListView) findViewById(R.id.lv);
        findViewById(R.id.btn_back).setOnClickListener(new PoiDialogCloseListener(PoiSelectDialog.this));

        poiAdapter = new PoiListAdapter();
        listView.setAdapter(poiAdapter);
        listView.setOnItemClickListener(new PoiItemClickListener(PoiSelectDialog.this));

        // A known city is shown at once and triggers a refresh; otherwise the list stays empty
        // until the handler is notified.
        city = LocationEngine.getInstance().city;
        if (city != null) {
            city = city.replace("市", "");
            // location already known
            poiNames.add(city);
            poiAdapter.notifyDataSetChanged();

            refreshPois();
        } else {
            LocationEngine.getInstance().startLocating();
            LocationEngine.getInstance().requestLocation();

            // register handler
            HandlerRegistry.getInstance().feedHandler.register(handler);
        }
    }

    public void refreshPois() {
        reverseGeocode();
        locate();
        lastRefresh = System.currentTimeMillis();
    }

    @Override
    public void dismiss() {
        HandlerRegistry.getInstance().feedHandler.unregister(handler);
        super.dismiss();
    }

    @Override
    public void show() {
        super.show();

        // 30 * 1000 * 60 * 60 ms is 108,000,000 ms, or 30 hours since the last refresh, before
        // show() refreshes again.
        if (System.currentTimeMillis() - lastRefresh > 30 * 1000 * 60 * 60) {
            refreshPois();
        }
    }

    private void locate() {
        LocationEngine.getInstance().searchNearbyPlaces(new PoiSearchCallback(PoiSelectDialog.this));
    }

    private void reverseGeocode() {
        // The request is skipped while either coordinate is missing, which leaves only the nearby
        // search to fill the list.
        if (LocationEngine.getInstance().longitude != null && LocationEngine.getInstance().latitude != null) {
            new MapPlaceRequest().getNearbyPlaces(LocationEngine.getInstance().latitude, LocationEngine.getInstance().longitude, new PoiRequestCallback(PoiSelectDialog.this));
        }
    }

    class PoiListAdapter extends BaseAdapter {
        private PoiListAdapter() {}

        @Override
        public int getCount() {
            return poiNames == null ? 0 : poiNames.size();
        }

        @Override
        public Object getItem(int position) {
            return poiNames == null ? null : poiNames.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_ugc_select_poi, parent, false);
                // The row's TextView is kept as the tag, so recycled rows skip findViewById.
                convertView.setTag((TextView) convertView.findViewById(R.id.tv_name));
            }

            ((TextView)convertView.getTag()).setText(poiNames.get(position));

            return convertView;
        }
    }

    public String getSelectedPoi() {
        return selectedPoi;
    }
}
