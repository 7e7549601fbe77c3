// Stand-in for the device's media store (the provider behind content://media), which Robolectric
// only fakes empty: albums and audio files in an SQLite database in memory, with the columns that
// the app asks for. The media scanner stand-in fills it.
package device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

public class MediaStoreProvider extends ContentProvider {

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE album_rows (_id INTEGER PRIMARY KEY, folder TEXT UNIQUE, album TEXT,"
                + " artist TEXT, minyear INTEGER, album_art TEXT)");
        db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, duration INTEGER, title TEXT, track INTEGER,"
                + " _display_name TEXT, _data TEXT UNIQUE, album_id INTEGER)");
        db.execSQL("CREATE VIEW albums AS SELECT *, (SELECT COUNT(*) FROM audio WHERE album_id = album_rows._id)"
                + " AS numsongs FROM album_rows");
        return true;
    }

    @Override
    public void shutdown() {
        db.close();
    }

    private static String table(Uri uri) {
        if (uri.equals(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI)) {
            return "albums";
        }
        if (uri.equals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI)) {
            return "audio";
        }
        // Only the external albums and audio uris are served, and any other uri throws here,
        // including the single-row uri with an id that addAudioFile returns; the device's media
        // store answers queries on such uris.
        throw new IllegalArgumentException("Unknown media store uri " + uri);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    /**
     * Stores an audio file as the scanner found it; its folder is its album. A file scanned again
     * keeps its row.
     */
    synchronized Uri addAudioFile(String path, String folder, String album, String albumArt, String title,
                                  String displayName, int duration) {
        ContentValues albumRow = new ContentValues();
        albumRow.put("folder", folder);
        albumRow.put("album", album);
        albumRow.put("album_art", albumArt);
        db.insertWithOnConflict("album_rows", null, albumRow, SQLiteDatabase.CONFLICT_IGNORE);
        db.update("album_rows", albumRow, "folder = ?", new String[]{folder});
        long albumId;
        try (Cursor c = db.query("album_rows", new String[]{"_id"}, "folder = ?", new String[]{folder}, null, null, null)) {
            c.moveToFirst();
            albumId = c.getLong(0);
        }
        ContentValues track = new ContentValues();
        track.put("_data", path);
        track.put("title", title);
        track.put("_display_name", displayName);
        track.put("duration", duration);
        track.put("album_id", albumId);
        db.insertWithOnConflict("audio", null, track, SQLiteDatabase.CONFLICT_IGNORE);
        db.update("audio", track, "_data = ?", new String[]{path});
        try (Cursor c = db.query("audio", new String[]{"_id"}, "_data = ?", new String[]{path}, null, null, null)) {
            c.moveToFirst();
            return ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, c.getLong(0));
        }
    }

    @Override
    public String getType(Uri uri) {
        // Gives no MIME type for any uri, where the device's media store names one for its uris.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Writes by the app always fail here, where the device's media store takes inserts,
        // deletions and updates from an app with the right permission.
        throw new UnsupportedOperationException("The media store is filled by the media scanner");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("The media store is filled by the media scanner");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("The media store is filled by the media scanner");
    }
}
