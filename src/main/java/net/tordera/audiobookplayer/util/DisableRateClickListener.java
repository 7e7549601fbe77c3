/*
 * Dialog button handler that, whichever button was pressed, sets the rate-dialog-disabled flag to
 * true through ReceiverRegistry for the stored context.
 */
package net.tordera.audiobookplayer.util;

import android.content.Context;
import android.content.DialogInterface;

final class DisableRateClickListener implements DialogInterface.OnClickListener {
    final Context context;

    DisableRateClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ReceiverRegistry.setRateDialogDisabled(context, true);
    }
}
