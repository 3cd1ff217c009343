package com.baidu.music.audiofp;

import com.baidu.music.model.BaseObject;
import com.baidu.music.model.Music;

import org.json.JSONObject;

/**
 * The answer to a fingerprint: the song it matched ("song"), or the sampling to retry with ("pcm").
 */
public class AudioFPResult extends BaseObject {
    public Music music;
    PCMInfo pcm;

    @Override
    protected void parse(JSONObject json) {
        JSONObject song = json.optJSONObject("song");
        if (song != null) {
            music = new Music();
            music.parse(song.toString());
        }
        JSONObject p = json.optJSONObject("pcm");
        pcm = p == null ? null : new PCMInfo(p);
    }
}
