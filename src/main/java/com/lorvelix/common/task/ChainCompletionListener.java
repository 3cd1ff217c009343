/*
 * Advances a TaskChain when a step finishes. A failure goes straight to the chain's listener and
 * no later steps run; a success starts the next step.
 */
package com.lorvelix.common.task;

class ChainCompletionListener implements Task.CompletionListener {

    final TaskChain chain;

    ChainCompletionListener(TaskChain chain) {
        this.chain = chain;
    }

    @Override
    public void onComplete(boolean success, String errorMsg) {
        chain.doneSteps++;

        if (success == false) {
            if (chain.completionListener != null) {
                chain.completionListener.onComplete(false, errorMsg);
            }
        } else {
            chain.runNext();
        }
    }
}
