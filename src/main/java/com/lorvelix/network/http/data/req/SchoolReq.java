/*
 * Request body holding a city id, which defaults to 0, a name, and optional coordinates.
 */
package com.lorvelix.network.http.data.req;

public class SchoolReq {

    public int city_id = 0;

    public String cname;

    public Double lat;

    public Double lng;
}
