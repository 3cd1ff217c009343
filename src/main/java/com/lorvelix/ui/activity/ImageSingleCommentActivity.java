/*
 * Shows one image, lets the user place a text comment on it and then sends that comment in one of
 * two ways chosen by intent extras. When type is 1 and ugc_mode is 3, the image is compressed and
 * sent as a new one-to-one image message to jid with the comment attached, and the screen then
 * moves on through initTitleBar. When ugc_mode is 0, the comment is a reply to the existing
 * message identified by rid and is sent on a background CommentSendTask. That reply goes either as
 * a new compressed image or as a comment attached to that message. mail_type picks one-to-one (0)
 * or group (1) storage and delivery for the reply.
 */
package com.lorvelix.ui.activity;

import android.content.Intent;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.lorvelix.chat.ui.SingleMessageActivity;
import com.lorvelix.db.bean.QdGroupMsg;
import com.lorvelix.db.bean.QdOneMsg;
import com.lorvelix.db.dao.QdGroupMsgDAO;
import com.lorvelix.db.dao.QdOneMsgDAO;
import com.lorvelix.db.dao.UserInfoDAO;
import com.lorvelix.dispatch.HandlerRegistry;
import com.lorvelix.entity.ImageComment;
import com.lorvelix.entity.UserInfo;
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

import org.json.JSONArray;

public class ImageSingleCommentActivity extends ImageBaseCommentActivity{

	private String path;
	private ImageComment comment;
	private JSONArray commentArray = null;
	private long rid;//评论图片的id
	private int mailType; // mailType = 0 is mail_user,mailType = 1 is mail_group 
	/**
	 * Only the value 1 changes behaviour: initTitleBar then notifies search listeners and finishes
	 * instead of opening the chat screen.
	 */
	private int from;
	/**
	 * When true, a reply is sent as a new compressed image message carrying the comment; when
	 * false, the comment is added to the message found by rid.
	 */
	private boolean isThumb = false;

	private String text = "";

	/**
	 * 0 sends through submitComment, 3 forwards the image to jid, and any other value makes onSend
	 * send nothing.
	 */
	private int ugcMode = 0;
	private String jid = "";
	private int type = 1;
	private String unusedText = "";
	private boolean unused = false;

	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		comment = new ImageComment();
		// The defaults of rid 0 and mail_type -1 make submitComment return without sending.
		if(getIntent() != null){
			type = getIntent().getIntExtra("type", 1);
			rid = getIntent().getLongExtra("rid", 0);
			mailType = getIntent().getIntExtra("mail_type", -1);
			from = getIntent().getIntExtra("from", 0);
			isThumb = getIntent().getBooleanExtra("is_thumb", false);
		}

		if (type == 1) {
			ugcMode = getIntent().getIntExtra("ugc_mode", 0);
			jid = getIntent().getStringExtra("jid");			
		}
		path = getIntent().getStringExtra("path");
		showImage(path);
		// Passing null disables the send button until text is entered.
		onSendFinished(null);
	}


	@Override
	public void onSend() {
		text = getCommentText();
		PointF pointF = getCommentPosition();
		int[] imageSize = getImageSize();

		// The tap position is converted against the displayed image size, so the stored
		// coordinates do not depend on screen pixels.
		comment.x = CommentUtils.toRelativeX((int) pointF.x, imageSize[0]);
		comment.y = CommentUtils.toRelativeXSilent((int) pointF.y, imageSize[1]);
		comment.text = text;
		commentArray = new JSONArray();
		commentArray.put(comment.toJson());
		// Empty text yields a null array, so the messages built below carry no comment, while
		// comment itself still keeps the position.
		if(TextUtils.isEmpty(text)) commentArray = null;
		if(ugcMode != 0){
			if(ugcMode == 3){
				//ugc turn to user
				String[] toJIds = {jid, UserSession.getCurrentUser().jid};
				// 存放图片的目录
				String imgDir = FileUtils.getImageDir(UserSession.getCurrentUser().jid);
				String tpath = ImageUtils.compressImage(path);
				// If compression fails, nothing is sent and the screen stays open.
				if(tpath == null){
					LogUtils.log("ImageCommentActivity", "thumbPath:" + tpath);
				}else{
					boolean deliver = MailMessageFactory.isUserBlocked(jid);
					PathContent messageContent = new PathContent(tpath, path,
							imgDir, commentArray);
					MessageExtra messageExtra = new ChatMessageExtra(deliver,true, false, null);
					String contentStr = messageContent.toContent();
					String extraStr = messageExtra.toJson();
					QdOneMsg qdOneMsg = MessageManager
							.getInstance().createOneMsg(MsgType.MSG_P2P_IMAGE,
									contentStr, extraStr, jid);
					if (qdOneMsg != null) {
						// The message is saved locally with its mailbox entry before the image and
						// the message are delivered.
						MessageManager.getInstance().saveMsgAndMailBox(qdOneMsg,
								qdOneMsg.content);
						MessageManager.getInstance().deliverImgMsg(qdOneMsg, toJIds);
						MessageManager.getInstance().deliverMsg(qdOneMsg);
					}
					initTitleBar();
				}

			}
		}else{
			submitComment();
		}

	}

	/**
	 * to single message acivity
	 */
	final void initTitleBar() {
		if(from == 1){
			HandlerRegistry.getInstance().searchHandler.notifyListeners();
			finish();
		}else{
			Intent intent = new Intent(this, SingleMessageActivity.class);
			intent.putExtra("jid", jid);
			UserInfo user = UserInfoDAO.queryUserInfoByJid(jid);
			if (user != null) {
				String nick = TextUtils.isEmpty(user.name) ? user.name: user.name;
				intent.putExtra("nick", nick);
			}
			startActivity(intent);
			HandlerRegistry.getInstance().roomHandler.notifyListeners();
			finish();
		}
	}

	/**
	 * 提交评论：只更新界面触发私信列表更新
	 */
	private void submitComment() {
		final String ptext = text;
		// Returns without sending when no message id or no mail type came with the intent.
		if(rid == 0 || mailType == -1) return;
		LogUtils.log("ImageCommentActivity", "comment>>x:" + comment.x + ", y:" + comment.y + ", desc:" + ptext);

		comment.text = ptext;
		// With empty text, the non-thumb paths below pass a null comment.
		if(TextUtils.isEmpty(ptext)) comment = null;
		new CommentSendTask().execute(new String[0]);
	}

	/**
	 * Does the database and send work off the UI thread, reading the outer activity's fields
	 * directly. It always returns null, so onPostExecute has nothing to act on.
	 */
	class CommentSendTask extends AsyncTask<String, Void, Integer> {
		final ImageSingleCommentActivity activity = ImageSingleCommentActivity.this;

		@Override
		protected Integer doInBackground(String... params) {
			// mail_type 0 replies one-to-one and 1 replies to a group; any other value sends
			// nothing.
			if(mailType == 0){
				if(isThumb){
					LogUtils.log("ImageCommentActivity", "mJid :" + jid);
					// The reply goes to the jid of the original message looked up by rid, not to
					// the jid field.
					String targetJid = QdOneMsgDAO.queryByRid(rid).jid;

					String tpath = ImageUtils.compressImage(path);// 生成压缩图的路径
					if(tpath == null){
						LogUtils.log("ImageCommentActivity", "thumbPath:" + tpath);
					}else{
						PathContent messageContent = new PathContent(tpath, path,
								null, commentArray);
						boolean deliver = MailMessageFactory.isUserBlocked(targetJid);
						MessageExtra messageExtra = new ChatMessageExtra(deliver, false, true, null);
						String contentStr = messageContent.toContent();
						String extraStr = messageExtra.toJson();
						QdOneMsg newMsg = MessageManager
								.getInstance().createOneMsg(MsgType.MSG_P2P_IMAGE,
										contentStr, extraStr, targetJid);
						if (newMsg != null) {
							MessageManager.getInstance().saveMsgAndMailBox(newMsg,
									newMsg.content);
							// Delivery reports back through a callback built on this task.
							MessageManager.getInstance().deliverMsgWithCallback(newMsg, new OneChatImageReplyCallback(this));
						}
					}

				}else{
					MessageManager.getInstance().addCommentAndDeliver(rid, comment, new OneChatCommentCallback(this));
				}
			}else if(mailType == 1){
				//回复群
				if(isThumb){
					QdGroupMsg qdGroupMsg = QdGroupMsgDAO.queryByRid(rid);
					// Group replies compress with compressForUpload, and a failed compression
					// sends nothing and logs nothing.
					String tpath = ImageUtils.compressForUpload(path);
					if(tpath != null){
						MessageContent messageContent = new PathContent(tpath, path,
								null, commentArray);
						String extraStr = new ChatMessageExtra(false, false, true, null).toJson();
						QdGroupMsg newMsg = GroupEngine.getInstance().createMsg(MsgType.MSG_GROUP_IMAGE,
								messageContent.toContent(), extraStr, qdGroupMsg.gid);
						if (newMsg != null) {
							GroupEngine.getInstance().saveMsg(newMsg, null, newMsg.content);
							GroupEngine.getInstance().deliverMsg(newMsg, new GroupImageReplyCallback(this));
						}
					}
				}else{
					GroupEngine.getInstance().sendImageComment(rid, comment, new GroupCommentCallback(this));
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
		}

	}

	@Override
	protected void onSendFinished(String text) {
		// The send button is enabled only for non-empty text; null counts as empty.
		if(TextUtils.isEmpty(text)){
			sendButton.setEnabled(false);
		}else {
			sendButton.setEnabled(true);
		}
	}
}
