package com.lorvelix.utils;

import android.util.Log;

import org.wysaid.log.Logger;

public class LogAdapter implements Logger.Adapter {
    @Override
    public void a(String s, String s1) {
        LogUtils.error(s, s1);
    }

    @Override
    public void b(String s, String s1) {
        LogUtils.debug(s, s1);
    }

    @Override
    public void a(String s, String s1, Throwable throwable) {
        try{
            LogUtils.debug(s, s1 + Log.getStackTraceString(throwable));
            TcLog.log(Log.getStackTraceString(throwable));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void c(String s, String s1) {
        LogUtils.warn(s, s1);
    }

    @Override
    public void d(String s, String s1) {
        LogUtils.log(s, s1);
    }
}
