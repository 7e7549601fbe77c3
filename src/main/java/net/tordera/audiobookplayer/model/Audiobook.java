/*
 * Holds one library entry built from a positional cursor row, and orders entries by title.
 */
package net.tordera.audiobookplayer.model;

import android.database.Cursor;

public class Audiobook implements Comparable {

    public int duration;

    public int audiobookId;

    public String title;

    public String author;

    public int fileCount;

    public String coverPath;

    /**
     * Columns are read by position (0 id, 1 title, 2 author, 3 file count, 5 cover path), so the
     * query's column order must match.
     */
    public Audiobook(Cursor cursor) {
        audiobookId = cursor.getInt(0);
        title = cursor.getString(1);
        author = cursor.getString(2);
        fileCount = cursor.getInt(3);
        coverPath = cursor.getString(5);
    }

    public int compareTitle(Audiobook that) {
        return this.title.compareTo(that.title);
    }

    /**
     * Casts its argument, so comparing with anything that is not an Audiobook throws
     * ClassCastException.
     */
    @Override
    public int compareTo(Object o) {
        return compareTitle((Audiobook) o);
    }
}
