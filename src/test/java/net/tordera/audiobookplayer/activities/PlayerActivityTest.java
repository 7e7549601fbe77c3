/*
 * Exercises the player activity together with the playback service. The covered paths are resuming
 * a saved position, play and pause with rewind and saving, file and skip buttons, bar drags, the
 * end of a file and of the book, and leaving through the Library, Up and Close menus. Media keys,
 * unplugged headphones, audio focus, lock screen metadata, error reporting and the analytics hit
 * are also covered. The running service is reached through ServiceRouter.running, and reflection
 * reads its player and remote control client. saved() reads the stored state of book 1, the only
 * book in each test.
 */
package net.tordera.audiobookplayer.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RemoteControlClient;
import android.os.Bundle;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

import net.tordera.audiobookplayer.AppTest;
import net.tordera.audiobookplayer.model.PlaybackState;
import net.tordera.audiobookplayer.storage.LibraryDatabase;
import net.tordera.audiobookplayer.util.TrackerHolder;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import device.ServiceRouter;

public class PlayerActivityTest extends AppTest {

    private PlaybackState saved() {
        return new LibraryDatabase(screen.app).loadPlaybackState(1);
    }

    @Test
    public void opensTheBookWhereItWasLeft() throws IOException {
        book("Alpha", 3, 4);
        preferences().consumeFirstUse();
        // With no book selected yet, starting the player directly ends in the library as the only
        // activity.
        screen.app.startActivity(new Intent(screen.app, PlayerActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        screen.perform("wait 0");
        assertTrue(top() instanceof LibraryActivity);
        assertEquals(1, screen.stack.size());
        library();
        // The state is saved before opening: file index 1 at 2000 ms, 5000 ms read. With files of
        // 3 s and 4 s this opens 02.wav at 0:02, shows 1 + 2/4 = 1.5 files and 0:05 of 0:07, and
        // stays paused.
        new LibraryDatabase(screen.app).savePlaybackState(new PlaybackState(1, 1, 2000, 5000));
        assertShows(screen.perform("item 0"), "tvBookName: \"Alpha\"", "tvFile: \"02.wav\"",
                "tvFilePosition: \"0:02\"", "tvFileDuration: \"0:04\"", "tvBookProgress: \"Read 1.5 of 2 files [0:05 / 0:07]\"",
                "play_pause_image: image ic_media_play_big", "notification: Alpha - 02.wav");
    }

    @Test
    public void playPauseTogglesRewindsAndSaves() throws IOException {
        book("Alpha", 30);
        player(0);
        assertShows(screen.perform("tap play_pause"), "play_pause_image: image ic_media_pause_big");
        // After 15 s of playing, the pause saves 15 s. Playing again rewinds by the default 10 s
        // to 0:05.
        screen.perform("wait 15");
        assertShows(screen.perform("tap play_pause"), "tvFilePosition: \"0:15\"", "image ic_media_play_big");
        assertEquals(15, saved().filePosition / 1000);
        assertShows(screen.perform("tap play_pause"), "tvFilePosition: \"0:05\"", "image ic_media_pause_big");
    }

    @Test
    public void previousAndNextStopAtTheFirstAndLastFile() throws IOException {
        book("Alpha", 2, 2);
        player(0);
        // Previous on the first file stays on 01.wav. Next on the last file stays on 02.wav at
        // 0:00.
        assertShows(screen.perform("tap Previous"), "tvFile: \"01.wav\"");
        assertShows(screen.perform("tap Next"), "tvFile: \"02.wav\"");
        assertShows(screen.perform("tap Next"), "tvFile: \"02.wav\"", "tvFilePosition: \"0:00\"");
    }

    @Test
    public void skipsCrossFileBoundariesAndStopAtTheEnds() throws IOException {
        book("Alpha", 15, 25);
        player(0);
        // The files last 15 s and 25 s. Two +10 s skips reach 20 s, which is 5 s into 02.wav, and
        // -10 s returns to 10 s in 01.wav. A -60 s skip clamps to the start and +60 s to the end,
        // 0:25 of 02.wav.
        assertShows(screen.perform("tap +10s"), "tvFile: \"01.wav\"", "tvFilePosition: \"0:10\"");
        assertShows(screen.perform("tap +10s"), "tvFile: \"02.wav\"", "tvFilePosition: \"0:05\"");
        assertShows(screen.perform("tap -10s"), "tvFile: \"01.wav\"", "tvFilePosition: \"0:10\"");
        assertShows(screen.perform("tap -60s"), "tvFile: \"01.wav\"", "tvFilePosition: \"0:00\"");
        assertShows(screen.perform("tap +60s"), "tvFile: \"02.wav\"", "tvFilePosition: \"0:25\"");
    }

    @Test
    public void draggingTheBarsSeeks() throws IOException {
        book("Alpha", 10, 20);
        player(0);
        // The file bar counts milliseconds. The book bar counts tenths of files, so 15 of 20 is
        // half of the second 20 s file, 0:10.
        assertShows(screen.perform("drag sbFilePosition 4000"), "tvFile: \"01.wav\"", "tvFilePosition: \"0:04\"");
        assertShows(screen.perform("drag sbBookProgress 15"), "tvFile: \"02.wav\"", "tvFilePosition: \"0:10\"",
                "sbBookProgress: bar 15/20");
    }

    @Test
    public void theEndOfAFilePlaysTheNextAndTheEndOfTheBookReturnsToTheLibrary() throws IOException {
        book("Alpha", 2, 2);
        player(0);
        screen.perform("tap play_pause");
        // Playing two 2 s files, after 3 s the second file is playing, and 2 s later the book has
        // ended. The player then returns to the library with no notification.
        assertShows(screen.perform("wait 3"), "tvFile: \"02.wav\"", "image ic_media_pause_big");
        String end = screen.perform("wait 2");
        assertTrue(end, top() instanceof LibraryActivity);
        assertFalse(end, end.contains("notification"));
    }

    @Test
    public void libraryAndUpPauseAndReturnToTheLibraryAndCloseStops() throws IOException {
        book("Alpha", 30);
        player(0);
        screen.perform("tap play_pause");
        screen.perform("wait 3");
        // Library pauses and saves at 3 s. Reopening and playing rewinds 10 s to 0, so after 3
        // more seconds Up saves 3 s again.
        screen.perform("menu Library");
        assertTrue(top() instanceof LibraryActivity);
        assertEquals(3, saved().filePosition / 1000);
        screen.perform("item 0");
        screen.perform("tap play_pause");
        screen.perform("wait 3");
        screen.perform("up");
        assertTrue(top() instanceof LibraryActivity);
        assertEquals(3, saved().filePosition / 1000);
        screen.perform("item 0");
        assertFalse(screen.perform("menu Close").contains("notification"));
        // Close must stop the service itself, so no service is left running.
        assertTrue(ServiceRouter.running.isEmpty());
    }

    @Test
    public void mediaKeysAndUnpluggedHeadphonesDriveThePlayer() throws IOException {
        book("Alpha", 100, 100);
        player(0);
        // Play and pause set the state, playpause and hook toggle it, and stop pauses.
        assertShows(screen.perform("key play"), "image ic_media_pause_big");
        assertShows(screen.perform("key pause"), "image ic_media_play_big");
        assertShows(screen.perform("key playpause"), "image ic_media_pause_big");
        assertShows(screen.perform("key stop"), "image ic_media_play_big");
        assertShows(screen.perform("key hook"), "image ic_media_pause_big");
        // The next and previous keys skip 60 s in 100 s files: from 0:00 to 1:00, then 120 s,
        // which is 0:20 of 02.wav, then back to 1:00 of 01.wav.
        assertShows(screen.perform("key next"), "tvFilePosition: \"1:00\"");
        assertShows(screen.perform("key next"), "tvFile: \"02.wav\"", "tvFilePosition: \"0:20\"");
        assertShows(screen.perform("key previous"), "tvFile: \"01.wav\"", "tvFilePosition: \"1:00\"");
        assertShows(screen.perform("unplug"), "image ic_media_play_big", "toast: Headphones disconnected.");
    }

    @Test
    public void audioFocusLossesPauseAndARegainResumes() throws IOException {
        book("Alpha", 30);
        player(0);
        screen.perform("tap play_pause");
        // A transient loss pauses, so the position stays at 0:00 over 2 s, and a gain resumes to
        // 0:02. A permanent loss pauses and saves 2 s. After Close no focus request remains to be
        // answered.
        screen.perform("focus transient");
        assertShows(screen.perform("wait 2"), "tvFilePosition: \"0:00\"");
        screen.perform("focus gain");
        assertShows(screen.perform("wait 2"), "tvFilePosition: \"0:02\"");
        assertShows(screen.perform("focus loss"), "image ic_media_play_big");
        assertEquals(2, saved().filePosition / 1000);
        screen.perform("tap play_pause");
        screen.perform("menu Close");
        assertShows(screen.perform("focus gain"), "no app asked for the audio focus");
    }

    @Test
    public void theLockScreenFollowsTheBookAndThePlayState() throws IOException {
        book("Alpha", 3, 4);
        player(0);
        // Reads the running service's remote control client and its metadata bundle. The duration
        // is the book's total, 3 s + 4 s = 7000 ms.
        RemoteControlClient client = ReflectionHelpers.getField(ServiceRouter.running.values().iterator().next().get(),
                "remoteControlClient");
        Bundle metadata = ReflectionHelpers.getField(client, "mMetadata");
        assertEquals("Alpha", metadata.getString(String.valueOf(android.media.MediaMetadataRetriever.METADATA_KEY_ALBUM)));
        assertEquals(7000, metadata.getLong(String.valueOf(android.media.MediaMetadataRetriever.METADATA_KEY_DURATION)));
        screen.perform("tap play_pause");
        assertEquals(RemoteControlClient.PLAYSTATE_PLAYING, (int) ReflectionHelpers.getField(client, "mPlaybackState"));
        screen.perform("tap play_pause");
        assertEquals(RemoteControlClient.PLAYSTATE_PAUSED, (int) ReflectionHelpers.getField(client, "mPlaybackState"));
    }

    @Test
    public void errorsAreShownAndLogged() throws IOException {
        File alpha = book("Alpha", 3);
        // A three-byte 02.mp3 cannot be played, and the cover is deleted after the scan. Opening
        // therefore logs a FileNotFoundException, Next reports the bad file, and Previous returns
        // to the playable 01.wav.
        Files.write(new File(alpha, "02.mp3").toPath(), new byte[]{1, 2, 3});
        File cover = new File(alpha, "cover.png");
        Files.copy(Paths.get("src/main/res/drawable/ic_launcher.png"), cover.toPath());
        library();
        cover.delete();
        assertShows(screen.perform("item 0"), "toast: ", "log: AudiobookPlayer: java.io.FileNotFoundException");
        assertShows(screen.perform("tap Next"), "toast: Cannot play 02.mp3",
                "log: AudiobookPlayer: java.io.IOException: Cannot play 02.mp3");
        assertShows(screen.perform("tap Previous"), "tvFile: \"01.wav\"");
        MediaPlayer player = ReflectionHelpers.getField(ServiceRouter.running.values().iterator().next().get(), "player");
        // An error raised by the media player itself is logged with what=1, extra=0 and leaves the
        // current file in place. The library then shows no cover image for the book.
        shadowOf(player).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertShows(screen.perform("wait 0"), "log: AudiobookPlayer: Error: what=1, extra=0", "tvFile: \"01.wav\"");
        assertShows(screen.perform("menu Library"), "0: image: image none | line_one: \"Alpha\"");
    }

    @Test
    public void eachPlaySendsTheAnalyticsEvent() throws IOException {
        book("Alpha", 30);
        player(0);
        // The first play does not rewind, so the analytics hit carries the dragged position, 20000
        // ms, with the book title as action and the file name as label.
        screen.perform("drag sbFilePosition 20000");
        screen.perform("tap play_pause");
        Map<String, String> hit = TrackerHolder.getTracker(screen.app).hits.get(0);
        assertEquals("MediaService - Play", hit.get("category"));
        assertEquals("Alpha", hit.get("action"));
        assertEquals("01.wav", hit.get("label"));
        assertEquals("20000", hit.get("value"));
    }
}
