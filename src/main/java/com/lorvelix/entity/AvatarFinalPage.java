/*
 * Extends the base page with a jid, a self flag, an avatar id and a comment-enable flag.
 */
package com.lorvelix.entity;

public class AvatarFinalPage extends BaseFinalPage {
  public String jid;
  public int isMySelf;
  public int avatatId;
  public int enableComment;
}
