// Stand-in for the Baidu map SDK (not served): a blank view holding a BaiduMap that keeps what it is given.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
    private final BaiduMap map = new BaiduMap();

    public MapView(Context c) { super(c); }
    public MapView(Context c, AttributeSet a) { super(c, a); }

    public BaiduMap getMap() { return map; }
    /**
     * These lifecycle calls do nothing here, unlike Baidu's MapView.
     */
    public void onResume() {}
    public void onPause() {}
    public void onDestroy() {}
}
