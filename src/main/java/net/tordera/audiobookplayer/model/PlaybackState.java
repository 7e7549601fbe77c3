/*
 * Holds the saved place in one audiobook: file index, offset within that file, and a read
 * duration. It moves between the library database and the playback service.
 */
package net.tordera.audiobookplayer.model;

public class PlaybackState {

    public final int audiobookId;

    public int fileIndex;

    public int filePosition;

    public int readDuration;

    /**
     * Java leaves the other fields at 0, which is the start-from-beginning state.
     */
    public PlaybackState(int audiobookId) {
        this.audiobookId = audiobookId;
    }

    public PlaybackState(int audiobookId, int fileIndex, int filePosition, int readDuration) {
        this.audiobookId = audiobookId;
        this.fileIndex = fileIndex;
        this.filePosition = filePosition;
        this.readDuration = readDuration;
    }
}
