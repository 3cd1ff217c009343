/*
 * Two service identifiers, kept as strings: one for the base service and one for the group
 * service.
 */
package com.lorvelix.protocol.base;

/*
* 服务类型
* */
public class QDServiceType {
    public static final String BASE_SERVICE = "10000000";

    public static final String GROUP_SERVICE = "10000001";

}
