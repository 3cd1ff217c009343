/*
 * Adds each parsed paster config to the owner with its matching transform array. configs and
 * offsets are parallel lists filled together by the parse task, so entry k of each belongs
 * together.
 */
package com.lorvelix.ui.controller;

import com.lorvelix.entity.PasterConfig;

import java.util.ArrayList;

class PasterConfigApplyRunnable implements Runnable {
    final PasterConfigParseTask task;
    final ArrayList<PasterConfig> configs;
    final ArrayList<float[]> offsets;

    PasterConfigApplyRunnable(PasterConfigParseTask task,ArrayList<PasterConfig> configs,ArrayList<float[]> offsets) {
        this.task = task;
        this.configs=configs;
        this.offsets=offsets;
    }

    @Override
    public void run() {
        for(int k=0;k<configs.size();k++){
            task.owner.addPasterWithMatrix(configs.get(k), offsets.get(k));
        }
    }
}
