/*
 * Base page fields plus a jid and a self flag for chat backgrounds.
 */
package com.lorvelix.entity;

/**
 * @ClassName ChatBgFinalPage
 */
public class ChatBgFinalPage extends BaseFinalPage {
    public String jid;
    public int isMySelf;

}
