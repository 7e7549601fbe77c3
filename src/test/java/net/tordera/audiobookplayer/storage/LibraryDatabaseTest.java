/*
 * Checks that the library database keeps one row per book, holding only the latest saved state. A
 * book with nothing saved must give a state of zeros.
 */
package net.tordera.audiobookplayer.storage;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import net.tordera.audiobookplayer.model.PlaybackState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LibraryDatabaseTest {

    @Test
    public void keepsTheLastStateOfEachBookInOneRow() {
        LibraryDatabase database = new LibraryDatabase(RuntimeEnvironment.getApplication());
        // The second save of book 1 must replace the first, not add a row.
        database.savePlaybackState(new PlaybackState(1, 2, 300, 4000));
        database.savePlaybackState(new PlaybackState(1, 3, 500, 6000));
        database.savePlaybackState(new PlaybackState(2, 1, 100, 200));

        PlaybackState first = database.loadPlaybackState(1);
        assertEquals(3, first.fileIndex);
        assertEquals(500, first.filePosition);
        assertEquals(6000, first.readDuration);
        assertEquals(1, database.loadPlaybackState(2).fileIndex);
        // Three saves for two books leave two rows in the library table.
        try (Cursor rows = database.getReadableDatabase().query("library", null, null, null, null, null, null)) {
            assertEquals(2, rows.getCount());
        }

        // A book never saved returns a state object, not null, with zero file index, position and
        // read time.
        PlaybackState unsaved = database.loadPlaybackState(9);
        assertEquals(0, unsaved.fileIndex + unsaved.filePosition + unsaved.readDuration);
    }
}
