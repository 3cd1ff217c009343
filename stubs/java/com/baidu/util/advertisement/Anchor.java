/* Stand-in for the audio core's ad anchor (com.baidu.util.advertisement): where in a song ads are inserted. */
package com.baidu.util.advertisement;

public class Anchor {
    public int anchorPos;
    public int anchorTime;
}
