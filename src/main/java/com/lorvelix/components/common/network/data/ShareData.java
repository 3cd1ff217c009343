/*
 * Builds a share request path for the current user, from either a snapshot or a story. Each
 * factory stores its inputs, adds query pairs in a fixed order, URL-encodes them as UTF-8 after
 * /web/share/ into path, and records in from which factory ran. Both read
 * UserSession.getCurrentUser(), so a current user must be present before either is called.
 */
package com.lorvelix.components.common.network.data;

import android.text.TextUtils;

import com.lorvelix.model.UserSession;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class ShareData {

	static final String PATH_SHARE = "/web/share/";
	static final String FROM_STORY = "story";
	static final String FROM_SNAPSHOT = "story_snapshot";
	

	private String jid;
	private String story_jid;
	private String story_id;
	private int type;
	private String ext_type;
	private String res;
	private String thumb;
	
	public String from;
	
	public String path;
	
	/**
	 * Snapshot shares use the current user's jid as both jid and story_jid, and send no story_id.
	 */
	public static ShareData shareFromSnapshot(int type, String ext_type, String res,String thumb){
		ShareData data = new ShareData();
		data.from = FROM_SNAPSHOT;
		data.jid = UserSession.getCurrentUser().jid;
		data.story_jid = UserSession.getCurrentUser().jid;
		data.type = type;
		data.ext_type = ext_type;
		data.res = res;
		data.thumb = thumb;
		
		List<NameValuePair> nameValuePairs = new LinkedList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("jid", data.jid));
		
		nameValuePairs.add(new BasicNameValuePair("story_jid", data.story_jid));
		nameValuePairs.add(new BasicNameValuePair("type", String.valueOf(data.type)));
		
		// ext_type is left out when null or empty, while res is added whatever its value.
		if(!TextUtils.isEmpty(data.ext_type))
			nameValuePairs.add(new BasicNameValuePair("ext_type", data.ext_type));
		
		nameValuePairs.add(new BasicNameValuePair("res", data.res));
		
		// thumb is sent only for type 1 with a non-empty thumb: type 1 with thumb a.jpg adds
		// thumb=a.jpg, while type 2 drops it.
		if(data.type == 1 && !TextUtils.isEmpty(data.thumb))
			nameValuePairs.add(new BasicNameValuePair("thumb", data.thumb));
		
		// Example: jid u, type 2, res r and an empty ext_type give
		// /web/share/?jid=u&story_jid=u&type=2&res=r.
		data.path = PATH_SHARE + "?" + URLEncodedUtils.format(nameValuePairs, "utf-8");
		return data;
	}
	
	/**
	 * Same steps as shareFromSnapshot, except that story_jid comes from the caller and story_id is
	 * added right after it.
	 */
	public static ShareData shareFromStory(String story_jid, String story_id, int type, String ext_type, String res,String thumb){
		ShareData data = new ShareData();
		data.from = FROM_STORY;
		data.jid = UserSession.getCurrentUser().jid;
		data.story_jid = story_jid;
		data.story_id = story_id;
		data.type = type;
		data.ext_type = ext_type;
		data.res = res;
		data.thumb = thumb;
		
		List<NameValuePair> nameValuePairs = new LinkedList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("jid", data.jid));
		
		nameValuePairs.add(new BasicNameValuePair("story_jid", data.story_jid));
		
		nameValuePairs.add(new BasicNameValuePair("story_id", data.story_id));
		
		nameValuePairs.add(new BasicNameValuePair("type", String.valueOf(data.type)));
		
		if(!TextUtils.isEmpty(data.ext_type))
			nameValuePairs.add(new BasicNameValuePair("ext_type", data.ext_type));
		
		nameValuePairs.add(new BasicNameValuePair("res", data.res));
		
		if(data.type == 1 && !TextUtils.isEmpty(data.thumb))
			nameValuePairs.add(new BasicNameValuePair("thumb", data.thumb));
		
		data.path = PATH_SHARE + "?" + URLEncodedUtils.format(nameValuePairs, "utf-8");
		return data;
	}
	
}
