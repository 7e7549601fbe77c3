/*
 * Handles a tap on a folder dialog entry. It resolves the tapped name against the preference's
 * current folder, makes the result the new current folder and redraws the list.
 */
package net.tordera.audiobookplayer.preferences;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;
import java.io.IOException;

class FolderItemClickListener implements AdapterView.OnItemClickListener {
    final LocalPathPreference preference;

    FolderItemClickListener(LocalPathPreference preference) {
        this.preference = preference;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String name = (String) preference.adapter.getItem(position);
        String path = "";
        try {
            // The canonical path collapses "..", so /sdcard/Music with ".." becomes /sdcard.
            path = new File(preference.currentFolder, name).getCanonicalPath();
            // An empty canonical path is replaced by the root separator.
            if (path.equals("")) {
                path = File.separator;
            }
            preference.currentFolder = new File(path);
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("FolderSelectionActivity", path);
        }
        preference.refreshList();
    }
}
