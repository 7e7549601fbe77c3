package net.tordera.audiobookplayer.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

import net.tordera.audiobookplayer.R;

/**
 * The rate dialog: counts the starts of the player and, once they reach the number that
 * AppInitializer sets, asks for feedback, until the user turns it off for good.
 */
public class ReceiverRegistry {

    /**
     * Starts of the player before the dialog shows.
     */
    static int startsUntilDialog;

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("rate_dialog", Context.MODE_PRIVATE);
    }

    /**
     * Counts one start of the player.
     */
    public static void register(Context context) {
        SharedPreferences preferences = getPreferences(context);
        preferences.edit().putInt(STARTS, preferences.getInt(STARTS, 0) + 1).commit();
    }

    /**
     * Shows the dialog on the activity when it is due and not turned off.
     */
    public static void attach(Activity activity) {
        SharedPreferences preferences = getPreferences(activity);
        if (!preferences.getBoolean(DISABLED, false) && preferences.getInt(STARTS, 0) >= startsUntilDialog) {
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.rate_dialog_title)
                    .setMessage(R.string.rate_dialog_message)
                    .setPositiveButton(R.string.rate_dialog_feedback, new FeedbackClickListener(activity))
                    .setNegativeButton(R.string.rate_dialog_never, new DisableRateClickListener(activity))
                    .setOnCancelListener(new RateCancelListener(activity))
                    .show();
        }
    }

    public static void setRateDialogDisabled(Context context, boolean disabled) {
        getPreferences(context).edit().putBoolean(DISABLED, disabled).commit();
    }

    /**
     * Closing the dialog starts the count again.
     */
    public static void onRateDialogClosed(Context context) {
        getPreferences(context).edit().putInt(STARTS, 0).commit();
    }

    private static final String STARTS = "starts";
    private static final String DISABLED = "disabled";
}
