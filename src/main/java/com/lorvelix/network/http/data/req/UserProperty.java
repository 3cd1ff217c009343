/*
 * Request body for a user's avatar and status; AvatarReq nests the avatar, type, avatar_state,
 * img_w and img_h fields.
 */
package com.lorvelix.network.http.data.req;

public class UserProperty {
    public AvatarReq avatar;
    public String status;

    public static class AvatarReq{
        public String avatar;

        public Integer type;

        public Integer avatar_state;

        public Integer img_w;

        public Integer img_h;
    }
}
