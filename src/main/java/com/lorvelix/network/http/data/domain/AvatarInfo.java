/*
 * Avatar record filled from replies; the boxed Integer and Long fields can be null, which tells a
 * missing value apart from zero.
 */
package com.lorvelix.network.http.data.domain;

public class AvatarInfo {
    public String jid;
    public String avatar;
    public String ctime;
    public Long ctime2;
    public Integer type;
    public Integer avatar_id;
    public Integer avatar_state;
    public Integer img_w;
    public Integer img_h;
}
