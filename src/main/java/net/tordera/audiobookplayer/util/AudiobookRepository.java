package net.tordera.audiobookplayer.util;

import android.content.Context;
import android.database.Cursor;

import net.tordera.audiobookplayer.media.MediaQueries;
import net.tordera.audiobookplayer.model.Audiobook;
import net.tordera.audiobookplayer.model.AudioFile;

import java.util.ArrayList;
import java.util.List;

/**
 * Utility methods for resolving an audiobook and its tracks by album id.
 */
public class AudiobookRepository {

    /**
     * Load a single audiobook by id. If the album id is not found, null is returned.
     *
     * @param context context within which to query the media store
     * @param albumId album id in the media store
     *
     * @return the specified audiobook, or null if not found
     */
    public static Audiobook loadAudiobook(Context context, int albumId) {
        // Stays null when no album row matches albumId.
        Audiobook audiobook = null;
        Cursor albumCursor = MediaQueries.queryAlbumById(context, albumId);

        if (albumCursor.moveToFirst()) {
            audiobook = new Audiobook(albumCursor);
            // The album row has no total length, so it is summed from the tracks.
            audiobook.duration = totalDuration(context, audiobook.audiobookId);
        }
        albumCursor.close();
        return audiobook;
    }

    /**
     * Sums the DURATION column, in milliseconds, over all tracks of the album; an album with no
     * tracks gives 0.
     */
    public static int totalDuration(Context context, int albumId) {
        Cursor tracksCursor = MediaQueries.queryTracksByAlbum(context, albumId);
        int duration = 0;
        while (tracksCursor.moveToNext()) {
            duration += tracksCursor.getInt(1);
        }
        tracksCursor.close();
        return duration;
    }

    /**
     * Returns one AudioFile per track in provider order, or an empty list when the album has none.
     */
    public static List loadTracks(Context context, int albumId) {
        List tracks = new ArrayList();
        Cursor cursor = MediaQueries.queryTracksByAlbum(context, albumId);
        while (cursor.moveToNext()) {
            tracks.add(new AudioFile(cursor));
        }

        cursor.close();
        return tracks;
    }
}
