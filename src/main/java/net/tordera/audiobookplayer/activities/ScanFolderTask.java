/*
 * Rescans the library folder in the background. It collects the audio files in the folders listed
 * under the root path, hands their paths to the media scanner, and shows a horizontal progress
 * dialog while it polls a shared counter. When the background work ends, the dialog closes and the
 * library loader is forced to reload. The raw AsyncTask callbacks only cast their arguments and
 * pass them on to scanFolders, updateProgress and onScanFinished.
 */
package net.tordera.audiobookplayer.activities;

import android.app.ProgressDialog;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import net.tordera.audiobookplayer.util.AudioFileScanner;

@SuppressWarnings("deprecation")
class ScanFolderTask extends AsyncTask {

    final LibraryActivity library;
    private ProgressDialog progressDialog;

    public ScanFolderTask(LibraryActivity library) {
        super();
        this.library = library;
        progressDialog = new ProgressDialog(library);
    }

    /**
     * Takes the root folder path as its only parameter.
     */
    protected Void scanFolders(String... params) {

        List<File> subfolders = AudioFileScanner.listFolders(params[0]);

        List<File> audioFiles = new ArrayList<File>();
        for (File folder : subfolders) {
            // Within each folder, the files keep the sorted order that AudioFileScanner returns.
            Collections.addAll(audioFiles, AudioFileScanner.listSortedAudioFiles(folder));
        }

        List<String> audioFilePaths = new ArrayList<String>();
        for (File audioFile : audioFiles) {
            audioFilePaths.add(audioFile.getAbsolutePath());
        }

        // With no audio files, the counter starts at 0 and the polling loop is skipped.
        int startFiles = audioFilePaths.size();
        // Atomic, as the scan callback counts it down on the scanner's thread while this loop reads it.
        AtomicInteger scannedFiles = new AtomicInteger(audioFilePaths.size());
        progressDialog.setMax(startFiles);
        MediaScannerConnection.scanFile(library, audioFilePaths.toArray(new String[audioFilePaths.size()]), null, new ScanCompletedListener(this, scannedFiles));

        // Poll until all files are scanned or the count stops changing
        int oldValue = 0;
        while (scannedFiles.get() > 0) {
            // Progress is the count of files already reported, for example 40 files with 15 still
            // pending shows 25.
            publishProgress(new Integer[]{startFiles - scannedFiles.get()});
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                Log.e("LibraryActivity", e.getMessage());
            }
            // Stops once a 2-second sleep passes with no change in the count, so the loop ends
            // even if some callbacks never arrive.
            if (oldValue == scannedFiles.get()) {
                break;
            }
            oldValue = scannedFiles.get();
        }
        return null;
    }

    protected void onScanFinished(Void result) {

        progressDialog.dismiss();
        library.adapter.clearItems();
        // Clears the adapter and forces the loader, so the list shows the albums that the new scan
        // found.
        library.getSupportLoaderManager().initLoader(0, null, library).forceLoad();
    }

    protected void updateProgress(Integer... values) {
        progressDialog.setProgress(values[0]);
    }


    @Override
    protected Object doInBackground(Object[] params) {
        return scanFolders((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        onScanFinished((Void) result);
    }

    @Override
    protected void onPreExecute() {
        progressDialog.setMessage("Scanning audiobook folder");
        progressDialog.setIndeterminate(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.show();
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        updateProgress((Integer[]) values);
    }
}
