/*
 * Base for service replies. The constructor takes the response bytes of the qd_service part and
 * decodes them into a gp_mailer that subclasses read, dumping it to the debug log only when
 * PRINT_IM_LOG is set.
 */
package com.lorvelix.protocol.model;

import campus.protocol.messages.gp_mailer;
import campus.protocol.messages.qd_mailer;

import com.lorvelix.protocol.codec.DebugLog;
import com.lorvelix.protocol.base.MsgResp;

import java.io.IOException;

public abstract class ServiceResp extends MsgResp {

    private static final String TAG = ServiceResp.class.getSimpleName();

    public gp_mailer gpmailer;
    private static boolean PRINT_IM_LOG = false;
    /**
     * Not assigned here, so it stays 0 unless a subclass sets it.
     */
    protected int ret;

    public ServiceResp(qd_mailer qdmailer) {
        super(qdmailer);
        byte[] gpbuffer = qdmailer.response_set.qd_service.response.toByteArray();
        decodeGpMailer(gpbuffer);
    }


    /**
     * On an IOException the error is logged and gpmailer stays null, so readers must check it.
     */
    private void decodeGpMailer(byte[] bytes) {
        if (bytes == null) return;

        try {
            gpmailer = gp_mailer.ADAPTER.decode(bytes);

            if (PRINT_IM_LOG) {
                DebugLog.debug(TAG, "--------------Resp BEGIN---------------");
                DebugLog.debug(TAG, gpmailer.toString());
                DebugLog.debug(TAG, "--------------Resp END-----------------");
            }
        } catch (IOException e) {
            DebugLog.debug(TAG, "parse gp_mailer error.");
            e.printStackTrace();
        }
    }
}
