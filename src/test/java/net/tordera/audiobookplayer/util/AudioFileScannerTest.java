/*
 * Checks the audio file scanner's static helpers on a temporary folder tree: extension matching,
 * the recursive folder list, the sorted audio files of one folder and its subfolders.
 */
package net.tordera.audiobookplayer.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AudioFileScannerTest {

    @Rule
    public TemporaryFolder root = new TemporaryFolder();

    @Test
    public void extensionsAreCaseSensitiveAndNeedANameBeforeTheDot() {
        // Extensions match exactly, so "MP3" fails, and a name before the dot is required, so
        // ".mp3" and "mp3" fail too.
        assertTrue(AudioFileScanner.hasExtension("book.mp3", AudioFileScanner.audioExtensions));
        assertTrue(AudioFileScanner.hasExtension("cover.jpg", AudioFileScanner.imageExtensions));
        assertFalse(AudioFileScanner.hasExtension("book.MP3", AudioFileScanner.audioExtensions));
        assertFalse(AudioFileScanner.hasExtension(".mp3", AudioFileScanner.audioExtensions));
        assertFalse(AudioFileScanner.hasExtension("mp3", AudioFileScanner.audioExtensions));
    }

    @Test
    public void listsEveryFolderBelowTheRootAndTheAudioFilesOfEach() throws IOException {
        // The folders are created out of name order and the files in reverse, so the sorted
        // results cannot come from creation order.
        File b = root.newFolder("b");
        File a = root.newFolder("a");
        File inner = root.newFolder("a", "inner");
        File two = root.newFile("a/2.mp3");
        File one = root.newFile("a/1.wav");
        root.newFile("a/notes.txt");
        root.newFile("top.mp3");
        // The list is depth-first in name order, a, then a's inner, then b. The root itself is
        // left out although it holds top.mp3.
        assertEquals(Arrays.asList(a, inner, b), AudioFileScanner.listFolders(root.getRoot().getPath()));
        // Only audio files are kept, so notes.txt is dropped, and they are sorted by name.
        assertArrayEquals(new File[]{one, two}, AudioFileScanner.listSortedAudioFiles(a));
        // Passing a file instead of a folder gives null rather than an empty array.
        assertNull(AudioFileScanner.listSortedAudioFiles(one));
        assertArrayEquals(new File[]{inner}, AudioFileScanner.listSubdirectories(a));
        // A root that does not exist gives an empty list.
        assertEquals(Collections.emptyList(), AudioFileScanner.listFolders(new File(root.getRoot(), "gone").getPath()));
    }
}
