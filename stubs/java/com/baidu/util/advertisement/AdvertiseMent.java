/* Stand-in for the audio core's ad description (com.baidu.util.advertisement): one audio ad to play. */
package com.baidu.util.advertisement;

public class AdvertiseMent {
    public String adUrl;
    public int adId;
    public int adDuration;
}
