/*
 * Applies country-list updates and the final selection on the handler's thread. Codes 0 and 1 push
 * the activity's filteredCountries into the adapter, passing the code on as the adapter's second
 * argument. CountryFilterRunnable fills that shared list before it sends either code, and code
 * 4096 returns a chosen Country.
 */
package com.lorvelix.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.lorvelix.entity.Country;

class CountryCodeHandler extends Handler {
    final CountryCodeActivity activity;

    CountryCodeHandler(CountryCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.adapter.setCountries(activity.filteredCountries, 0);
                break;
            case 1:
                activity.adapter.setCountries(activity.filteredCountries, 1);
                break;
            case 4096:
                // For code 4096, msg.obj must hold a Country; its cname, ename and phoneCode go
                // back to the caller as extras cname, ename and code.
                Country country = (Country) msg.obj;
                Intent intent = new Intent();
                intent.putExtra("cname", country.cname);
                intent.putExtra("ename", country.ename);
                intent.putExtra("code", country.phoneCode);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
                break;
        }
        super.handleMessage(msg);
    }
}
