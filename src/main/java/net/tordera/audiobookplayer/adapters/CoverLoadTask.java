/*
 * Loads one cover image file off the main thread for AudiobookAdapter. It caches the image under
 * its path, then sets it on the ImageView given at construction.
 */
package net.tordera.audiobookplayer.adapters;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;

import net.tordera.audiobookplayer.util.ErrorReporter;

class CoverLoadTask extends AsyncTask {

    final AudiobookAdapter adapter;
    private ImageView imageView;

    public CoverLoadTask(AudiobookAdapter adapter, ImageView imageView) {
        super();
        this.adapter = adapter;
        this.imageView = imageView;
    }

    /**
     * params[0] is the cover path, and a null path returns null without touching the cache.
     */
    protected Bitmap loadBitmap(String... params) {
        Bitmap bitmap = null;
        if (params[0] != null) {
            try {
                File coverFile = new File(params[0]);
                // A missing file gives a null bitmap, which is not cached.
                if (coverFile.exists()) {
                    bitmap = MediaStore.Images.Media.getBitmap(adapter.getContext().getContentResolver(), Uri.fromFile(coverFile));
                }
            } catch (IOException e) {
                // Read failures are reported and leave the bitmap null.
                ErrorReporter.reportError("AudiobookAdapter", adapter.getContext(), e);
            }

            if (bitmap != null) {
                adapter.cacheBitmap(params[0], bitmap);
            }
        }
        return bitmap;
    }

    protected void showBitmap(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        // A null result clears the image view.
        imageView.setImageBitmap(bitmap);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadBitmap((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showBitmap((Bitmap) result);
    }
}
