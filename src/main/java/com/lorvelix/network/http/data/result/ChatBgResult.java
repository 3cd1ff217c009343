/*
 * Reply listing chat backgrounds. Each ChatBg pairs a background with int flags and an optional
 * UserInfo, and toString prints all of these on one line.
 */
package com.lorvelix.network.http.data.result;

import com.lorvelix.entity.UserInfo;

import java.util.List;

public class ChatBgResult {

    public List<ChatBg> list;

    public static class ChatBg {

        public String jid;
        public String bg;
        public int is_default;
        public int is_using;

        public UserInfo userinfo;

        /**
         * With no userinfo it gives, for example, jid:a, is_using:1, bg:b, score:
         * null,nick:null,is_default:0.
         */
        @Override
        public String toString(){
            String value = "jid:" + jid + ", is_using:" + is_using + ", bg:" + bg;

            // userinfo may be null when the reply carries no user info object.
            return value + ", score: " + (userinfo == null ? null : userinfo.score) + ",nick:" + (userinfo == null ? null : userinfo.name) + ",is_default:" + is_default;
        }
    }



}
