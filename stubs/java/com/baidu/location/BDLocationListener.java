// Stand-in for the Baidu location SDK's BDLocationListener (com.baidu.location), which no
// registry serves: receives each fix a started LocationClient reports.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
