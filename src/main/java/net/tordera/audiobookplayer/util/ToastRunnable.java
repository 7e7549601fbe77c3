/*
 * Shows the stored message as a long toast when run; ErrorReporter posts it to the main looper so
 * the toast is built on the UI thread.
 */
package net.tordera.audiobookplayer.util;

import android.content.Context;
import android.widget.Toast;

final class ToastRunnable implements Runnable {
    final Context context;
    final String message;

    ToastRunnable(Context context, String message) {
        this.context = context;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
