/*
 * Stores one saved playback position per audiobook in an SQLite table, keyed by audiobook id. Each
 * load and save opens the database and closes it again. Loading returns a zero position when no
 * row exists. Saving replaces any earlier row for the same book.
 */
package net.tordera.audiobookplayer.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import net.tordera.audiobookplayer.model.PlaybackState;

public class LibraryDatabase extends SQLiteOpenHelper {

    /**
     * Raising this runs onUpgrade, which drops the table and every saved position with it.
     */
    private static final int DATABASE_VERSION = 1;

    private static final String DATABASE_NAME = "library.db";

    private static final String TABLE_LIBRARY = "library";

    private static final String C_AUDIOBOOK_ID = "audiobook_id";

    private static final String C_FILE_INDEX = "current_file_index";

    private static final String C_FILE_POSITION = "current_file_position";

    private static final String C_READ_DURATION = "current_read_duration";

    public LibraryDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public PlaybackState loadPlaybackState(int audiobookId) {
        // Defaults to a fresh playthrough
        PlaybackState result = new PlaybackState(audiobookId);
        SQLiteDatabase db = getReadableDatabase();
        if (db != null) {
            String[] columns = new String[] { C_FILE_INDEX, C_FILE_POSITION, C_READ_DURATION };
            String where = C_AUDIOBOOK_ID + " = ?";
            String selection = String.valueOf(audiobookId);
            // Selects by audiobook id with a bound argument.
            Cursor states = db.query(TABLE_LIBRARY, columns, where, new String[] { selection }, null, null, null);
            if (states != null) {
                // Only the first row is read. With no row, the zero defaults are returned.
                if (states.moveToFirst()) {
                    result.fileIndex = states.getInt(states.getColumnIndex(C_FILE_INDEX));
                    result.filePosition = states.getInt(states.getColumnIndex(C_FILE_POSITION));
                    result.readDuration = states.getInt(states.getColumnIndex(C_READ_DURATION));
                }
                states.close();
            }
            db.close();
        }
        return result;
    }

    /**
     * The table has no unique key, so a delete followed by an insert in one transaction is what
     * keeps one row per book.
     */
    public void savePlaybackState(PlaybackState state) {
        ContentValues values = new ContentValues(4);
        values.put(C_AUDIOBOOK_ID, state.audiobookId);
        values.put(C_FILE_INDEX, state.fileIndex);
        values.put(C_FILE_POSITION, state.filePosition);
        values.put(C_READ_DURATION, state.readDuration);

        SQLiteDatabase db = getWritableDatabase();
        if (db != null) {
            db.beginTransaction();
            db.delete(TABLE_LIBRARY, C_AUDIOBOOK_ID + " = ?", new String[] { String.valueOf(state.audiobookId) });
            db.insert(TABLE_LIBRARY, null, values);
            db.setTransactionSuccessful();
            // Commits only because setTransactionSuccessful ran before it.
            db.endTransaction();
            db.close();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // No primary key or index is declared; uniqueness per book depends on savePlaybackState.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_LIBRARY + " ("
                + C_AUDIOBOOK_ID + " INT NOT NULL,"
                + C_FILE_INDEX + " INT NOT NULL,"
                + C_FILE_POSITION + " INT NOT NULL,"
                + C_READ_DURATION + " INT NOT NULL"
                + ");");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Discards all saved progress instead of migrating it.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LIBRARY);
        onCreate(db);
    }
}
