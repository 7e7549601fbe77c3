/*
 * Grid adapter that shows each Audiobook as a cover image, its title and its formatted duration.
 * Covers are looked up in an LRU cache keyed by cover path. On a miss, the launcher icon is shown
 * and CoverLoadTask loads the file in the background, then stores it back through cacheBitmap. The
 * cache size is derived from the VM's memory limit.
 */
package net.tordera.audiobookplayer.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import net.tordera.audiobookplayer.R;
import net.tordera.audiobookplayer.model.Audiobook;
import net.tordera.audiobookplayer.util.TimeFormatter;
import net.tordera.audiobookplayer.ui.ViewFinder;

public class AudiobookAdapter extends ArrayAdapter {

    private final int layoutResId;
    private LruCache bitmapCache;

    public AudiobookAdapter(Context context, int layoutResId) {
        super(context, 0);
        this.layoutResId = layoutResId;
        // The cache size is an eighth of the VM's maximum heap in kilobytes, so a 256 MB limit
        // gives 262144 KB and a cache size of 32768.
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        final int cacheSize = maxMemory / 8;
        bitmapCache = new BitmapCache(this, cacheSize);
    }

    public Bitmap getCachedBitmap(String key) {
        return (Bitmap) bitmapCache.get(key);
    }

    public void clearItems() {
        clear();
    }

    public void cacheBitmap(String key, Bitmap bitmap) {
        // Keeps the first bitmap stored for a path, and a later load for the same path is dropped.
        if (getCachedBitmap(key) == null) {
            bitmapCache.put(key, bitmap);
        }
    }

    public void loadCover(String coverPath, ImageView imageView) {
        // Books without a cover path keep the launcher icon and start no load.
        if (coverPath == null) {
            imageView.setImageResource(R.drawable.ic_launcher);
        } else {
            Bitmap bitmap = getCachedBitmap(coverPath);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            } else {
                // This placeholder shows until the background load replaces it.
                imageView.setImageResource(R.drawable.ic_launcher);
                new CoverLoadTask(this, imageView).execute(new String[]{coverPath});
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // Inflates only when there is no recycled view to reuse.
            convertView = inflater.inflate(layoutResId, parent, false);
        }

        ImageView image = (ImageView) ViewFinder.findView(convertView, R.id.image);
        TextView lineOne = (TextView) ViewFinder.findView(convertView, R.id.line_one);
        TextView lineTwo = (TextView) ViewFinder.findView(convertView, R.id.line_two);
        Audiobook audiobook = (Audiobook) getItem(position);

        loadCover(audiobook.coverPath, image);
        lineOne.setText(audiobook.title);
        lineTwo.setText(TimeFormatter.formatDuration(audiobook.duration));

        return convertView;
    }
}
