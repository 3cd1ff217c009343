/*
 * Handles one reply to a message pull. It hands the decoded batch to MessageManager, saves the
 * last message id as the read position, and asks for 20 more from that id. Pulling therefore
 * repeats until an empty batch arrives. Every outcome, whether timeout, failure or reply, clears
 * the manager's gettingMessages flag.
 */
package com.lorvelix.group;

import campus.protocol.messages.qd_mailer;

import com.lorvelix.callback.ImRequestCallback;
import com.lorvelix.im.ConnectManager;
import com.lorvelix.db.bean.ConfigData;
import com.lorvelix.db.dao.ConfigDataDAO;
import com.lorvelix.protocol.model.GetMessagesResp;
import com.lorvelix.protocol.codec.DebugLog;
import com.lorvelix.utils.LogUtils;

/**
 * 消息拉取异步任务
 */
class MessageSyncTask extends ImRequestCallback {

	final MessageManager manager;

	/**
	 * @param timeout 请求超时
	 */
	MessageSyncTask(MessageManager manager,long timeout) {
		super(timeout);
		this.manager = manager;
	}

	@Override
	public void onTimeout() {
		manager.gettingMessages = false;
	}

	@Override
	public void onResponse(Object msg) {
		// Every reply starts the connection's message timeout timer again.
		ConnectManager.getInstance().startMsgTimeoutTimer();
		GetMessagesResp resp = new GetMessagesResp((qd_mailer) msg);
		DebugLog.log("get_messages_resp recv seriid: " + id);
		manager.handleMessagesResp(resp);

		// A non-empty batch makes its last element's message_id the stored read id. For example,
		// ids 101 to 120 store 120, and getMessages is then called with 120 and a count of 20.
		if (resp.messages.size() > 0){
			// 数据不为空，继续拉取
			long local_msg_id = resp.messages.get(resp.messages.size() - 1).message_id;
			ConfigData configData = new ConfigData();
			configData.key = "key_msg_read_id";
			configData.value = String.valueOf(local_msg_id);
			ConfigDataDAO.saveOrUpdate(configData);

			long clientReadId =  ConfigDataDAO.queryClientReadId();
			manager.gettingMessages = false;

			// A zero or negative id ends the chain even though messages arrived.
			if (local_msg_id > 0){
				LogUtils.log(MessageManager.TAG, "client read id:" + clientReadId + ", server last id:" + resp.lastMessageId);
				manager.getMessages(local_msg_id, 20);
			}
		}else{
			// 消息为空
			manager.gettingMessages = false;
		}
	}

	@Override
	public void onFailure(Object e) {
		manager.gettingMessages = false;
	}

}
