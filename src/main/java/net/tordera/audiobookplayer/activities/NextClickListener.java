/*
 * Passes a tap to the service through startService with an intent that holds only the next action,
 * so the activity does not change files itself.
 */
package net.tordera.audiobookplayer.activities;

import android.content.Intent;
import android.view.View;

class NextClickListener implements View.OnClickListener {

    final PlayerActivity player;

    NextClickListener(PlayerActivity player) {
        this.player = player;
    }

    @Override
    public void onClick(View view) {
        player.startService(new Intent("net.tordera.audiobookplayer.action.next"));
    }
}
