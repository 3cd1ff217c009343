/*
 * Factory that MsgDispatcher asks for a handler when a listed type has none registered.
 */
package com.lorvelix.components.common.model;

/**
 * 消息处理工厂
 *
 */
public class MsgHandlerFactory {

    public static MsgDispatcher.IMsgHandler getInstance(int type) {
        String typeKey = "" + type;
        return null;
    }

}
