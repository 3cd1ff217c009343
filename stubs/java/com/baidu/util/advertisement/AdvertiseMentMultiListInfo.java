/* Stand-in for the audio core's song-with-ads source (com.baidu.util.advertisement). */
package com.baidu.util.advertisement;

import java.util.List;

public class AdvertiseMentMultiListInfo {
    public String mediaUrl;
    public int mediaDuration;
    public List<AdvertiseMentMulti> adListAdvertiseMentMulti;
}
