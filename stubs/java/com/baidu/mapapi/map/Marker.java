// Stand-in for the Baidu map SDK's Marker (com.baidu.mapapi.map), which no registry serves:
// a marker placed on the map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker {
    private final String title;
    private final LatLng position;

    Marker(MarkerOptions options) {
        this.title = options.title;
        this.position = options.position;
    }

    public String getTitle() {
        return title;
    }

    public LatLng getPosition() {
        return position;
    }
}
