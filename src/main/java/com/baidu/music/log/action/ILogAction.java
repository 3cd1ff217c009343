package com.baidu.music.log.action;

/**
 * A log action that can be sent: its code and the url that carries it.
 */
public interface ILogAction {
    String getUrl();

    String getActionCode();
}
