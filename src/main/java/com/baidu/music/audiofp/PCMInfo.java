package com.baidu.music.audiofp;

import org.json.JSONObject;

/**
 * The sampling the server asks for (its "pcm" object), as text.
 */
class PCMInfo {
    String version, mode, channel_num, bgn_time, end_time, bit_rate, pcm_rate, pcm_offset1, pcm_offset2, md5_bgn,
            md5_end;

    PCMInfo(JSONObject json) {
        version = json.optString("version");
        mode = json.optString("mode");
        channel_num = json.optString("channel_num");
        bgn_time = json.optString("bgn_time");
        end_time = json.optString("end_time");
        bit_rate = json.optString("bit_rate");
        pcm_rate = json.optString("pcm_rate");
        pcm_offset1 = json.optString("pcm_offset1");
        pcm_offset2 = json.optString("pcm_offset2");
        md5_bgn = json.optString("md5_bgn");
        md5_end = json.optString("md5_end");
    }
}
