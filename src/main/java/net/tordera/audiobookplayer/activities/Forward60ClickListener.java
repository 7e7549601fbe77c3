/*
 * Passes a tap to the service through startService with an intent that holds only the
 * 60_second_forward action, so the activity does no seeking itself.
 */
package net.tordera.audiobookplayer.activities;

import android.content.Intent;
import android.view.View;

class Forward60ClickListener implements View.OnClickListener {

    final PlayerActivity player;

    Forward60ClickListener(PlayerActivity player) {
        this.player = player;
    }

    @Override
    public void onClick(View view) {
        player.startService(new Intent("net.tordera.audiobookplayer.action.60_second_forward"));
    }
}
