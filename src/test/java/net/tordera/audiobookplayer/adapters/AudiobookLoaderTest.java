/*
 * Checks that the audiobook loader keeps only books whose first file lies under the root folder
 * preference. It builds one loader after a library scan and queries it again after each root
 * change, so the preference is read on every call.
 */
package net.tordera.audiobookplayer.adapters;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.IOException;
import java.util.List;

import net.tordera.audiobookplayer.AppTest;
import net.tordera.audiobookplayer.model.Audiobook;

import org.junit.Test;

public class AudiobookLoaderTest extends AppTest {

    @Test
    public void keepsTheBooksWhoseFirstFileLiesUnderTheRootFolder() throws IOException {
        // The two books sit in different parent folders, so a root of In separates them.
        book("In/Inside", 1, 2);
        book("Out/Outside", 1);
        library();
        AudiobookLoader loader = new AudiobookLoader(screen.app);

        preferences().setRootFolder(new File(storage.getRoot(), "In").getPath());
        List books = loader.loadAudiobooks();
        assertEquals(1, books.size());
        assertEquals("Inside", ((Audiobook) books.get(0)).title);
        // The kept book's duration is its files summed, 1 s + 2 s = 3000 ms.
        assertEquals(3000, ((Audiobook) books.get(0)).duration);

        preferences().setRootFolder("/");
        assertEquals(2, loader.loadAudiobooks().size());
    }
}
