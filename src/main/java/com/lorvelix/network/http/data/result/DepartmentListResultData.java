/*
 * Department list reply. Each DepartmentInfo names a department and carries its campus and
 * department ids as Strings.
 */
package com.lorvelix.network.http.data.result;

import com.lorvelix.components.common.network.data.BaseResult;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DepartmentListResultData extends BaseResult {

    @SerializedName("list")
    public List<DepartmentInfo> list;

    public static class DepartmentInfo {
        @SerializedName("name")
        public String name;

        /**
         * Uses the same campus_id key as CampusInfo, and like it holds the value as a String.
         */
        @SerializedName("campus_id")
        public String campusId;

        @SerializedName("dept_id")
        public String deptId;

        /**
         * Kept as a String, not a boolean or int, so the reply's text is stored unchanged.
         */
        @SerializedName("is_selected")
        public String isSelected;

    }


}
