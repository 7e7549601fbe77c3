/*
 * Builds the audiobook list from the media store in the background. Each album whose tracks lie
 * under the stored root folder becomes an Audiobook, and AudiobookRepository gives it its total
 * duration. LibraryActivity creates this loader and receives the list in onLoadFinished.
 */
package net.tordera.audiobookplayer.adapters;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v4.content.AsyncTaskLoader;

import java.util.ArrayList;
import java.util.List;

import net.tordera.audiobookplayer.media.MediaQueries;
import net.tordera.audiobookplayer.model.Audiobook;
import net.tordera.audiobookplayer.util.AppPreferences;
import net.tordera.audiobookplayer.util.AudiobookRepository;

public class AudiobookLoader extends AsyncTaskLoader {

    /**
     * Column index of the track path, looked up on the first track query and reused after that.
     */
    private int dataColumnIndex = -1;

    public AudiobookLoader(Context context) {
        super(context);
    }

    private boolean isInFolder(int albumId, String folderPrefix) {
        // The root "/" matches every album without querying its tracks.
        if (folderPrefix.equals("/")) {
            return true;
        }

        Cursor c = MediaQueries.queryTracksByAlbum(getContext(), albumId);
        if (dataColumnIndex == -1) {
            dataColumnIndex = c.getColumnIndex(MediaStore.Audio.AudioColumns.DATA);
        }

        // Only the first track's path decides, and it must lie inside the folder, not in a sibling
        // whose name starts the same; an album with no tracks is excluded.
        String firstPath = c.moveToFirst() ? c.getString(dataColumnIndex) : null;
        // For example, with root /sdcard/Books, the path /sdcard/Books/X/1.mp3 matches but
        // /sdcard/BooksOld/1.mp3 does not.
        boolean result = firstPath != null && firstPath.startsWith(folderPrefix + "/");
        c.close();
        return result;
    }

    @Override
    public Object loadInBackground() {
        return loadAudiobooks();
    }

    public List loadAudiobooks() {
        List result = new ArrayList();
        Cursor albums = MediaQueries.queryAlbums(getContext());
        if (albums != null) {
            String folderPrefix = AppPreferences.getInstance(getContext()).getRootFolder();

            while (albums.moveToNext()) {
                // Column 0 of the album cursor is taken as the album id.
                int albumId = albums.getInt(0);
                if (isInFolder(albumId, folderPrefix)) {
                    Audiobook audiobook = new Audiobook(albums);
                    audiobook.duration = AudiobookRepository.totalDuration(getContext(), albumId);
                    result.add(audiobook);
                }
            }
            albums.close();
        }
        return result;
    }
}
