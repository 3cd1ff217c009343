/*
 * Fan list reply with cur_max_id, a count, and FansInfo entries, each holding is_relation as an
 * int flag.
 */
package com.lorvelix.network.http.data.result;

import java.util.List;

public class FansResult {

    public int cur_max_id;

    public int fans_count;

    public List<FansInfo> fans_list;

    public static class FansInfo{

        public String jid;
        public String nickname;
        public String avatar;
        public int is_relation;
    }
}
