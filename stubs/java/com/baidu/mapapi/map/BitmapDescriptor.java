// Stand-in for the Baidu map SDK's BitmapDescriptor (com.baidu.mapapi.map), which no registry
// serves: names the drawable a marker is drawn with.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    /** Holds no bitmap of its own, so there is nothing to free. */
    public void recycle() {
    }
}
