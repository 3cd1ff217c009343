/*
 * Base page fields plus the isMySelf flag, json string, message id, mail type and jid of a GIF
 * message.
 */
package com.lorvelix.entity;

/**
 * @ClassName GifMsgFinalPage
 */
public class GifMsgFinalPage extends BaseFinalPage {
    public int isMySelf;
    public String jsonStr;
    public long msgRid;
    public int mailType;
    public String jid;
}
