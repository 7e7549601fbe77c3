/*
 * Lets the user drag the current file's position bar: while dragging it shows the chosen time, and
 * on release it starts the service with the seek_file action and the bar's value.
 */
package net.tordera.audiobookplayer.activities;

import android.content.Intent;
import android.widget.SeekBar;

import net.tordera.audiobookplayer.util.TimeFormatter;

class FileSeekListener implements SeekBar.OnSeekBarChangeListener {

    final PlayerActivity player;

    FileSeekListener(PlayerActivity player) {
        this.player = player;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // Updates set by code are skipped here, because the playback receiver writes this
            // label itself.
            player.filePositionView.setText(TimeFormatter.formatDuration(progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Intent intent = new Intent("net.tordera.audiobookplayer.action.seek_file");
        intent.putExtra("net.tordera.audiobookplayer.action.seek_file", seekBar.getProgress());
        player.startService(intent);
    }
}
