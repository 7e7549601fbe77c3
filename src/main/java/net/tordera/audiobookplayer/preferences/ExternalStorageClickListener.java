/*
 * Handles the external-storage button in the folder dialog. It moves the preference's current
 * folder to the external storage root and rebuilds the listing.
 */
package net.tordera.audiobookplayer.preferences;

import android.os.Environment;
import android.view.View;

import java.io.File;

class ExternalStorageClickListener implements View.OnClickListener {
    final LocalPathPreference preference;

    ExternalStorageClickListener(LocalPathPreference preference){
        this.preference = preference;
    }

    @Override
    public void onClick(View v) {
        preference.currentFolder = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
        preference.refreshList();
    }
}
