/* Stand-in for the music SDK's playback network statistics (com.baidu.music.player.StatisticsTools): nothing is sent. */
package com.baidu.music.player;

public class StatisticsTools {

    public static void statisticsNetWorkAction(long playId, long musicId, StreamPlayer player) {
    }
}
