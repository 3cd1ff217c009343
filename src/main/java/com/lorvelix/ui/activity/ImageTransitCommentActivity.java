/*
 * Forwards an image, with an optional comment, to each target in a list of users and groups passed
 * in the intent, then opens the matching chat or closes. onCreate reads the forwarded message, its
 * target list and any stored comment, and prefills the comment editor from the first stored
 * comment. onSend rebuilds the comment from the current text and position. For message type 2 it
 * creates, saves and delivers one image message per target through initTitleBar before openChat
 * navigates. The searchHandler registration made in onCreate is undone in onDestroy.
 */
package com.lorvelix.ui.activity;

import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.text.TextUtils;

import com.lorvelix.chat.ui.GroupMessageActivity;
import com.lorvelix.chat.ui.SingleMessageActivity;
import com.lorvelix.db.bean.QdGroupMsg;
import com.lorvelix.db.bean.QdOneMsg;
import com.lorvelix.db.bean.UGCSender;
import com.lorvelix.dispatch.HandlerRegistry;
import com.lorvelix.entity.ImageComment;
import com.lorvelix.entity.TransitMsgContent;
import com.lorvelix.group.GroupEngine;
import com.lorvelix.group.MessageManager;
import com.lorvelix.mail.MailMessageFactory;
import com.lorvelix.message.content.MessageContent;
import com.lorvelix.message.content.PathContent;
import com.lorvelix.message.extra.ChatMessageExtra;
import com.lorvelix.message.extra.MessageExtra;
import com.lorvelix.model.UserSession;
import com.lorvelix.protocol.base.MsgType;
import com.lorvelix.ui.tools.CommentUtils;
import com.lorvelix.utils.FileUtils;
import com.lorvelix.utils.LogUtils;
import com.lorvelix.utils.bitmap.ImageUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 转发图片，多个转发目标
 *
 */
public class ImageTransitCommentActivity extends ImageBaseCommentActivity {

	private String path;
	private ImageComment comment;
	/**
	 * Holds the comment JSON sent with each forwarded image; null means the image goes without a
	 * comment.
	 */
	private JSONArray commentArray;

	/**
	 * Read from the not_to_main extra; when true, openChat skips notifying room listeners.
	 */
	private boolean notToMain = false;
	private boolean isThumb = false;

	private TransitMsgContent msg;
	/**
	 * A sender with utype 1 is a group whose uid parses as a numeric group id; any other utype is
	 * a user whose uid is a jid.
	 */
	private List<UGCSender> senders = new ArrayList<UGCSender>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		comment = new ImageComment();
		Gson gson = new Gson();
		if(getIntent() != null){
			msg = (TransitMsgContent) getIntent().getSerializableExtra("msg");
			isThumb = msg.isThumb;
			senders = (List<UGCSender>) getIntent().getSerializableExtra("buddylist");
			try {
				// A malformed stored comment is only printed, which leaves commentArray null and
				// the editor empty.
				if(!TextUtils.isEmpty(msg.comment)){
					commentArray = new JSONArray(msg.comment);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if(commentArray != null){
			// Only the first stored comment is used to prefill the editor.
			JSONObject imgObject = commentArray.optJSONObject(0);
			comment = new ImageComment(imgObject);
			setCommentData(comment.x, comment.y, comment.text);
		}

		path = msg.resPath;
		showImage(path);
		// Paired with unregisterHandler in onDestroy.
		HandlerRegistry.getInstance().searchHandler.registerHandler(mHandler);

		if(getIntent().getExtras() != null){
			notToMain = getIntent().getExtras().getBoolean("not_to_main", false);
		}

		onSendFinished(null);
	}

	@Override
	public void onSend() {
		String text = getCommentText();
		// Empty text sets commentArray to null, so a prefilled comment that the user clears is not
		// forwarded.
		if (!TextUtils.isEmpty(text)) {
			comment.text = text;
			PointF pointF = getCommentPosition();
			int[] imageSize = getImageSize();
			comment.x = CommentUtils
					.toRelativeX((int) pointF.x, imageSize[0]);
			comment.y = CommentUtils.toRelativeXSilent((int) pointF.y,
					imageSize[1]);
			commentArray = new JSONArray();
			commentArray.put(comment.toJson());
		}else{
			commentArray = null;
		}

		// Only message type 2 sends anything; for any other type, onSend leaves the screen as it
		// is.
		switch (msg.msgtype) {
			case 2:
				// Messages are created and delivered before openChat may finish or leave this
				// screen.
				initTitleBar();
				openChat();
				break;
			default:
				break;
		}
	}

	/**
	 * Sends one image message to each sender in list order. Every branch that builds a message
	 * ends in continue, so the break at the end of the loop body is reached only when compression
	 * returns null.
	 */
	protected void initTitleBar(){
		// stops at the first image that cannot be compressed
		for(UGCSender sender:senders){
			if(sender.utype == 1){
				// A uid that is not a number throws NumberFormatException here.
				long gid = Long.parseLong(sender.uid);
				// Thumb forwards to a group compress with compressForUpload and only call deliver.
				// Full images compress with compressImage, record the current user's image
				// directory and call deliverImage before deliver.
				if(isThumb){
					String tpath = ImageUtils.compressForUpload(path);
					if(tpath != null){
						MessageContent messageContent = new PathContent(tpath, path,
								null, commentArray);
						String extraStr = new ChatMessageExtra(false, false, true, null).toJson();
						QdGroupMsg newMsg = GroupEngine.getInstance().createMsg(MsgType.MSG_GROUP_IMAGE,
								messageContent.toContent(), extraStr, gid);
						if (newMsg != null) {
							GroupEngine.getInstance().saveMsg(newMsg, null, newMsg.content);
							GroupEngine.getInstance().deliver(newMsg);
						}
						continue;
					}

				}else{
					// 存放图片的目录
					String imgDir = FileUtils.getImageDir(UserSession.getCurrentUser().jid);
					String tpath = ImageUtils.compressImage(path);
					if(tpath != null){
						MessageContent messageContent = new PathContent(tpath, path,
								imgDir, commentArray);
						String extraStr = new ChatMessageExtra(false, true, false, null).toJson();
						QdGroupMsg qdGroupMsg = GroupEngine
								.getInstance().createMsg(MsgType.MSG_GROUP_IMAGE,
										messageContent.toContent(), extraStr, gid);
						if (qdGroupMsg != null) {
							GroupEngine.getInstance().saveMsg(qdGroupMsg,
									null, qdGroupMsg.content);
							GroupEngine.getInstance().deliverImage(qdGroupMsg);
							GroupEngine.getInstance().deliver(qdGroupMsg);
						}
						continue;
					}
				}

			}else{
				if(isThumb){
					String tpath = ImageUtils.compressImage(path);// 生成压缩图的路径
					if(tpath == null){
						LogUtils.log("ImageTransitCommentActivity", "thumbPath:" + tpath);
					}else{
						PathContent messageContent = new PathContent(tpath, path,
								null, commentArray);
						// The block check result becomes the first ChatMessageExtra argument.
						boolean deliver = MailMessageFactory.isUserBlocked(sender.uid);
						MessageExtra messageExtra = new ChatMessageExtra(deliver, false, true, null);
						String contentStr = messageContent.toContent();
						String extraStr = messageExtra.toJson();
						QdOneMsg newMsg = MessageManager
								.getInstance().createOneMsg(MsgType.MSG_P2P_IMAGE,
										contentStr, extraStr, sender.uid);
						if (newMsg != null) {
							MessageManager.getInstance().saveMsgAndMailBox(newMsg,
									newMsg.content);
							MessageManager.getInstance().deliverMsg(newMsg);
						}
						continue;
					}

				}else{
					// deliverImgMsg below receives both the target jid and the current user's jid.
					String[] toJIds = {sender.uid, UserSession.getCurrentUser().jid};
					// 存放图片的目录
					String imgDir = FileUtils.getImageDir(UserSession.getCurrentUser().jid);
					// The image is compressed again for every target rather than once per send.
					String tpath = ImageUtils.compressImage(path);
					if(tpath == null){
						LogUtils.log("ImageTransitCommentActivity", "thumbPath:" + tpath);
					}else{
						boolean deliver = MailMessageFactory.isUserBlocked(sender.uid);
						PathContent messageContent = new PathContent(tpath, path,
								imgDir, commentArray);
						MessageExtra messageExtra = new ChatMessageExtra(deliver,true, false, null);
						String contentStr = messageContent.toContent();
						String extraStr = messageExtra.toJson();
						QdOneMsg qdOneMsg = MessageManager
								.getInstance().createOneMsg(MsgType.MSG_P2P_IMAGE,
										contentStr, extraStr, sender.uid);
						if (qdOneMsg != null) {
							MessageManager.getInstance().saveMsgAndMailBox(qdOneMsg,
									qdOneMsg.content);
							MessageManager.getInstance().deliverImgMsg(qdOneMsg, toJIds);
							MessageManager.getInstance().deliverMsg(qdOneMsg);
						}
						continue;
					}
				}
			}
			break;
		}
	}

	private void openChat(){
		// With several targets, search listeners are notified and the screen closes. With one
		// target, room listeners are notified unless notToMain is set, and its group or single
		// chat opens while this activity is left unfinished. An empty or null list does nothing.
		if(senders != null && senders.size() > 1){
			HandlerRegistry.getInstance().searchHandler.notifyListeners();
			finish();
		}else if(senders != null && senders.size() == 1){
			if(!notToMain){
				HandlerRegistry.getInstance().roomHandler.notifyListeners();
			}
			UGCSender sender = senders.get(0);
			if(sender.utype == 1){
				Intent intent = new Intent(this, GroupMessageActivity.class);
				intent.putExtra("gid", Long.parseLong(sender.uid));
				startActivity(intent);
			}else{
				Intent intent = new Intent(this, SingleMessageActivity.class);
				intent.putExtra("jid", sender.uid);
				intent.putExtra("nick", sender.uname);
				startActivity(intent);
			}
		}
	}

	@Override
	protected void onDestroy() {
		HandlerRegistry.getInstance().searchHandler.unregisterHandler(mHandler);
		super.onDestroy();
	}
}
