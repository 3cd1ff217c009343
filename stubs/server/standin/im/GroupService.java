/*
 * Stand-in for the campus IM server: the group service (gp_ requests carried in qd_service), run
 * for one logged-in user over the shared group and message state.
 */
package standin.im;

import java.util.ArrayList;
import java.util.List;

import campus.protocol.messages.*;
import standin.data.Groups;
import standin.data.Messages;

import com.lorvelix.protocol.model.QdError.QD_RES_CODE;

final class GroupService {
    private final ImServer server;
    private final String jid;

    GroupService(ImServer server, String jid) {
        this.server = server;
        this.jid = jid;
    }

    private static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    gp_response handle(gp_request r) {
        gp_response.Builder b = new gp_response.Builder();
        if (r.check_in != null) {
            b.check_in(new gp_check_in_res(QD_RES_CODE.OK));
        } else if (r.create_group != null) {
            Groups.Group g = Groups.create(jid, r.create_group.name, r.create_group.members);
            if (r.create_group.type != null) g.type = r.create_group.type;
            if (r.create_group.max_member_count != null) g.maxMemberCount = r.create_group.max_member_count;
            b.create_group(new gp_create_group_res(QD_RES_CODE.OK, g.id));
        } else if (r.get_group != null) {
            Groups.Group g = Groups.byId(r.get_group.group.id);
            boolean verify = r.get_group.verify_jid != null && r.get_group.verify_jid != 0;
            int result = g == null ? QD_RES_CODE.ERROR_NOT_FOUND : verify && !g.isMember(jid) ? QD_RES_CODE.ERROR_MEMBER : QD_RES_CODE.OK;
            b.get_group(new gp_get_group_res(result, result == QD_RES_CODE.OK
                    ? toWire(g, Boolean.TRUE.equals(r.get_group.group.fetch_members)) : null, now()));
        } else if (r.get_group_list != null) {
            List<gp_group> groups = new ArrayList<>();
            for (Groups.Group g : Groups.of(jid)) groups.add(toWire(g, false));
            b.get_group_list(new gp_get_group_list_res(QD_RES_CODE.OK, groups, now()));
        } else if (r.add_member != null) {
            Groups.Group g = Groups.byId(r.add_member.group_id);
            int result = check(g, false);
            if (result == QD_RES_CODE.OK) {
                synchronized (g.members) {
                    for (String m : r.add_member.member_ids) {
                        if (!g.members.containsKey(m)) g.members.put(m, Groups.nickname(m));
                    }
                }
            }
            b.add_member(new gp_add_member_res(result));
        } else if (r.delete_member != null) {
            Groups.Group g = Groups.byId(r.delete_member.group_id);
            int result = check(g, true);
            if (result == QD_RES_CODE.OK) {
                synchronized (g.members) {
                    for (String m : r.delete_member.member_ids) {
                        if (!m.equals(g.owner)) g.members.remove(m);
                    }
                }
            }
            b.delete_member(new gp_delete_member_res(result));
        } else if (r.quit_group != null) {
            Groups.Group g = Groups.byId(r.quit_group.group_id);
            int result = check(g, false);
            if (result == QD_RES_CODE.OK) {
                synchronized (g.members) {
                    g.members.remove(jid);
                    if (jid.equals(g.owner) && !g.members.isEmpty()) g.owner = g.members.keySet().iterator().next();
                }
            }
            b.quit_group(new gp_quit_group_res(result));
        } else if (r.update_group != null) {
            gp_group in = r.update_group.group;
            Groups.Group g = Groups.byId(in.id);
            int result = check(g, false);
            if (result == QD_RES_CODE.OK) {
                if (in.name != null) g.name = in.name;
                if (in.qr_code != null) g.qrCode = in.qr_code;
                if (in.max_member_count != null) g.maxMemberCount = in.max_member_count;
            }
            b.update_group(new gp_update_group_res(result));
        } else if (r.update_member != null) {
            Groups.Group g = Groups.byId(r.update_member.group_id);
            int result = check(g, false);
            if (result == QD_RES_CODE.OK) {
                synchronized (g.members) {
                    for (gp_member m : r.update_member.members) {
                        if (!g.members.containsKey(m.id)) continue;
                        if (!m.id.equals(jid) && !jid.equals(g.owner)) result = QD_RES_CODE.ERROR_ILLEGAL;
                        else if (m.nickname != null) g.members.put(m.id, m.nickname);
                    }
                }
            }
            b.update_member(new gp_update_member_res(result));
        } else if (r.sync_member != null) {
            Groups.Group g = Groups.byId(r.sync_member.group_id);
            int result = check(g, true);
            if (result == QD_RES_CODE.OK) {
                synchronized (g.members) {
                    g.members.keySet().retainAll(r.sync_member.members);
                    g.members.put(g.owner, Groups.nickname(g.owner));
                    for (String m : r.sync_member.members) {
                        if (!g.members.containsKey(m)) g.members.put(m, Groups.nickname(m));
                    }
                }
            }
            b.sync_member(new gp_sync_member_res(result));
        } else if (r.deliver_message != null) {
            gp_deliver_message_req d = r.deliver_message;
            Groups.Group g = Groups.byId(d.group_id);
            int result = check(g, false);
            int time = now();
            if (result == QD_RES_CODE.OK) {
                Messages.Message m = Messages.add("group:" + g.id, d.message_type, d.message_body.toByteArray(),
                        d.message_extra == null ? null : d.message_extra.toByteArray(), jid);
                time = m.time;
                server.notifyGroupMessage(g, jid, m.id);
            }
            b.deliver_message(new gp_deliver_message_res(result, time));
        } else if (r.join_group != null) {
            Groups.Group g = Groups.byId(r.join_group.group_id);
            int result = g == null ? QD_RES_CODE.ERROR_NOT_FOUND
                    : !r.join_group.owner_id.equals(g.owner) || g.qrCode == 0 ? QD_RES_CODE.ERROR_ILLEGAL : QD_RES_CODE.OK;
            if (result == QD_RES_CODE.OK) {
                synchronized (g.members) {
                    if (!g.members.containsKey(jid)) g.members.put(jid, Groups.nickname(jid));
                }
            }
            b.join_group(new gp_join_group_res(result));
        }
        return b.build();
    }

    /** OK when the group exists and the user is a member (the owner when ownerOnly). */
    private int check(Groups.Group g, boolean ownerOnly) {
        if (g == null) return QD_RES_CODE.ERROR_NOT_FOUND;
        if (!g.isMember(jid)) return QD_RES_CODE.ERROR_MEMBER;
        return ownerOnly && !jid.equals(g.owner) ? QD_RES_CODE.ERROR_ILLEGAL : QD_RES_CODE.OK;
    }

    private static gp_group toWire(Groups.Group g, boolean withMembers) {
        gp_group.Builder b = new gp_group.Builder().id(g.id).name(g.name).owner(g.owner).type(g.type)
                .max_member_count(g.maxMemberCount).state(g.state).qr_code(g.qrCode)
                .last_message_id((int) Messages.lastId("group:" + g.id));
        List<gp_member> members = new ArrayList<>();
        synchronized (g.members) {
            b.member_count(g.members.size());
            for (java.util.Map.Entry<String, String> e : g.members.entrySet()) members.add(new gp_member(e.getKey(), e.getValue()));
        }
        if (withMembers) b.fetch_members(true).members(members);
        return b.build();
    }
}
