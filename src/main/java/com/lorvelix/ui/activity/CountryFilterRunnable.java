/*
 * Rebuilds the activity's filteredCountries from a keyword, then tells the handler which kind of
 * list it produced.
 */
package com.lorvelix.ui.activity;

import android.text.TextUtils;

class CountryFilterRunnable implements Runnable {
    final CountryCodeActivity activity;
    final String keyword;

    CountryFilterRunnable(CountryCodeActivity activity, String keyword) {
        this.activity = activity;
        this.keyword = keyword;
    }

    @Override
    public void run() {
        activity.filteredCountries.clear();
        // A non-empty keyword keeps countries whose cname contains it as a case-sensitive
        // substring and sends 1, so keyword an matches Japan but not ANGOLA. An empty or null
        // keyword copies every country and sends 0.
        if (!TextUtils.isEmpty(keyword)) {
            for (int i = 0; i < activity.countries.size(); i++) {
                if (activity.countries.get(i).cname.contains(keyword)) {
                    activity.filteredCountries.add(activity.countries.get(i));
                }
            }
            activity.handler.sendEmptyMessage(1);
        } else {
            activity.filteredCountries.addAll(activity.countries);
            activity.handler.sendEmptyMessage(0);
        }
    }
}
