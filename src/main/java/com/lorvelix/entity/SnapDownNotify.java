/*
 * Carries type, rowid, uuid and state for one notice; the four-argument constructor sets all four,
 * and the empty one leaves the numbers at 0 and uuid null.
 */
package com.lorvelix.entity;

public class SnapDownNotify {
	public int type;
    public long rowid;
    public String uuid;
    public int state;
    public SnapDownNotify(int type,long rowid,String uuid,int state){
        this.type=type;
        this.rowid=rowid;
        this.uuid=uuid;
        this.state=state;
    }
    
    public SnapDownNotify(){
        
    }
}
