/*
 * Singleton that sends relation changes, reports and status updates through
 * ReportRequest.reportContent. The methods differ only in their arguments: a numeric kind code, an
 * optional target, a status value and an optional reason. The listener receives the Boolean
 * outcome.
 */
package com.lorvelix.group;

import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.network.http.data.ReportRequest;

public class RelationManager {
    private static RelationManager instance;
    private static final String tag = RelationManager.class.getSimpleName();

    private RelationManager() {
    }

    public static RelationManager getInstance() {
        synchronized(RelationManager.class) {
            if(instance == null) {
                instance = new RelationManager();
            }

            return instance;
        }
    }

    public void addRelation(String jid, String target, NetCallback<Boolean, String> listener) {
        ReportRequest request = new ReportRequest();
        // Add and remove send the same target with codes 5 and 6 respectively, with status 0 and
        // no reason.
        request.reportContent(jid, target, 5, 0, null, listener);
    }

    public void removeRelation(String jid, String target, NetCallback<Boolean, String> listener) {
        ReportRequest request = new ReportRequest();
        request.reportContent(jid, target, 6, 0, null, listener);
    }

    public void reportRelation(String jid, String reason, NetCallback<Boolean, String> listener) {
        ReportRequest request = new ReportRequest();
        // Report uses code 4 with no target and the reason text.
        request.reportContent(jid, null, 4, 0, reason, listener);
    }

    public void updateRelationStatus(String jid, int status, NetCallback<Boolean, String> listener) {
        ReportRequest request = new ReportRequest();
        // Uses code 0, with the caller's status as the only varying value.
        request.reportContent(jid, null, 0, status, null, listener);
    }
}
