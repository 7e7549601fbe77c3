/*
 * Passes a tap to the service through startService with an intent that holds only the
 * toggle_playback action, so the icon changes only when the service broadcasts back.
 */
package net.tordera.audiobookplayer.activities;

import android.content.Intent;
import android.view.View;

class PlayPauseClickListener implements View.OnClickListener {

    final PlayerActivity player;

    PlayPauseClickListener(PlayerActivity player) {
        this.player = player;
    }

    @Override
    public void onClick(View view) {
        player.startService(new Intent("net.tordera.audiobookplayer.action.toggle_playback"));
    }
}
