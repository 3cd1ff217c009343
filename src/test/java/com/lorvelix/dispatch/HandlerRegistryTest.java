package com.lorvelix.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The notice channels that the engines post to and the screens listen on.
 */
@RunWith(RobolectricTestRunner.class)
public class HandlerRegistryTest {

    static class Recorder extends Handler {
        final List<Integer> whats = new ArrayList<>();
        final List<Object> objs = new ArrayList<>();

        Recorder() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            whats.add(msg.what);
            objs.add(msg.obj);
        }
    }

    @Test
    public void noticeReachesEachNameWithItsCodeOnceUntilTheLastLeaves() {
        HandlerRegistry registry = HandlerRegistry.getInstance();
        Recorder single = new Recorder();
        Recorder group = new Recorder();
        // A one-to-one screen registers twice by two of the channel's method names: one message.
        registry.topicHandler.addListener(single);
        registry.topicHandler.register(single);
        // The group screen hears the same channel under its own code.
        registry.msgStatusEvents.addHandler(group);

        Object status = new Object();
        // a notice of another channel reaches neither
        registry.contactHandler.dispatch("not for them");
        registry.topicHandler.notifyStatus(status);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, single.whats.size());
        assertEquals(4115, (int) single.whats.get(0));
        assertSame(status, single.objs.get(0));
        assertEquals(263, (int) group.whats.get(0));

        // With no handler left, only the one that left last hears the channel.
        registry.topicHandler.removeListener(single);
        registry.msgStatusEvents.removeHandler(group);
        registry.topicHandler.dispatch(status);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, single.whats.size());
        assertEquals(263, (int) group.whats.get(1));
    }
}
