/*
 * Campus list reply. Each CampusInfo carries ids and names as Strings, a location array and an int
 * type.
 */
package com.lorvelix.network.http.data.result;

import com.lorvelix.components.common.network.data.BaseResult;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CampusListResultData extends BaseResult {
    @SerializedName("list")
    public List<CampusInfo> list;

    public static class CampusInfo {
        @SerializedName("_id")
        public String _id;

        /**
         * A String here, while SchoolReq and AddSchoolResult hold city_id as an int.
         */
        @SerializedName("city_id")
        public String city_id;

        /**
         * The location comes as one JSON array rather than separate lat and lng fields, and it is
         * null when the key is missing.
         */
        @SerializedName("loc")
        public double[] loc;

        @SerializedName("alias")
        public String alias;

        @SerializedName("campus_id")
        public String campus_id;

        @SerializedName("cname")
        public String cname;

        /**
         * This field reads 0 when the reply leaves it out.
         */
        @SerializedName("campus_type")
        public int campus_type;
    }
}
