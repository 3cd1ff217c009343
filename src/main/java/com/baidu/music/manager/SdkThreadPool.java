package com.baidu.music.manager;

import com.lorvelix.concurrent.ThreadPool;

/**
 * A pool of the SDK that also takes plain Runnables.
 */
class SdkThreadPool extends ThreadPool {

    SdkThreadPool(int core, int max, int priority) {
        super(core, max, true, 30, priority);
    }

    void submit(final Runnable task) {
        if (task != null) {
            submit(new Job() {
                @Override
                protected void run() {
                    task.run();
                }
            }.setNoTimeOut());
        }
    }
}
