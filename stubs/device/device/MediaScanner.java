// Stand-in for the device's media scanner (a shadow of MediaScannerConnection, which Robolectric
// only records): it reads each file, stores it in the media store stand-in, tells the media player
// what it can play, and calls back with the file's new uri.
package device;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

import net.tordera.audiobookplayer.util.AudioFileScanner;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@Implements(MediaScannerConnection.class)
public class MediaScanner {

    static MediaStoreProvider mediaStore;

    @Implementation
    protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                   MediaScannerConnection.OnScanCompletedListener callback) {
        for (String path : paths) {
            Uri uri = scan(new File(path));
            if (callback != null) {
                callback.onScanCompleted(path, uri);
            }
        }
    }

    private static Uri scan(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String title = dot > 0 ? name.substring(0, dot) : name;
        DataSource source = DataSource.toDataSource(file.getAbsolutePath());
        int duration = 0;
        try {
            AudioFileFormat format = AudioSystem.getAudioFileFormat(file);
            duration = (int) (format.getFrameLength() * 1000L / (long) format.getFormat().getFrameRate());
            ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(duration, 0));
        } catch (UnsupportedAudioFileException | IOException e) {
            ShadowMediaPlayer.addException(source, new IOException("Cannot play " + name + ": " + e.getMessage()));
        }
        File folder = file.getParentFile();
        return mediaStore.addAudioFile(file.getAbsolutePath(), folder.getAbsolutePath(), folder.getName(),
                findCover(folder), title, name, duration);
    }

    /** The first image file of the folder, by name, or null. */
    private static String findCover(File folder) {
        File[] files = folder.listFiles();
        Arrays.sort(files);
        for (File file : files) {
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            if (dot > 0 && AudioFileScanner.imageExtensions.contains(name.substring(dot))) {
                return file.getAbsolutePath();
            }
        }
        return null;
    }
}
