package net.tordera.audiobookplayer.adapters;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * The adapter's cover cache; its size is counted in KiB.
 */
class BitmapCache extends LruCache {

    final AudiobookAdapter adapter;

    BitmapCache(AudiobookAdapter adapter, int maxSize) {
        super(maxSize);
        this.adapter = adapter;
    }

    @Override
    protected int sizeOf(Object key, Object value) {
        return ((Bitmap) value).getByteCount() / 1024;
    }
}
