/*
 * Accepts readable regular files whose name ends in a listed audio extension; a bare name such as
 * ".mp3" fails because its only dot is at index 0.
 */
package net.tordera.audiobookplayer.util;

import java.io.File;
import java.io.FileFilter;

final class AudioFileFilter implements FileFilter {

    @Override
    public boolean accept(File file) {
        return file.isFile() & file.canRead() && AudioFileScanner.hasExtension(file.getName(), AudioFileScanner.audioExtensions);
    }
}
