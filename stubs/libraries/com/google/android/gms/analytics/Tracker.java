// Plain stand-in for the analytics tracker, which is not rebuilt: the hits that it is sent are kept
// in memory, in the order that they came.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Tracker {

    public final List<Map<String, String>> hits = new ArrayList<>();

    public void send(Map<String, String> hit) {
        hits.add(hit);
    }
}
