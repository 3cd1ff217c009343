/*
 * Stand-in for the Baidu location SDK's BDLocationListener: told each fix that the LocationClient
 * gets.
 */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
