/*
 * Base page fields plus jid, isMySelf, json string, message id, mail type and the isThum and
 * isPrivate flags.
 */
package com.lorvelix.entity;

public class ImageMsgFinalPage extends BaseFinalPage {
    public String jid;
    public int isMySelf;
    public String jsonStr;
    public long msgRid;
    public int mailType;
    public int isThum; public int isPrivate;
}
