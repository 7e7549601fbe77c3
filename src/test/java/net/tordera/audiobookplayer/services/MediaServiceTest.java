/*
 * Checks the playback service's book seek and its rewind after a pause. The seek is sent as a
 * start intent whose extra holds tenths of files, followed by a zero wait so the service and the
 * screen handle it.
 */
package net.tordera.audiobookplayer.services;

import android.content.Intent;
import android.preference.PreferenceManager;

import java.io.IOException;

import net.tordera.audiobookplayer.AppTest;

import org.junit.Test;

public class MediaServiceTest extends AppTest {

    private String seekBook(int tenths) {
        screen.app.startService(new Intent("net.tordera.audiobookplayer.action.seek_book")
                .putExtra("net.tordera.audiobookplayer.action.seek_book", tenths));
        return screen.perform("wait 0");
    }

    private static void assertAt(String screen, String file, String position) {
        assertShows(screen, "tvFile: \"" + file + "\"", "tvFilePosition: \"" + position + "\"");
    }

    @Test
    public void bookProgressTakesTheFileFromTheTensAndATenthOfItFromTheLastDigit() throws IOException {
        book("Alpha", 10, 10, 10, 10);
        player(0);
        // Four 10 s files. 25 gives file 2, 03.wav, at 5 tenths, 0:05. 30 gives 04.wav at 0:00. 97
        // is past the last file, so it stays on 04.wav with 7 tenths, 0:07. A negative -3 clamps
        // to the book's start.
        assertAt(seekBook(25), "03.wav", "0:05");
        assertAt(seekBook(30), "04.wav", "0:00");
        assertAt(seekBook(97), "04.wav", "0:07");
        assertAt(seekBook(-3), "01.wav", "0:00");
    }

    @Test
    public void playAfterAPauseRewindsByTheSettingIntoThePreviousFileAndZeroTurnsItOff() throws IOException {
        book("Alpha", 10, 20);
        player(0);
        // Eleven tenths of two files is file 1 at a tenth of 20 s. The first play keeps 0:02 with
        // no rewind, and 3 s later the pause is at 0:05.
        screen.perform("drag sbBookProgress 11");
        assertAt(screen.perform("tap play_pause"), "02.wav", "0:02");
        screen.perform("wait 3");
        screen.perform("tap play_pause");
        // Rewinding 10 s from 0:05 crosses into the previous 10 s file: 5 - 10 = -5 gives 0:05 of
        // 01.wav.
        assertAt(screen.perform("tap play_pause"), "01.wav", "0:05");

        // A rewind setting of "0" disables it, so the play after 2 more seconds stays at 0:07.
        PreferenceManager.getDefaultSharedPreferences(screen.app).edit().putString("pref_rewind_after_pause", "0").commit();
        screen.perform("wait 2");
        screen.perform("tap play_pause");
        assertAt(screen.perform("tap play_pause"), "01.wav", "0:07");
    }
}
