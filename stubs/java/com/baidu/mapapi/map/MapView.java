// Stand-in for the Baidu map SDK's MapView (com.baidu.mapapi.map), which no registry serves.
// No map renderer: a plain scrolling list whose rows are the markers added to its BaiduMap.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class MapView extends ScrollView {
    private final LinearLayout rows;
    private final BaiduMap map;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows);
        map = new BaiduMap(this);
    }

    public BaiduMap getMap() {
        return map;
    }

    void addMarkerRow(View row) {
        rows.addView(row);
    }

    /** Nothing is drawn or animated, so the lifecycle calls have nothing to pause or free. */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
