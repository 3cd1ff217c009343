/*
 * Runs as the first event sequence's frame callback: stops the owner's pre-sequence, then starts
 * the main and sub sequences once each.
 */
package org.wysaid.effect;

import org.wysaid.log.Logger;

class DelayStartListener implements SpriteSticker.FrameListener {
    final EventSequenceEffect owner;

    DelayStartListener(EventSequenceEffect ele) {
        owner = ele;
    }
    @Override
    public void onDelay() {
        Logger.info("wysaid", ">>>>延迟操作开始执行");
        owner.preSequence.stop();
        owner.mainEventSequence.startOnce();
        owner.subEventSequence.startOnce();
    }
}
