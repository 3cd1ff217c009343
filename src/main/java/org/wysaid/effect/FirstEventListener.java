/*
 * When the first event sequence completes, stops that same sequence on the owning effect.
 */
package org.wysaid.effect;

class FirstEventListener implements SpriteSticker.CompletionListener {
    final EventSequenceEffect owner;

    FirstEventListener(EventSequenceEffect ele) {
        owner = ele;
    }
    @Override
    public void onComplete() {
        owner.firstEventSequence.stop();
    }
}
