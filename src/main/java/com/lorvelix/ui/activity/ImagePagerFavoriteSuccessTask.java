/*
 * After a favorite request succeeds, reads the server id and md5 from the JSON response. It writes
 * them into the stored message for the current page and into the shared gif object. The stored
 * message is found by the page's message rid, in the group or the one-to-one table depending on
 * mail type. Whatever happens there, the success toast, the selected icon and the button animation
 * follow.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.campus.R;
import com.lorvelix.db.bean.QdGroupMsg;
import com.lorvelix.db.bean.QdOneMsg;
import com.lorvelix.db.dao.QdGroupMsgDAO;
import com.lorvelix.db.dao.QdOneMsgDAO;
import com.lorvelix.utils.JsonUtils;

import org.json.JSONObject;

class ImagePagerFavoriteSuccessTask implements Runnable {
    final ImagePagerFavoriteCallback callback;
    final Object result;

    ImagePagerFavoriteSuccessTask(ImagePagerFavoriteCallback callback, Object result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        try {
            // The response must be a JSON string. Any exception here, such as from the cast or a
            // lookup, is caught below and only logged, so the remaining writes are skipped while
            // the UI still reports success; a null parse result skips them too.
            JSONObject jsonObject = JsonUtils.toJSONObject((String) result);
            if (jsonObject != null) {
                long id = jsonObject.optLong("id");
                String md5 = jsonObject.optString("md5");
                jsonObject.optString("url");

                // store the server id and md5 in the stored message content
                int mailType = callback.activity.currentPage().getMailType();
                // Mail type 1 updates the group message table and 0 the one-to-one table; any
                // other type leaves both tables and the gif untouched.
                if (mailType == 1) {
                    QdGroupMsg qdGroupMsg = QdGroupMsgDAO.queryByRid(callback.activity.currentPage().getMsgRid());
                    JSONObject content = JsonUtils.toJSONObject(qdGroupMsg.content);
                    content.put("id", id);
                    content.put("md5", md5);
                    QdGroupMsgDAO.updateMsgContent(qdGroupMsg.rowid, content.toString());
                    callback.gif.md5 = md5;
                    callback.gif.id = id;
                } else if (mailType == 0) {
                    QdOneMsg qdOneMsg = QdOneMsgDAO.queryByRid(callback.activity.currentPage().getMsgRid());
                    JSONObject content = JsonUtils.toJSONObject(qdOneMsg.content);
                    content.put("id", id);
                    content.put("md5", md5);
                    QdOneMsgDAO.updateMsgContent(qdOneMsg.rowid, content.toString());
                    callback.gif.md5 = md5;
                    callback.gif.id = id;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        callback.activity.showToast("收藏成功");
        callback.activity.commentButton.setImageResource(R.drawable.tab_button_collection_selected);
        callback.activity.animateGifButton(1);
    }
}
