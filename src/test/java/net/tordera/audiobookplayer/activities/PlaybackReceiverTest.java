/*
 * Checks how the player activity shows a position broadcast and a drag on the book bar. A
 * broadcast is sent straight to a receiver for the open player activity, and the bar listener is
 * then called with and without the user flag.
 */
package net.tordera.audiobookplayer.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import java.io.IOException;

import net.tordera.audiobookplayer.AppTest;

import org.junit.Test;

public class PlaybackReceiverTest extends AppTest {

    @Test
    public void theProgressCountsTenthsOfFilesAndADragShowsItsOwn() throws IOException {
        book("Alpha", 60, 60, 60);
        player(0);
        PlayerActivity player = (PlayerActivity) top();
        // File index 2 is the third file, at 45000 of 60000 ms, so progress is 2 + 0.75 = 2.75
        // files. The text truncates this to 2.7 and the bar to 27 tenths; 165000 ms of the 180000
        // ms book shows as "2:45 / 3:00".
        new PlaybackReceiver(player).onReceive(player, new Intent("net.tordera.audiobookplayer.position_changed")
                .putExtra("meta_file_position", 45000).putExtra("meta_file_duration", 60000)
                .putExtra("meta_file_index", 2).putExtra("meta_audiobook_position", 165000));
        assertEquals("Read 2.7 of 3 files [2:45 / 3:00]", player.bookProgressView.getText().toString());
        assertEquals(27, player.bookProgressBar.getProgress());
        assertEquals("0:45", player.filePositionView.getText().toString());

        BookSeekListener drag = new BookSeekListener(player);
        // A change that does not come from the user leaves the text alone. A user drag to 14
        // tenths shows "1.4" files without the time part.
        drag.onProgressChanged(player.bookProgressBar, 14, false);
        assertEquals("Read 2.7 of 3 files [2:45 / 3:00]", player.bookProgressView.getText().toString());
        drag.onProgressChanged(player.bookProgressBar, 14, true);
        assertEquals("Read 1.4 of 3 files", player.bookProgressView.getText().toString());
    }
}
