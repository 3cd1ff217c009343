/*
 * Lists the cities under a parent region for a hometown picker and passes a chosen region back up
 * a chain of screens. onCreate reads the current region as JSON from "value" and the parent name
 * from "parent", and sets up a CityListAdapter with the names parsed from that JSON. It then
 * starts CityLoadTask, which loads the cities of parentName from city.plist off the main thread.
 * Item clicks go to HometownItemClickListener; when a screen it starts returns RESULT_OK,
 * onActivityResult copies sel_value into this screen's result and closes it too.
 */
package com.lorvelix.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.entity.City;
import com.lorvelix.ui.adapter.CityListAdapter;
import com.lorvelix.utils.AssetUtils;
import com.lorvelix.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EditHometownActivity extends QDActivity implements View.OnClickListener {

    private ListView cityList;
    String value;
    private ImageView backButton;
    private TextView titleView;

    List<City> cities = new ArrayList<City>();

    private CityListAdapter adapter;
    private String parentName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the country list layout; its side letter bar is hidden below.
        setContentView(R.layout.country_code_activity);
        if(getIntent() != null){
            value = getIntent().getStringExtra("value");
            parentName = getIntent().getStringExtra("parent");
        }
        initTitleBar();
        cityList = (ListView) findViewById(R.id.country_list);
        adapter = new CityListAdapter(this, cities, parseSubRegions(value));
        cityList.setAdapter(adapter);
        cityList.setOnItemClickListener(new HometownItemClickListener(this));
        findViewById(R.id.side_bar_country_code).setVisibility(View.GONE);
        loadCities();
    }

    private void initTitleBar() {
        backButton = (ImageView) findViewById(R.id.actionbar_back);
        backButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.actionbar_title);
        titleView.setText(R.string.edit_hometown_title);
    }


    private void loadCities() {
        new CityLoadTask().execute();
    }

    private class CityLoadTask extends AsyncTask<String, Integer, Object> {

        @Override
        protected Object doInBackground(String... params) {
            return loadCityRows();
        }

        protected Object loadCityRows(String... params){
            return AssetUtils.loadCities(EditHometownActivity.this, "city.plist", parentName);
        }

        @Override
        protected void onPostExecute(Object o) {
            // Runs on the main thread; the list is emptied and refilled in place before the
            // adapter is notified.
            List<City> rows = (List<City>)o;
            cities.clear();
            cities.addAll(rows);
            if (adapter != null)
                adapter.notifyDataSetChanged();
            super.onPostExecute(o);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Walks a nested region object such as {"name":"A","sub":{"name":"B"}} and returns ["A","B"].
     * The walk stops when there is no "sub" object, and a missing name adds an empty string. Empty
     * or malformed JSON returns null.
     */
    private List<String> parseSubRegions(String rootJson) {
        if (!TextUtils.isEmpty(rootJson)) {
            try {
                List<String> subs = new ArrayList<String>();
                JSONObject currentNode = new JSONObject(rootJson);
                while (currentNode != null) {
                    subs.add(currentNode.optString("name"));
                    currentNode = currentNode.optJSONObject("sub");
                }
                return subs;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Builds the two-level form that parseSubRegions reads:
     * {"name":parentName,"sub":{"name":subRegion}}. It returns null if org.json rejects a value,
     * and a null parentName leaves the parent's name key out.
     */
    final JSONObject buildRegionJson(String subRegion){
        JSONObject parent = null;
        try {
            JSONObject sub = new JSONObject();
            sub.put("name", subRegion);
            parent = new JSONObject();
            parent.put("name", parentName);
            parent.put("sub", sub);
        } catch (JSONException e) {
            e.printStackTrace();
            parent = null;
        }
        return parent;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.actionbar_back:
                finish();
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.log("EditHometownActivity", "requestCode:"+ requestCode +"resultCode:" + resultCode);
        // Only a successful child result is forwarded; a cancel leaves this screen open.
        if(resultCode == RESULT_OK){
            // sel_value is passed on unchanged, so each screen in the chain returns the same
            // selection to its own caller.
            String selRegion = data.getStringExtra("sel_value");
            Intent intent = new Intent();
            intent.putExtra("sel_value", selRegion);
            setResult(RESULT_OK, intent);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
