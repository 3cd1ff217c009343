/*
 * Scales a step's progress into whole-chain progress. With 4 steps, 1 done and step progress 50,
 * that is 100/4 + (int)(50/4) = 25 + 12 = 37.
 */
package com.lorvelix.common.task;

class ChainProgressListener implements ProgressListener {

    final TaskChain chain;

    ChainProgressListener(TaskChain chain) {
        this.chain = chain;
    }

    @Override
    public void onProgress(int progress) {
        if (chain.progressListener != null) {
            if(chain.doneSteps==chain.totalSteps){
                chain.progressListener.onProgress(100);
            }else {
                chain.progressListener.onProgress(chain.doneSteps * 100 / chain.totalSteps + (int) (1f / chain.totalSteps * progress));
            }
        }
    }
}
