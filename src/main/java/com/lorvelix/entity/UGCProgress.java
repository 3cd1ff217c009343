/*
 * Progress record for one jobid: a state code and cur out of max.
 */
package com.lorvelix.entity;

public class UGCProgress {
    public String jobid;
    public int state;//10：服务器压缩中， 20：已经返回返回，25，服务器确认转发失败，30：服务器确认转发成功，40：最终成功，4xx：失败
    public int cur;
    public int max;
}
