/*
 * Rebuilds saved pasters from a JSON string. Gson parses it into PasterData, and each listed
 * directory is loaded as a PasterConfig and given its saved texts and colors. The results are
 * posted through the owner's handler to a PasterConfigApplyRunnable that adds them.
 */
package com.lorvelix.ui.controller;

import com.lorvelix.concurrent.ThreadPoolJob;
import com.lorvelix.entity.PasterConfig;
import com.lorvelix.filter.PasterConfigLoader;
import com.lorvelix.utils.LogUtils;
import com.google.gson.Gson;

import java.util.ArrayList;

class PasterConfigParseTask extends ThreadPoolJob {

    final StoryPasterController owner;
    final String json;

    PasterConfigParseTask(StoryPasterController owner, String json) {
        this.owner = owner;
        this.json = json;
    }

    @Override
    protected void run() {
        Gson g = new Gson();
        LogUtils.error("sssss",json);
        StoryPasterController.PasterData data = g.fromJson(json, StoryPasterController.PasterData.class);
        ArrayList<PasterConfig> configs = new ArrayList<PasterConfig>();
        ArrayList<float[]> matrix=new ArrayList<float[]>();
        // dirs, texts, colors and matrices are parallel by index k. texts.get(k) and colors.get(k)
        // need at least as many entries as that config has items.
        if (data != null && data.dirs != null && data.dirs.length > 0) {
            for (int k = 0; k < data.dirs.length; k++) {
                if(data.dirs[k]==null) continue;
                PasterConfig config = PasterConfigLoader.loadPasterConfig(data.dirs[k]);
                if (config == null) continue;
                config.isHeader = true;
                config.dir = data.dirs[k];
                if (config.data != null && config.data.size() > 0) {
                    for (int i = 0; i < config.data.size(); i++) {
                        PasterConfig.PasterItem item = config.data.get(i);
                        item.text = data.texts.get(k)[i];
                        item.textColor=data.colors.get(k)[i];
                    }
                    // Config and matrix are added in the same step so the lists stay aligned. With
                    // three dirs where the second fails to load, both hold entries 0 and 2.
                    configs.add(config);
                    matrix.add(data.matrices.get(k));
                }
            }
        }
        owner.handler.post(new PasterConfigApplyRunnable(this,configs,matrix));
    }
}
