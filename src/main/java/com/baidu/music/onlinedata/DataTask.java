package com.baidu.music.onlinedata;

/**
 * A request that a manager runs on DataRequestThreadPool.
 */
abstract class DataTask implements Runnable {
}
