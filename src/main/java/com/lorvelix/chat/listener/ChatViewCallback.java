/*
 * Contract a chat screen fulfils so its message list can be cleared, given one GifContent, trimmed
 * by message ids, or refreshed.
 */
package com.lorvelix.chat.listener;

import com.lorvelix.message.content.GifContent;

import java.util.List;

public interface ChatViewCallback {
    /**
     *  清空消息列表
     */
    public void clearMessages();

    /**
     * 新消息加到界面上
     */
    public void addMessage(GifContent message);


    public void removeMessages(List<String> messageIds);


    /**
     *刷新消息列表
     */
    public void refresh();

}
