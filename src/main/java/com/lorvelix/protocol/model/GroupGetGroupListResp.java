/*
 * Reads the group-list reply from the gp mailer exposed by ServiceResp. When gpmailer is null, ret
 * and timestamp stay 0 and groups stays an empty list.
 */
package com.lorvelix.protocol.model;

import campus.protocol.messages.gp_get_group_list_res;
import campus.protocol.messages.gp_group;
import campus.protocol.messages.qd_mailer;

import com.lorvelix.protocol.codec.Defaults;

import java.util.ArrayList;
import java.util.List;

public class GroupGetGroupListResp extends ServiceResp {
    public int ret;

    public int timestamp;

    public List<gp_group> groups = new ArrayList<gp_group>();

    public GroupGetGroupListResp(qd_mailer mailer){
        super(mailer);
        if (gpmailer != null) {
            gp_get_group_list_res res = gpmailer.response.get_group_list;
            ret = res.result;
            // Replaces the initial empty list with the response's own list object.
            groups = res.groups;
            timestamp = Defaults.intOrDefault(res.timestamp);
        }
    }
}
