/*
 * Reply whose login object maps straight into the User class from the db.bean package.
 */
package com.lorvelix.network.http.data.result;

import com.lorvelix.components.common.network.data.BaseResult;
import com.lorvelix.db.bean.User;
import com.google.gson.annotations.SerializedName;

public class UserResult extends BaseResult {

    @SerializedName("login")
    public User user;
}
