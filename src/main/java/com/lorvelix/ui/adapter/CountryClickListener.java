/*
 * Click handler for one country row that hands the tapped country to the adapter's handler as a
 * Message with what 4096 and the country in obj; with no handler set, the click does nothing.
 */
package com.lorvelix.ui.adapter;

import android.os.Message;
import android.view.View;

import com.lorvelix.entity.Country;

class CountryClickListener implements View.OnClickListener {
    final CountryCodeAdapter adapter;
    final Country country;

    CountryClickListener(CountryCodeAdapter adapter, Country country) {
        this.adapter = adapter;
        this.country = country;
    }

    @Override
    public void onClick(View v) {
        if (adapter.handler != null) {
            Message msg = new Message();
            msg.what = 4096;
            msg.obj = country;
            adapter.handler.sendMessage(msg);
        }
    }
}
