/* Stand-in for the audio core's ad group (com.baidu.util.advertisement): the ads played at one anchor. */
package com.baidu.util.advertisement;

import java.util.List;

public class AdvertiseMentMulti {
    public Anchor adAnchor;
    public List<AdvertiseMent> adListAdvertiseMent;
}
