package net.tordera.audiobookplayer.services;

import net.tordera.audiobookplayer.model.PlaybackState;
import net.tordera.audiobookplayer.storage.LibraryDatabase;

/**
 * Saves the position in the open book as soon as it is made, while the player still holds it.
 */
class SavePositionTask {

    SavePositionTask(MediaService service) {
        PlaybackState state = new PlaybackState(service.audiobook.audiobookId, service.fileIndex,
                service.player.getCurrentPosition(), service.getBookPosition());
        new LibraryDatabase(service).savePlaybackState(state);
    }
}
