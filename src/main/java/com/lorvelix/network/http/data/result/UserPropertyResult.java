/*
 * Reply holding a ret String and an AvatarInfo record.
 */
package com.lorvelix.network.http.data.result;

import com.lorvelix.network.http.data.domain.AvatarInfo;

public class UserPropertyResult {

    public String ret;
    public AvatarInfo avatar_info;

}
