/*
 * Accepts readable directories, so the recursive folder listing never descends into unreadable
 * ones.
 */
package net.tordera.audiobookplayer.util;

import java.io.File;
import java.io.FileFilter;

final class DirectoryFilter implements FileFilter {
    @Override
    public boolean accept(File file) {
        return file.isDirectory() & file.canRead();
    }
}
