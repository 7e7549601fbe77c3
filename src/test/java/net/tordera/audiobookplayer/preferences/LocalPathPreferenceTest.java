/*
 * Checks the settings folder browser at the top of the file system and with a saved root folder
 * that no longer exists.
 */
package net.tordera.audiobookplayer.preferences;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import net.tordera.audiobookplayer.AppTest;

import org.junit.Test;

public class LocalPathPreferenceTest extends AppTest {

    @Test
    public void theTopHasNoParentAndAFolderThatIsGoneFallsBackToIt() {
        library();
        preferences().setRootFolder("/");
        screen.perform("menu Settings");
        // At "/" there is no parent, so no ".." entry is listed.
        assertFalse(screen.perform("item 0").contains("\"..\""));
        // The two backs close the browser and then the settings screen.
        screen.perform("back");
        screen.perform("back");
        preferences().setRootFolder(storage.getRoot().getPath() + "/gone");
        screen.perform("menu Settings");
        // A saved root that does not exist makes the browser start at "/".
        assertTrue(screen.perform("item 0").contains("tvFolderPath: \"/\""));
    }
}
