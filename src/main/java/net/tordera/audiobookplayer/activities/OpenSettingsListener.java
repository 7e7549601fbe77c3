/*
 * Dialog button listener for the positive answer of the first-use folder dialog, which opens the
 * settings screen through the library activity.
 */
package net.tordera.audiobookplayer.activities;

import android.content.DialogInterface;

class OpenSettingsListener implements DialogInterface.OnClickListener {

    final LibraryActivity library;

    OpenSettingsListener(LibraryActivity library) {
        this.library = library;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        library.openSettings();
    }

}
