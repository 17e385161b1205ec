// Stand-in for the Baidu location SDK (not served): start() delivers the location a run set with setLocation (none: nothing).
package com.baidu.location;

import android.content.Context;
import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static BDLocation location;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option;
    private boolean started;

    public LocationClient(Context c) {}

    public static void setLocation(BDLocation l) { location = l; }

    public void registerLocationListener(BDLocationListener l) { listeners.add(l); }
    public void unRegisterLocationListener(BDLocationListener l) { listeners.remove(l); }
    public void setLocOption(LocationClientOption o) { option = o; }
    public void stop() { started = false; }

    /**
     * Calls listeners at once with the fix from setLocation, whereas the Baidu SDK reports
     * asynchronously after locating.
     */
    public void start() {
        started = true;
        if (location != null) for (BDLocationListener l : new ArrayList<>(listeners)) if (started) l.onReceiveLocation(location);
    }
}
