package net.tordera.audiobookplayer.services;

import android.os.Binder;

/**
 * The binder that a client bound to the service gets.
 */
class LocalBinder extends Binder {

    final MediaService service;

    LocalBinder(MediaService service) {
        this.service = service;
    }
}
