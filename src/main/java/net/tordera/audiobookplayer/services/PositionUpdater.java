/*
 * Repeats while the service's player is playing: it broadcasts position_changed and reposts itself
 * after 500 ms. It stops by not reposting, so each playback start has to post it again.
 */
package net.tordera.audiobookplayer.services;

class PositionUpdater implements Runnable {
    final MediaService service;

    PositionUpdater(MediaService service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (service.player != null && service.player.isPlaying()) {
            service.broadcastStateChange("net.tordera.audiobookplayer.position_changed");
            service.handler.postDelayed(service.positionTicker, 500L);
        }
    }
}
