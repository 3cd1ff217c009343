/*
 * Reply carrying one school record under info. Its int fields read 0 and its Double coordinates
 * read null when the keys are absent.
 */
package com.lorvelix.network.http.data.result;

public class AddSchoolResult {

    public Info info;

    public static class Info {
        public String alias;
        public int city_id;
        public String ename;
        public Double lat;
        public Double lng;
        public int school_id;
        public String cname;
        public int is_select;
    }
}
