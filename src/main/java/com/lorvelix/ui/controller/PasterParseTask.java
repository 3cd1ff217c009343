/*
 * Turns a JSON bundle into PasterConfigs when the job runs. Each directory in c is loaded, its
 * items take text and colour from a and b, and each kept config is paired with its matrix from d.
 * The two lists are then posted to the controller's handler as a PasterAddRunnable, even when both
 * are empty.
 */
package com.lorvelix.ui.controller;

import com.lorvelix.concurrent.ThreadPoolJob;
import com.lorvelix.entity.PasterConfig;
import com.lorvelix.filter.PasterConfigLoader;
import com.google.gson.Gson;

import java.util.ArrayList;

class PasterParseTask extends ThreadPoolJob {
    final PasterController controller;
    final String json;

    PasterParseTask(PasterController controller, String json) {
        super();
        this.controller = controller;
        this.json = json;
    }

    @Override
    protected void run() {
        Gson g = new Gson();
        PasterController.PasterBundle bag = g.fromJson(json, PasterController.PasterBundle.class);
        PasterConfig cf;
        final ArrayList<PasterConfig> list = new ArrayList<PasterConfig>();
        final ArrayList<float[]> m = new ArrayList<float[]>();
        // A null bundle or an empty c still leads to posting empty lists.
        if (bag != null && bag.c != null && bag.c.length > 0) {
            for (int i = 0; i < bag.c.length; ++i) {
                if (bag.c[i] == null) continue;
                cf = PasterConfigLoader.loadPasterConfig(bag.c[i]);
                if (cf == null) continue;
                cf.isHeader = true;
                // dir is the directory itself, so pictures resolve as dir + file name.
                cf.dir = bag.c[i];
                if (cf.data != null && cf.data.size() > 0) {
                    for (int j = 0; j < cf.data.size(); ++j) {
                        PasterConfig.PasterItem item = cf.data.get(j);
                        // Requires a[i] and b[i] to hold an entry for every item index j, and d to
                        // hold an entry at index i.
                        item.text = bag.a.get(i)[j];
                        item.textColor = bag.b.get(i)[j];
                    }
                    // Configs without items are skipped together with their matrix, keeping both
                    // lists aligned by index.
                    list.add(cf);
                    m.add(bag.d.get(i));
                }

            }
        }
        controller.handler.post(new PasterAddRunnable(this, list, m));
    }
}
