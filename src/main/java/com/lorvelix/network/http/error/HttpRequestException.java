/*
 * Maps a numeric error code from a request or from the server to a user-facing message.
 * getErrorMessage logs both inputs and returns the caller's own message unchanged for 40199. Each
 * listed code gets a fixed string, and any other code gets the default string. Code 40397 also has
 * side effects: it notifies the registered kickout handler and then logs the user out through
 * UserSession. The class extends Exception, but its only logic is this static method.
 */
package com.lorvelix.network.http.error;

import com.lorvelix.dispatch.HandlerRegistry;
import com.lorvelix.model.UserSession;
import com.lorvelix.protocol.codec.DebugLog;
import com.lorvelix.utils.LogUtils;

public class HttpRequestException extends Exception {

    private static final String TAG = HttpRequestException.class.getSimpleName();

    public static String getErrorMessage(int errCode,String errorMessage){
        LogUtils.log(TAG,"errCode:"+errCode);
        LogUtils.log(TAG,"errorMessage:"+errorMessage);
        // Default returned for every code not matched below, for example 2000 or a negative code.
        String errMessage="请求异常";
        // for 40199 the given message is returned unchanged
        if(errCode==40199)
            errMessage=errorMessage;
        else
        {
            // Each case only assigns a message and breaks, so the order of the cases does not
            // matter. A new code needs its own case here.
            switch (errCode)
            {
                //HTTP REQUEST ERR
                case 1001:
                    errMessage="网络超时";
                    break;
                case 1002:
                    errMessage="网络请求错误";
                    break;
                case 1003:
                    errMessage="网络连接有误，请稍后重试";
                    break;
                case 1004:
                    errMessage="不明飞行物";
                    break;
                case 1005:
                    errMessage="网络未知异常";
                    break;

                //system err
                case 50001:
                    errMessage="系统错误，请重试";
                    break;
                case 50403:
                    errMessage="请求依赖服务失败";
                    break;
                case 50002:
                    errMessage="数据库忙,请稍后再试";
                    break;

                //params err
                case 40001:
                    errMessage="参数无效";
                    break;
                case 40002:
                    errMessage="参数含有敏感词";
                    break;

                //data err
                case 40101:
                    errMessage="验证失败";
                    break;
                case 40102:
                    errMessage="用户名或密码错误";
                    break;
                case 40103:
                    errMessage="数据已经存在";
                    break;

                //auth err
                case 40301:
                    errMessage="内部验证失败";
                    break;
                case 40302:
                    errMessage="没有访问权限";
                    break;
                case 40303:
                    errMessage="访问已过期，没有访问权限";
                    break;
                case 40304:
                    errMessage="认证失败，没有访问权限";
                    break;

                //opt err
                case 40311:
                    errMessage="已经操作过了，不能再次操作";
                    break;
                case 40312:
                    errMessage="机会已经用光了，不能操作了";
                    break;

                case 40321:
                    errMessage="钻石不足，不能操作";
                    break;

                //frequently opt err
                case 40392:
                    errMessage="操作太频繁，请稍后再尝试";
                    break;
                case 40398:
                    errMessage="你的帐号已被封禁，请1天后再尝试登录";
                    break;
                case 40399:
                    errMessage="系统维护中，请稍后再来";
                    break;

                //4040x,Not Found
                case 40401:
                    errMessage="指定的资源不存在";
                    break;
                case 40402:
                    errMessage="用户信息不存在";
                    break;
                // Besides setting the message, this case calls the kickout handler from
                // HandlerRegistry and then UserSession.logout(). Every call with 40397 repeats
                // both steps, so mapping the same code twice triggers them twice.
                case 40397:
                    errMessage="用户被踢出";
                    LogUtils.log(TAG,"errCode: 40397");
                    DebugLog.log("login error http : 40397");
                    HandlerRegistry.getInstance().kickoutHandler.onKickout();
                    UserSession.logout();
                    break;
            }
        }
        // For every code except 40199 the result is a non-null string. For 40199 a null
        // errorMessage is returned as null.
        return errMessage;
    }
}
