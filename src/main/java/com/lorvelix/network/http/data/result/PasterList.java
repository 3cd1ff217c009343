/*
 * Reply holding a long time value and the Paster entries under list.
 */
package com.lorvelix.network.http.data.result;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PasterList {
    @SerializedName("time")
    public long time;

    @SerializedName("list")
    public ArrayList<Paster> pasterList;

}
