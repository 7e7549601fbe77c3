package net.tordera.audiobookplayer.util;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AudioFileScanner {

    /**
     * Collects every readable directory below root, each listed before its own descendants. A root
     * that can't be listed, such as a missing folder, gives none.
     */
    public static List<File> listFoldersRecursive(File root) {
        List<File> result = new ArrayList<>();
        File[] dirs = root.listFiles(new DirectoryFilter());
        if (dirs == null) {
            return result;
        }
        result.addAll(Arrays.asList(dirs));
        for (File dir : dirs) {
            result.addAll(listFoldersRecursive(dir));
        }
        return result;
    }

    /**
     * Result is sorted by File order, which compares pathnames.
     */
    public static List<File> listFolders(String path) {
        List<File> folders = new ArrayList<>();
        folders.addAll(listFoldersRecursive(new File(path)));
        Collections.sort(folders);
        return folders;
    }

    // Extensions of supported audio files.
    public static final Set<String> audioExtensions = new HashSet<>(Arrays.asList(".3gp", ".mp4", ".m4a", ".aac", ".ts", ".flac", ".mp3",
            ".mid", ".xmf", ".mxmf", ".rtttl", ".rtx", ".ota", ".imy", ".ogg", ".mkv", ".wav"));
    // Includes commonly used image file extensions
    public static final Set<String> imageExtensions = new HashSet<>(Arrays.asList(".png", ".jpg", ".jpeg", ".gif"));

    /**
     * Case-sensitive, so "book.MP3" does not match; lastDot > 0 rejects names with no dot or only
     * a leading dot, like ".mp3".
     */
    static boolean hasExtension(String path, Set<String> extensions) {
        int lastDot = path.lastIndexOf(".");
        return lastDot > 0 && extensions.contains(path.substring(lastDot));
    }

    /**
     * Find all readable audio files and sort them by name.
     *
     * @param folder folder to list
     * @return Array of audio files, or null if not a directory.
     */
    public static File[] listSortedAudioFiles(File folder) {
        // listFiles returns null when folder is not a directory, and that null is passed through
        // unsorted.
        File[] audioFiles = folder.listFiles(new AudioFileFilter());
        if (audioFiles != null)
            Arrays.sort(audioFiles);
        return audioFiles;
    }

    /**
     * Find all readable child directories.
     *
     * @param folder folder to list
     * @return Array of subdirectories, or null if not a directory.
     */
    public static File[] listSubdirectories(File folder) {
        return folder.listFiles(new SubdirectoryFilter());
    }
}
