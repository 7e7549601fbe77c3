/*
 * Callback for MediaScannerConnection.scanFile. It logs each scanned path with its content URI and
 * counts down the shared counter that ScanFolderTask polls for progress.
 */
package net.tordera.audiobookplayer.activities;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

import java.util.concurrent.atomic.AtomicInteger;

class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {

    final ScanFolderTask task;
    final AtomicInteger remaining;

    ScanCompletedListener(ScanFolderTask task, AtomicInteger remaining) {
        this.task = task;
        this.remaining = remaining;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        // uri is null when the scan of the file failed
        Log.d("LibraryActivity", String.format("Scanned path %s -> URI = %s", path, uri));
        // Decremented once for each reported file, failed ones included, so the counter reaches
        // zero when every path has been reported.
        remaining.decrementAndGet();
    }
}
