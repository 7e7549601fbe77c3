// Plain stand-in for the analytics library's event hit builder, under the short name that the app's
// code calls: it builds the hit as a map of its fields.
package com.google.android.gms.b;

import java.util.HashMap;
import java.util.Map;

public class f {

    private final Map<String, String> hit = new HashMap<>();

    /** Category. */
    public f a(String category) {
        hit.put("category", category);
        return this;
    }

    /** Action. */
    public f b(String action) {
        hit.put("action", action);
        return this;
    }

    /** Label. */
    public f c(String label) {
        hit.put("label", label);
        return this;
    }

    /** Value. */
    public f a(long value) {
        hit.put("value", String.valueOf(value));
        return this;
    }

    public Map<String, String> a() {
        return new HashMap<>(hit);
    }
}
