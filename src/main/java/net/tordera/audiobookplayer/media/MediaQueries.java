/*
 * Builds ContentResolver queries against the external audio media store: one lists every album,
 * one fetches a single album by its _ID, and one lists the tracks whose ALBUM_ID matches a given
 * album. Each method returns the resolver's cursor as it comes back, so callers must advance it,
 * read columns by position in ALBUM_COLUMNS or TRACK_COLUMNS, and close it.
 */
package net.tordera.audiobookplayer.media;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

/**
 * Wrapper around Media Content resolver queries.
 */
public class MediaQueries {

    public static Cursor queryAlbums(Context context) {
        ContentResolver resolver = context.getContentResolver();
        return resolver.query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, ALBUM_COLUMNS, null, null, null);
    }

    public static Cursor queryAlbumById(Context context, int albumId) {
        ContentResolver resolver = context.getContentResolver();
        // The id is passed as a bound selection argument rather than spliced into the selection
        // string.
        String selection = android.provider.BaseColumns._ID + " = ?";
        String[] args = new String[]{String.valueOf(albumId)};
        return resolver.query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, ALBUM_COLUMNS, selection, args, null);
    }

    public static Cursor queryTracksByAlbum(Context context, int albumId) {
        ContentResolver resolver = context.getContentResolver();
        String selection = MediaStore.Audio.AudioColumns.ALBUM_ID + " = ?";
        String[] args = new String[]{String.valueOf(albumId)};
        // A null sort order leaves the tracks in the provider's default order.
        return resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, TRACK_COLUMNS, selection, args, null);
    }

    private static final String[] ALBUM_COLUMNS = new String[]{
            android.provider.BaseColumns._ID,
            MediaStore.Audio.AlbumColumns.ALBUM,
            MediaStore.Audio.AlbumColumns.ARTIST,
            MediaStore.Audio.AlbumColumns.NUMBER_OF_SONGS,
            MediaStore.Audio.AlbumColumns.FIRST_YEAR,
            MediaStore.Audio.AlbumColumns.ALBUM_ART,
    };

    /**
     * Callers read these columns by position, so reordering breaks them; for example, the duration
     * summing reads index 1 as DURATION.
     */
    private static final String[] TRACK_COLUMNS = new String[]{
            android.provider.BaseColumns._ID,
            MediaStore.Audio.AudioColumns.DURATION,
            MediaStore.Audio.AudioColumns.TITLE,
            MediaStore.Audio.AudioColumns.TRACK,
            MediaStore.Audio.AudioColumns.DISPLAY_NAME,
            MediaStore.Audio.AudioColumns.DATA,
    };
}
