package com.baidu.music.audiofp;

/**
 * How recordings are sampled for fingerprinting, as the server last asked.
 */
class PCMConfig {
    static int version;
    static int mode;
    static int channel_num;
    static double bgn_time;
    static double end_time;
    static long bit_rate;
    static long pcm_rate;
    static long pcm_offset1;
    static long pcm_offset2;
    static long md5_bgn_time;
    static long md5_end_time;
}
