/*
 * Lazily creates one analytics Tracker configured from the R.xml.tracker resource and returns that
 * same instance on every later call. Only the first caller's context is used to get the
 * GoogleAnalytics instance.
 */
package net.tordera.audiobookplayer.util;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import net.tordera.audiobookplayer.R;

public class TrackerHolder {
    private static Tracker tracker;

    public static Tracker getTracker(Context context) {
        if (tracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
            tracker = analytics.newTracker(R.xml.tracker);
        }
        return tracker;
    }
}
