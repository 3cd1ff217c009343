package com.lorvelix.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** The loop that the IM connection's writer runs on (forwarding sends several messages at once through it). */
public class LoopThreadTest {

    /**
     * A message, and its resume, come after the tick found the queue empty and before that tick pauses, as when the
     * main thread sends while the writer finishes the message before: it is still sent, and a stop ends the pause.
     */
    @Test
    public void aResumeBeforeTheTicksPauseIsNotLost() throws Exception {
        final AtomicInteger queue = new AtomicInteger();
        final CountDownLatch sent = new CountDownLatch(1);
        LoopThread writer = new LoopThread("writer") {
            boolean first = true;

            @Override
            public void tick() {
                if (queue.get() > 0) {
                    queue.decrementAndGet();
                    sent.countDown();
                    return;
                }
                if (first) {
                    first = false;
                    queue.incrementAndGet();
                    resumeLoop();
                }
                pause();
            }
        };
        writer.startThread();
        assertTrue("the message is sent", sent.await(5, TimeUnit.SECONDS));
        writer.requestStop();
        writer.join(5000);
        assertFalse(writer.isAlive());
    }
}
