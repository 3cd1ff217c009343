/* Stand-in for the audio core's ad policy (com.baidu.util.advertisement). */
package com.baidu.util.advertisement;

public class AdvertiseMentPolicy {
    public int adpFirstInsertSongNum;
    public int adpSingalSongValidTime;
    public int adpSingalSongMaxCount;
    public int pMaxTotalTime;
}
