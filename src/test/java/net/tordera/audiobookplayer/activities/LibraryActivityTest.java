/*
 * Drives the library screen through the screen's text commands and checks the rendered text or the
 * stored preferences afterwards. The tests cover the first-use dialog, the refresh scan and its
 * grid, the empty message, and the settings screen's folder browser and rewind value. They also
 * cover closing the app and opening a book. Most tests call library(), which consumes the first
 * use and points the root at the test storage before launching, so only the first-use tests launch
 * by hand.
 */
package net.tordera.audiobookplayer.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import net.tordera.audiobookplayer.AppTest;

import org.junit.Test;

public class LibraryActivityTest extends AppTest {

    @Test
    public void firstUseYesOpensTheSettings() {
        // The first use is not consumed here, so launching shows the folder question, and OK leads
        // to the settings activity.
        assertTrue(screen.perform("launch").contains("Do you want to set an audiobook folder?"));
        screen.perform("tap OK");
        assertTrue(top() instanceof AppSettingsActivity);
    }

    @Test
    public void firstUseNoTakesEveryFolderAndIsNotAskedAgain() {
        // Setting a different root first shows that Cancel replaces it with "/", so every folder
        // counts, and that the question is not asked on the next launch.
        preferences().setRootFolder("/elsewhere");
        screen.perform("launch");
        screen.perform("tap Cancel");
        assertEquals("/", preferences().getRootFolder());
        screen.perform("menu Close");
        assertFalse(screen.perform("launch").contains("dialog"));
    }

    @Test
    public void refreshScansTheFoldersAndListsTheBooksByTitle() throws IOException {
        book("Zeta", 3, 4);
        File alpha = book("Alpha", 2);
        // Only Alpha gets a cover, so its cell shows a bitmap while Zeta falls back to the
        // launcher icon. Alpha is listed first although it is written second, because the grid is
        // ordered by title.
        Files.copy(Paths.get("src/main/res/drawable/ic_launcher.png"), new File(alpha, "cover.png").toPath());
        String grid = library();
        assertTrue(grid, grid.contains("a dialog came and went: message: \"Scanning audiobook folder\""));
        assertTrue(grid, grid.contains("gridView: 2 items"));
        // The bitmap's name varies, so a regex is used here instead of contains.
        assertTrue(grid, grid.matches("(?s).*0: image: image bitmap \\S+ \\| line_one: \"Alpha\" \\| line_two: \"0:02\".*"));
        // Zeta's length is its two files summed: 3 s + 4 s gives "0:07".
        assertTrue(grid, grid.contains("1: image: image ic_launcher | line_one: \"Zeta\" | line_two: \"0:07\""));
        assertFalse(grid, grid.contains("empty:"));
    }

    @Test
    public void aFolderWithoutBooksShowsTheEmptyMessage() {
        assertTrue(library().contains("empty: \"No audiobooks found."));
    }

    @Test
    public void settingsChooseTheFolderAndTheRewind() throws IOException {
        File alpha = book("Alpha", 1);
        library();
        screen.perform("menu Settings");
        // The folder browser opens at the current root, the storage folder, with ".." at place 0
        // and the book folders after it.
        String browser = screen.perform("item 0");
        assertTrue(browser, browser.contains("tvFolderPath: \"" + storage.getRoot().getPath() + "\""));
        assertTrue(browser, browser.contains("0: text1: \"..\"") && browser.contains("1: text1: \"Alpha\""));
        screen.perform("item 1");
        assertTrue(screen.perform("tap OK").contains("summary: \"" + alpha.getPath() + "\""));
        assertEquals(alpha.getPath(), preferences().getRootFolder());

        // Item 0 opens the browser again and the second item 0 goes up through "..", but Cancel
        // must leave the saved root at Alpha.
        screen.perform("item 0");
        screen.perform("item 0");
        screen.perform("tap Cancel");
        assertEquals(alpha.getPath(), preferences().getRootFolder());

        screen.perform("item 0");
        // The External storage button jumps the browser back to the storage root.
        assertTrue(screen.perform("tap External storage").contains("tvFolderPath: \"" + storage.getRoot().getPath()));
        screen.perform("tap Cancel");

        // The rewind setting defaults to 10 seconds and is the second settings item.
        assertEquals(10, preferences().getRewindAfterPause());
        screen.perform("item 1");
        screen.perform("type 5");
        screen.perform("tap OK");
        assertEquals(5, preferences().getRewindAfterPause());
    }

    @Test
    public void closeStopsThePlaybackService() throws IOException {
        book("Alpha", 1);
        // Opening the player posts the playback notification, and Close from the library has to
        // remove it by stopping the service.
        assertTrue(player(0).contains("notification: Alpha - 01.wav"));
        screen.perform("menu Library");
        assertFalse(screen.perform("menu Close").contains("notification"));
    }

    @Test
    public void tappingABookSelectsItAndOpensThePlayer() throws IOException {
        book("Alpha", 1);
        book("Beta", 1);
        // Item 1 is Beta, the second book by title; it is stored as selection 2, and the stack
        // holds a single activity while the player is shown.
        assertTrue(player(1).contains("tvBookName: \"Beta\""));
        assertEquals(2, preferences().getSelectedAudiobook());
        assertEquals(1, screen.stack.size());
    }
}
