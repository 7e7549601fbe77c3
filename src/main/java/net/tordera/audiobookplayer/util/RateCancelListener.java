/*
 * Handles the rate dialog being cancelled without a button press, such as by the back key, by
 * reporting the close to ReceiverRegistry.
 */
package net.tordera.audiobookplayer.util;

import android.content.Context;
import android.content.DialogInterface;

final class RateCancelListener implements DialogInterface.OnCancelListener {
    final Context context;

    RateCancelListener(Context context) {
        this.context = context;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        ReceiverRegistry.onRateDialogClosed(context);
    }
}
