// Stand-in for the Baidu map SDK (not served): initialisation only records the context.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static Context context;

    public static void initialize(Context c) { context = c; }
}
