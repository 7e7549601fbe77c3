/*
 * Updates the player screen from the broadcasts that PlayerActivity registers it for. The
 * completion action opens the library. Any other action is read as a status update that carries
 * the file position, duration and index, the book position, the file name and the play state.
 * Every view it writes, and the audiobook, come from the owning PlayerActivity.
 */
package net.tordera.audiobookplayer.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.tordera.audiobookplayer.R;
import net.tordera.audiobookplayer.util.TimeFormatter;

class PlaybackReceiver extends BroadcastReceiver {

    final PlayerActivity player;

    PlaybackReceiver(PlayerActivity player) {
        super();
        this.player = player;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        if (action != null) {

            if (action.equals("audiobook_complete")) {
                Intent i = new Intent(player, LibraryActivity.class);
                player.startActivity(i);

            } else {

                int position = intent.getIntExtra("meta_file_position", 0);
                // The default of 1 keeps the division below from failing when the duration extra
                // is missing.
                int duration = intent.getIntExtra("meta_file_duration", 1);
                int fileIndex = intent.getIntExtra("meta_file_index", 0);
                // Tenths of the current file already played, for example position 90000 of
                // duration 300000 gives 10*90000/300000 = 3.
                int filePart = 10 * position / duration;
                int bookPosition = intent.getIntExtra("meta_audiobook_position", 0);

                player.filePositionBar.setMax(duration);
                player.filePositionBar.setProgress(position);
                player.filePositionView.setText(TimeFormatter.formatDuration(position));
                player.bookProgressView.setText(String.format(
                        "Read %d.%1d of %d files [%s / %s]",
                        fileIndex, filePart, player.audiobook.fileCount,
                        TimeFormatter.formatDuration(bookPosition),
                        TimeFormatter.formatDuration(player.audiobook.duration)));
                // Matches the book bar's maximum of 10 per file, so file index 2 with filePart 3
                // sets progress 23.
                player.bookProgressBar.setProgress(10 * fileIndex + filePart);
                player.fileDurationView.setText(TimeFormatter.formatDuration(duration));
                player.fileNameView.setText(intent.getStringExtra("meta_file_display_name"));

                // When the flag is missing, the state counts as paused and the play icon is shown.
                boolean isPlaying = intent.getBooleanExtra("meta_is_playing", false);
                if (isPlaying) {
                    player.playPauseImage.setImageResource(R.drawable.ic_media_pause_big);
                } else {
                    player.playPauseImage.setImageResource(R.drawable.ic_media_play_big);
                }

            }
        }
    }
}
