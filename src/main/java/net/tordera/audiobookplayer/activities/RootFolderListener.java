/*
 * Dialog button listener for the negative answer of the first-use folder dialog. It stores "/" as
 * the root folder, which the audiobook loader treats as matching every album.
 */
package net.tordera.audiobookplayer.activities;

import android.content.DialogInterface;

class RootFolderListener implements DialogInterface.OnClickListener {

    final LibraryActivity library;

    RootFolderListener(LibraryActivity library) {
        this.library = library;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        library.settings.setRootFolder("/");
    }
}
