/*
 * Score reply giving an int score for each friend, plus the user's own score and percent, which
 * are boxed so they can be null.
 */
package com.lorvelix.network.http.data.result;

import java.util.List;

public class FriendScoreResult{
    public List<Friend> list;
    public Integer user_percent;
    public Integer user_score;

    public static class Friend{
        public String jid;
        public int score;
    }
}
