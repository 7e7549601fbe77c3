// Stand-in for the support library's LRU cache, under the short name that the app's code calls. It
// hands on to android.util.LruCache.
package android.support.v4.d;

import android.util.LruCache;

public class f extends LruCache<Object, Object> {

    public f(int maxSize) {
        super(maxSize);
    }

    /** Gets the value for the key. */
    public final Object a(Object key) {
        return get(key);
    }

    /** Puts the value under the key. */
    public final Object a(Object key, Object value) {
        return put(key, value);
    }
}
