package com.lorvelix.utils;

import android.util.Log;

import org.wysaid.log.Logger;

public class LogAdapter implements Logger.Adapter {
    @Override
    public void error(String s, String s1) {
        LogUtils.error(s, s1);
    }

    @Override
    public void debug(String s, String s1) {
        LogUtils.debug(s, s1);
    }

    @Override
    public void error(String s, String s1, Throwable throwable) {
        try{
            LogUtils.debug(s, s1 + Log.getStackTraceString(throwable));
            TcLog.log(Log.getStackTraceString(throwable));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void warn(String s, String s1) {
        LogUtils.warn(s, s1);
    }

    @Override
    public void info(String s, String s1) {
        LogUtils.log(s, s1);
    }
}
