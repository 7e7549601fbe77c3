package net.tordera.audiobookplayer.activities;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

/**
 * Counts down the shared remaining total once per reported path.
 */
class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {

    final ScanFolderTask task;
    final int[] remaining;

    ScanCompletedListener(ScanFolderTask task, int[] remaining) {
        this.task = task;
        this.remaining = remaining;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        // uri is null when the scan of the file failed
        Log.d("LibraryActivity", String.format("Scanned path %s -> URI = %s", path, uri));
        // Failed scans count too, so the poll can still reach zero.
        remaining[0]--;
    }
}
