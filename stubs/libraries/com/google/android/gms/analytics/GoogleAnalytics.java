// Plain stand-in for the analytics service's entry point, which is not rebuilt: it makes trackers
// that keep their hits in memory.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /** A tracker for the configuration in this XML resource. */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
