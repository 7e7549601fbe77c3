package net.tordera.audiobookplayer.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Wrapper around exception and error handling processes. Displays the error message to the user
 * and logs the stack trace.
 */
public class ErrorReporter {

    /**
     * Can be called from any thread: the toast is posted to the main looper, while logging happens
     * at once.
     */
    public static void reportError(String tag, Context context, Exception e) {
        String msg = e.getLocalizedMessage();
        Handler mainThreadHandler = new Handler(Looper.getMainLooper());
        mainThreadHandler.post(new ToastRunnable(context, msg));
        Log.e(tag, Log.getStackTraceString(e));
    }
}
