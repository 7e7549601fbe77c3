/*
 * Opens the player for a tapped library entry: the grid item's Audiobook id is saved as the
 * selected audiobook in the app preferences, then the player screen starts and the library screen
 * finishes.
 */
package net.tordera.audiobookplayer.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import net.tordera.audiobookplayer.model.Audiobook;
import net.tordera.audiobookplayer.util.AppPreferences;

class BookClickListener implements AdapterView.OnItemClickListener {

    final LibraryActivity library;

    BookClickListener(LibraryActivity library) {
        this.library = library;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Audiobook audiobook = (Audiobook) library.adapter.getItem(position);
        // Saved before the player starts, because the player reads the selected id in its
        // onCreate.
        AppPreferences.getInstance(library).setSelectedAudiobook(audiobook.audiobookId);

        Intent intent = new Intent(library, PlayerActivity.class);
        library.startActivity(intent);
        library.finish();
    }
}
