/*
 * Holds one audio track taken from the current row of a MediaStore audio cursor. The playback
 * service uses its path to load the file, its duration to add up book positions, and its display
 * name in broadcasts and the notification.
 */
package net.tordera.audiobookplayer.model;

import android.database.Cursor;
import android.provider.MediaStore;

public class AudioFile {

    public final int id;
    public final String displayName;
    public final String path;
    public final int duration;

    /**
     * Looks up columns by name, so the query must select _ID, DISPLAY_NAME, DATA and DURATION.
     */
    public AudioFile(Cursor cursor) {
        id = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
        displayName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));
        path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
        duration = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
    }

}
