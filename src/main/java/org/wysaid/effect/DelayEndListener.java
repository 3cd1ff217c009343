/*
 * Once the main event sequence completes, stops the main and sub sequences and restarts the
 * owner's pre-sequence.
 */
package org.wysaid.effect;

class DelayEndListener implements SpriteSticker.CompletionListener {
    final EventSequenceEffect owner;

    DelayEndListener(EventSequenceEffect ele) {
        owner = ele;
    }
    @Override
    public void onComplete() {
        owner.mainEventSequence.stop();
        owner.subEventSequence.stop();
        owner.preSequence.start(true);
    }
}
