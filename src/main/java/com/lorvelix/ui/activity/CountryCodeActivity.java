/*
 * Shows a searchable list of countries and their phone codes, read from a CSV asset. onCreate
 * builds the list with a search header and a side letter bar, then starts CountryLoadTask, which
 * reads the rows off the main thread and fills countries in onPostExecute. Each edit in the search
 * box submits a CountryFilterRunnable to a ten-thread pool, and the handler created here is also
 * handed to the adapter. Touching the list hides the keyboard and swaps the search box back to its
 * label.
 */
package com.lorvelix.ui.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.entity.Country;
import com.lorvelix.ui.adapter.CountryCodeAdapter;
import com.lorvelix.ui.view.SideBar;
import com.lorvelix.utils.AssetUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CountryCodeActivity extends QDActivity implements TextWatcher, View.OnClickListener,View.OnTouchListener {

    private ListView countryList;
    TextView searchText;
    EditText searchEdit;
    private SideBar sideBar;
    private TextView letterDisplay;
    private View searchHeader;

    private ImageView backButton;
    private TextView titleView;

    List<Country> countries = new ArrayList<>();

    CountryCodeAdapter adapter;

    List<Country> filteredCountries=new ArrayList<Country>();

    /**
     * Filter tasks run here; shutdownNow in onDestroy interrupts any that are running and drops
     * those still queued.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(10);
    Handler handler=new CountryCodeHandler(this);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.country_code_activity);
        initActionBar();
        countryList = (ListView) findViewById(R.id.country_list);
        sideBar = (SideBar) findViewById(R.id.side_bar_country_code);//右边的搜索
        letterDisplay = (TextView) findViewById(R.id.display_zm_country_code);//提示的字母
        searchHeader = getLayoutInflater().inflate(R.layout.search_layout, null);
        // The search box is added as a header before setAdapter, so it scrolls with the list and
        // sits at position 0, ahead of the countries.
        countryList.addHeaderView(searchHeader);
        adapter = new CountryCodeAdapter(countries, this,handler);
        countryList.setAdapter(adapter);
        sideBar.setTextView(letterDisplay);
        sideBar.setListView(countryList,adapter);
        searchText= (TextView) searchHeader.findViewById(R.id.search_txt);
        searchEdit= (EditText) searchHeader.findViewById(R.id.search_edit);
        searchEdit.addTextChangedListener(this);
        countryList.setOnTouchListener(this);
        searchHeader.findViewById(R.id.search_layout).setOnClickListener(new CountrySearchClickListener(this));
        searchEdit.addTextChangedListener(this);
        loadCountries();
    }

    private void initActionBar() {
        backButton = (ImageView) findViewById(R.id.actionbar_back);
        backButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.actionbar_title);
        titleView.setText(R.string.country_code_title);
    }

    private void loadCountries() {
        new CountryLoadTask().execute();
    }

    private class CountryLoadTask extends AsyncTask<String, Integer, Object> {

        @Override
        protected Object doInBackground(String... params) {
            // Runs on a background thread; turning rows into Country objects waits for
            // onPostExecute.
            return loadCountryRows();
        }

        protected Object loadCountryRows(String... params){
            return AssetUtils.readCsvRows(getApplicationContext(), "country/country.csv");
        }

        @Override
        protected void onPostExecute(Object o) {
            // Runs on the main thread, so clearing and refilling countries cannot race with the
            // adapter drawing the list.
            List<String[]> rows = (List<String[]>)o;
            countries.clear();
            for (int i=0; i<rows.size(); i++) {
                countries.add(parseCountry(rows.get(i)));
            }
            if (adapter != null)
                adapter.notifyDataSetChanged();
            super.onPostExecute(o);
        }
    }

    /**
     * Maps one CSV row by position: 0 to ename, 1 to cname, 2 to phoneCode and 4 to numberLen,
     * with column 3 not read. A row with fewer than three fields yields a Country with default
     * fields, and a five-field row ending in "11" sets numberLen to 11.
     */
    private Country parseCountry(String[] row) {
        Country country = new Country();
        if (row.length >= 3) {
            country.ename = row[0];
            country.cname = row[1];
            country.phoneCode = row[2];
        }

        // An empty fifth field leaves numberLen at its default; a non-numeric one makes parseInt
        // throw on the main thread.
        if (row.length >= 5 && !TextUtils.isEmpty(row[4])) {
            country.numberLen = Integer.parseInt(row[4]);
        }
        return country;
    }



    @Override
    protected void onDestroy() {
        executor.shutdownNow();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Each call queues a separate task, so fast typing can leave several filters running on the
     * pool at once.
     */
    public void filterCountries(String filterStr){
        executor.submit(new CountryFilterRunnable(this,filterStr));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    //editview 监听
    @Override
    public void afterTextChanged(Editable s) {
        // Filtering starts after every edit, including one that empties the box.
        String str=s.toString();
        filterCountries(str);
    }

    //页面滚动 EditText消失

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any touch on the list, whether a scroll or a tap, hides the keyboard and shows the plain
        // label in place of the edit box.
        InputMethodManager imm = (InputMethodManager) CountryCodeActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);  //隐藏软键盘
        imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
        searchText.setVisibility(View.VISIBLE);
        searchEdit.setVisibility(View.GONE);
        // Returning false passes the event on to the list, so scrolling and item clicks still
        // work.
        return false;
    }

}
