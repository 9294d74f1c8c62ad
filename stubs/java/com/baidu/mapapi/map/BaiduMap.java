// Stand-in for the Baidu map SDK's BaiduMap (com.baidu.mapapi.map), which no registry serves.
// No map is rendered: it keeps the status it is given, and each marker added becomes a row in
// its MapView (icon and title, under the id text1) that reports a tap to the marker-click listener.
package com.baidu.mapapi.map;

import android.widget.TextView;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final MapView view;
    private MapStatus status;
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    private OnMarkerClickListener markerClickListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public void setMapStatus(MapStatusUpdate update) {
        status = update.status;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void addOverlay(OverlayOptions options) {
        if (!(options instanceof MarkerOptions)) {
            return;
        }
        MarkerOptions o = (MarkerOptions) options;
        final Marker marker = new Marker(o);
        TextView row = new TextView(view.getContext());
        row.setId(android.R.id.text1);
        row.setText(o.title != null ? o.title : String.valueOf(o.position));
        if (o.icon != null) {
            row.setCompoundDrawablesWithIntrinsicBounds(o.icon.resourceId, 0, 0, 0);
        }
        row.setOnClickListener(v -> {
            if (markerClickListener != null) {
                markerClickListener.onMarkerClick(marker);
            }
        });
        view.addMarkerRow(row);
    }
}
