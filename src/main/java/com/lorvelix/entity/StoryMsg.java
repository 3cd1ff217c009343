/*
 * Converts between a StoryInfo and a flat message form whose fields are all strings. The
 * constructor copies the story, maps its kind to one of the three TYPE codes and writes the
 * visible channels into a JSON array string. tranferToStoryInfo builds a new StoryInfo back from
 * these fields and that string. The round trip loses data: localRes and localThumb are not copied
 * back, hidden channels are gone, and channel visibility is not restored.
 */
package com.lorvelix.entity;

import android.text.TextUtils;

import com.lorvelix.components.common.network.data.ComponentUserInfo;
import com.lorvelix.components.story.model.net.data.StoryChannel;
import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoryMsg {

    /**
     * String kind codes stored in type; tranferToStoryInfo maps image and GIF back to StoryInfo
     * type 0 and video to 1.
     */
    public static final String TYPE_IMAGE = "1";
    public static final String TYPE_VIDEO = "2";
    public static final String TYPE_GIF = "3";
    /**
     * 多媒体链接
     */
    public String url;
    /**
     * 预览图
     */
    public String thumb;
    public String type;
    /**
     * 故事唯一id
     */
    public String storyid;
    public String time;
    public String jid;
    public String nickname;
    public String gender;
    public String avatar;
    /**
     * 本地多媒体路径
     */
    public String localRes;
    public String localThumb;
    /**
     * 标签列表
     */
    public String channel;

    public StoryMsg(StoryInfo msg) {
        url = msg.res;
        thumb = msg.thumbnail;
        // The GIF check wins over type, so a GIF story is always TYPE_GIF; otherwise a type of 1
        // gives TYPE_VIDEO and any other value gives TYPE_IMAGE.
        if (msg.isGif())
            type = TYPE_GIF;
        else
            type = msg.type == 1 ? TYPE_VIDEO : TYPE_IMAGE;
        storyid = msg.storyId;
        time = msg.ctime;
        jid = msg.jid;
        nickname = msg.userInfo.name;
        gender = msg.userInfo.gender;
        avatar = msg.userInfo.avatar;
        localRes = msg.localResPath;
        // With no channel list, channel stays null; with a list whose entries are all hidden,
        // channel becomes the string "[]".
        if (msg.channels != null) {
            JSONArray channelsJson = new JSONArray();
            for (int i = 0; i < msg.channels.size(); i++) {
                if(msg.channels.get(i).isShow == 0){//隐藏类型的话台不添加
                    continue;
                }
                JSONObject channelJson = new JSONObject();
                // A JSONException is only printed, and the partly filled object is still added to
                // the array.
                try {
                    channelJson.put("id", msg.channels.get(i).channelId);
                    channelJson.put("title", msg.channels.get(i).title);
                    channelJson.put("intro", msg.channels.get(i).intro);
                    channelJson.put("coverURL", msg.channels.get(i).channelPic);
                    channelJson.put("iconURL", msg.channels.get(i).channelIcon);
                    channelJson.put("channel_type", msg.channels.get(i).channelType);
                    channelJson.put("url", msg.channels.get(i).url);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                channelsJson.put(channelJson);
            }
            channel = channelsJson.toString();
        }
    }
    
    public StoryInfo tranferToStoryInfo(){
    	StoryInfo story = new StoryInfo();
    	story.storyId = storyid;
    	story.res = url;
    	story.thumbnail = thumb;
    	story.ctime = time;
    	story.jid = jid;
    	// A type matching none of the three codes leaves story.type untouched.
    	if(TYPE_IMAGE.equals(type)){
    		story.type = 0;
    	}else if(TYPE_VIDEO.equals(type)){
    		story.type = 1;
    	}else if(TYPE_GIF.equals(type)){
    		story.type = 0;
    		story.extType = "gif";
    	}
    	// The keys read here match those the constructor writes, so coverURL comes back as
    	// channelPic and iconURL as channelIcon; optString turns a missing key into an empty
    	// string.
    	if(!TextUtils.isEmpty(channel)){
    		JSONArray array = JsonUtils.toJsonArray(channel);
    		if(array != null){
    			List<StoryChannel> list = new ArrayList<StoryChannel>();
    			for(int i=0;i<array.length();i++){
    			    JSONObject obj = array.optJSONObject(i);
    			    StoryChannel sc = new StoryChannel();
    			    sc.channelId = obj.optString("id");
    			    sc.title = obj.optString("title");
    			    sc.intro = obj.optString("intro");
    			    sc.channelIcon = obj.optString("iconURL");
    			    sc.channelPic = obj.optString("coverURL");
    			    sc.channelType = obj.optString("channel_type");
    			    sc.url = obj.optString("url");
    			    list.add(sc);
    			}
    			story.channels = list;
    		}
    	}
		// userInfo is rebuilt from jid, nickname, gender and avatar only; its other fields are
		// left unset.
		ComponentUserInfo user = new ComponentUserInfo();
		user.jid = jid;
		user.name = nickname;
		user.gender = gender;
		user.avatar = avatar;
		story.userInfo = user;
    	return story;
    }
}
