/*
 * Reply that wraps a list of AvatarInfo records.
 */
package com.lorvelix.network.http.data.result;

import com.lorvelix.network.http.data.domain.AvatarInfo;

import java.util.List;

public class HistoryAvatarsResult {

    public List<AvatarInfo> list;
}
