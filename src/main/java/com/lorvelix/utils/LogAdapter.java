/*
 * Connects the Logger.Adapter interface to LogUtils by passing each level to the matching LogUtils
 * call. The variant that takes a throwable also writes the stack trace to TcLog.
 */
package com.lorvelix.utils;

import android.util.Log;

import org.wysaid.log.Logger;

public class LogAdapter implements Logger.Adapter {
    @Override
    public void error(String tag, String msg) {
        LogUtils.error(tag, msg);
    }

    @Override
    public void debug(String tag, String msg) {
        LogUtils.debug(tag, msg);
    }

    @Override
    public void error(String tag, String msg, Throwable throwable) {
        // The stack trace is appended to the message and logged at debug level, not error. An
        // Exception raised while logging is caught here, so it does not reach the caller.
        try{
            LogUtils.debug(tag, msg + Log.getStackTraceString(throwable));
            TcLog.log(Log.getStackTraceString(throwable));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void warn(String tag, String msg) {
        LogUtils.warn(tag, msg);
    }

    @Override
    public void info(String tag, String msg) {
        // Info-level messages go to LogUtils.log.
        LogUtils.log(tag, msg);
    }
}
