/*
 * Runs each task at once on the calling thread, with no queue or thread switch.
 */
package com.lorvelix.network.http;

import java.util.concurrent.Executor;

final class DirectExecutor implements Executor {
    @Override
    public void execute(Runnable r) {
        r.run();
    }
}
