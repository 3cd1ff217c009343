/*
 * After the server confirms a QR code change, it writes the new qrCode value to the cached group
 * info and the database and calls onResp(null). A false, null or failed answer gives onError(null)
 * and changes nothing.
 */
package com.lorvelix.group;

import com.lorvelix.callback.ResponseCallback;
import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.db.bean.GroupInfo;
import com.lorvelix.db.dao.GroupInfoDAO;
import com.lorvelix.model.GroupInfoCache;

class QrCodeCallback implements NetCallback {

    final GroupEngine manager;
    final long groupId;
    final int qrCode;
    final ResponseCallback callback;

    QrCodeCallback(GroupEngine manager, long groupId, int qrCode, ResponseCallback callback) {
        this.manager = manager;
        this.groupId = groupId;
        this.qrCode = qrCode;
        this.callback = callback;
    }

    @Override
    public void onFailed(Object o) {
        String errMsg = (String) o;
        onQrCodeFailed(errMsg);
    }

    @Override
    public void onSuccess(Object o) {
        Boolean isSucc = (Boolean) o;
        onQrCodeUpdated(isSucc);
    }

    public void onQrCodeUpdated(Boolean isSucc) {
        if(isSucc == null || !isSucc.booleanValue()) {
            if(callback != null) {
                callback.onError(null);
            }
        }
        else {
            // The cached object is changed in place as well as the stored row, so readers of the
            // cache see the new value without a reload.
            GroupInfo groupInfo = GroupInfoCache.getInstance().getGroupInfo(groupId, true);
            groupInfo.qr_code = qrCode;
            GroupInfoDAO.updateQrcode(groupId, qrCode);
            if(callback != null) {
                callback.onResp(null);
            }
        }
    }

    /**
     * The error text is dropped and the caller gets onError(null).
     */
    public void onQrCodeFailed(String errMsg) {
        if(callback != null) {
            callback.onError(null);
        }
    }

}
