package net.tordera.audiobookplayer;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import net.tordera.audiobookplayer.util.AppPreferences;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.TouchScreen;

/**
 * The app on the device stand-in, with a folder of books that the test writes as its storage.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Rule
    public TemporaryFolder storage = new TemporaryFolder();
    protected TouchScreen screen;

    @Before
    public void boot() {
        screen = new TouchScreen(storage.getRoot());
    }

    /** Writes a book: a folder of silent WAV files, 01.wav, 02.wav, ..., of these lengths in seconds. */
    protected File book(String title, int... seconds) throws IOException {
        File folder = new File(storage.getRoot(), title);
        folder.mkdirs();
        AudioFormat format = new AudioFormat(1000, 8, 1, false, false);
        for (int i = 0; i < seconds.length; i++) {
            AudioInputStream audio = new AudioInputStream(new ByteArrayInputStream(new byte[seconds[i] * 1000]),
                    format, seconds[i] * 1000L);
            AudioSystem.write(audio, AudioFileFormat.Type.WAVE, new File(folder, String.format("%02d.wav", i + 1)));
        }
        return folder;
    }

    protected static void assertShows(String screen, String... lines) {
        for (String line : lines) {
            assertTrue(line + " in\n" + screen, screen.contains(line));
        }
    }

    protected AppPreferences preferences() {
        return AppPreferences.getInstance(screen.app);
    }

    /** Launches the app past its first use, with the storage as the audiobook folder, and scans it. */
    protected String library() {
        preferences().consumeFirstUse();
        preferences().setRootFolder(storage.getRoot().getPath());
        screen.perform("launch");
        return screen.perform("menu Refresh");
    }

    /** Opens the book at this place of the library's grid. */
    protected String player(int item) {
        library();
        return screen.perform("item " + item);
    }

    protected Activity top() {
        return screen.top();
    }
}
