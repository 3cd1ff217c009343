package com.baidu.music.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A phone number's free-data product of the mobile carrier: its status (1-3 active), dates and proxy addresses.
 */
public class FlowProduct extends BaseObject implements Serializable {
    private static final long serialVersionUID = 1L;

    public String mPhoneNo;
    public String mImsi;
    public int mUserStatus;
    public int mMemberShip;
    public String mStartTime;
    public String mServiceTime;
    public String mPhoneSign;
    public String mAgentUrl;
    public String mAgentPort;
    public String mAgentWapUrl;
    public String mAgentWapPort;

    /** True when the answer was a success and named a phone. */
    public boolean isAvailable() {
        return getErrorCode() == 50000 && mPhoneNo != null && mPhoneNo.length() > 0;
    }

    @Override
    protected void parse(JSONObject json) {
        mPhoneNo = json.optString("phone", null);
        mUserStatus = json.optInt("user_status");
        mMemberShip = json.optInt("membership");
        mStartTime = json.optString("start_time", null);
        mServiceTime = json.optString("service_time", null);
        mPhoneSign = json.optString("phone_sign", null);
        mAgentUrl = json.optString("agent_url", null);
        mAgentPort = json.optString("agent_port", null);
        mAgentWapUrl = json.optString("agent_wap_url", null);
        mAgentWapPort = json.optString("agent_wap_port", null);
    }
}
