/*
 * Dialog button handler that builds a plain-text send intent with recipient, subject and body
 * taken from string resources. It opens that intent through a chooser titled from resources, then
 * reports the rate dialog as closed to ReceiverRegistry.
 */
package net.tordera.audiobookplayer.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import net.tordera.audiobookplayer.R;

final class FeedbackClickListener implements DialogInterface.OnClickListener {
    final Context context;

    FeedbackClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent sendEmailIntent = new Intent(Intent.ACTION_SEND);
        sendEmailIntent.setType("text/plain");
        // EXTRA_EMAIL takes a String array, so the single address is wrapped in one.
        sendEmailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{context.getString(R.string.rate_dialog_feedback_email)});
        sendEmailIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.rate_dialog_feedback_subject));
        sendEmailIntent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.rate_dialog_feedback_body));
        context.startActivity(Intent.createChooser(sendEmailIntent, context.getString(R.string.rate_dialog_feedback_dialog_title)));
        // This runs after startActivity, so it is reached only if launching the chooser did not
        // throw.
        ReceiverRegistry.onRateDialogClosed(context);
    }
}
