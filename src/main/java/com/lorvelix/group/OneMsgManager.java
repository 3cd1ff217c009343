/*
 * Singleton that issues FansApi requests about one-to-one messages: marking a message read, and
 * loading read and screenshot counts for a page of stored messages. Those results flow through
 * MassInfoRequestCallback and MassInfoResponseCallback back into the database and the caller's
 * callback.
 */
package com.lorvelix.group;

import com.lorvelix.callback.ResponseCallback;
import com.lorvelix.db.bean.QdOneMsg;
import com.lorvelix.db.dao.QdOneMsgDAO;
import com.lorvelix.network.http.data.FansApi;

import java.util.List;

import org.json.JSONArray;

public class OneMsgManager {

    private static volatile OneMsgManager instance;

    private OneMsgManager(){

    }

    public static OneMsgManager getInstance(){
        if(instance == null){
            synchronized (OneMsgManager.class){
                if(instance == null){
                    instance = new OneMsgManager();
                }
                return instance;
            }
        }else {
            return instance;
        }
    }

    public void fetchCommonUnread(final String jid, final String msguuid, String userId, int type){
        FansApi fansApi = new FansApi();
        // The callback is built with userId and msguuid, and on success it passes those two values
        // to QdOneMsgDAO.updateCommonUnreaded.
        fansApi.markMsgRead(userId, jid, type, new CommonUnreadCallback(this, userId, msguuid));
    }

    public void loadMassInfo(int count, final ResponseCallback callback){
        List<QdOneMsg> msgs = QdOneMsgDAO.queryMsgList("-10000",count, 20);

        // When the query returns null, neither the request nor the callback runs; an empty list
        // still sends a request with an empty array.
        if(msgs != null){
            //all the mass msgids
            JSONArray array = new JSONArray();
            for(int i = 0; i < msgs.size(); i++){
                array.put(msgs.get(i).msgid);
            }

            OneMsgManager.getInstance().requestMassInfo(array, new MassInfoResponseCallback(this, msgs, callback));
        }
    }

    /**
     * msgid jsonarray
     */
    public void requestMassInfo(JSONArray array, final ResponseCallback callback){
        FansApi fansApi = new FansApi();
        fansApi.updateMsgStat(array, new MassInfoRequestCallback(this, callback));
    }

}
