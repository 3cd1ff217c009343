/*
 * Adds parsed pasters to the controller on its handler's thread. Each config is paired with the
 * matrix at the same index, and each paster starts at time 0.
 */
package com.lorvelix.ui.controller;

import com.lorvelix.entity.PasterConfig;

import java.util.ArrayList;

class PasterAddRunnable implements Runnable {
    final PasterParseTask task;
    final ArrayList configs;
    final ArrayList matrices;

    PasterAddRunnable(PasterParseTask task, ArrayList list, ArrayList matrices) {
        this.task = task;
        this.configs = list;
        this.matrices = matrices;
    }

    @Override
    public void run() {
        // configs and matrices have equal length because PasterParseTask adds to both at once.
        for (int t = 0; t < configs.size(); ++t) {
            PasterConfig cf = (PasterConfig) configs.get(t);
            task.controller.addPaster(cf, (float[]) matrices.get(t), 0);
        }
    }
}
